/*
 * Maps RoleModulePermissionVo objects to rows of a two-column table: a primitive long id, and a
 * list of items that ListConverter stores as one TEXT value and parses back on read. Writes go
 * through the bindValues pair and reads through the readEntity pair, both in Properties order. The
 * caller supplies the id on every insert, and updateKeyAfterInsert copies the resulting row id
 * back into the entity.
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

import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo.ListConverter;

/**
 * DAO for table "ROLE_MODULE_PERMISSION_VO".
 * The role's module permission tree, kept for use without a network.
*/
public class RoleModulePermissionVoDao extends AbstractDao<RoleModulePermissionVo, Long> {

    public static final String TABLENAME = "ROLE_MODULE_PERMISSION_VO";

    /**
     * Properties of entity RoleModulePermissionVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * A String column in the table, while the entity holds a List of Item; listConverter
         * converts between the two.
         */
        public final static Property List = new Property(1, String.class, "list", false, "LIST");
    }

    /**
     * Created with the DAO and used by every bind and read of the LIST column.
     */
    private final ListConverter listConverter = new ListConverter();

    public RoleModulePermissionVoDao(DaoConfig config) {
        super(config);
    }
    
    public RoleModulePermissionVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is a plain INTEGER PRIMARY KEY with no AUTOINCREMENT, so the id bound on insert is
        // the one stored, and a repeated id fails the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_MODULE_PERMISSION_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"LIST\" TEXT);"); // 1: list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE_MODULE_PERMISSION_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoleModulePermissionVo entity) {
        // Clears all bindings so a null list does not keep the previous entity's text in parameter
        // 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        // The list is converted only when not null; a null list leaves LIST as NULL.
        List<RoleModulePermissionVo.Item> list = entity.getList();
        if (list != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(list));
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; change both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RoleModulePermissionVo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        List<RoleModulePermissionVo.Item> list = entity.getList();
        if (list != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(list));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public RoleModulePermissionVo readEntity(Cursor cursor, int offset) {
        // A NULL LIST column gives a null list without calling the converter; the id is read with
        // no isNull check.
        RoleModulePermissionVo entity = new RoleModulePermissionVo( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)) // list
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoleModulePermissionVo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setList(cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RoleModulePermissionVo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RoleModulePermissionVo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoleModulePermissionVo entity) {
        // Always throws: the id is a primitive long, so there is no null to tell a new entity from
        // a stored one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
