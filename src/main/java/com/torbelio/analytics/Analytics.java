package com.torbelio.analytics;

import android.content.Context;
import android.os.Build;

import com.torbelio.analytics.bean.Device;
import com.torbelio.analytics.bean.Page;
import com.torbelio.analytics.bean.QyerData;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own event analytics: events are queued on the device and uploaded in the background to
 * the server given at init, with the user, device and push info. Events recorded before init are
 * not kept.
 */
public class Analytics {

    /** Base64 public keys or certificates the upload server must present; null trusts the system. */
    static List<String> publicKeyPinCertificates;
    static List<String> certificatePinCertificates;

    private static final Analytics INSTANCE = new Analytics();

    boolean isBeginSessionSent;

    private final ConnectionQueue connectionQueue_ = new ConnectionQueue();
    private final QyerData data_ = new QyerData();
    private final Device device_ = new Device();
    private QyerStoreMMKV store_;
    private boolean loggingEnabled_;
    private boolean httpPostForced_;
    private String pageDpl_ = "";

    private Analytics() {
        device_.os = "Android " + Build.VERSION.RELEASE;
        device_.model = Build.MODEL;
        data_.push = new HashMap<String, String>();
    }

    public static Analytics sharedInstance() {
        return INSTANCE;
    }

    public synchronized Analytics init(Context context, String serverURL, String appKey) {
        if (!isValidURL(serverURL)) {
            throw new IllegalArgumentException("valid serverURL is required");
        }
        if (appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException("valid appKey is required");
        }
        store_ = new QyerStoreMMKV(context.getApplicationContext());
        data_.app_key = appKey;
        connectionQueue_.setContext(context.getApplicationContext());
        connectionQueue_.setServerURL(serverURL);
        connectionQueue_.setAppKey(appKey);
        connectionQueue_.setQyerStore(store_);
        connectionQueue_.setQyerData(data_);
        connectionQueue_.setDevice(device_);
        connectionQueue_.beginSession();
        return this;
    }

    public void recordEvent(String key) {
        recordEvent(key, null);
    }

    /** Queues the event and starts an upload of the queue. */
    public synchronized void recordEvent(String key, Map<String, Object> params) {
        if (store_ == null || key == null || key.length() == 0) {
            return;
        }
        store_.addPage(new Page(key, params, pageDpl_, System.currentTimeMillis()));
        connectionQueue_.recordPages();
    }

    public synchronized void setUserId(String userId) {
        data_.user_id = userId;
    }

    public synchronized void setLocation(String lat, String lng) {
        String location = lat + "," + lng;
        device_.setLocation(location);
        if (store_ != null) {
            store_.setLocation(location);
        }
    }

    public synchronized void setPageDpl(String pageDpl) {
        pageDpl_ = pageDpl == null ? "" : pageDpl;
    }

    public synchronized void setIMEI(String imei) {
        device_.imei = imei;
    }

    public synchronized void setPushInfo(String name, String value) {
        data_.push.put(name, value);
    }

    public synchronized void setLoggingEnabled(boolean enabled) {
        loggingEnabled_ = enabled;
    }

    public synchronized boolean isLoggingEnabled() {
        return loggingEnabled_;
    }

    /** The uploads always POST; the flag is kept for the debug switch that sets it. */
    public synchronized void setHttpPostForced(boolean forced) {
        httpPostForced_ = forced;
    }

    static boolean isValidURL(String url) {
        try {
            new URL(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
