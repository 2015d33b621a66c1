/*
 * Maps DoorRecord objects to rows of the DOOR_RECORD table for greenDAO. Properties fixes each
 * field's column and position, the static methods create and drop the table, the bindValues pair
 * writes an entity into statement parameters, and the readEntity pair reads a cursor row back. The
 * id column autoincrements, so an entity inserted with a null id gets its row id from SQLite, and
 * updateKeyAfterInsert then writes that id back into the entity. Position n in Properties is
 * cursor column offset + n and statement parameter n + 1, and the schema, binders and readers must
 * all keep that order.
 */
package com.obdafen.commonlib.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdafen.commonlib.bean.vo.DoorRecord;

/**
 * DAO for table "DOOR_RECORD".
 * Door-opening records kept on the device until they are reported; the id is assigned on insert.
*/
public class DoorRecordDao extends AbstractDao<DoorRecord, Long> {

    public static final String TABLENAME = "DOOR_RECORD";

    /**
     * Properties of entity DoorRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary-key flag true; the boxed Long allows null, which hasKey reads as a
         * record not yet stored.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectCode = new Property(1, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property ProjectName = new Property(2, String.class, "projectName", false, "PROJECT_NAME");
        /**
         * ClientType and OpenStatus are plain ints: createTable makes their columns NOT NULL, and
         * bindValues binds them without a null check.
         */
        public final static Property ClientType = new Property(3, int.class, "clientType", false, "CLIENT_TYPE");
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property UserCode = new Property(5, String.class, "userCode", false, "USER_CODE");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property DoorId = new Property(7, String.class, "doorId", false, "DOOR_ID");
        public final static Property DoorName = new Property(8, String.class, "doorName", false, "DOOR_NAME");
        public final static Property OpenStatus = new Property(9, int.class, "openStatus", false, "OPEN_STATUS");
        public final static Property OpenTime = new Property(10, String.class, "openTime", false, "OPEN_TIME");
    }

    /**
     * Constructor without a session; DaoSession uses the two-argument one.
     */
    public DoorRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DoorRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOOR_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_CODE\" TEXT," + // 1: projectCode
                "\"PROJECT_NAME\" TEXT," + // 2: projectName
                "\"CLIENT_TYPE\" INTEGER NOT NULL ," + // 3: clientType
                "\"SOURCE\" TEXT," + // 4: source
                "\"USER_CODE\" TEXT," + // 5: userCode
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"DOOR_ID\" TEXT," + // 7: doorId
                "\"DOOR_NAME\" TEXT," + // 8: doorName
                "\"OPEN_STATUS\" INTEGER NOT NULL ," + // 9: openStatus
                "\"OPEN_TIME\" TEXT);"); // 10: openTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, SQLite reports an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOOR_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoorRecord entity) {
        // Resets every parameter to NULL first. A statement may be reused across entities, and a
        // null field is skipped below, so without this it would keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which on insert lets the AUTOINCREMENT key pick the
        // next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(2, projectCode);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(3, projectName);
        }
        // Parameter numbers are ordinal + 1: clientType has ordinal 3 and binds to parameter 4.
        stmt.bindLong(4, entity.getClientType());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }

        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(6, userCode);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String doorId = entity.getDoorId();
        if (doorId != null) {
            stmt.bindString(8, doorId);
        }

        String doorName = entity.getDoorName();
        if (doorName != null) {
            stmt.bindString(9, doorName);
        }
        // openStatus is ordinal 9, so it binds to parameter 10; it is always bound, 0 included.
        stmt.bindLong(10, entity.getOpenStatus());

        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(11, openTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's own statement type; a change
     * to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DoorRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(2, projectCode);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(3, projectName);
        }
        stmt.bindLong(4, entity.getClientType());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }

        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(6, userCode);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }

        String doorId = entity.getDoorId();
        if (doorId != null) {
            stmt.bindString(8, doorId);
        }

        String doorName = entity.getDoorName();
        if (doorName != null) {
            stmt.bindString(9, doorName);
        }
        stmt.bindLong(10, entity.getOpenStatus());

        String openTime = entity.getOpenTime();
        if (openTime != null) {
            stmt.bindString(11, openTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the row's offset: with offset 0 the id comes from column 0, and with
        // offset 11 from column 11. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DoorRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 11 columns starting at offset, in constructor order; only
        // the two NOT NULL int columns are read without an isNull check.
        DoorRecord entity = new DoorRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectName
            cursor.getInt(offset + 3), // clientType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // doorId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // doorName
            cursor.getInt(offset + 9), // openStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // openTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DoorRecord entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClientType(cursor.getInt(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDoorId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDoorName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOpenStatus(cursor.getInt(offset + 9));
        entity.setOpenTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned; writing it into the entity lets a
     * later update or delete find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DoorRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DoorRecord entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DoorRecord entity) {
        // True once an id was set or assigned by insert; the entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
