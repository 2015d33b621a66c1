package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckPartEntity;

import java.util.ArrayList;

/**
 * The check parts marked on each room plan picture, with their problem counts.
 */
public class CheckPartDao extends BaseDao<CheckPartEntity> {

    public CheckPartDao() {
        super(CheckPartEntity.class);
    }

    public void deleteAllByRoomModelImageID(String checkBatchId, String roomId, String roomModelImageID,
                                            String userId, String projectId, String type) {
        deleteWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "roomModelImageID", roomModelImageID,
                "userId", userId, "projectId", projectId, "type", type));
    }

    public ArrayList<CheckPartEntity> findAllByRoomModelImageID(String checkBatchId, String buildingId, String roomId,
                                                                String roomModelImageID, String ecId, String userId,
                                                                String userName, String projectId, String type) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "buildingId", buildingId, "roomId", roomId,
                "roomModelImageID", roomModelImageID, "ecId", ecId, "userId", userId, "projectId", projectId,
                "type", type), "id", true);
    }

    /**
     * The parts of a room (all of its plan pictures).
     */
    public ArrayList<CheckPartEntity> findAllByRoomId(String checkBatchId, String roomId, String userId,
                                                      String projectId, String type) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "userId", userId,
                "projectId", projectId, "type", type), "id", true);
    }

    /**
     * The markers of one room part (its id) in a room.
     */
    public ArrayList<CheckPartEntity> findByRoomPartID(String checkBatchId, String buildingId, String roomId, String id,
                                                       String userId, String projectId, String type) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "buildingId", buildingId, "roomId", roomId,
                "id", id, "userId", userId, "projectId", projectId, "type", type));
    }
}
