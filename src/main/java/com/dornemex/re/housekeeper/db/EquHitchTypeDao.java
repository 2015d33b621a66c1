package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fault types a device can be reported with.
 */
public class EquHitchTypeDao extends BaseDao<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> {

    public EquHitchTypeDao() {
        super(InspectionEquipmentTypeListEntity.EquHitchTypeEntity.class);
    }

    /**
     * Deletes the fault types downloaded for a user in a project.
     */
    public void delete(String userId, String projectId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        deleteWhere(where);
    }

    /**
     * The fault type with this id downloaded for the user in the project, or null.
     */
    public InspectionEquipmentTypeListEntity.EquHitchTypeEntity findEntityByID(String id, String ecId, String userId,
                                                                             String userName, String projectId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("id", id);
        where.put("ecId", ecId);
        where.put("userId", userId);
        where.put("projectId", projectId);
        return queryFirstWhere(where);
    }
}
