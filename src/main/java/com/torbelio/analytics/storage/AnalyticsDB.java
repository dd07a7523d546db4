/*
 * Keeps PageInfo records in a Realm database that initRealm configures, replaces them all from a
 * JSON stream in loadData, and reads them back by their p_id field. initRealm must run first,
 * because every other method opens its Realm through the static configuration it builds. The
 * configuration and the handle of the pending asynchronous import are static and shared by all
 * callers.
 */
package com.torbelio.analytics.storage;

import android.content.Context;
import android.util.Log;

import com.torbelio.analytics.Analytics;
import com.torbelio.analytics.bean.PageInfo;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AnalyticsDB {
    public static final String NET_LOG_DATA_BASE_NAME = "countly.realm";
    /**
     * Set only by initRealm, so any method that opens a Realm must be called after it.
     */
    private static RealmConfiguration mAnalyticsConfig;
    /**
     * Schema version; because deleteRealmIfMigrationNeeded is set, a stored file with a different
     * schema is deleted rather than migrated.
     */
    private static final int VERSION = 3;
    /**
     * Handle of the most recent loadData transaction; each new call overwrites it.
     */
    private static RealmAsyncTask mCheckTask;

    public AnalyticsDB() {
    }

    private static Realm getRealmInstance() {
        return Realm.getInstance(mAnalyticsConfig);
    }

    public static void initRealm(Context context) {
        Realm.init(context);
        mAnalyticsConfig = new RealmConfiguration.Builder().name(NET_LOG_DATA_BASE_NAME).schemaVersion(VERSION).modules(new AnalyticsModule()).deleteRealmIfMigrationNeeded().build();
        // Deletes the database file on every init, so records from earlier runs are never kept.
        Realm.deleteRealm(mAnalyticsConfig);
    }


    public static void loadData(final InputStream stream) {
        Realm realm = getRealmInstance();
        if (null != realm) {
            // The transaction body runs on a background thread with its own Realm; the outer
            // instance stays open until the success or error callback closes it.
            mCheckTask = realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (Analytics.sharedInstance().isLoggingEnabled()) {

                        Log.d("qyer-analytics", "execute size = " + realm.where(PageInfo.class).findAll().size() + "  time:" + System.currentTimeMillis());
                    }
                    try {
                        // deleteAll clears every model in the configured module, not just
                        // PageInfo, before the import; createAllFromJson then reads the stream as
                        // a JSON array of PageInfo objects.
                        realm.deleteAll();
                        realm.createAllFromJson(PageInfo.class, stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrowing as an unchecked exception aborts the transaction, so the
                        // deletion is rolled back and the error callback runs instead of the
                        // success callback.
                        throw new RuntimeException(e);
                    }

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (Analytics.sharedInstance().isLoggingEnabled()) {
                        Log.d("qyer-analytics", "onSuccess size = " + AnalyticsDB.getPageInfosCount() + "  time:" + System.currentTimeMillis());
                    }
                    if (null != mCheckTask && !mCheckTask.isCancelled()) {
                        mCheckTask.cancel();
                    }
                    realm.close();
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (null != mCheckTask && !mCheckTask.isCancelled()) {
                        mCheckTask.cancel();
                    }
                    realm.close();
                }
            });
        }
    }

    public static int getPageInfosCount() {
        Realm realm = getRealmInstance();
        int size = realm.where(PageInfo.class).findAll().size();
        realm.close();
        return size;
    }

    public static List<PageInfo> getPageInfosByctp(String ctp_id) {
        // Returns live results; the Realm opened here stays open so those results remain readable.
        return getRealmInstance().where(PageInfo.class).equalTo("p_id", ctp_id).findAll();
    }

    public static PageInfo getPageInfoByctp(String ctp_id) {
        // findFirst gives null when no row has this p_id.
        return getRealmInstance().where(PageInfo.class).equalTo("p_id", ctp_id).findFirst();
    }


    public static void clearNetlogs() {
        Realm realm = getRealmInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
        realm.close();
    }

    public static void close() {
        // Realm instances are reference counted, so this close releases the reference taken by
        // getInstance, and the second close drops one more if the Realm is still open.
        Realm realm = getRealmInstance();
        realm.close();
        if (!realm.isClosed()) {
            realm.close();
        }
    }
}
