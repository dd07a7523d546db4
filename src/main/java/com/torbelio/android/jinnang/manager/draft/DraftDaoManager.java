package com.torbelio.android.jinnang.manager.draft;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The post drafts the user keeps on the device (SQLite), one row a draft.
 */
public class DraftDaoManager {

    private static final String DB_NAME = "qyer_draft.db";
    static final String TABLE_DRAFT = "draft";

    private static DraftDaoManager sInstance;
    private final SQLiteOpenHelper mHelper;

    private DraftDaoManager(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_DRAFT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, update_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DraftDaoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DraftDaoManager(context);
        }
        return sInstance;
    }

    public int getDraftCount() {
        return (int) android.database.DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE_DRAFT);
    }
}
