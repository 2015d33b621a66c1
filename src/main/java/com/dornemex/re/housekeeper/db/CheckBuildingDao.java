package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckBuildingEntity;

import java.util.ArrayList;

/**
 * The buildings of the room-check batches and the state of their offline download.
 */
public class CheckBuildingDao extends BaseDao<CheckBuildingEntity> {

    public CheckBuildingDao() {
        super(CheckBuildingEntity.class);
    }

    public void deleteAllByCheckBatchID(String checkBatchId, String userId, String projectId, String type) {
        deleteWhere(Columns.of("checkBatchId", checkBatchId, "userId", userId, "projectId", projectId, "type", type));
    }

    public ArrayList<CheckBuildingEntity> findAllByCheckBatchId(String checkBatchId, String ecId, String userId,
                                                                String userName, String projectId, String type) {
        return queryWhere(Columns.of("checkBatchId", checkBatchId, "ecId", ecId, "userId", userId,
                "projectId", projectId, "type", type), "buildingId", true);
    }

    /**
     * The stored building, or an empty one (no id, no download state) when it isn't stored.
     */
    public CheckBuildingEntity findByID(String checkBatchId, String buildingId, String ecId, String userId,
                                        String userName, String projectId, String type) {
        CheckBuildingEntity entity = queryFirstWhere(Columns.of("checkBatchId", checkBatchId, "buildingId", buildingId,
                "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
        return entity == null ? new CheckBuildingEntity() : entity;
    }
}
