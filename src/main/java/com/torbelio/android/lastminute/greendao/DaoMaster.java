/*
 * Sets up greenDAO over one SQLite database at schema version 1. The static helpers create or drop
 * both the DESTINATION and DealFootPrint tables. OpenHelper creates them when Android first
 * creates the database, and DevOpenHelper drops and recreates them on a version change. A
 * DaoMaster registers both DAO classes, and each newSession call builds a DaoSession that shares
 * the database and those configs.
 */
package com.torbelio.android.lastminute.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and opens sessions over one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true, each CREATE gets IF NOT EXISTS, so a call on a database that already
     * has the tables does not fail.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DestinationDao.createTable(db, ifNotExists);
        DealFootPrintDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DestinationDao.dropTable(db, ifExists);
        DealFootPrintDao.dropTable(db, ifExists);
    }

    /** Creates the tables on a new database. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION means that raising it triggers onUpgrade on devices holding
            // an older database.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** For development: an upgrade drops all tables and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored row is lost on upgrade; ifExists=true keeps the drop from failing for a
            // table that was never created.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DestinationDao.class);
        registerDaoClass(DealFootPrintDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
