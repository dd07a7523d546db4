/*
 * Sets up the app's shared state when the process starts. onCreate stores the instance in a static
 * field, builds the preferences and managers, configures image loading, sign-in and the hotel,
 * guide and order modules, then starts the push service. Screens reach this state through the
 * static getters, which all read that field, so they only work once onCreate has run. Some getters
 * return fields made once in onCreate; the others ask their class's getInstance each time, with
 * the application as context.
 */
package com.torbelio.android.jinnang;

import com.torbelio.android.jinnang.manager.screenshot.SimpleActivityLifecycle;
import android.app.Activity;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixletro.ui.BaseApplication;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.guide.offline.GuideManager;
import com.torbelio.android.jinnang.activity.setting.CommonQuestionActivity;
import com.torbelio.android.jinnang.config.QyerHotelModuleConfig;
import com.torbelio.android.jinnang.config.QyerModuleConfig;
import com.torbelio.android.jinnang.manager.city.HomeCityManager;
import com.torbelio.android.jinnang.manager.user.UserManager;
import com.torbelio.android.jinnang.prefs.BbsPrefs;
import com.torbelio.android.jinnang.prefs.CommonPrefs;
import com.torbelio.android.jinnang.prefs.FirstGuidePrefs;
import com.torbelio.android.jinnang.receiver.QaPushMessageReceiver;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.LocationUtil;
import com.torbelio.android.order.OrderLauncher;
import com.torbelio.qyrouterlibrary.router.UrlRouter;

/**
 * The jinnang application: creates at start, and hands out, the managers and preferences that the
 * screens share.
 */
public class QaApplication extends BaseApplication {

    private static QaApplication sApp;

    private CommonPrefs mCommonPrefs;
    private FirstGuidePrefs mFirstGuidePrefs;
    private BbsPrefs mBbsPrefs;
    private HomeCityManager mHomeCityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before getUserManager() below, which reads sApp.
        sApp = this;
        mCommonPrefs = CommonPrefs.getInstance(this);
        mFirstGuidePrefs = new FirstGuidePrefs(this);
        mBbsPrefs = BbsPrefs.getInstance(this);
        mHomeCityManager = new HomeCityManager();
        Fresco.initialize(this, null, null, false);
        AuthInfoConfig auth = AuthInfoConfig.getInstance();
        auth.CLIENT_ID = "YOUR_CLIENT_ID";
        auth.CLIENT_SECRET = "YOUR_CLIENT_SECRET";
        // Sign-in results are passed to the user manager's listener.
        auth.listener = getUserManager().getLoginListener();
        // The sign-in pages' help link opens the common questions (on to feedback), their other links as any link does.
        auth.urlListener = new AuthInfoConfig.UrlListener() {
            @Override
            public void onOpenFeedBack(Activity activity) {
                CommonQuestionActivity.startActivityByAuth(activity);
            }

            @Override
            public void onOpenUrl(Activity activity, String url) {
                ActivityUrlUtil2.startActivityByHttpUrl(activity, url);
            }
        };
        // Registered once for the process, so every activity started from here on reports its
        // lifecycle to it.
        registerActivityLifecycleCallbacks(SimpleActivityLifecycle.instance());
        QyerHotelModuleConfig.initHotelModule();
        QyerModuleConfig.initGuideModule();
        OrderLauncher.initOrderModule();
        QaPushMessageReceiver.startMiPushServer(this);
    }

    public static Context getContext() {
        return sApp;
    }

    public static UserManager getUserManager() {
        return UserManager.getInstance(sApp);
    }

    public static CommonPrefs getCommonPrefs() {
        return sApp.mCommonPrefs;
    }

    public static FirstGuidePrefs getFirstGuidePrefs() {
        return sApp.mFirstGuidePrefs;
    }

    public static BbsPrefs getBbsPrefs() {
        return sApp.mBbsPrefs;
    }

    public static HomeCityManager getHomeCityManager() {
        return sApp.mHomeCityManager;
    }

    public static GuideManager getGuideManager() {
        return GuideManager.getInstance(sApp);
    }

    public static LocationUtil getLocationUtil() {
        return LocationUtil.getInstance(sApp);
    }

    /** The link router, with the link types of res/raw/url_rules.json (thread pages and photos, hotel booking sites) loaded on first use. */
    public static UrlRouter getUrlRouter() {
        UrlRouter router = UrlRouter.getInstance();
        // The rule file is read and loaded only when isLoadData() reports true; otherwise the
        // router is returned as it is.
        if (router.isLoadData()) {
            java.util.Scanner scanner = new java.util.Scanner(sApp.getResources().openRawResource(R.raw.url_rules), "UTF-8");
            try {
                // The \A delimiter makes next() return the whole stream as one token, which is the
                // file's full text. An empty file makes next() throw.
                router.loadRule(scanner.useDelimiter("\\A").next());
            } finally {
                // Closing the scanner also closes the raw resource stream, even when loading
                // throws.
                scanner.close();
            }
        }
        return router;
    }
}
