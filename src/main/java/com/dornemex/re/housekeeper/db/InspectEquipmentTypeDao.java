package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device types of the equipment inspection and their download state.
 */
public class InspectEquipmentTypeDao extends BaseDao<InspectEquipmentTypeEntity> {

    public InspectEquipmentTypeDao() {
        super(InspectEquipmentTypeEntity.class);
    }

    /**
     * The device types stored for a user in a project.
     */
    public ArrayList<InspectEquipmentTypeEntity> findAll(String ecId, String userId, String userName, String projectId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("ecId", ecId);
        where.put("userId", userId);
        where.put("projectID", projectId);
        return queryWhere(where);
    }
}
