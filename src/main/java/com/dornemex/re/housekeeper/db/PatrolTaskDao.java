package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.PatrolTaskEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The patrol points of the downloaded routes and their sign-ins.
 */
public class PatrolTaskDao extends BaseDao<PatrolTaskEntity> {

    public PatrolTaskDao() {
        super(PatrolTaskEntity.class);
    }

    /**
     * The points of a route (by the route's id) on a plan date, in the order they were written.
     */
    public ArrayList<PatrolTaskEntity> findByLine(String lineId, String userId, String projectId, String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("lineId", lineId);
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        return queryWhere(where);
    }

    /**
     * Deletes the points of a user in a project on a plan date.
     */
    public void deleteAllByPlanDate(String userId, String projectId, String planDate) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("planDate", planDate);
        deleteWhere(where);
    }
}
