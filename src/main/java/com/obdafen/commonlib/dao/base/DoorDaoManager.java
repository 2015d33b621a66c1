/*
 * Keeps DoorRecord rows in their own SQLite database, estate_door_db, opened through greenDAO's
 * DevOpenHelper instead of the application's shared session. getInstance lazily builds one shared
 * manager. Each save, delete, update or query opens the writable or readable database from the
 * helper and wraps it in a fresh DaoMaster and session. It then makes a single DoorRecordDao call.
 * Because every call gets a new session, no entity cache carries over from one call to the next.
 */
package com.obdafen.commonlib.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdafen.commonlib.bean.vo.DoorRecord;
import com.obdafen.commonlib.dao.DaoMaster;
import com.obdafen.commonlib.dao.DoorRecordDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DoorDaoManager {

    /**
     * The singleton keeps the context from the first getInstance call for its whole life; contexts
     * passed on later calls are ignored.
     */
    private Context mContext;
    private static DoorDaoManager instance;
    private static final String dbName = "estate_door_db";
    private DaoMaster.OpenHelper openHelper;

    public DoorDaoManager(Context mContext) {
        this.mContext = mContext;
        openHelper = new DaoMaster.DevOpenHelper(this.mContext, dbName);
    }

    /**
     * The outer null test skips locking once the instance exists, and the inner test stops two
     * threads that both saw null from each building a manager.
     */
    public static DoorDaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DoorDaoManager.class) {
                if (instance == null) {
                    instance = new DoorDaoManager(context);
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase getWriteableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(mContext, dbName);
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return db;
    }

    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(mContext, dbName);
        }
        SQLiteDatabase db = openHelper.getReadableDatabase();
        return db;
    }

    /**
     * greenDAO's save inserts when the record's key is null and updates the existing row
     * otherwise.
     */
    public void saveDoorRecord(final DoorRecord doorRecord) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        doorRecordDao.save(doorRecord);
    }

    /**
     * saveInTx writes the whole list inside one transaction, so a failure partway stores none of
     * it.
     */
    public void saveDoorRecords(List<DoorRecord> doorRecords) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        doorRecordDao.saveInTx(doorRecords);
    }

    public void deleteDoorRecord(final DoorRecord doorRecord) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        doorRecordDao.delete(doorRecord);
    }

    /**
     * The overload without an argument empties the whole DoorRecord table.
     */
    public void deleteDoorRecord() {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        doorRecordDao.deleteAll();
    }

    /**
     * Matches the row by primary key, so the record must already carry its key.
     */
    public void updateDoorRecord(final DoorRecord doorRecord) {
        DaoMaster daoMaster = new DaoMaster(getWriteableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        doorRecordDao.update(doorRecord);
    }

    public List<DoorRecord> queryDoorRecord() {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        QueryBuilder<DoorRecord> qb = doorRecordDao.queryBuilder();
        return qb.list();
    }

    /**
     * Filters on the Id property; an id that matches nothing yields an empty list rather than
     * null.
     */
    public List<DoorRecord> queryDoorRecord(String id) {
        DaoMaster daoMaster = new DaoMaster(getReadableDatabase());
        DoorRecordDao doorRecordDao = daoMaster.newSession().getDoorRecordDao();
        QueryBuilder<DoorRecord> qb = doorRecordDao.queryBuilder();
        qb.where(DoorRecordDao.Properties.Id.eq(id));
        return qb.list();
    }


}
