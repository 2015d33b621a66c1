package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckBatchEntity;

import java.util.ArrayList;

/**
 * The room-check batches of each type, as last downloaded.
 */
public class CheckBatchDao extends BaseDao<CheckBatchEntity> {

    public CheckBatchDao() {
        super(CheckBatchEntity.class);
    }

    public void deleteAllByType(String type, String userId, String projectId) {
        deleteWhere(Columns.of("type", type, "userId", userId, "projectId", projectId));
    }

    public ArrayList<CheckBatchEntity> findAllByType(String type, String ecId, String userId, String userName, String projectId) {
        return queryWhere(Columns.of("type", type, "ecId", ecId, "userId", userId, "projectId", projectId), "id", true);
    }
}
