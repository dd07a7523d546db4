/*
 * Holds the settings the analytics upload needs and starts upload runs on a single background
 * thread. Setters fill in the app key, context, store, server URL, device and shared data object,
 * and checkInternalState verifies them before each session call. tick submits a new upload
 * processor only when pages are waiting and no earlier run is still active, so uploads never
 * overlap.
 */
package com.torbelio.analytics;

import android.content.Context;

import com.torbelio.analytics.bean.Device;
import com.torbelio.analytics.bean.QyerData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class ConnectionQueue {
	
	private QyerStoreMMKV store_;
    private QyerData data_ ;
    private String appKey_;
    private Context context_;
    private String serverURL_;

    private ExecutorService executor_;
    private Future<?> connectionProcessorFuture_;
    private Device device_ ;
	private SSLContext sslContext_;

    void setAppKey(String appKey) { appKey_ = appKey; }

    String getAppKey() { return appKey_; }

    void setContext(Context context) { context_ = context; }

    void setServerURL(String serverURL) {
        serverURL_ = serverURL;

        // The SSL context is built only when pin certificates exist; it trusts only through
        // CertificateTrustManager, and any setup failure is rethrown as IllegalStateException.
        if (Analytics.publicKeyPinCertificates == null &&  Analytics.certificatePinCertificates == null) {
            sslContext_ = null;
        } else {
            try {
               TrustManager[] tm = {new CertificateTrustManager(Analytics.publicKeyPinCertificates, Analytics.certificatePinCertificates)};
                sslContext_ = SSLContext.getInstance("TLS");
                sslContext_.init(null, tm, null);
            } catch (final Throwable t) {
                throw new IllegalStateException(t);
            }
        }
    }

    String getServerURL() { return serverURL_; }

    QyerStoreMMKV getQyerStore() { return store_; }

    void setQyerStore(QyerStoreMMKV store) { store_ = store; }

    Device getDevice() { return device_; }

    public void setDevice(Device device_) {
        this.device_ = device_;
        // The store's location is copied only if the store was set first, so setQyerStore should
        // be called before setDevice.
        if(this.device_ != null && null != store_ ){
            this.device_.setLocation( store_.getLocation() );
        }
    }

    public void setQyerData(QyerData data_) {
        this.data_ = data_;
    }

    void checkInternalState() {
        if (context_ == null) {
            throw new IllegalStateException("context has not been set");
        }
        if (appKey_ == null || appKey_.length() == 0) {
            throw new IllegalStateException("app key has not been set");
        }
        if (store_ == null) {
            throw new IllegalStateException("countly store has not been set");
        }
        if (serverURL_ == null || !Analytics.isValidURL(serverURL_)) {
            throw new IllegalStateException("server URL is not valid");
        }
        // Only public-key pins force an https URL here; certificate pins alone pass this check.
        if (Analytics.publicKeyPinCertificates != null && !serverURL_.startsWith("https")) {
            throw new IllegalStateException("server must start with https once you specified public keys");
        }
    }

	void beginSession() {
        checkInternalState();
        // Beginning a session only validates the settings and sets the flag; it sends nothing.
        Analytics.sharedInstance().isBeginSessionSent = true;
	}
	
	void updateSession(final int duration) {
        checkInternalState();

    }
	
	void endSession(final int duration) {
        checkInternalState();
        tick();
	}

    /**
     * 记录页面
     */
    void recordPages() {
        checkInternalState();

        tick();

    }


	void ensureExecutor() {
        if (executor_ == null) {
            executor_ = Executors.newSingleThreadExecutor();
        }
	}
	
	void tick() {
        // store_ and data_ must be set before the first tick, since both are used without null
        // checks.
        if (store_.isEmptyPages()) {
            return;
        }

        // A run still in progress is not duplicated; pages added in the meantime wait for the next
        // tick unless that run's loop picks them up.
        if (connectionProcessorFuture_ == null || connectionProcessorFuture_.isDone()) {
            ensureExecutor();
            data_.device = device_ ;
            connectionProcessorFuture_ = executor_.submit(new ConnectionProcessor( serverURL_, store_, data_, sslContext_ ));
        }
	}
}
