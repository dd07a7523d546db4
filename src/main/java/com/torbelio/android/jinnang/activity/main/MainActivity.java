package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.event.PostUgcEvent;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the tab bar with home, destinations, hotels, deals and the user's own page
 * (MainActivityWidget). Intents that reach it from a push, a notification, an ad or a
 * qyer://main link are routed on to the tab or screen they name.
 */
public class MainActivity extends BaseUiActivity {

    private static final String EXTRA_INT_TAB = "main_tab";
    private static final String EXTRA_AD = "main_ad";
    private static final String EXTRA_CHAT_UID = "chat_uid";
    private static final String EXTRA_CHAT_UNAME = "chat_uname";
    private static final String EXTRA_CHAT_AVATAR = "chat_avatar";
    private static final String EXTRA_TOPIC_ID = "topic_id";

    private MainActivityWidget mWidget;

    public static void startActivity(Activity activity) {
        activity.startActivity(MainActivityIntentHelper.getIntentByNormal(activity));
    }

    /**
     * The extras of the given intent (a push's among them) are handed on to the main screen.
     */
    public static void startActivity(Activity activity, Intent from) {
        Intent intent = MainActivityIntentHelper.getIntentByNormal(activity);
        if (from != null && from.getExtras() != null) {
            intent.putExtras(from.getExtras());
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen on a qyer://main link, e.g. qyer://main/type/recommend?tagId=-5.
     */
    public static void startActivity(Activity activity, Uri uri, String action) {
        Intent intent = MainActivityIntentHelper.getIntentByNormal(activity);
        intent.setAction(action);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen on the deals tab.
     */
    public static void startActivityForMarket(Activity activity) {
        Intent intent = MainActivityIntentHelper.getIntentByNormal(activity);
        intent.putExtra(EXTRA_INT_TAB, MainActivityWidget.DEAL_TAB_POS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Opens the main screen with a fade, and then the page of the tapped splash ad.
     */
    public static void startAnimActivity(Activity activity, QyerBaseAd ad, Intent from) {
        Intent intent = MainActivityIntentHelper.getIntentByNormal(activity);
        if (MainActivityIntentHelper.checkIsPushIntent(from)) {
            intent.putExtras(from);
        }
        intent.putExtra(EXTRA_AD, (android.os.Parcelable) ad);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The intent of a push notification: a broadcast to QaPushStartActivityReceiver.
     */
    public static Intent getIntentByPush(Context context, String url, String messageId) {
        return MainActivityIntentHelper.getIntentByPush(url, "", messageId);
    }

    public static Intent getIntentByChatSession(Context context, String uid, String uname, String avatar) {
        Intent intent = MainActivityIntentHelper.getIntentByNormal(context);
        intent.putExtra(EXTRA_CHAT_UID, uid);
        intent.putExtra(EXTRA_CHAT_UNAME, uname);
        intent.putExtra(EXTRA_CHAT_AVATAR, avatar);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Chat room and discussion messages are read on the user's own tab.
     */
    public static Intent getIntentChatRoom(Context context, String topicId) {
        return getIntentByTopic(context, topicId);
    }

    public static Intent getIntentDiscuss(Context context, String topicId) {
        return getIntentByTopic(context, topicId);
    }

    private static Intent getIntentByTopic(Context context, String topicId) {
        Intent intent = MainActivityIntentHelper.getIntentByNormal(context);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_INT_TAB, MainActivityWidget.MY_TAB_POS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivityIntentHelper.mIsMainActivityAlive = true;
        setContentView(R.layout.act_main);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initContentView() {
        mWidget = new MainActivityWidget(this, findViewById(R.id.rlMainRoot));
        mWidget.switchHomeTab(MainActivityWidget.HOME_TAB_POS);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Routes an intent on: a push to PushHelperActivity, an ad to its page, a chat to its session,
     * a tab extra or a qyer://main/type/NAME link to that tab.
     */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (MainActivityIntentHelper.checkIsPushIntent(intent)) {
            MainActivityIntentHelper.mIsFromPush = true;
            Intent push = new Intent(this, PushHelperActivity.class);
            push.putExtras(intent);
            // Handled once: a recreated screen does not open the push again.
            intent.putExtra(MainActivityIntentHelper.EXTRA_INTEGER_INTENT_TYPE, MainActivityIntentHelper.VAL_INTEGER_INTENT_TYPE_NONE);
            startActivity(push);
        }
        QyerBaseAd ad = intent.getParcelableExtra(EXTRA_AD);
        if (ad != null) {
            intent.removeExtra(EXTRA_AD);
            ActivityUrlUtil2.startActivityByHttpUrl4Ad(this, ad);
        }
        String chatUid = intent.getStringExtra(EXTRA_CHAT_UID);
        if (chatUid != null) {
            intent.removeExtra(EXTRA_CHAT_UID);
            ChatSessionActivityNew.startActivity(this, chatUid, intent.getStringExtra(EXTRA_CHAT_UNAME), null, 0, null);
        }
        int tab = intent.getIntExtra(EXTRA_INT_TAB, -1);
        if (tab >= 0) {
            mWidget.switchHomeTab(tab);
        }
        Uri uri = intent.getData();
        if (uri != null && "main".equals(uri.getHost())) {
            switchTabByUri(uri);
        }
    }

    /**
     * qyer://main/type/NAME[?tagId=ID]: NAME is recommend (home, with the post tag ID), dest,
     * hotel, deal or mine.
     */
    private void switchTabByUri(Uri uri) {
        String type = uri.getLastPathSegment();
        if ("recommend".equals(type)) {
            mWidget.switchHomeTab(MainActivityWidget.HOME_TAB_POS);
            String tagId = uri.getQueryParameter("tagId");
            if (tagId != null) {
                mWidget.switchHomeTabByChildTag(tagId);
            }
        } else if ("dest".equals(type)) {
            mWidget.switchHomeTab(MainActivityWidget.DEST_TAB_POS);
        } else if ("hotel".equals(type)) {
            mWidget.switchHomeTab(MainActivityWidget.HOTEL_TAB_POS);
        } else if ("deal".equals(type)) {
            mWidget.switchHomeTab(MainActivityWidget.DEAL_TAB_POS);
        } else if ("mine".equals(type)) {
            mWidget.switchHomeTab(MainActivityWidget.MY_TAB_POS);
        }
    }

    /**
     * The page shown sets the post button over it: 0 the biu button, 1 the biu-together button, -2
     * none; its tag group is preset for the next post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostUgcEvent(PostUgcEvent event) {
        mWidget.switchPostContainer(true);
        mWidget.setTagGroup(event.getTagGroup());
        if (event.getType() == 1) {
            mWidget.showOtherBiuButton();
        } else if (event.getType() == 0) {
            mWidget.showMainBiuButton();
        } else {
            mWidget.hideMainBiuButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWidget.onResume();
        mWidget.configBiuDraftCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWidget.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWidget.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWidget.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWidget.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MainActivityIntentHelper.mIsMainActivityAlive = false;
    }
}
