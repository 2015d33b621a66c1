/*
 * Looks up and deletes stored hand-over orders by giving BaseDao pairs of column name and value,
 * which must all match. The room lookups either pin the check batch and building or leave both
 * open.
 */
package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.PossessionOrderEntity;

import java.util.ArrayList;

/**
 * The hand-over order of each room, as downloaded and as changed on the phone.
 */
public class PossessionOrderDao extends BaseDao<PossessionOrderEntity> {

    public PossessionOrderDao() {
        super(PossessionOrderEntity.class);
    }

    /**
     * The delete ignores buildingId and ecId, so it removes the matching rows of every building
     * and ecId for this batch, room, user, project and type.
     */
    public void deleteAllByRoomId(String checkBatchId, String roomId, String userId, String projectId, String type) {
        deleteWhere(Columns.of("checkBatchID", checkBatchId, "roomID", roomId, "userId", userId,
                "projectId", projectId, "type", type));
    }

    /**
     * The stored order, or an empty one (no roomID) when it isn't stored.
     */
    public PossessionOrderEntity findByRoomId(String checkBatchId, String buildingId, String roomId, String ecId,
                                              String userId, String userName, String projectId, String type) {
        PossessionOrderEntity order = queryFirstWhere(Columns.of("checkBatchID", checkBatchId, "buildingId", buildingId,
                "roomID", roomId, "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
        // Callers never get null here, so they can read fields without a check.
        return order == null ? new PossessionOrderEntity() : order;
    }

    public ArrayList<PossessionOrderEntity> findByRoomIdNotCheckBatchID(String roomId, String ecId, String userId,
                                                                        String userName, String projectId, String type) {
        // No check batch or building is matched, so one room can yield several orders, one per
        // batch.
        return queryWhere(Columns.of("roomID", roomId, "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
    }
}
