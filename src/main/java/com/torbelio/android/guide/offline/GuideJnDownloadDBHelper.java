/*
 * Opens the guide download database through SQLiteOpenHelper and creates its table on first open.
 * getTransactionDatabase hands out the writable database with a transaction already begun.
 * endTransaction ends it only while one is still open. closeCusrsor closes a cursor, skipping one
 * that is null or already closed. closeDataBase closes the helper itself.
 */
package com.torbelio.android.guide.offline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The guide download database: one table, jn_download_info, a row per guide.
 */
public class GuideJnDownloadDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "guide_jn_download.db";
    /**
     * Version 1 matches the schema in onCreate; raising it makes SQLiteOpenHelper call onUpgrade,
     * which leaves the table as it is.
     */
    private static final int DB_VERSION = 1;

    public GuideJnDownloadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; _id autoincrements and serves as
        // the row key.
        db.execSQL("CREATE TABLE jn_download_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "jn_category_id INTEGER, jn_category_namecn TEXT, jn_category_nameen TEXT, jn_category_namepy TEXT, "
                + "jn_country_id TEXT, jn_country_namecn TEXT, jn_country_nameen TEXT, jn_country_namepy TEXT, "
                + "jn_id INTEGER, jn_name_namecn TEXT, jn_name_nameen TEXT, jn_name_namepy TEXT, "
                + "jn_download_update_time INTEGER, jn_cover_url TEXT, jn_cover_update_time TEXT, "
                + "jn_download_url TEXT, jn_download_file_length INTEGER, jn_download_count TEXT, "
                + "jn_download_current_length INTEGER, jn_local_file_length INTEGER, jn_local_update_time INTEGER, "
                + "jn_local_file_download_count TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The writable database with a transaction begun; endTransaction closes it. */
    public SQLiteDatabase getTransactionDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        // Each call must be paired with endTransaction. The work is kept only if
        // setTransactionSuccessful was called before that.
        db.beginTransaction();
        return db;
    }

    public void endTransaction(SQLiteDatabase db) {
        // Skips a null database or one with no open transaction, so it can be called from a
        // finally block even when no transaction was begun.
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    public void closeCusrsor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public void closeDataBase() {
        close();
    }
}
