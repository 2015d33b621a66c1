/*
 * Stores and reads the two value types RoleModulePermissionVo and MatchDoorVo through the greenDAO
 * DaoSession held by MainApplication. Each static method picks the matching DAO, either by the
 * object's runtime type or by a Class token. Inserts, upserts, single-row reads and table clears
 * each have their own method. Any other type is silently ignored, and reads of any other type
 * return null.
 */
package com.obdafen.commonlib.dao.base;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.DaoSession;

import java.util.List;

public class DaoManager {

    /**
     * A plain greenDAO insert, so a row whose primary key already exists makes the insert fail;
     * objects of any other type do nothing.
     */
    public static <T> void insertData(T object) {
        if (object instanceof RoleModulePermissionVo) {
            MainApplication.get().getDaoSession().getRoleModulePermissionVoDao().insert((RoleModulePermissionVo) object);
        } else if (object instanceof MatchDoorVo) {
            MainApplication.get().getDaoSession().getMatchDoorVoDao().insert((MatchDoorVo) object);
        }
    }

    /**
     * insertOrReplace overwrites a row with the same key and adds a row for a new key, so this
     * works as an upsert.
     */
    public static <T> void updateData(T object) {
        if (object instanceof RoleModulePermissionVo) {
            MainApplication.get().getDaoSession().getRoleModulePermissionVoDao().insertOrReplace((RoleModulePermissionVo) object);
        } else if (object instanceof MatchDoorVo) {
            MainApplication.get().getDaoSession().getMatchDoorVoDao().insertOrReplace((MatchDoorVo) object);
        }
    }

    /**
     * Loads the whole table and returns only its first row, treating each table as one stored
     * record; an empty table or an unsupported class gives null.
     */
    public static <T> T queryData(Class<T> clazz) {
        if (MatchDoorVo.class == clazz) {
            List<MatchDoorVo> list = MainApplication.get().getDaoSession().getMatchDoorVoDao().loadAll();
            if (list != null && list.size() > 0) {
                // The unchecked cast is sound because clazz was matched against MatchDoorVo just
                // above.
                return (T) list.get(0);
            }
        }

        if (RoleModulePermissionVo.class == clazz) {
            List<RoleModulePermissionVo> list = MainApplication.get().getDaoSession().getRoleModulePermissionVoDao().loadAll();
            if (list != null && list.size() > 0) {
                return (T) list.get(0);
            }
        }
        return null;
    }

    /**
     * 清除所有数据
     */
    public static void clearAllData() {
        // Empties both tables through one session; entities held elsewhere are not touched.
        DaoSession daoSession = MainApplication.get().getDaoSession();
        daoSession.getMatchDoorVoDao().deleteAll();
        daoSession.getRoleModulePermissionVoDao().deleteAll();
    }

    public static <T> void clearData(Class<T> clazz) {
        if (MatchDoorVo.class.equals(clazz)) {
            MainApplication.get().getDaoSession().getMatchDoorVoDao().deleteAll();
        }
        if (RoleModulePermissionVo.class.equals(clazz)) {
            MainApplication.get().getDaoSession().getRoleModulePermissionVoDao().deleteAll();
        }
    }
}
