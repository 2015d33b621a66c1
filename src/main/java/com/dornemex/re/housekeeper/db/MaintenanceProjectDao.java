package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The maintenance tasks as downloaded.
 */
public class MaintenanceProjectDao extends BaseDao<MaintenanceProjectEntity> {

    public MaintenanceProjectDao() {
        super(MaintenanceProjectEntity.class);
    }

    /**
     * The tasks of a device for a user in a project on a plan date. The name is not stored with a
     * task, so it takes no part in the match.
     */
    public ArrayList<MaintenanceProjectEntity> findAll(String equId, String userId, String userName, String projectId,
                                                       String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("equId", equId);
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        return queryWhere(where);
    }

    /**
     * Deletes the tasks of a user in a project.
     */
    public void delete(String userId, String projectId) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        deleteWhere(where);
    }
}
