/*
 * Exercises the main screen's "my" tab and the screens reachable from it, against a stub backend
 * that each test starts, with the account logged out before and after every test. Helpers build
 * the usual path: signIn stores an account, openMyTab builds MainActivity and taps the tab, and
 * openMyTabSignedIn also waits for the profile name. tapAndOpen clicks an entry, checks which
 * activity was started and builds it. Loading is asynchronous, so waitFor polls the main looper;
 * rows and fragment read adapter data and nested fragments. Several tests read or change the
 * server's store directly, either to seed data or to check what a tap sent.
 */
package com.torbelio.android.jinnang.activity.main;

import static com.torbelio.android.MainLooperWait.waitFor;
import com.torbelio.android.AccountSignIn;
import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.rentalor.view.lollipop.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapFootPrintActivity;
import com.torbelio.android.jinnang.activity.dest.map.MapFootPrintShareActivity;
import com.torbelio.camera.framework.view.MediaSelectActivity;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.android.jinnang.activity.dest.map.MapFootPrintFragment;
import com.torbelio.android.jinnang.activity.setting.CommonQuestionActivity;
import com.torbelio.android.jinnang.activity.setting.CommonSimpleSettingActivity;
import com.torbelio.android.jinnang.activity.setting.PushSettingActivity;
import com.torbelio.android.jinnang.activity.setting.SettingActivity;
import com.torbelio.android.jinnang.activity.user.EditActivity;
import com.torbelio.android.jinnang.activity.user.EditeUserInforActivity;
import com.torbelio.android.jinnang.activity.user.UserAvatarEditActivity;
import com.torbelio.android.jinnang.activity.user.UserPlanActivity;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.user.MyFragmentActivity;
import com.torbelio.android.jinnang.activity.user.UserCollectionFolderActivity;
import com.torbelio.android.jinnang.activity.user.UserCollectionFolderListActivity;
import com.torbelio.android.jinnang.activity.user.UserFriendsActivity;
import com.torbelio.android.jinnang.activity.user.UserNameCardActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.activity.user.follow.FollowFriendsActivity;
import com.torbelio.android.jinnang.activity.user.follow.MainFollowPostFragment;
import com.torbelio.android.jinnang.adapter.user.follow.FollowRecommendRvAdapter;
import com.torbelio.android.lib.view.tablayout.TabLayout;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.activity.zhuanlan.ZlArticleDetailActivity;
import com.torbelio.android.jinnang.activity.user.message.UserActivityMessageRvActivity;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCenterActivity;
import com.torbelio.android.jinnang.activity.user.message.UserMessageNewFansActivity;
import com.torbelio.android.jinnang.activity.user.message.UserMessageNoticesActivity;
import com.torbelio.android.jinnang.activity.user.UserProfileMomentRvFragment;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.user.message.ActivityMessage;
import com.torbelio.android.jinnang.manager.onway.DBManager;
import com.torbelio.android.jinnang.bean.common.CommonQuestion;
import com.torbelio.android.jinnang.bean.user.CollectFolderList;
import com.torbelio.android.jinnang.bean.user.FolderListItemBean;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.bean.user.Friend;
import com.torbelio.android.jinnang.bean.user.UserProfile;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;
import com.torbelio.android.jinnang.bean.user.follow.ContactQyer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import stubs.backend.BackendServer;

