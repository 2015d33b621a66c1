package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.ProjectTypeEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download state of each work package (inspection, patrol, ...) of a user.
 */
public class ProjectTypeDao extends BaseDao<ProjectTypeEntity> {

    public ProjectTypeDao() {
        super(ProjectTypeEntity.class);
    }

    /**
     * The package of this name of a user in a project; one with no state yet when none is stored.
     * The user name takes no part in the match.
     */
    public ProjectTypeEntity find(String ecId, String userId, String userName, String projectId, String name) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("ecId", ecId);
        where.put("userId", userId);
        where.put("projectId", projectId);
        where.put("name", name);
        ProjectTypeEntity entity = queryFirstWhere(where);
        return entity != null ? entity : new ProjectTypeEntity();
    }
}
