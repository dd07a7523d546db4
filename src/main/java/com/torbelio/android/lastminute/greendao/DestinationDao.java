/*
 * Maps Destination objects to the DESTINATION table, keyed by the string NAME column. Properties
 * lists the six columns with their cursor indexes, and createTable and dropTable hold the DDL that
 * DaoMaster runs. bindValues moves the fields into insert statements and readEntity reads them
 * back out of cursor rows, both in that column order. Keys come from the entity's name, not from
 * the SQLite row id.
 */
package com.torbelio.android.lastminute.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DESTINATION".
 */
public class DestinationDao extends AbstractDao<Destination, String> {

    public static final String TABLENAME = "DESTINATION";

    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions that bindValues and readEntity rely on; name is
         * the only column flagged as primary key (true).
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Desttype = new Property(1, String.class, "desttype", false, "DESTTYPE");
        public final static Property Country_id = new Property(2, String.class, "country_id", false, "COUNTRY_ID");
        public final static Property Country_name = new Property(3, String.class, "country_name", false, "COUNTRY_NAME");
        public final static Property City_id = new Property(4, String.class, "city_id", false, "CITY_ID");
        public final static Property City_name = new Property(5, String.class, "city_name", false, "CITY_NAME");
    }

    public DestinationDao(DaoConfig config) {
        super(config);
    }

    public DestinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "DESTINATION"
        // (...), so running it on an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DESTINATION\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"DESTTYPE\" TEXT," + // 1: desttype
                "\"COUNTRY_ID\" TEXT," + // 2: country_id
                "\"COUNTRY_NAME\" TEXT," + // 3: country_name
                "\"CITY_ID\" TEXT," + // 4: city_id
                "\"CITY_NAME\" TEXT);"); // 5: city_name
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DESTINATION\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Destination entity) {
        // The statement is reused and null fields are skipped rather than bound, so without
        // clearing, a null field would keep the previous entity's value. Once cleared, a skipped
        // parameter is bound as NULL.
        stmt.clearBindings();
        String[] values = {entity.getName(), entity.getDesttype(), entity.getCountry_id(), entity.getCountry_name(),
                entity.getCity_id(), entity.getCity_name()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // SQLite bind indexes start at 1, so values[0] (name) goes to parameter 1 and
                // values[5] (city_name) to parameter 6.
                stmt.bindString(i + 1, values[i]);
            }
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset here points at the key column, the NAME column; a NULL there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public Destination readEntity(Cursor cursor, int offset) {
        Destination entity = new Destination();
        // Creates an empty entity and delegates to the overload below, which fills it field by
        // field.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Destination entity, int offset) {
        // offset is where this entity's columns start in the row: 0 when the row holds only this
        // table, further right in a wider query. Each field reads offset plus its Properties
        // ordinal.
        entity.setName(string(cursor, offset));
        entity.setDesttype(string(cursor, offset + 1));
        entity.setCountry_id(string(cursor, offset + 2));
        entity.setCountry_name(string(cursor, offset + 3));
        entity.setCity_id(string(cursor, offset + 4));
        entity.setCity_name(string(cursor, offset + 5));
    }

    private static String string(Cursor cursor, int index) {
        // A NULL column yields null instead of whatever getString would return for it.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected String updateKeyAfterInsert(Destination entity, long rowId) {
        // rowId is ignored because the key is the name already on the entity, not the generated
        // row id.
        return entity.getName();
    }

    @Override
    public String getKey(Destination entity) {
        return entity != null ? entity.getName() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this entity in place.
        return true;
    }
}
