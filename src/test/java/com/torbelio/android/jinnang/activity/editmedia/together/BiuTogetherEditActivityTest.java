/*
 * Tests the together-note editor end to end, against a local BackendServer and a signed-in
 * account. Helpers find views by their visible text and tap the nearest clickable ancestor. They
 * also open the editor from the home page's Biu伴 tab and walk steps 1 and 2. Tests cover
 * publishing and the listing that follows, the need for destinations, destination search, and a
 * trimmed video. They also cover a recorded voice, a repeated tap on add-voice, the choice of
 * background, and the condition dialog for an account without an avatar. Each test idles the main
 * looper between steps so posted work and network results land.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.android.library.calendar.CalendarPickerView;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.camera.framework.view.MediaSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * A together note posted as a user posts it: the Biu伴 tab of the home page, its together button, the editor's three
 * steps (subject, text, destinations, dates and contact), then the note stored and shown in the together list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class BiuTogetherEditActivityTest {

    /**
     * Started in setUp and stopped in tearDown; its store() is read to see what the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // The user manager is reached through getInstance, so each test signs out first to avoid
        // inheriting a user.
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
    }

    @After
    public void tearDown() {
        // The upload task ends on this test's main thread: a test that ends before leaves it counted as running, and
        // the app then refuses the next new note in this JVM.
        idleUntil(() -> !UgcPostTask.hasUploadTaskRunning());
        QyerUserManager.getInstance(QaApplication.getContext()).logout();
        server.stop();
    }

    /**
     * Polls for up to 10 s of real time, advancing the looper 100 ms per round and yielding to
     * background threads; it fails the test if the condition is still false.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void signIn() {
        // Adds the login fields to the request's default parameters; errors are only printed, so a
        // failed login makes idleUntil time out.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        idleUntil(() -> !users.isEmpty());
        // The user is set before any screen opens, so the editor runs under this account.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    /** The shown view (no text field) whose text starts with the given text. */
    private static View find(View view, String text) {
        // Matches by prefix, so a label with extra text after the given text still matches. Text
        // fields are skipped so typed text never matches, and isShown skips views on hidden pages.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().startsWith(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order: the first shown match wins when several labels share the
            // prefix.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's view, or the nearest of its parents that takes taps. */
    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Labels often lack their own listener, so the search climbs to the row or button that
        // holds it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the tap posts before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the together button of the home tab's Biu伴 page. */
    private static MainActivity tapTogetherButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home page finish its first posted work before its tabs are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, "Biu伴");
        View button = main.findViewById(R.id.otherBiuButton);
        // The together button must be visible after switching tabs before it can be tapped.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return main;
    }

    private static BiuTogetherEditActivity openEditorFromHomeTab() {
        MainActivity main = tapTogetherButton();
        // The editor is started after work posted by the tap, so the test waits; peek leaves the
        // intent for the get on the next line.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(BiuTogetherEditActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(BiuTogetherEditActivity.class, editor).setup().get();
    }

    /** Steps 1 and 2: the subject 看展 from the server's together settings, then the text page. */
    private static BiuTogetherEditActivity openPostStep() {
        BiuTogetherEditActivity editor = openEditorFromHomeTab();
        // The subject labels come from the server's together settings, so they appear only after
        // that fetch.
        idleUntil(() -> find(editor.getWindow().getDecorView(), "看展") != null);
        tap(editor, "看展");
        tap(editor, "下一步（1");
        // Tapping the tip text opens the text page, whose fragment is then found among the
        // editor's fragments.
        tap(editor, editor.getString(R.string.biu_together_description_tip_text));
        // The text is set directly on the fragment's field.
        for (androidx.fragment.app.Fragment page : editor.getSupportFragmentManager().getFragments()) {
            if (page instanceof BiuTogetherTextFragment) {
                ((EditText) page.getView().findViewById(R.id.mDescrptionEditView)).setText("周末一起去看展");
            }
        }
        tap(editor, "下一步（2");
        return editor;
    }

    @Test
    public void togetherNoteIsPostedAndListed() {
        signIn();
        BiuTogetherEditActivity editor = openPostStep();

        // step 3: destinations from their page, dates from the calendar, a contact
        editor.findViewById(R.id.tvBiuTogetherDest).performClick();
        // The destination page is started for a result, which the test answers itself below.
        Intent pickDest = shadowOf(editor).getNextStartedActivity();
        assertEquals(BiuTogetherDestinationActivity.class.getName(), pickDest.getComponent().getClassName());
        SearchUgcItem tokyo = new SearchUgcItem();
        tokyo.setId("101");
        tokyo.setType("1");
        tokyo.setName("东京");
        // One city with id 101 and type 1, under the user_dest extra the editor reads.
        shadowOf(editor).receiveResult(pickDest, Activity.RESULT_OK,
                new Intent().putExtra("user_dest", new ArrayList<>(Arrays.asList(tokyo))));
        editor.findViewById(R.id.tvBiuTogetherDate).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        CalendarPickerView calendar = findCalendar(dates.getWindow().getDecorView());
        // Dates are relative to today: day 3 and day 5 from now span three calendar days, 3, 4 and
        // 5. The stored range is therefore 3 × 86400 − 1 seconds.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        calendar.selectDate(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 2);
        calendar.selectDate(day.getTime());
        ((AlertDialog) dates).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's positive handler so the chosen dates reach the editor.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.etBiuTogetherContact)).setText("wx:walker");
        // Counting first keeps the check valid whatever posts the store already holds.
        int before = server.store().list("posts").size();
        tap(editor, editor.getString(R.string.biu_together_publish));

        // The editor finishes as soon as publishing starts; on failure the message shows the
        // latest toast.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), editor.isFinishing());
        // The post is stored later, once the upload task reaches the server.
        idleUntil(() -> server.store().list("posts").size() == before + 1);
        JSONObject post = server.store().list("posts").get(before);
        assertEquals("周末一起去看展", post.getString("desc"));
        // Tags list the subject first, then each destination's name.
        assertEquals(Arrays.asList("看展", "东京"), post.getJSONArray("tags").toJavaList(String.class));
        JSONObject together = post.getJSONObject("together");
        assertEquals("803", together.getString("sj_id"));
        assertEquals("wx:walker", together.getString("contact"));
        assertEquals(3 * 86400L - 1, together.getLongValue("end_time") - together.getLongValue("start_time")); // three days, the last to its end

        // the together list shows it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the list filtered to together notes, as the app's helper builds it.
        host.startActivity(UgcIntentHelper.getFilterTogetherIntent(host, "", null));
        UgcDetailListActivity list = Robolectric.buildActivity(UgcDetailListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for the list's first page to arrive from the server.
        idleUntil(() -> !list.getUgcListAdapter().getData().isEmpty());
        List<String> ids = new ArrayList<>();
        for (UgcDetail item : list.getUgcListAdapter().getData()) {
            ids.add(item.getId());
        }
        // The new post's id must be among the listed ones; the message shows the ids seen.
        assertTrue(ids.toString(), ids.contains(post.getString("id")));
    }

    @Test
    public void publishingNeedsTheDestinations() {
        signIn();
        BiuTogetherEditActivity editor = openPostStep();
        int before = server.store().list("posts").size();
        // No destination was picked in steps 1 and 2, so publishing is refused with a toast.
        tap(editor, editor.getString(R.string.biu_together_publish));
        assertEquals(editor.getString(R.string.biu_together_pick_dest), ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        // Gives any request 500 ms of looper time, so the unchanged count shows nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(before, server.store().list("posts").size());
    }

    /** Step 3's destinations page: a place found by its name is added to the chosen ones and goes back to the editor. */
    @Test
    public void destinationsArePickedBySearch() {
        signIn();
        BiuTogetherEditActivity editor = openPostStep();
        editor.findViewById(R.id.tvBiuTogetherDest).performClick();
        Intent pickDest = shadowOf(editor).getNextStartedActivity();
        BiuTogetherDestinationActivity dest = Robolectric.buildActivity(BiuTogetherDestinationActivity.class, pickDest).setup().get();
        ((EditText) dest.findViewById(R.id.etSearchEditText)).setText("东京");
        idleUntil(() -> find(dest.getWindow().getDecorView(), "东京") != null);
        tap(dest, "东京");
        // The chosen-places heading appears once a place has been added.
        assertNotNull(find(dest.getWindow().getDecorView(), "已选地点"));
        tap(dest, dest.getString(R.string.complete));

        assertTrue(dest.isFinishing());
        // Robolectric does not pass results between separately built activities, so the
        // destination page's result is handed to the editor by hand.
        shadowOf(editor).receiveResult(pickDest, Activity.RESULT_OK, shadowOf(dest).getResultIntent());
        assertEquals("东京", ((TextView) editor.findViewById(R.id.tvBiuTogetherDest)).getText().toString());
    }

    /** The video page: a video picked in the phone's gallery is trimmed (TrimVideoActivity) and shown on the page. */
    @Test
    public void aVideoPickedOnTheVideoPageIsTrimmedIntoTheNote() throws java.io.IOException {
        java.io.File video = java.io.File.createTempFile("trip", ".mp4");
        // The file is empty; the shadows below supply its duration, frames and track.
        new java.io.FileOutputStream(video).close();
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Frame times are in microseconds: 5000 / 9 gives 555 ms in long division, so frame 9 sits
        // at 9 × 555 × 1000 = 4 995 000 µs, just inside the 5 s video.
        for (int i = 0; i < 10; i++) { // the trim strip's ten frames
            ShadowMediaMetadataRetriever.addFrame(path, i * (5000L / 9) * 1000, android.graphics.Bitmap.createBitmap(16, 9, android.graphics.Bitmap.Config.ARGB_8888));
        }
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 16, 9);
        // One avc track of 16x9 with 4096 bytes of sample data, for code that reads the file
        // through MediaExtractor.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[4096]);

        signIn();
        BiuTogetherEditActivity editor = openEditorFromHomeTab();
        idleUntil(() -> find(editor.getWindow().getDecorView(), "看展") != null);
        tap(editor, "看展");
        tap(editor, "下一步（1");
        ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.vpBiuTogetherPages)).setCurrentItem(2); // the 视频 tab
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.addVideoLayout).performClick();
        Intent select = shadowOf(editor).getNextStartedActivity();
        MediaSelectActivity selectActivity = Robolectric.buildActivity(MediaSelectActivity.class, select).setup().get();
        // Given a video request, MediaSelectActivity goes straight to the system ACTION_PICK
        // gallery.
        Intent gallery = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery's reply is the file's URI as data.
        shadowOf(selectActivity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        Intent trim = shadowOf(selectActivity).getNextStartedActivity();
        assertEquals(TrimVideoActivity.class.getName(), trim.getComponent().getClassName());
        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, trim).setup().get();
        // The whole 5000 ms video is selected at first.
        assertEquals("已选取5秒", ((TextView) trimmer.findViewById(R.id.video_shoot_tip)).getText().toString());
        RecyclerView strip = trimmer.findViewById(R.id.video_thumb_listview);
        // The strip fills as frames are read, so the test waits for all ten.
        idleUntil(() -> strip.getAdapter().getItemCount() == 10);
        trimmer.findViewById(R.id.nextStepButton).performClick();
        // The next screen is started only after the trimmed file is written, so the test waits for
        // it.
        idleUntil(() -> shadowOf(trimmer).peekNextStartedActivity() != null);

        Intent back = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(BiuTogetherEditActivity.class.getName(), back.getComponent().getClassName());
        MediaModel trimmed = back.getParcelableExtra("localMedias");
        assertEquals(5000, trimmed.getVideoModel().getVideo().getDuration());
        // The compressed output file must exist on disk.
        assertTrue(new java.io.File(trimmed.getVideoModel().getVideo().getCompressPath()).exists());
        editor.onNewIntent(back); // the editor is single in its task: the trimmed video comes back to it
        shadowOf(Looper.getMainLooper()).idle();
        // The add-video tile hides once the page holds a video.
        assertEquals(View.GONE, editor.findViewById(R.id.addVideoLayout).getVisibility());
    }

    /** Signed in with the microphone allowed: the subject 看展, then the voice page, and a tap on its add-voice button. */
    private BiuTogetherEditActivity tapAddVoiceOnTheVoicePage() {
        // The microphone permission is granted before the editor opens, so the voice sheet can
        // record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        signIn();
        BiuTogetherEditActivity editor = openEditorFromHomeTab();
        idleUntil(() -> find(editor.getWindow().getDecorView(), "看展") != null);
        tap(editor, "看展");
        tap(editor, "下一步（1");
        ((androidx.viewpager.widget.ViewPager) editor.findViewById(R.id.vpBiuTogetherPages)).setCurrentItem(1); // the 语音 tab
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.addVoiceLayout).performClick();
        return editor;
    }

    /** The voice page: its sheet records a voice while the button is held, and 完成 puts it on the page. */
    @Test
    public void aVoiceRecordedInTheSheetIsOnTheVoicePage() {
        BiuTogetherEditActivity editor = tapAddVoiceOnTheVoicePage();
        // The sheet comes up after the keyboard goes down, so the test waits for a dialog that has
        // a record button.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recordButton) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View record = sheet.findViewById(R.id.recordButton);
        // Recording starts on touch-down; the loop keeps the button held for 3.5 s of real time.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        long end = System.currentTimeMillis() + 3500; // the voice module times its segments by the wall clock
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3500, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's 完成 button hands the voice to the page and closes the sheet.
        sheet.findViewById(R.id.nextStepBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!sheet.isShowing());
        // The page shows the voice's whole seconds; the wall clock timed it, longer than held on a slow machine.
        long length = ViewModelProviders.of(editor).get(BiuTogetherViewModel.class).mediaModelLiveData.getValue().getTotalVoice().getLength();
        assertTrue(String.valueOf(length), length >= 3500);
        // Whole seconds by integer division: 3620 ms shows as 3″.
        assertEquals(length / 1000 + "″", ((TextView) editor.findViewById(R.id.duration)).getText().toString());
    }

    /** A second tap on the voice page's add-voice button while the keyboard goes down, before its sheet is up, shows that one sheet. */
    @Test
    public void aQuickSecondTapOnAddVoiceShowsItsSheet() {
        BiuTogetherEditActivity editor = tapAddVoiceOnTheVoicePage();
        shadowOf(Looper.getMainLooper()).idle(); // the next frame takes taps again; the sheet waits for the keyboard
        // The second tap comes before the first tap's sheet has been shown.
        editor.findViewById(R.id.addVoiceLayout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recordButton) != null);
        // Only the latest dialog is checked: it must be the voice sheet and must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The text page's background sheet: the server's second background is chosen and the page takes its text colour. */
    @Test
    public void aBackgroundChosenInTheSheetDressesTheTextPage() {
        signIn();
        BiuTogetherEditActivity editor = openEditorFromHomeTab();
        idleUntil(() -> find(editor.getWindow().getDecorView(), "看展") != null);
        tap(editor, "看展");
        tap(editor, "下一步（1");
        // The background button is on the text page reached after step 1.
        editor.findViewById(R.id.changeBgButton).performClick();
        // The sheet's list is filled from the server, so the test waits for a dialog with the
        // grid.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvBgList) != null);
        RecyclerView backgrounds = ShadowDialog.getLatestDialog().findViewById(R.id.rvBgList);
        assertEquals(3, backgrounds.getAdapter().getItemCount()); // the random tile and the two backgrounds
        // the sheet's grid as the screen lays it out
        backgrounds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        backgrounds.layout(0, 0, 1080, 600);
        // Position 2 is the second server background, after the random tile at 0.
        backgrounds.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bgImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView guide = editor.findViewById(R.id.mGuideInputTv);
        // The text colour comes from the chosen background's settings.
        assertEquals(android.graphics.Color.parseColor("#333333"), guide.getCurrentTextColor());
    }

    /** A new account made by phone-code sign-in has no avatar: it is shown the rules to meet, not the editor. */
    @Test
    public void unmetRuleShowsTheConditionsInsteadOfTheEditor() {
        String phone = "13512340000";
        List<Object> users = new ArrayList<>();
        // The code comes from the server's store for this phone number, so the phone sign-in
        // succeeds without a real message.
        QyerUserManager.getInstance(QaApplication.getContext()).loginQyerByPhone("86", phone, server.store().sendSmsCode(phone),
                new com.torbelio.android.auth.manager.AccountListener() {
                    public void onAccountTaskPre() { }
                    // The callback adds either the user or the failure message; the next lines use
                    // the first entry as the user.
                    public void onAccountTaskSuccess(Object user) { users.add(user); }
                    public void onAccountTaskFailed(String message, int status, com.torbelio.android.auth.sso.SNSBean bean) { users.add(message); }
                });
        idleUntil(() -> !users.isEmpty());
        QyerUserManager.getInstance(QaApplication.getContext()).setUser((User) users.get(0));
        MainActivity main = tapTogetherButton();
        // The rule check runs after the tap, and the condition dialog is shown instead of the
        // editor.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.torbelio.android.jinnang.window.dialog.BiuTogetherConditionDialog);
        Dialog conditions = ShadowDialog.getLatestDialog();
        assertTrue(conditions.isShowing());
        // The dialog lists setting an avatar among the conditions to meet.
        assertNotNull(find(conditions.getWindow().getDecorView(), "设置头像"));
        // No activity was started, so the editor did not open.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Depth-first search of the date dialog's views; returns null if none is a CalendarPickerView.
     */
    private static CalendarPickerView findCalendar(View view) {
        if (view instanceof CalendarPickerView) {
            return (CalendarPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarPickerView found = findCalendar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
