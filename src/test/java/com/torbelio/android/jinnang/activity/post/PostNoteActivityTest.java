/*
 * Walks whole posting flows through Robolectric. Each test signs in through the app's own login
 * request and then drives the screens a user would pass. MainActivity or a city page starts
 * MediaSelectActivity, and the chooser dialog's item leads to picked photos or a gallery video.
 * From there the flow goes to CroppedBitmapPreviewActivity or TrimVideoActivity, then to
 * PostNoteActivity, whose publish click uploads the media and stores a note in the server's posts
 * collection. Each screen is built from the intent the previous one fired, which next() takes once
 * the main looper has produced it. State that outlives a test in this JVM is cleared at the tests'
 * ends and in tearDown: the running upload task, drafts and the signed-in user.
 */
package com.torbelio.android.jinnang.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.torbelio.android.ButterKnifeClicks;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.image.CroppedBitmapPreviewActivity;
import com.torbelio.android.jinnang.activity.launcher.DeepLinksActivity;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.activity.main.dest.MainDestRvActivity;
import com.torbelio.android.jinnang.activity.post.detail.UgcDetailListActivity;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.main.MainActivityWidget;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.camera.framework.view.MediaSelectActivity;
import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoActivity;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.android.jinnang.manager.draft.DraftDaoManager;
import com.torbelio.android.jinnang.window.HomeNewerTaskDialog;
import com.torbelio.camera.framework.video.VideoEditActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * A note posted as a user posts it: the home tab's post button, photos picked in the album, the voice-over screen,
 * then the note's text and publishing, which uploads the photos and stores the note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class PostNoteActivityTest {

    /**
     * Holds the picked photos and the video file; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        // Marks external storage as mounted before the server and any screen start, for code that
        // reads Environment's storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = BackendServer.start();
        // Starts signed out so that a user left by an earlier test in this JVM does not carry
        // over; each test signs in itself.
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
     * Each round advances the main looper's clock by 100 ms, so delayed tasks run as well as those
     * already due. It gives up after ten seconds of wall-clock time and then fails on the assert.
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
        // Starts from the app's default request parameters, so the login carries the same fields
        // as the app's own requests.
        Map<String, String> account = QyerReqFactory.getDefaultParams();
        account.put("username", "86-13800000001");
        account.put("password", "wang2024");
        List<User> users = new ArrayList<>();
        // The user arrives through the subscribe callback, and idleUntil runs the looper until it
        // comes; errors are only printed, so a failed login shows up as idleUntil's assert
        // failing.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.<User>newPost("https://open.api.example/app/user/login",
                User.class, account)).subscribe(users::add, Throwable::printStackTrace);
        idleUntil(() -> !users.isEmpty());
        // The account is made current on QyerUserManager; the assertions and draft lookups below
        // expect its id to be 1001.
        QyerUserManager.getInstance(QaApplication.getContext()).setUser(users.get(0));
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the given text;
     * hidden views with the same text are passed over, and null comes back when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40×30 JPEG, so the code that reads or uploads the picked photo finds an
            // actual image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Zero until the first guarded tap, so that tap goes through without a sleep; static, so the
     * time carries across tests in the JVM.
     */
    private static long lastGuardedTap;

    /** 首页 and the preview's 下一步 share DoubleUtils' 0.8 s double-tap guard, on the wall clock: a tap comes as a person's, later. */
    private static void tapPastTheGuard(View button) throws InterruptedException {
        // Worked case: last guarded tap at 10 000 ms and now 10 300 ms gives a 500 ms sleep; from
        // 10 800 ms on, the sleep is 0.
        Thread.sleep(Math.max(0, lastGuardedTap + 800 - System.currentTimeMillis()));
        button.performClick();
        lastGuardedTap = System.currentTimeMillis();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Peeks rather than gets while waiting, because getNextStartedActivity removes the intent
        // from the queue.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails when the next intent is for another screen, which also catches an intent left over
        // from an earlier step.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The home tab's post button, once the main screen has loaded: the signed-in user's newer-task card has shown over it. */
    private static MainActivity tapPostButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeNewerTaskDialog);
        // The tab is found by its label; the label's parent is clicked, and the post button used
        // next sits on that tab.
        View discover = find(main.getWindow().getDecorView(), "发现");
        assertNotNull(discover);
        ((View) discover.getParent()).performClick();
        // Runs the tab switch before the post button inside the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.normalBiuContainer).performClick();
        return main;
    }

    /** The home tab's post button, then the photo-or-video list of the picker: item 0 is 相册, item 1 视频. */
    private static MediaSelectActivity tapPostButtonAndChoose(int item) {
        return choose(tapPostButton(), item);
    }

    private static MediaSelectActivity choose(MainActivity main, int item) {
        // The chooser dialog appears as MediaSelectActivity starts, and the latest dialog is taken
        // to be that chooser.
        MediaSelectActivity select = Robolectric.buildActivity(MediaSelectActivity.class, next(main, MediaSelectActivity.class)).setup().get();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
        return select;
    }

    @Test
    public void noteWithPhotosIsPosted() throws Exception {
        signIn();
        MediaSelectActivity select = tapPostButtonAndChoose(0);
        // This is the album request the picker fired; the result below answers it as the album
        // would.
        Intent pick = shadowOf(select).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("a.jpg"));
        photos.add(photo("b.jpg"));
        // Two photo paths under the images extra with RESULT_OK; the picker then goes on to the
        // preview.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", photos));
        CroppedBitmapPreviewActivity preview = Robolectric.buildActivity(CroppedBitmapPreviewActivity.class,
                next(select, CroppedBitmapPreviewActivity.class)).setup().get();
        // Runs the preview's queued work before its next-step button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tapPastTheGuard(preview.findViewById(R.id.nextStepButton));

        PostNoteActivity post = Robolectric.buildActivity(PostNoteActivity.class, next(preview, PostNoteActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) post.findViewById(R.id.editText)).setText("十二月在东京新宿住了一周，记下吃住行");
        int before = server.store().list("posts").size();
        post.findViewById(R.id.tvPublish).performClick();

        // The page finishes as soon as publish is clicked; the upload and storing come later, so
        // the server is polled below.
        assertTrue(post.isFinishing());
        idleUntil(() -> server.store().list("posts").size() == before + 1);
        // New notes are appended, so the one added sits at the old size's index: with 4 notes
        // stored before, it is get(4).
        JSONObject note = server.store().list("posts").get(before);
        assertEquals("十二月在东京新宿住了一周，记下吃住行", note.getString("desc"));
        assertEquals(2, note.getJSONArray("img_info").size());
        // The cover is the URL of a photo uploaded to the server, not a local file path.
        assertTrue(note.getString("cover").startsWith(server.baseUrl() + "/uploads/"));
        assertEquals("1001", note.getString("uid"));
    }

    /** The view of the page that shows the text, once the page is laid out in a tall window; null when none does. */
    private static View laidOut(Activity page, String text) {
        View root = page.getWindow().getDecorView();
        // Laying out a 12000-px-tall window places every section of a long page, so find() also
        // reaches views below the first screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 12000);
        return find(root, text);
    }

    /** A note started from a city's share bar carries the city's tag; the city's notes then list it by the user's words and the city's name. */
    @Test
    public void aNoteTaggedWithItsCityIsListedByItsWords() throws Exception {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainDestRvActivity.startActivityForCity(host, "102", "大阪");
        ActivityController<MainDestRvActivity> cityPage = Robolectric.buildActivity(MainDestRvActivity.class, next(host, MainDestRvActivity.class)).setup();
        MainDestRvActivity city = cityPage.get();
        // Each round lays the page out again, so views added since the last round are in the tree
        // when find() looks.
        idleUntil(() -> laidOut(city, "分享更多大阪的新发现") != null);
        laidOut(city, "分享更多大阪的新发现").performClick();
        MediaSelectActivity select = Robolectric.buildActivity(MediaSelectActivity.class, next(city, MediaSelectActivity.class)).setup().get();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("a.jpg"));
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", photos));
        CroppedBitmapPreviewActivity preview = Robolectric.buildActivity(CroppedBitmapPreviewActivity.class,
                next(select, CroppedBitmapPreviewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapPastTheGuard(preview.findViewById(R.id.nextStepButton));
        PostNoteActivity post = Robolectric.buildActivity(PostNoteActivity.class, next(preview, PostNoteActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = post.findViewById(R.id.editText);
        // The words are inserted at the cursor rather than set, so what the page already put in
        // the box stays; the listing check later expects the words followed by 大阪.
        text.getText().insert(text.getSelectionStart(), "黑门市场的早餐很好吃");
        post.findViewById(R.id.tvPublish).performClick();
        // The note is matched by the start of its text, and it must be stored before the city page
        // is opened to list it.
        idleUntil(() -> server.store().list("posts").stream().anyMatch(note -> note.getString("desc").startsWith("黑门市场")));

        CityDetailActivity.startActivity(host, "102");
        ActivityController<CityDetailActivity> again = Robolectric.buildActivity(CityDetailActivity.class, next(host, CityDetailActivity.class)).setup();
        // Passes only once a shown view reads the user's words followed directly by the city name.
        idleUntil(() -> laidOut(again.get(), "黑门市场的早餐很好吃大阪") != null);
        again.pause().stop().destroy();
        cityPage.pause().stop().destroy();
    }

    /** A new note takes a video from the phone's gallery: trimmed, it goes on the note, whose video opens the cover choice. */
    @Test
    public void aNewNoteTakesAVideoAndItsCoverIsChosenFromItsFrames() throws Exception {
        File video = folder.newFile("trip.mp4");
        String path = video.getAbsolutePath();
        // The shadow retriever reports a 5000 ms duration for this path; the file itself holds no
        // video data.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        for (int i = 0; i < 10; i++) { // the trim strip's ten frames
            // One frame every 5000/9 = 555 ms, given in microseconds (555 000 µs), from 0 to 4995
            // ms.
            ShadowMediaMetadataRetriever.addFrame(path, i * (5000L / 9) * 1000, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        // One 16×9 AVC track with 4096 zero bytes, so a MediaExtractor on this path finds a video
        // track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 16, 9), new byte[4096]);
        signIn();
        MediaSelectActivity select = tapPostButtonAndChoose(1);
        Intent gallery = shadowOf(select).getNextStartedActivity();
        // The video choice goes to the system gallery through ACTION_PICK; the reply carries the
        // file's Uri as its data.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        TrimVideoActivity trimmer = Robolectric.buildActivity(TrimVideoActivity.class, next(select, TrimVideoActivity.class)).setup().get();
        RecyclerView strip = trimmer.findViewById(R.id.video_thumb_listview);
        // Ten thumbnails mean the strip has read all ten frames added above.
        idleUntil(() -> strip.getAdapter().getItemCount() == 10);
        trimmer.findViewById(R.id.nextStepButton).performClick();
        PostNoteActivity post = Robolectric.buildActivity(PostNoteActivity.class, next(trimmer, PostNoteActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pics = post.findViewById(R.id.rvPics);
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 1000);
        for (int i = 0; i < pics.getAdapter().getItemCount(); i++) {
            if (pics.getAdapter().getItemViewType(i) == 3) { // the video
                pics.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }

        // The video row's click opens the preview, and only the intent of that request is used.
        Intent toPreview = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(PostNoteVideoPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        PostNoteVideoPreviewActivity preview = Robolectric.buildActivity(PostNoteVideoPreviewActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.tvSelectCover).performClick();
        Intent toFrames = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(VideoEditActivity.class.getName(), toFrames.getComponent().getClassName());
        MediaModel note = toFrames.getParcelableExtra("localMedias");
        assertEquals(5000, note.getVideoModel().getVideo().getDuration()); // the trimmed video of the note
        // The video path handed on must name a file that exists on disk.
        assertTrue(new File(note.getVideoModel().getVideo().getPath()).exists());
        preview.finish();
        post.finish();
        // The note was kept as a draft when it opened; it goes, so that no later new note in this JVM opens it.
        DraftDaoManager drafts = DraftDaoManager.getInstance(QaApplication.getContext());
        // Waits until the draft is stored, so the loop below cannot run before it exists and leave
        // it behind.
        idleUntil(() -> drafts.getDraftCount() > 0);
        // Deletes the user's drafts one at a time until getFirstDraft finds none.
        while (drafts.getFirstDraft("1001") != null) {
            drafts.deleteById(drafts.getFirstDraft("1001").id);
        }
    }

    /** A new note that is left stays as a draft, which the post button then reopens with its photo. */
    @Test
    public void aNewNoteLeftIsReopenedFromItsDraftByThePostButton() throws Exception {
        signIn();
        MediaSelectActivity select = tapPostButtonAndChoose(0);
        Intent pick = shadowOf(select).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("a.jpg"));
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", photos));
        CroppedBitmapPreviewActivity preview = Robolectric.buildActivity(CroppedBitmapPreviewActivity.class,
                next(select, CroppedBitmapPreviewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapPastTheGuard(preview.findViewById(R.id.nextStepButton));
        // The post page is opened, then at once paused, stopped and destroyed, as when a user
        // leaves it; that leaves the draft.
        Robolectric.buildActivity(PostNoteActivity.class, next(preview, PostNoteActivity.class)).setup().pause().stop().destroy();
        DraftDaoManager drafts = DraftDaoManager.getInstance(QaApplication.getContext());
        idleUntil(() -> drafts.getFirstDraft("1001") != null);

        // With a draft stored, the same post button goes straight to PostNoteActivity instead of
        // the picker.
        MainActivity main = tapPostButton();
        Intent reopened = next(main, PostNoteActivity.class);
        MediaModel note = reopened.getParcelableExtra("localMedias");
        // The draft flag and the first image path show that the stored draft was reopened.
        assertTrue(reopened.getBooleanExtra("draft", false));
        assertEquals(photos.get(0), note.getImages().get(0).getPath());
        main.finish();
        preview.finish();
        select.finish();
        while (drafts.getFirstDraft("1001") != null) {
            drafts.deleteById(drafts.getFirstDraft("1001").id);
        }
    }

    /** The main screen's post button, shown, posts a note with a photo and a text: the tags of the note stored, once its page opened. */
    private List<Object> tagsOfNotePostedFrom(MainActivity main) throws Exception {
        // The button must be visible on the shown tab, because performClick would still run the
        // listener of a hidden button.
        assertTrue(main.findViewById(R.id.normalBiuContainer).isShown());
        main.findViewById(R.id.normalBiuContainer).performClick();
        MediaSelectActivity select = choose(main, 0);
        ArrayList<String> photos = new ArrayList<>();
        // A nanoTime name gives each call a new file, since TemporaryFolder.newFile fails on a
        // name already used in the test.
        photos.add(photo(System.nanoTime() + ".jpg"));
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", photos));
        CroppedBitmapPreviewActivity preview = Robolectric.buildActivity(CroppedBitmapPreviewActivity.class,
                next(select, CroppedBitmapPreviewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tapPastTheGuard(preview.findViewById(R.id.nextStepButton));
        PostNoteActivity post = Robolectric.buildActivity(PostNoteActivity.class, next(preview, PostNoteActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) post.findViewById(R.id.editText)).getText().insert(0, "城里走了一天，记下吃住行和路线");
        int before = server.store().list("posts").size();
        post.findViewById(R.id.tvPublish).performClick();
        // Waits for both the stored note and the upload task's end, so a second call starts with
        // no task counted as running.
        idleUntil(() -> server.store().list("posts").size() == before + 1 && !UgcPostTask.hasUploadTaskRunning());
        // next() also takes the detail page's intent off the queue, so a later call sees only the
        // intents that come after it.
        next(main, UgcDetailListActivity.class);
        return server.store().list("posts").get(before).getJSONArray("tags");
    }

    /**
     * The destinations tab's post button tags a note with the city the tab shows (the replacement lists a city's notes
     * by that tag): right after the tab first opens, and after a search from the home tab opened another city there.
     */
    @Test
    public void aNoteFromTheDestinationsTabIsTaggedWithTheCityShown() throws Exception {
        signIn();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ViewGroup tabs = main.findViewById(R.id.lltab);
        View destTab = main.getSupportFragmentManager().getFragments().get(MainActivityWidget.DEST_TAB_POS).getView();
        // Waits for the tab to show 曼谷 and for JoyHttp to report no request launched under key 55
        // before the tab is clicked.
        idleUntil(() -> find(destTab, "曼谷") != null && !JoyHttp.isRequestLaunched("55"));
        tabs.getChildAt(MainActivityWidget.DEST_TAB_POS).performClick(); // posted at once, while the tab loads its city again
        // A one-item list: the note carries exactly the city shown, and nothing else.
        assertEquals(Arrays.asList("曼谷"), tagsOfNotePostedFrom(main));

        // Goes through the guard because the post flow has just tapped next step.
        tapPastTheGuard(tabs.getChildAt(MainActivityWidget.HOME_TAB_POS));
        ViewFlipper hints = main.findViewById(R.id.vf);
        idleUntil(() -> hints.getChildCount() > 0);
        // A click on the home tab's hint flipper opens the search.
        hints.performClick();
        QyerSearchActivity search = Robolectric.buildActivity(QyerSearchActivity.class, next(main, QyerSearchActivity.class)).setup().get();
        // The main screen is paused and stopped while the search covers it, so restart() below can
        // bring it back.
        mainScreen.pause().stop();
        ((EditText) search.findViewById(R.id.etSearchEditText)).setText("东");
        View page = search.getWindow().getDecorView();
        idleUntil(() -> {
            // Laid out on every round, because suggestion rows added since the last round have no
            // position until layout.
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            return find(page, "东京") != null;
        });
        View row = find(page, "东京");
        // Climbs from the text up to the first ancestor with a click listener, which is the row a
        // user taps.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The search sends its pick through DeepLinksActivity, which then starts MainActivity.
        DeepLinksActivity link = Robolectric.buildActivity(DeepLinksActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // The link's intent is delivered as a new intent to the same restarted and resumed
        // MainActivity.
        mainScreen.restart().newIntent(next(link, MainActivity.class)).resume();
        // destTab is the fragment view found at the start, which must now show the searched city.
        idleUntil(() -> find(destTab, "东京") != null);
        assertEquals(Arrays.asList("东京"), tagsOfNotePostedFrom(main));
    }
}
