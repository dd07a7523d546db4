/*
 * Uploads queued page records to the analytics server, one batch per POST, until the store is
 * empty or a send fails. run takes the store's current page list, puts it on the shared data
 * object, serializes that object to JSON and posts it URL-encoded in a form field. A 2xx reply
 * removes the batch and the loop fetches the next one; any other reply or an exception ends the
 * run and leaves the pages for a later run. HTTPS with the supplied SSL context is used only when
 * pinned certificates are configured.
 */
package com.torbelio.analytics;

import android.util.Log;

import com.rentalor.http.ApiBaseUrl;
import com.torbelio.analytics.bean.Page;
import com.torbelio.analytics.bean.QyerData;
import com.torbelio.analytics.utils.GsonUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ConnectionProcessor implements Runnable {
	
    protected static String salt = null;
	
	private final QyerStoreMMKV store_;
    private final QyerData data_;
    private final String serverURL_;
    private final SSLContext sslContext_;

    private static final int CONNECT_TIMEOUT_IN_MILLISECONDS = 30000;
    private static final int READ_TIMEOUT_IN_MILLISECONDS = 30000;
	
	/**
	 * The data object is shared with the queue that built this processor, and run overwrites its
	 * page list on every pass.
	 */
	ConnectionProcessor(final String serverURL, final QyerStoreMMKV store, QyerData device, final SSLContext sslContext) {
		serverURL_ = serverURL;
        store_ = store;
        data_ = device;
        sslContext_ = sslContext;
	}
	
	URLConnection urlConnectionForEventData(final String eventData) throws IOException {
		final String urlStr = ApiBaseUrl.apply(serverURL_);
        final URL url = new URL(urlStr);
        final URLConnection conn;

        // With no pin sets, the connection is cast to HttpURLConnection, which also covers an
        // https URL using the platform's default socket factory; with pins, the URL must be https
        // or the cast fails.
        if (Analytics.publicKeyPinCertificates == null && Analytics.certificatePinCertificates == null) {
            conn = (HttpURLConnection)url.openConnection();
        } else {
            conn = (HttpsURLConnection)url.openConnection();
            ((HttpsURLConnection)conn).setSSLSocketFactory(sslContext_.getSocketFactory());
        }

        conn.setRequestProperty("Content-Type","application/json; charset=UTF-8");
		conn.setRequestProperty("Accept", "application/json");

        conn.setConnectTimeout(CONNECT_TIMEOUT_IN_MILLISECONDS);
        conn.setReadTimeout(READ_TIMEOUT_IN_MILLISECONDS);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        final String methodType = "POST";
        ((HttpURLConnection) conn).setRequestMethod(methodType);
        final OutputStream os = conn.getOutputStream();
        final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

        // The JSON travels as the single form field RATrack, URL-encoded, e.g. {"a":1} becomes
        // RATrack=%7B%22a%22%3A1%7D.
        String postParams = "RATrack=" + urlEncodeString(eventData);

        try {
            writer.write(postParams);
            writer.flush();
            writer.close();
            os.close();
        } catch (final IOException e) {
            // On a write failure, the writer and connection are closed before the exception is
            // rethrown to run, which logs it and stops the loop.
            try {
                writer.close();
            } catch (final IOException ignored) {
            }
            ((HttpURLConnection) conn).disconnect();
            throw e;
        }
        return conn;
	}

	@Override
	public void run() {
		
		while (true) {
            List<Page> pages = store_.pagesList();

            // An empty or null list is the only normal exit besides a failed send.
            if (pages == null || pages.size() == 0) {
                break; // finished processing
            }

            // The whole current list goes out as one batch; it is removed only after the server
            // accepts it.
            data_.setPages(pages) ;

            String dataStr = GsonUtils.toJson(data_) ;

            URLConnection conn = null;

            try {

                try {
                    conn = urlConnectionForEventData(dataStr);
                    conn.connect();

                    boolean success = true;
                    int responseCode = 0;

                    if (conn instanceof HttpURLConnection) {
                        responseCode = ((HttpURLConnection)conn).getResponseCode();

                        // HTTP response codes 2xx mean that the request was successful
                        final int statusCodeType = responseCode / 100;
                        success = statusCodeType == 2;

                        if (!success && Analytics.sharedInstance().isLoggingEnabled()) {
                            Log.w("qyer-analytics", "HTTP error response code was " + responseCode + " from submitting event data: " + dataStr);
                        }
                    }

                    if (success) {
                        if (Analytics.sharedInstance().isLoggingEnabled()) {
                            Log.d("qyer-analytics", "ok ->" + dataStr);
                        }
                        // The loop then continues and asks the store for its list again, so
                        // another batch is sent while pages remain.
                        store_.removePages(pages);
                    } else {
                        // pages stay in the store and are retried on the next tick
                        if (responseCode >= 400 && responseCode < 500) {
                            if (Analytics.sharedInstance().isLoggingEnabled() ) {
                                Log.d("qyer-analytics", "fail " +  responseCode + " ->" + dataStr);
                            }

                            // A 414 reply drops the batch so it is not sent again; other 4xx
                            // replies and all 3xx or 5xx replies keep it.
                            if (414 == responseCode) {
                                store_.removePages(pages);
                            }

                            break;
                        } else {
                            break;
                        }
                    }
                } catch (final Exception e) {
                    if (Analytics.sharedInstance().isLoggingEnabled()) {
                        Log.w("qyer-analytics", "Got exception [" + e + "] while trying to submit event data: [" + dataStr + "] ");
                    }
                    break;
                }
            } finally {
                if (conn instanceof HttpURLConnection) {
                    // Closing the response stream before disconnect releases the connection; any
                    // error here, including one after a failed request, is ignored.
                    try {
                        ((HttpURLConnection) conn).getInputStream().close();
                    } catch (final Throwable ignored) {
                    }
                    ((HttpURLConnection) conn).disconnect();
                }
            }
        }

	}

    /**
     * Returns an empty string if UTF-8 encoding fails; spaces become plus signs, e.g. "a b" gives
     * "a+b".
     */
    protected static String urlEncodeString(final String it) {
        String result = "";
        try {
            result = URLEncoder.encode(it, "UTF-8");
        } catch (final UnsupportedEncodingException ignored) {
            // well, UTF-8 should be available
        }
        return result;
    }

    protected static String urlDecodeString(final String it) {
        String result = "";
        try {
            result = URLDecoder.decode(it, "UTF-8");
        } catch (final UnsupportedEncodingException ignored) {
            // well, UTF-8 should be available
        }
        return result;
    }

    private static String sha1Hash(String toHash) {
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            final byte[] bytes = toHash.getBytes("UTF-8");
            md.update(bytes, 0, bytes.length);
            byte[] digest = md.digest();
            hash = bytesToHex(digest);
        } catch (final Throwable t) {
            if (Analytics.sharedInstance().isLoggingEnabled()) {
                Log.e("qyer-analytics", "Cannot tamper-protect params", t);
            }
        }
        return hash;
    }

    final static private char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Convert array of bytes to String of hex values
     * @param bytes to convert to hex values
     * @return String of converted byte array
     */
    public static String bytesToHex(byte[] bytes) {
    	// Each byte gives two hex digits, high nibble first: for 0xAB, v is 171, 171 >>> 4 is 10
    	// and 171 & 0x0F is 11, giving AB, which the final call lowercases to ab.
    	char[] hexChars = new char[bytes.length * 2];
    	for ( int j = 0; j < bytes.length; j++ ) {
    		int v = bytes[j] & 0xFF;
    		hexChars[j * 2] = hexArray[v >>> 4];
    		hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    	}
    	return new String(hexChars).toLowerCase();
    }
}
