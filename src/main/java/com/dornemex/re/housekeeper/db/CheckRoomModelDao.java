package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;

import java.util.ArrayList;

/**
 * The room model of each room in a check batch, with the room's check and hand-over state.
 */
public class CheckRoomModelDao extends BaseDao<CheckRoomModelEntity> {

    public CheckRoomModelDao() {
        super(CheckRoomModelEntity.class);
    }

    public void deleteAllByRoomId(String checkBatchId, String roomId, String userId, String projectId, String type) {
        deleteWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "userId", userId,
                "projectId", projectId, "type", type));
    }

    /**
     * The stored room model, or an empty one when it isn't stored.
     */
    public CheckRoomModelEntity findByRoomId(String checkBatchId, String roomId, String ecId, String userId,
                                             String userName, String projectId, String type) {
        CheckRoomModelEntity model = queryFirstWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId,
                "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
        if (model == null) {
            model = new CheckRoomModelEntity();
            model.checkBatchID = checkBatchId;
            model.roomId = roomId;
            model.ecId = ecId;
            model.userId = userId;
            model.projectId = projectId;
            model.type = type;
            model._id = checkBatchId + "__" + roomId + "__" + type;
        }
        return model;
    }

    public ArrayList<CheckRoomModelEntity> findByRoomIdNotCheckBatchID(String roomId, String ecId, String userId,
                                                                       String userName, String projectId, String type) {
        return queryWhere(Columns.of("roomId", roomId, "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
    }
}
