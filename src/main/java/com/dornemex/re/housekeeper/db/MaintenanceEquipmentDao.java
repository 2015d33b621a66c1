package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The devices to maintain, as downloaded, one row a device and plan date.
 */
public class MaintenanceEquipmentDao extends BaseDao<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> {

    public MaintenanceEquipmentDao() {
        super(MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity.class);
    }

    /**
     * The device rows of a user in a project for a device and plan date. The name is not stored
     * with a device, so it takes no part in the match.
     */
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> findAll(String equId, String userId,
                                                                                      String userName, String projectId,
                                                                                      String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("equId", equId);
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        return queryWhere(where);
    }

    /**
     * The devices of a user in a project planned for the date.
     */
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> findAllByPlanDate(String userId,
                                                                                                String projectId,
                                                                                                String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        return queryWhere(where);
    }

    /**
     * The devices of a user in a project whose id or number is the code, planned for the date.
     */
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> findByCode(String code, String userId,
                                                                                         String projectId, String planDate) {
        try {
            QueryBuilder<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity, String> builder = getDao().queryBuilder();
            Where<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity, String> where = builder.where();
            where.and(where.or(where.eq("equId", new SelectArg(code)), where.eq("equNumber", new SelectArg(code))),
                    where.eq("userId", new SelectArg(userId)),
                    where.eq("projectId", new SelectArg(projectId)),
                    where.eq("planDate", new SelectArg(planDate)));
            return new ArrayList<>(builder.query());
        } catch (SQLException e) {
            LogUtils.e("MaintenanceEquipmentDao.findByCode", e);
            return new ArrayList<>();
        }
    }
}
