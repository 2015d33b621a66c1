package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The device types of the inspection downloads, with the project's photo rules.
 */
public class InspectionEquipmentTypeDao extends BaseDao<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> {

    public InspectionEquipmentTypeDao() {
        super(InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity.class);
    }

    public ArrayList<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity> findAll(String ecId, String userId,
                                                                                          String userName, String projectId) {
        return queryWhere(Columns.of("userId", userId, "projectId", projectId));
    }

    /**
     * The first type downloaded for the user in the project, or null.
     */
    public InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity queryFirst(String userId, String projectId) {
        return queryFirstWhere(Columns.of("userId", userId, "projectId", projectId));
    }

    /**
     * Deletes the types of a user in a project, of the safety inspection or of the others.
     */
    public void delete(String userId, String projectId, boolean isSafeInspection) {
        try {
            DeleteBuilder<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity, String> builder = getDao().deleteBuilder();
            Where<InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity, String> where = builder.where();
            where.and(where.eq("userId", new SelectArg(userId)),
                    where.eq("projectId", new SelectArg(projectId)),
                    InspectionProjectDao.safeClause(where, isSafeInspection));
            builder.delete();
        } catch (SQLException e) {
            LogUtils.e("InspectionEquipmentTypeDao.delete", e);
        }
    }
}
