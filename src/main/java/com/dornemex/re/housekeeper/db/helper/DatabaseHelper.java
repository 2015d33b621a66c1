package com.dornemex.re.housekeeper.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * The housekeeper's database (ConstantUtil.DB_NAME). Each entity's table is made the first time a
 * DAO asks for it, so a DAO of a new entity needs no change here.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper sInstance;

    private final Set<Class<?>> mTables = new HashSet<>();
    private final Context mContext;

    /**
     * The check-room cache times: while they are set, the check-room data counts as downloaded.
     */
    private static final String[][] CHECK_ROOM_CACHE_TIMES = {
            {ConstantUtil.CHECK_ROOM_SUPPLIER_RELATION_TIME_FILE_NAME, ConstantUtil.CHECK_ROOM_SUPPLIER_RELATION_TIME_KEY_VALUE},
            {ConstantUtil.CHECK_ROOM_SUPPLIER_LIST_TIME_FILE_NAME, ConstantUtil.CHECK_ROOM_SUPPLIER_LIST_TIME_KEY_VALUE},
            {ConstantUtil.CHECK_ROOM_MODEL_IMG_TIME_FILE_NAME, ConstantUtil.CHECK_ROOM_MODEL_IMG_TIME_KEY_VALUE},
            {ConstantUtil.CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_TIME_FILE_NAME,
                    ConstantUtil.CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_TIME_KEY_VALUE},
            {ConstantUtil.CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_PROJECT_TIME_FILE_NAME,
                    ConstantUtil.CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_PROJECT_TIME_KEY_VALUE},
            {ConstantUtil.CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME, ConstantUtil.CHECK_PROBLEM_BY_BUILDING_TIME_KEY_VALUE},
    };

    private DatabaseHelper(Context context) {
        super(context, ConstantUtil.DB_NAME, null, ConstantUtil.DB_VERSION);
        mContext = context;
    }

    /**
     * The one helper, on the context KingdeeApp was set up with (a helper of an earlier context is
     * closed).
     */
    public static synchronized DatabaseHelper getInstance() {
        Context context = KingdeeApp.getContext().getApplicationContext();
        if (sInstance != null && sInstance.mContext != context) {
            release();
        }
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }

    /**
     * Closes the database and forgets the helper, so the next getInstance opens it anew.
     */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // tables are made on first use, in getTableDao
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // one version so far
    }

    /**
     * The DAO of an entity's table, making the table if it isn't there yet.
     */
    public synchronized <T> Dao<T, String> getTableDao(Class<T> clazz) throws SQLException {
        if (!mTables.contains(clazz)) {
            TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
            mTables.add(clazz);
        }
        return getDao(clazz);
    }

    /**
     * Forgets when the check-room data was last downloaded, so it is downloaded again.
     */
    public void clearCheckModelImage_Time(Context context) {
        for (String[] cache : CHECK_ROOM_CACHE_TIMES) {
            context.getSharedPreferences(cache[0], Context.MODE_PRIVATE).edit().remove(cache[1]).apply();
        }
        LogUtils.d("check-room cache times cleared");
    }
}
