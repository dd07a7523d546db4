/*
 * Maps DealFootPrint objects to and from the DEAL_FOOT_PRINT SQLite table for greenDAO. The
 * Properties constants, the CREATE TABLE column list, bindValues and both readEntity methods all
 * rely on one fixed column order, id through detail_url at positions 0 to 7. A column change
 * therefore has to be made in all of them together. The key is the entity's own string id, not a
 * SQLite row id, so it has to be set before insert.
 */
package com.torbelio.android.lastminute.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEAL_FOOT_PRINT".
*/
public class DealFootPrintDao extends AbstractDao<DealFootPrint, String> {

    public static final String TABLENAME = "DEAL_FOOT_PRINT";

    /**
     * Properties of entity DealFootPrint.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks ID as the primary key; each ordinal must equal the
         * cursor offset used for that column when reading.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Pic = new Property(1, String.class, "pic", false, "PIC");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(3, String.class, "price", false, "PRICE");
        public final static Property Product_type_name = new Property(4, String.class, "product_type_name", false, "PRODUCT_TYPE_NAME");
        public final static Property City_name = new Property(5, String.class, "city_name", false, "CITY_NAME");
        /**
         * The only non-text column: it is read with getInt and bound with bindLong.
         */
        public final static Property Sale_count = new Property(6, Integer.class, "sale_count", false, "SALE_COUNT");
        public final static Property Detail_url = new Property(7, String.class, "detail_url", false, "DETAIL_URL");
    }


    public DealFootPrintDao(DaoConfig config) {
        super(config);
    }
    
    public DealFootPrintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it runs
        // without error on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEAL_FOOT_PRINT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PIC\" TEXT," + // 1: pic
                "\"TITLE\" TEXT," + // 2: title
                "\"PRICE\" TEXT," + // 3: price
                "\"PRODUCT_TYPE_NAME\" TEXT," + // 4: product_type_name
                "\"CITY_NAME\" TEXT," + // 5: city_name
                "\"SALE_COUNT\" INTEGER," + // 6: sale_count
                "\"DETAIL_URL\" TEXT);"); // 7: detail_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists false yields DROP TABLE "DEAL_FOOT_PRINT", which fails when the table
        // is absent; true inserts IF EXISTS and makes the call harmless.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEAL_FOOT_PRINT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealFootPrint entity) {
        // Null fields are skipped below rather than bound, so clearing first makes each skipped
        // parameter NULL instead of a value left over from an earlier binding.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal, so id at ordinal 0 goes to
            // parameter 1 and detail_url at 7 goes to parameter 8.
            stmt.bindString(1, id);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(2, pic);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
 
        String product_type_name = entity.getProduct_type_name();
        if (product_type_name != null) {
            stmt.bindString(5, product_type_name);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(6, city_name);
        }
 
        Integer sale_count = entity.getSale_count();
        if (sale_count != null) {
            stmt.bindLong(7, sale_count);
        }
 
        String detail_url = entity.getDetail_url();
        if (detail_url != null) {
            stmt.bindString(8, detail_url);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so the key is read
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DealFootPrint readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null and does not
        // depend on what getString or getInt return for NULL.
        DealFootPrint entity = new DealFootPrint( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // product_type_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // city_name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sale_count
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // detail_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealFootPrint entity, int offset) {
        // Refills an existing instance in place, using the same offset-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProduct_type_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCity_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSale_count(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDetail_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DealFootPrint entity, long rowId) {
        // rowId is ignored because the key is the string ID column, not the SQLite row id; the
        // entity's id is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DealFootPrint entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity by its key.
        return true;
    }
    
}
