/*
 * Maps DetailsBean objects to rows of the DETAILS_BEAN SQLite table through greenDAO. The
 * Properties list fixes each field's ordinal and column, and createTable and dropTable manage the
 * schema. The bindValues overloads write an entity into a prepared statement, and the readEntity
 * methods rebuild one from a cursor. The text column STOSUB_ID is the primary key, so key handling
 * reads it from the entity and not from the SQLite row id. Schema, binding and reading must keep
 * the same column order: ordinal n is cursor column offset+n and statement parameter n+1.
 */
package com.quavitia.frame.dept.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quavitia.frame.dept.bean.DetailsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DetailsBeanDao extends AbstractDao<DetailsBean, String> {

    public static final String TABLENAME = "DETAILS_BEAN";

    /**
     * Properties of entity DetailsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. Only STOSubId is marked as the key.
         */
        public final static Property STOSubId = new Property(0, String.class, "STOSubId", true, "STOSUB_ID");
        public final static Property Code = new Property(1, String.class, "Code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property BCode = new Property(3, String.class, "BCode", false, "BCODE");
        /**
         * The three double fields map to REAL NOT NULL columns, so they are always bound and read
         * without null checks.
         */
        public final static Property Inventory = new Property(4, double.class, "Inventory", false, "INVENTORY");
        public final static Property Check = new Property(5, double.class, "Check", false, "CHECK");
        public final static Property Record = new Property(6, double.class, "Record", false, "RECORD");
        public final static Property IsCheck = new Property(7, String.class, "IsCheck", false, "IS_CHECK");
        public final static Property IsChange = new Property(8, String.class, "IsChange", false, "IS_CHANGE");
    }


    public DetailsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DetailsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which also lets CHECK, an SQL keyword, serve as a
        // column name.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAILS_BEAN\" (" + //
                "\"STOSUB_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: STOSubId
                "\"CODE\" TEXT," + // 1: Code
                "\"NAME\" TEXT," + // 2: Name
                "\"BCODE\" TEXT," + // 3: BCode
                "\"INVENTORY\" REAL NOT NULL ," + // 4: Inventory
                "\"CHECK\" REAL NOT NULL ," + // 5: Check
                "\"RECORD\" REAL NOT NULL ," + // 6: Record
                "\"IS_CHECK\" TEXT," + // 7: IsCheck
                "\"IS_CHANGE\" TEXT);"); // 8: IsChange
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, SQLite reports an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAILS_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based, so property ordinal n binds at index n+1. For example,
     * Inventory (ordinal 4) binds at 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetailsBean entity) {
        // greenDAO reuses statements. A null string field is skipped below, and without this clear
        // it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String STOSubId = entity.getSTOSubId();
        if (STOSubId != null) {
            stmt.bindString(1, STOSubId);
        }
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(2, Code);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String BCode = entity.getBCode();
        if (BCode != null) {
            stmt.bindString(4, BCode);
        }
        stmt.bindDouble(5, entity.getInventory());
        stmt.bindDouble(6, entity.getCheck());
        stmt.bindDouble(7, entity.getRecord());
 
        String IsCheck = entity.getIsCheck();
        if (IsCheck != null) {
            stmt.bindString(8, IsCheck);
        }
 
        String IsChange = entity.getIsChange();
        if (IsChange != null) {
            stmt.bindString(9, IsChange);
        }
    }

    /**
     * Does the same binding as the Database overload, but on a raw Android SQLiteStatement. The
     * two must stay identical, or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailsBean entity) {
        stmt.clearBindings();
 
        String STOSubId = entity.getSTOSubId();
        if (STOSubId != null) {
            stmt.bindString(1, STOSubId);
        }
 
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(2, Code);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String BCode = entity.getBCode();
        if (BCode != null) {
            stmt.bindString(4, BCode);
        }
        stmt.bindDouble(5, entity.getInventory());
        stmt.bindDouble(6, entity.getCheck());
        stmt.bindDouble(7, entity.getRecord());
 
        String IsCheck = entity.getIsCheck();
        if (IsCheck != null) {
            stmt.bindString(8, IsCheck);
        }
 
        String IsChange = entity.getIsChange();
        if (IsChange != null) {
            stmt.bindString(9, IsChange);
        }
    }

    /**
     * Reads the primary key from the first column of the slice that starts at offset, and returns
     * null for SQL NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DetailsBean readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's nine columns begin in the cursor; it is nonzero when
        // they follow other columns, as in a joined query. String columns map SQL NULL to null,
        // while getDouble is called directly on the NOT NULL REAL columns.
        DetailsBean entity = new DetailsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // STOSubId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BCode
            cursor.getDouble(offset + 4), // Inventory
            cursor.getDouble(offset + 5), // Check
            cursor.getDouble(offset + 6), // Record
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // IsCheck
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // IsChange
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetailsBean entity, int offset) {
        // Fills an existing instance instead of creating one, using the same column order and null
        // handling as the method above.
        entity.setSTOSubId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInventory(cursor.getDouble(offset + 4));
        entity.setCheck(cursor.getDouble(offset + 5));
        entity.setRecord(cursor.getDouble(offset + 6));
        entity.setIsCheck(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsChange(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DetailsBean entity, long rowId) {
        // The key is the entity's own text ID, so the SQLite rowId from the insert is not used.
        return entity.getSTOSubId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DetailsBean entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getSTOSubId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DetailsBean entity) {
        // The entity must be non-null. An entity whose STOSubId is null counts as having no key.
        return entity.getSTOSubId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Enables greenDAO's update operations for this entity type.
        return true;
    }
    
}
