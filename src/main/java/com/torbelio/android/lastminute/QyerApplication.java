/*
 * The application object sets up process-wide state in onCreate: a static instance, a main-thread
 * handler, a handler on its own background thread, the Fresco image pipeline and the push service.
 * The static getters then route screens to the user manager, the shared preferences and a location
 * manager created on first use. Because every getter goes through the static instance, none can be
 * used before onCreate has run. The two access-token methods convert between the older request
 * beans and the user manager's user. releaseResources stops location and releases the user and
 * prefs singletons.
 */
package com.torbelio.android.lastminute;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.torbelio.android.lastminute.manager.LocationManager;
import com.torbelio.android.lastminute.manager.QyerLocationManager;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lastminute.mipush.QyerPushMessageReceiver;
import com.torbelio.android.lastminute.bean.AccessToken;
import com.torbelio.android.lastminute.bean.User;
import com.torbelio.android.lastminute.response.AccessTokenResponse;
import com.torbelio.android.lastminute.util.ChannelUtil;
import com.torbelio.android.lastminute.utils.CommonPrefs;

/**
 * The lastminute application: holds the managers that the screens reach through its static getters.
 */
public class QyerApplication extends com.ixletro.ui.BaseApplication {

    /**
     * This is set in onCreate. Static getters that read it, directly or through getUserManager,
     * depend on that having run.
     */
    private static QyerApplication instance;
    private static Handler mainHandler;
    private static Handler appHandler;
    private static QyerLocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // The thread must be started before getLooper, since its looper exists only once it runs.
        // Nothing here quits it, so it lives as long as the process.
        HandlerThread thread = new HandlerThread("QyerApplication");
        thread.start();
        appHandler = new Handler(thread.getLooper());
        // Fresco is set up before any drawee view or the cache check below uses the image
        // pipeline.
        Fresco.initialize(this);
        QyerPushMessageReceiver.startMiPushServer(this);
    }

    public static QyerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getAppHandler() {
        return appHandler;
    }

    public static UserManager getUserManager() {
        return UserManager.getInstance(instance);
    }

    public static boolean hasAccessTokenResponse() {
        return getUserManager().isLogin();
    }

    public static String getAccessToken() {
        return getUserManager().getUserToken();
    }

    /** The signed-in user's token and user, as the older request factory reads them. */
    public static AccessTokenResponse getAccessTokenResponse() {
        // New beans are built on each call, so changing the result does not touch the stored user.
        com.torbelio.android.lastminute.manager.user.User signedIn = getUserManager().getUser();
        User user = new User();
        user.setUid(signedIn.getUid());
        user.setUserName(signedIn.getUserName());
        AccessToken token = new AccessToken();
        token.setAccess_token(signedIn.getAccessToken());
        // The long expiry is narrowed to int; a value beyond the int range wraps around.
        token.setExpires_in((int) signedIn.getExpiresIn());
        AccessTokenResponse response = new AccessTokenResponse();
        response.setToken(token);
        response.setUser(user);
        return response;
    }

    /** The older sign-in and sign-up pages' answer: its token and user become the signed-in user that the app reads. */
    public static void saveAccessTokenResponse(AccessTokenResponse response) {
        // A new user is built from the response and saved through the user manager, replacing
        // whatever getUser returned before.
        com.torbelio.android.lastminute.manager.user.User user = new com.torbelio.android.lastminute.manager.user.User();
        user.setUid(response.getUser().getUid());
        user.setUserName(response.getUser().getUserName());
        user.setAccessToken(response.getToken().getAccess_token());
        user.setExpiresIn(response.getToken().getExpires_in());
        getUserManager().saveUser(user);
    }

    public static void loginOut() {
        getUserManager().clearUser();
    }

    /** First-run state, feedback drafts and other app-wide values. */
    public static CommonPrefs getDataManager() {
        // Both this and getCommonPrefs return the same prefs object.
        return CommonPrefs.getCommonPrefs();
    }

    public static CommonPrefs getCommonPrefs() {
        return CommonPrefs.getCommonPrefs();
    }

    public static QyerLocationManager getLocationManager() {
        // The manager is created on first call. releaseResources stops it but keeps the object, so
        // a later call returns the same stopped manager.
        if (locationManager == null) {
            locationManager = new QyerLocationManager(instance);
        }
        return locationManager;
    }

    /**
     * The same object, typed as the LocationManager interface.
     */
    public static LocationManager getLocalManager() {
        return getLocationManager();
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getChannelName() {
        return ChannelUtil.getChannel(instance);
    }

    /** Drops the decoded images when the heap is more than three quarters full. */
    public static void checkMemoryAndClearCache() {
        Runtime rt = Runtime.getRuntime();
        // The limit is three quarters of the max heap, with the division done first. For example,
        // with a 256 MB max the limit is 64 MB × 3 = 192 MB. A max of 10 bytes gives 10/4 = 2,
        // times 3 = 6, not 7.
        if (rt.totalMemory() - rt.freeMemory() > rt.maxMemory() / 4 * 3) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /** Releases what the main screen held, when it closes. */
    public static void releaseResources() {
        // The location manager is stopped only if something has created it.
        if (locationManager != null) {
            locationManager.stopLocation();
        }
        CommonPrefs.releasePrefs();
        UserManager.releaseInstance();
    }
}
