/*
 * Maps MatchDoorVo objects to rows of MATCH_DOOR_VO: a primitive long id, two text fields, and a
 * door list. One DoorListConverter turns the list into a single TEXT value on write and back into
 * a list on read. The bindValues pair and the readEntity pair keep the column order of Properties,
 * with parameter n + 1 for position n. The id is never null, so every insert writes the caller's
 * id rather than letting SQLite choose one.
 */
package com.obdafen.commonlib.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;

import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.bean.vo.MatchDoorVo.DoorListConverter;

/**
 * DAO for table "MATCH_DOOR_VO".
 * The doors of the current project, kept for opening doors without a network.
*/
public class MatchDoorVoDao extends AbstractDao<MatchDoorVo, Long> {

    public static final String TABLENAME = "MATCH_DOOR_VO";

    /**
     * Properties of entity MatchDoorVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class rather than Long: the key is always present, and hasKey below throws.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ProjectCode = new Property(1, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property OpenData = new Property(2, String.class, "openData", false, "OPEN_DATA");
        /**
         * Stored as a String, though the entity holds a List of Door; the conversion goes through
         * doorListConverter.
         */
        public final static Property DoorList = new Property(3, String.class, "doorList", false, "DOOR_LIST");
    }

    /**
     * One converter instance per DAO, shared by all its binds and reads.
     */
    private final DoorListConverter doorListConverter = new DoorListConverter();

    public MatchDoorVoDao(DaoConfig config) {
        super(config);
    }
    
    public MatchDoorVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No AUTOINCREMENT here: _id is a plain INTEGER PRIMARY KEY, so a second insert with the
        // same id fails on the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_DOOR_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PROJECT_CODE\" TEXT," + // 1: projectCode
                "\"OPEN_DATA\" TEXT," + // 2: openData
                "\"DOOR_LIST\" TEXT);"); // 3: doorList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_DOOR_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MatchDoorVo entity) {
        // Clearing first keeps a NULL field from inheriting the previous entity's value when the
        // statement is reused.
        stmt.clearBindings();
        // Bound without a null check; an id of 0 is written as 0.
        stmt.bindLong(1, entity.getId());

        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(2, projectCode);
        }

        String openData = entity.getOpenData();
        if (openData != null) {
            stmt.bindString(3, openData);
        }

        // A null list leaves DOOR_LIST NULL and the converter is not called; an empty list is
        // still converted and stored.
        List<MatchDoorVo.Door> doorList = entity.getDoorList();
        if (doorList != null) {
            stmt.bindString(4, doorListConverter.convertToDatabaseValue(doorList));
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MatchDoorVo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(2, projectCode);
        }

        String openData = entity.getOpenData();
        if (openData != null) {
            stmt.bindString(3, openData);
        }

        List<MatchDoorVo.Door> doorList = entity.getDoorList();
        if (doorList != null) {
            stmt.bindString(4, doorListConverter.convertToDatabaseValue(doorList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key with getLong and no isNull check, matching the NOT NULL primary key.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public MatchDoorVo readEntity(Cursor cursor, int offset) {
        // A NULL DOOR_LIST gives a null list; otherwise its text goes through the converter.
        MatchDoorVo entity = new MatchDoorVo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // openData
            cursor.isNull(offset + 3) ? null : doorListConverter.convertToEntityProperty(cursor.getString(offset + 3)) // doorList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MatchDoorVo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setProjectCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOpenData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDoorList(cursor.isNull(offset + 3) ? null : doorListConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MatchDoorVo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MatchDoorVo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchDoorVo entity) {
        // Always throws, since with a primitive id no value can mark an unsaved entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