/** The "my page" tab of the main screen and the pages it opens; the home tab's page of the users one follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class UserDetailFragmentTest {

    /**
     * The backend stub. Tests also reach into its store, for example to rewrite a post's
     * description, count follows or read a user's saved fields.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
        // Logging out in both setUp and tearDown means each test starts signed out, even if an
        // earlier test failed before reaching its own cleanup.
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @After
    public void tearDown() {
        QyerUserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        server.stop();
    }

    private static void signIn() {
        // Later checks find this account in the store under uid 1001, for example its avatar,
        // privacy and deny_contact fields.
        AccountSignIn.signIn("小王去旅行", "wang2024");
    }

    private static MainActivity openMyTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The normal launch intent comes from the helper. setup runs the whole start lifecycle
        // before the tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host)).setup().get();
        main.findViewById(R.id.rlMine).performClick();
        // Drains the looper so work posted by the tab switch has run before callers inspect the
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The signed-in tab once the user's profile is in, as the entries that read it need. */
    private static MainActivity openMyTabSignedIn() {
        signIn();
        MainActivity main = openMyTab();
        // Until the profile arrives, the username view shows the sign-in prompt. Waiting for the
        // real name means the entries that read profile data are not tapped too early.
        waitFor(() -> "小王去旅行".equals(text(main, R.id.tv_username)));
        return main;
    }

    /** Taps the tab's entry and opens the screen it starts, which must be of the given class. */
    private static <T extends Activity> T tapAndOpen(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // The click may post the start instead of making it directly, so the queue is drained
        // before the shadow is asked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // A wrong target fails here with both class names in the message, rather than later with a
        // null component or a failed cast.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static List<?> rows(RecyclerView list, int size) {
        // First waits for any data, then asserts the exact count, with the list's contents in the
        // failure message. A list that loaded the wrong number of rows fails right away instead of
        // timing out. The helper returns as soon as the first rows are present, so it does not
        // wait for a later page.
        waitFor(() -> ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        List<?> rows = ((BaseRvAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(rows.toString(), size, rows.size());
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheTabOffersSignIn() {
        MainActivity main = openMyTab();
        // Signed out, the name field holds the sign-in prompt, and the header row leads to the
        // login activity instead of the profile.
        assertEquals("登录获取更多体验", text(main, R.id.tv_username));
        main.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInTheTabShowsTheUsersNameAndCounts() {
        signIn();
        MainActivity main = openMyTab();
        // The fan and follow counters are read only once the name has appeared, so they are
        // checked after the profile response has been applied.
        waitFor(() -> "小王去旅行".equals(text(main, R.id.tv_username)));
        // One user follows 1001, who follows nobody.
        assertEquals("1", text(main, R.id.tickerFans));
        assertEquals("0", text(main, R.id.tickerFollow));
    }

    @Test
    public void theProfileShowsTheUsersHeaderAndMomentsAndMakesANameCard() {
        signIn();
        MainActivity main = openMyTab();
        // Tapping the header row while signed in starts the profile page, which is then built from
        // the recorded intent.
        main.findViewById(R.id.rl_content).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
        waitFor(() -> "小王去旅行".equals(text(profile, R.id.tvUserName)));
        UserProfileMomentRvFragment moments = null;
        // Scans the top-level fragments and keeps the last moments fragment it finds. If none is
        // present, moments stays null and the next line throws.
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserProfileMomentRvFragment) {
                moments = (UserProfileMomentRvFragment) fragment;
            }
        }
        BaseRvAdapter<?, ?> list = moments.getAdapter();
        // Polled because the moments list fills after the header; two notes belong to this user.
        waitFor(() -> list.getData().size() == 2);
        // The user's own notes, newest first.
        assertEquals("3001", ((UgcDetail) list.getData().get(0)).getId());
        // The name card made from the profile.
        UserNameCardActivity card = tapAndOpen(profile, R.id.tv_card, UserNameCardActivity.class);
        assertEquals("小王去旅行", text(card, R.id.tvUserName));
        assertEquals("1", text(card, R.id.tvFans));
    }

    @Test
    public void theMomentsPageListsAUsersNotesNewestFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyFragmentActivity.startActivity(host, "1001");
        MyFragmentActivity page = Robolectric.buildActivity(MyFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        UserProfileMomentRvFragment moments = fragment(page.getSupportFragmentManager(), UserProfileMomentRvFragment.class);
        waitFor(() -> moments.getAdapter().getData().size() == 2);
        // Opened for uid 1001 directly through MyFragmentActivity's starter, the same two notes
        // come back in the same order as on the profile.
        assertEquals("3001", ((UgcDetail) moments.getAdapter().getData().get(0)).getId());
    }

    @Test
    public void theTabsMomentsShowATaggedNoteByItsTitle() {
        // Rewrites note 3001's description with a leading tagged marker before the tab loads. The
        // row must then show the note's title rather than the raw description.
        server.store().byId("posts", "3001").put("desc", "<!--{1#101#东京}-->找两位同行的小伙伴");
        MainActivity main = openMyTabSignedIn();
        UserProfileMomentRvFragment moments = fragment(main.getSupportFragmentManager(), UserProfileMomentRvFragment.class);
        RecyclerView list = moments.getRecyclerView();
        rows(list, 2);
        // Rows are only bound after a measure and a layout. The 10000-pixel height lays out every
        // row, so findViewHolderForAdapterPosition can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // The adapter position is offset by the header count, so this reads the first data row
        // rather than a header.
        View row = list.findViewHolderForAdapterPosition(moments.getHeaderViewsCount()).itemView;
        assertEquals("周末东京结伴逛美术馆", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void thePlanPageOffersItsShareOnATripAndOpensTheAppPageOfALink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String trip = server.baseUrl() + "/plan/trip/88";
        // Starts the plan page through the web base class's generic target starter, with the page
        // class and the trip URL.
        com.ixletro.webview.ui.BaseWebX5Activity.startTarget(UserPlanActivity.class, host, trip);
        ActivityController<UserPlanActivity> page = Robolectric.buildActivity(UserPlanActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // onPageFinished is called directly with the trip URL, and that is what makes the title's
        // more button visible.
        page.get().onPageFinished(trip);
        assertEquals(View.VISIBLE, page.get().getTitleMoreView().getVisibility());
        // A true return means the page handled the forum thread link itself, by starting
        // ArticleDetailActivity instead of loading the link in the web view.
        assertTrue(page.get().onOverrideUrl((com.tencent.smtt.sdk.WebView) page.get().getPresenter().getWebView(),
                server.baseUrl() + "/bbs/thread-4002.html"));
        assertEquals(com.torbelio.android.jinnang.activity.bbs.ArticleDetailActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        // The controller tears the web page down through the rest of its lifecycle.
        page.pause().stop().destroy();
    }

    @Test
    public void theSettingsPageOpensFromTheTab() {
        MainActivity main = openMyTab();
        main.findViewById(R.id.ivUserDetailSetting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // The version line is only checked to contain the app name, so a change in version number
        // does not break this test.
        assertTrue(text(settings, R.id.tvVersion).contains(settings.getString(R.string.app_name)));
    }

    @Test
    public void clearingTheCacheInTheSettingsShowsItsProgressThenTheEmptySize() {
        // The write-storage permission is granted before the page opens. This test answers no
        // permission request, unlike the favourites tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMyTab();
        SettingActivity settings = tapAndOpen(main, R.id.ivUserDetailSetting, SettingActivity.class);
        settings.findViewById(R.id.rlClearCache).performClick();
        // The latest dialog here is the confirmation. Its confirm button starts the clear, so the
        // dialog fetched next is the progress dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(settings.getString(R.string.donging_clear_img_cache),
                ((TextView) progress.findViewById(R.id.tvText)).getText().toString());
        // The success toast marks the end of the clear. After it, the size reads 0KB and the
        // progress dialog must have been dismissed.
        waitFor(() -> settings.getString(R.string.toast_img_cache_clear_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0KB", text(settings, R.id.tvCacheSize));
        assertTrue(!progress.isShowing());
        // Both pages are finished explicitly once the checks are done.
        settings.finish();
        main.finish();
    }

    @Test
    public void theFansEntryListsWhoFollowsTheUser() {
        UserFriendsActivity fans = tapAndOpen(openMyTabSignedIn(), R.id.llFans, UserFriendsActivity.class);
        List<?> rows = rows(fans.getRecyclerView(), 1);
        // The fans list of uid 1001 has one row, the user who follows them.
        assertEquals("背包客阿丽", ((Friend) rows.get(0)).getUsername());
    }

    @Test
    public void theFollowEntryOfAUserWhoFollowsNobodyOffersTravellersToFollow() {
        FollowFriendsActivity people = tapAndOpen(openMyTabSignedIn(), R.id.llFollow, FollowFriendsActivity.class);
        // Everybody else but the banned user 1003.
        List<?> rows = rows(people.getRecyclerView(), 3);
        // The first two recommendations are checked by name, in the order the page lists them.
        assertEquals("背包客阿丽", ((ContactQyer) rows.get(0)).getName());
        assertEquals("待验证的旅人", ((ContactQyer) rows.get(1)).getName());
    }

    @Test
    public void theMessageEntryCountsTheUnreadMessagesByKindListsTheChatsAndTheNotices() {
        UserMessageCenterActivity center = tapAndOpen(openMyTabSignedIn(), R.id.rlNoti, UserMessageCenterActivity.class);
        // The unread counts arrive asynchronously. The comment count is read only once the like
        // count shows, so both come from the same load.
        waitFor(() -> "2".equals(text(center, R.id.tvLikeCount)));
        assertEquals("1", text(center, R.id.tvCommentCount));
        // The user's two chats, newest first.
        rows(center.getRecyclerView(), 2);
        // The notices page opens from the center, and the center's own shadow records that start.
        UserMessageNoticesActivity notices = tapAndOpen(center, R.id.clNoticeMsg, UserMessageNoticesActivity.class);
        List<?> rows = rows(notices.getRecyclerView(), 1);
        assertEquals("你的笔记已被选为精华", ((UserWebMsg.Msg) rows.get(0)).getMsg());
    }

    @Test
    public void theFavouritesEntryListsTheFoldersAFoldersNotesAndANewFolder() {
        UserCollectionFolderActivity folders = tapAndOpen(openMyTabSignedIn(), R.id.tvFavorites, UserCollectionFolderActivity.class);
        // The page asks to read the downloaded guides; the user declines, and the server's folders still show.
        ShadowActivity.PermissionsRequest asked = shadowOf(folders).getLastRequestedPermission();
        // Answers the page's permission request with a denial, by calling
        // onRequestPermissionsResult directly with the captured request code and permissions.
        folders.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        RecyclerView list = folders.getRecyclerView();
        List<?> rows = rows(list, 2);
        // Row 0 must be the default folder. Row 1 is the user's own folder, holding one note.
        CollectFolderList.ListBean food = (CollectFolderList.ListBean) rows.get(1);
        assertTrue(((CollectFolderList.ListBean) rows.get(0)).isDefaultFolder());
        assertEquals("曼谷美食", food.getName());
        assertEquals(1, food.getCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // Position 1 is tapped directly, with no header offset. It opens the folder's list page,
        // whose single item is note 3002.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(folders).getNextStartedActivity();
        UserCollectionFolderListActivity notes = Robolectric.buildActivity(UserCollectionFolderListActivity.class, next).setup().get();
        List<?> items = rows(notes.getRecyclerView(), 1);
        assertEquals("3002", ((FolderListItemBean) items.get(0)).getId());
        // A new folder from the title's button joins the list.
        viewWithText(folders.getWindow().getDecorView(), folders.getString(R.string.user_collection_folder_title_right_text)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCreateFolder)).setText("京都红叶");
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The new folder is appended at the end, so the count goes from 2 to 3 and the last row
        // carries the typed name.
        waitFor(() -> ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        assertEquals("京都红叶", ((CollectFolderList.ListBean) ((BaseRvAdapter<?, ?>) list.getAdapter()).getData().get(2)).getName());
    }

    private static View viewWithText(View view, String text) {
        // contentEquals compares the view's CharSequence text with the string, without converting
        // the text first.
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View find(View view, Predicate<View> test) {
        // Pre-order, depth first: the view itself is tested, then each child in order. The first
        // match is returned, or null if the tree has none; views that are not groups have no
        // children to walk.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aThreadInTheDefaultFolderIsUncollectedByALongPress() {
        UserCollectionFolderActivity folders = tapAndOpen(openMyTabSignedIn(), R.id.tvFavorites, UserCollectionFolderActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(folders).getLastRequestedPermission();
        folders.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        RecyclerView list = folders.getRecyclerView();
        rows(list, 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        UserCollectionFolderListActivity items = Robolectric.buildActivity(UserCollectionFolderListActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        RecyclerView rows = items.getRecyclerView();
        // The default folder: the note kept in no folder and the collected thread 4002.
        List<?> data = rows(rows, 2);
        // The row used is row 0 when its tag is 3 and row 1 otherwise, so the test does not depend
        // on the order the two rows arrive in.
        int at = ((FolderListItemBean) data.get(0)).getTag() == 3 ? 0 : 1;
        assertEquals("泰国海岛跳岛记", ((FolderListItemBean) data.get(at)).getTitle());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10000);
        // The header layout count is added to the data index, because the adapter's positions
        // include its headers.
        rows.findViewHolderForAdapterPosition(at + ((BaseRvAdapter<?, ?>) rows.getAdapter()).getHeaderLayoutCount()).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // After the long press and the confirm, the list shrinks to one row, and the store must
        // hold no collect of type bbs.
        waitFor(() -> ((BaseRvAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertTrue(server.store().list("collects").stream().noneMatch(c -> "bbs".equals(c.getString("type"))));
    }

    /** The profile of the user's fan, opened from the fans list, once it shows that 1002 follows the user (who does not follow back yet). */
    private static UserProfileActivity fansProfile() {
        UserFriendsActivity fans = tapAndOpen(openMyTabSignedIn(), R.id.llFans, UserFriendsActivity.class);
        RecyclerView list = fans.getRecyclerView();
        rows(list, 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // The first and only fan row is tapped, which starts that user's profile page.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(fans).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, next).setup().get();
        // Waits for the follow-back label, which shows the relation has loaded, before anything is
        // tapped.
        waitFor(() -> "回粉".equals(text(profile, R.id.tv_follow_status)));
        return profile;
    }

    @Test
    public void aFanFromTheFansListIsFollowedBackFromTheirProfile() {
        UserProfileActivity profile = fansProfile();
        profile.findViewById(R.id.tv_follow_status).performClick();
        // After the tap, the label must change to mutual follow, which the page shows only after
        // its request comes back.
        waitFor(() -> "互相关注".equals(text(profile, R.id.tv_follow_status)));
    }

    @Test
    public void theFollowButtonOfAProfileThatDidNotLoadSendsNothing() {
        signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfileActivity.startActivity(host, "9999");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The number of follows is taken before the tap. Idling after the click lets any request
        // the click posts go out, and the count must stay the same.
        int follows = server.store().list("follows").size();
        profile.findViewById(R.id.tv_follow_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(follows, server.store().list("follows").size());
    }

    @Test
    public void aFansProfileOpensAChatWithThem() {
        UserProfileActivity profile = fansProfile();
        profile.findViewById(R.id.tv_msg).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatSessionActivityNew.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the fan's uid and name as the touid and touname extras.
        assertEquals("1002", chat.getStringExtra("touid"));
        assertEquals("背包客阿丽", chat.getStringExtra("touname"));
    }

    private static <T> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // A fragment of the wanted type is returned as is. Otherwise an added fragment's child
            // manager is searched recursively, and fragments that are not added are skipped. The
            // result is null when nothing matches, which the waitFor callers poll on.
            T found = type.isInstance(fragment) ? type.cast(fragment)
                    : fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHomeTabsFirstPageShowsTheNotesOfTheUsersOneFollows() {
        // Signs in as uid 1002, the fan of the first account, so the follow feed has someone to
        // show.
        AccountSignIn.signIn("背包客阿丽", "li2024");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host)).setup().get();
        // The follow fragment is attached asynchronously, so the test polls until the fragment
        // search finds it.
        waitFor(() -> fragment(main.getSupportFragmentManager(), MainFollowPostFragment.class) != null);
        MainFollowPostFragment follow = fragment(main.getSupportFragmentManager(), MainFollowPostFragment.class);
        // Both the adapter and its first rows may still be missing at first, so both are part of
        // the poll.
        waitFor(() -> follow.getAdapter() != null && follow.getAdapter().getData().size() > 0);
        // 1002 follows 1001: its notes, newest first.
        List<?> notes = follow.getAdapter().getData();
        assertEquals(2, notes.size());
        assertEquals("3001", ((UgcDetail) notes.get(0)).getId());
        assertEquals("3003", ((UgcDetail) notes.get(1)).getId());
    }

    /** New users: the recommendations take two pages. */
    private void addTenNewTravellers() {
        // Adds users with uids 2000 to 2009 and names 新旅人0 to 新旅人9 to the store.
        for (int i = 0; i < 10; i++) {
            JSONObject user = new JSONObject();
            user.put("uid", String.valueOf(2000 + i));
            user.put("username", "新旅人" + i);
            server.store().add("users", user);
        }
    }

    @Test
    public void theFollowPageOfAUserFollowingNobodyKeepsItsRecommendationsWhenTheNextPageLoads() {
        addTenNewTravellers();
        signIn(); // 小王去旅行 follows nobody
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host)).setup();
        waitFor(() -> fragment(main.get().getSupportFragmentManager(), MainFollowPostFragment.class) != null);
        MainFollowPostFragment follow = fragment(main.get().getSupportFragmentManager(), MainFollowPostFragment.class);
        // For an account that follows nobody, the page swaps in the recommendation adapter. The
        // test waits for that adapter type and for its first rows.
        waitFor(() -> follow.getAdapter() instanceof FollowRecommendRvAdapter && follow.getAdapter().getData().size() > 0);
        // Copied, so the comparison below uses the first page as it was, whatever happens to the
        // adapter's list afterwards.
        List<?> recommended = new java.util.ArrayList<>(follow.getAdapter().getData());
        // Showing the list's end loads its next page: the other travellers, still without the user's own account.
        follow.getRecyclerView().measure(0, 0);
        // A layout tall enough to show the list's end triggers the next page. A page index of 2
        // marks that load.
        follow.getRecyclerView().layout(0, 0, 1080, 10000);
        waitFor(() -> follow.getPageIndex() == 2);
        assertTrue(follow.getAdapter() instanceof FollowRecommendRvAdapter);
        List<?> rows = follow.getAdapter().getData();
        // The next page is appended: the first ten rows keep their place and three more follow,
        // for 10 + 3 = 13 rows.
        assertEquals(recommended, rows.subList(0, 10));
        assertEquals(13, rows.size()); // 1002, 1004, 1005 and the ten new users; 1003 is forbidden
        // The signed-in user's own uid 1001 appears on no page.
        assertTrue(rows.stream().noneMatch(row -> "1001".equals(((ContactQyer) row).getUid())));
        main.pause().stop().destroy();
    }

    /** A finger pulls the layout down until its header reads release to refresh, and lets go. */
    private static void pullToRefresh(RefreshLayout layout) {
        // Sends a down event at y 20, then moves one pixel at a time until the state becomes
        // ReleaseToRefresh or y reaches 1000, then an up event at the last y. The cap ends the
        // loop if the header never reaches that state.
        layout.getLayout().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        int y = 20;
        while (layout.getState() != RefreshState.ReleaseToRefresh && y < 1000) {
            // The event time uses y before the increment and the position uses y after it, so each
            // move is one pixel lower and one millisecond later than the one before.
            layout.getLayout().dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, ++y, 0));
        }
        layout.getLayout().dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void theFollowPagesRecommendationsLoadTheirNextPageAgainAfterARefreshAtTheirEnd() {
        addTenNewTravellers();
        signIn(); // 小王去旅行 follows nobody
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivityIntentHelper.getIntentByNormal(host)).setup();
        // The tab layout appears asynchronously, so the test waits for it before selecting tab 0.
        waitFor(() -> main.get().findViewById(R.id.tab_layout) != null);
        ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(0).select(); // 关注
        MainFollowPostFragment follow = fragment(main.get().getSupportFragmentManager(), MainFollowPostFragment.class);
        waitFor(() -> follow.getAdapter() instanceof FollowRecommendRvAdapter && follow.getAdapter().getData().size() > 0);
        // Scrolled to the end: page 2, then an empty page 3 ends the list.
        for (int page = 2; page <= 3; page++) {
            // An effectively final copy of the loop variable, which the lambda needs.
            int last = page;
            follow.getRecyclerView().measure(0, 0);
            follow.getRecyclerView().layout(0, 0, 1080, 10000);
            waitFor(() -> follow.getPageIndex() == last);
        }
        // Page 2 added three rows and the empty page 3 added none, so the list holds 10 + 3 = 13.
        assertEquals(13, follow.getAdapter().getData().size());
        pullToRefresh((RefreshLayout) main.get().findViewById(R.id.refreshLayout));
        // A refresh resets the page index to 1, and the list is back to the ten first-page rows.
        waitFor(() -> follow.getPageIndex() == 1 && follow.getAdapter().getData().size() == 10);
        // At the end of the refreshed first page the next page loads again.
        follow.getRecyclerView().measure(0, 0);
        follow.getRecyclerView().layout(0, 0, 1080, 10000);
        // Paging works again after the refresh: showing the end reloads page 2 and brings the
        // count back to 13.
        waitFor(() -> follow.getAdapter().getData().size() == 13);
        main.pause().stop().destroy();
    }

    @Test
    public void theMessageCentersBroadcastEntryListsTheAppsBroadcasts() {
        UserMessageCenterActivity center = tapAndOpen(openMyTabSignedIn(), R.id.rlNoti, UserMessageCenterActivity.class);
        waitFor(() -> "2".equals(text(center, R.id.tvLikeCount)));
        UserActivityMessageRvActivity broadcasts = tapAndOpen(center, R.id.clActivityMsg, UserActivityMessageRvActivity.class);
        // The rows are read right after setup, with no wait, and must already hold the one
        // broadcast.
        List<?> rows = ((BaseRvAdapter<?, ?>) broadcasts.getRecyclerView().getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("春季赏樱季开启", ((ActivityMessage) rows.get(0)).getTitle());
    }

    @Test
    public void aNewFanFromTheMessageCenterIsFollowedBackOnTheRow() {
        UserMessageCenterActivity center = tapAndOpen(openMyTabSignedIn(), R.id.rlNoti, UserMessageCenterActivity.class);
        waitFor(() -> "2".equals(text(center, R.id.tvLikeCount)));
        // Opened from the fans counter view of the center, once its counts have loaded.
        UserMessageNewFansActivity fans = tapAndOpen(center, R.id.tvFans, UserMessageNewFansActivity.class);
        RecyclerView list = fans.getRecyclerView();
        rows(list, 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // The follow button of the only row reads follow-back before the tap and followed after
        // it.
        TextView follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFollow);
        assertEquals("回粉", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
    }

    @Test
    public void aPhotoPickedAndCutInTheAvatarEditorBecomesTheUsersAvatar() throws Exception {
        EditeUserInforActivity info = tapAndOpen(openMyTabSignedIn(), R.id.editUserName, EditeUserInforActivity.class);
        waitFor(() -> "小王去旅行".equals(text(info, R.id.tv_name)));
        // External storage is marked as mounted before the photo flow starts.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The tab started this editor for a result; the album's request comes after it.
        while (shadowOf(info).getNextStartedActivityForResult() != null) {
            Thread.yield();
        }
        info.findViewById(R.id.sdv_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The album hands back a photo of the phone.
        java.io.File photo = new java.io.File(info.getCacheDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sends the album's result back with RESULT_OK and the photo's path as the single entry of
        // the "images" string list extra.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        UserAvatarEditActivity editor = Robolectric.buildActivity(UserAvatarEditActivity.class, edit.intent).setup().get();
        View decor = editor.getWindow().getDecorView();
        // The decor view is measured exactly at 1080 by 1920 and laid out, so the editor's views
        // have a size before the use-image button is tapped.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        viewWithText(decor, editor.getString(R.string.use_image)).performClick();
        assertTrue(editor.isFinishing());
        // The avatar is read before the editor's result is delivered, so the comparison after the
        // success toast shows the upload changed it.
        String before = server.store().find("users", "uid", "1001").getString("avatar");
        // Delivers the editor's own result code and intent back to the info page, which then
        // uploads the avatar.
        shadowOf(info).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> info.getString(R.string.toast_avatar_update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!before.equals(server.store().find("users", "uid", "1001").getString("avatar")));
    }

    @Test
    public void theAgeSettingHidesTheUsersAgeOnTheServer() {
        EditeUserInforActivity info = tapAndOpen(openMyTabSignedIn(), R.id.editUserName, EditeUserInforActivity.class);
        waitFor(() -> "小王去旅行".equals(text(info, R.id.tv_name)));
        CommonSimpleSettingActivity age = tapAndOpen(info, R.id.llAgeSetting, CommonSimpleSettingActivity.class);
        // The profile has no privacy yet: the age shows.
        assertTrue(((android.widget.RadioButton) age.findViewById(R.id.rb01)).isChecked());
        age.findViewById(R.id.rb02).performClick();
        waitFor(() -> "-1".equals(server.store().find("users", "uid", "1001").getString("privacy")));
    }

    @Test
    public void theNameEditorRefusesATakenNameAndKeepsAFreeOne() {
        EditeUserInforActivity info = tapAndOpen(openMyTabSignedIn(), R.id.editUserName, EditeUserInforActivity.class);
        waitFor(() -> "小王去旅行".equals(text(info, R.id.tv_name)));
        info.findViewById(R.id.ll_name).performClick();
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        EditText content = editor.findViewById(R.id.et_content);
        content.setText("背包客阿丽");
        editor.findViewById(R.id.tv_confirm).performClick();
        // For a taken name, a toast saying so appears and the editor stays open. A free name
        // finishes the editor.
        waitFor(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!editor.isFinishing());
        content.setText("小王爱旅行");
        editor.findViewById(R.id.tv_confirm).performClick();
        waitFor(editor::isFinishing);
        // The saved profile comes back in the result intent under "user_profile" and carries the
        // new name.
        UserProfile profile = shadowOf(editor).getResultIntent().getParcelableExtra("user_profile");
        assertEquals("小王爱旅行", profile.getUsername());
    }

    @Test
    public void thePrivacySwitchTurnedOffLetsStrangersWriteNoMore() {
        SettingActivity settings = tapAndOpen(openMyTabSignedIn(), R.id.ivUserDetailSetting, SettingActivity.class);
        CommonSimpleSettingActivity privacy = tapAndOpen(settings, R.id.rlPrivacySetting, CommonSimpleSettingActivity.class);
        SwitchButton contact = privacy.findViewById(R.id.tbSearchPhone);
        // The server's setting (strangers may write) reaches the switch (its loading closes), then the user turns it off.
        waitFor(() -> server.store().find("users", "uid", "1001").getString("deny_contact") == null
                && !ShadowDialog.getLatestDialog().isShowing() && contact.isChecked());
        // Drains anything still posted by the loading before the switch is tapped, so the tap is
        // not undone by a late callback.
        shadowOf(Looper.getMainLooper()).idle();
        contact.performClick();
        // The turn-off reaches the server as deny_contact "1", and the switch stays off.
        waitFor(() -> "1".equals(server.store().find("users", "uid", "1001").getString("deny_contact")));
        assertTrue(!contact.isChecked());
    }

    @Test
    public void aPushSwitchTurnedOffInTheSettingsIsKeptByTheServer() {
        SettingActivity settings = tapAndOpen(openMyTabSignedIn(), R.id.ivUserDetailSetting, SettingActivity.class);
        // The server keeps the chat pushes off: its fetched status shows on that switch before the user taps.
        server.store().find("users", "uid", "1001").put("pms_push", "0");
        // The app's local copy of chat pushes is set to on. If the chat switch shows off, that
        // state can only come from the server's stored "0".
        QaApplication.getCommonPrefs().saveSessionPushEnable(true);
        PushSettingActivity push = tapAndOpen(settings, R.id.rlPushSetting, PushSettingActivity.class);
        SwitchButton fans = push.findViewById(R.id.tbRemindNewFans);
        waitFor(() -> !((SwitchButton) push.findViewById(R.id.tbRemindPms)).isChecked());
        // The new-fans switch is on before the tap, and the tap turns it off.
        assertTrue(fans.isChecked());
        fans.performClick();
        // The app keeps the switch once the server took it.
        waitFor(() -> !QaApplication.getCommonPrefs().isNewFansPushEnable());
        // With the app's own copy gone, a new page shows the server's.
        QaApplication.getCommonPrefs().saveNewFansPushEnable(true);
        // The page is reopened from the same settings page, so it reads the server's setting
        // afresh.
        PushSettingActivity again = tapAndOpen(settings, R.id.rlPushSetting, PushSettingActivity.class);
        SwitchButton fansAgain = again.findViewById(R.id.tbRemindNewFans);
        waitFor(() -> !fansAgain.isChecked());
    }

    @Test
    public void theFootprintEntryListsTheCountriesAndCitiesOfTheUsersNotes() {
        MapFootPrintActivity map = tapAndOpen(openMyTabSignedIn(), R.id.llFootprint, MapFootPrintActivity.class);
        MapFootPrintFragment countries = fragment(map.getSupportFragmentManager(), MapFootPrintFragment.class);
        // Each country, then its cities: 11 with 101, 13 with 104.
        List<?> rows = rows(countries.getRecyclerView(), 4);
        // Rows alternate country and city, so the second country sits at index 2.
        assertEquals("11", ((FootprintCountry) rows.get(0)).getId());
        assertEquals("13", ((FootprintCountry) rows.get(2)).getId());
    }

    @Test
    public void theFootprintMapsShareButtonSharesTheUsersCounts() {
        MapFootPrintActivity map = tapAndOpen(openMyTabSignedIn(), R.id.llFootprint, MapFootPrintActivity.class);
        waitFor(() -> {
            // The share button is clicked on each poll until a start is recorded, so the test does
            // not depend on when the page is ready to share.
            map.getTitleMoreView().performClick();
            return shadowOf(map).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(MapFootPrintShareActivity.class.getName(), next.getComponent().getClassName());
        MapFootPrintShareActivity share = Robolectric.buildActivity(MapFootPrintShareActivity.class, next).setup().get();
        share.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The started intent is a chooser, and its EXTRA_INTENT holds the send intent. The shared
        // text must end with the summary shown on the page.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(((TextView) share.findViewById(R.id.tvSummary)).getText().toString()));
    }

    @Test
    public void theFootprintMapsPostButtonOpensThePhotoPickOfANewNote() {
        MapFootPrintActivity map = tapAndOpen(openMyTabSignedIn(), R.id.llFootprint, MapFootPrintActivity.class);
        // A new note waits until a note being uploaded (one an earlier test in this JVM posted) is done.
        waitFor(() -> !UgcPostTask.hasUploadTaskRunning());
        // The post button starts the media picker for a new note.
        map.findViewById(R.id.postBiuButton).performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(MediaSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSettingsCommonQuestionsComeGroupedUnderTheirHeads() {
        SettingActivity settings = tapAndOpen(openMyTabSignedIn(), R.id.ivUserDetailSetting, SettingActivity.class);
        CommonQuestionActivity questions = tapAndOpen(settings, R.id.rlIdeaFeedback, CommonQuestionActivity.class);
        // The questions list is found by type in the window's view tree, since no id is used for
        // it.
        ListView list = (ListView) find(questions.getWindow().getDecorView(), v -> v instanceof ListView);
        // The chat button heads the list; then 账号 with two questions, 笔记 with one.
        waitFor(() -> list.getAdapter().getCount() == 6);
        // Index 1 is the first group entry after the chat button, and index 5 is the last
        // question.
        assertEquals("账号", ((CommonQuestion) list.getAdapter().getItem(1)).getGroup());
        assertEquals("笔记为什么没有通过审核？", ((CommonQuestion) list.getAdapter().getItem(5)).getContent());
    }

    @Test
    public void aCommonQuestionsPageOpensTheAppPageOfASiteLinkTheServerTranslates() {
        SettingActivity settings = tapAndOpen(openMyTabSignedIn(), R.id.ivUserDetailSetting, SettingActivity.class);
        CommonQuestionActivity questions = tapAndOpen(settings, R.id.rlIdeaFeedback, CommonQuestionActivity.class);
        ListView list = (ListView) find(questions.getWindow().getDecorView(), v -> v instanceof ListView);
        waitFor(() -> list.getAdapter().getCount() == 6);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        // ListView children are only the visible rows, so the child index is the adapter position
        // 5 minus the first visible position.
        list.getChildAt(5 - list.getFirstVisiblePosition()).performClick();
        Intent next = shadowOf(questions).getNextStartedActivity();
        ActivityController<SubjectDetailActivity> page = Robolectric.buildActivity(SubjectDetailActivity.class, next).setup();
        // The tapped question opens the subject page on the help page URL.
        assertTrue(page.get().getUrl(), page.get().getUrl().contains("/m/help/review.html"));
        // A site link that the app's link rules do not know: the server names the column article it stands for.
        assertTrue(page.get().onOverrideUrl((com.tencent.smtt.sdk.WebView) page.get().getPresenter().getWebView(),
                "https://m.travel.example/s/zl7001"));
        // The server's translation of the link comes back asynchronously, so the test polls for
        // the start instead of reading it right away.
        waitFor(() -> shadowOf(page.get()).peekNextStartedActivity() != null);
        assertEquals(ZlArticleDetailActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        page.pause().stop().destroy();
    }

    /** The text messages a chat page shows, oldest first, each with its send state. */
    private static List<String> messages(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        // Keeps only chat items with contentType 0 or 1, each as "text/sendStatus", and skips
        // other kinds and non-chat items. The order follows the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DBManager.Chat && ((DBManager.Chat) item).contentType <= 1) {
                texts.add(((DBManager.Chat) item).contentText + "/" + ((DBManager.Chat) item).sendStatus);
            }
        }
        return texts;
    }

    @Test
    public void aChatFromTheMessageCenterShowsItsMessagesAndSendsOne() {
        UserMessageCenterActivity center = tapAndOpen(openMyTabSignedIn(), R.id.rlNoti, UserMessageCenterActivity.class);
        RecyclerView sessions = center.getRecyclerView();
        rows(sessions, 2);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 1080, 10000);
        // The first data row after the headers is the newest session.
        sessions.findViewHolderForAdapterPosition(center.getHeaderViewsCount()).itemView.performClick();
        // The center starts the chat for a result, so it is read from the for-result queue.
        Intent next = shadowOf(center).getNextStartedActivityForResult().intent;
        ActivityController<ChatSessionActivityNew> controller = Robolectric.buildActivity(ChatSessionActivityNew.class, next).setup();
        ListView list = controller.get().findViewById(R.id.lvMsg);
        // The newest session is with 1002: the two messages between them, oldest first.
        waitFor(() -> messages(list).size() == 2);
        assertEquals(java.util.Arrays.asList("下周去大阪，有推荐的酒店吗？/0", "大阪的酒店订好了吗？/0"), messages(list));
        ((EditText) controller.get().findViewById(R.id.etText)).setText("订好了，在难波");
        controller.get().findViewById(R.id.ivSend).performClick();
        // The sent message must show with send status 12. The store then holds it, addressed to
        // 1002.
        waitFor(() -> messages(list).contains("订好了，在难波/12"));
        JSONObject sent = server.store().find("chat_messages", "message", "订好了，在难波");
        assertEquals("1002", sent.getString("to"));
        // The chat page is torn down through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }
}
