package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.BuildingEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The buildings of the meter reading list as last downloaded.
 */
public class BuildingDao extends BaseDao<BuildingEntity> {

    public BuildingDao() {
        super(BuildingEntity.class);
    }

    /**
     * The buildings downloaded for a user in a project for the meter type and location type.
     */
    public ArrayList<BuildingEntity> findAll(String userId, String projectId, String meterType, String meterLocType) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("meterType", meterType);
        where.put("meterLocType", meterLocType);
        return queryWhere(where);
    }
}
