/*
 * Sets up and clears a Realm database that is limited to the analytics module's schema. initRealm
 * has to run first, because it builds the shared configuration that every other method opens
 * instances with. It also deletes the database file on each call, so the data never survives a
 * restart.
 */
package com.torbelio.android.jinnang.manager.storage;

import android.content.Context;

import com.torbelio.analytics.storage.AnalyticsModule;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmConfiguration;

public class QyerDB {
    public static final String NET_LOG_DATA_BASE_NAME = "qy.realm";
    private static final int VERSION = 1;
    /**
     * Set only by initRealm; every instance opened by this class uses it.
     */
    private static RealmConfiguration mAnalyticsConfig;
    private static RealmAsyncTask mCheckTask;

    private static Realm getRealmInstance() {
        return Realm.getInstance(mAnalyticsConfig);
    }

    public static void initRealm(Context c) {
        Realm.init(c);
        // Schema changes wipe the file rather than migrate it, which fits data that is discarded
        // at startup anyway.
        mAnalyticsConfig = new RealmConfiguration.Builder()
                .name(NET_LOG_DATA_BASE_NAME)
                .schemaVersion(VERSION)
                .modules(new AnalyticsModule())
                .deleteRealmIfMigrationNeeded()
                .build();
        //每次启动清空数据库
        Realm.deleteRealm(mAnalyticsConfig);
    }

    public static void clearNetlogs() {
        Realm instance = getRealmInstance();
        try {
            // Deletes every object in the schema within a single transaction, and finally closes
            // the instance even when the transaction throws.
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            });
        } finally {
            instance.close();
        }
    }

    public static void close() {
        // Opens an instance from the shared configuration and closes it only if it is still open.
        Realm instance = getRealmInstance();
        if (!instance.isClosed()) {
            instance.close();
        }
    }
}
