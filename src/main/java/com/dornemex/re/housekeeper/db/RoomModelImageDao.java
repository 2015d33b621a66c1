package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.RoomModelImageEntity;

import java.util.ArrayList;

/**
 * The plan pictures of each room in a check batch.
 */
public class RoomModelImageDao extends BaseDao<RoomModelImageEntity> {

    public RoomModelImageDao() {
        super(RoomModelImageEntity.class);
    }

    public void deleteAllByRoomId(String checkBatchId, String roomId, String userId, String projectId, String type) {
        deleteWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "userId", userId,
                "projectId", projectId, "type", type));
    }

    /**
     * The room's pictures in the order they were stored.
     */
    public ArrayList<RoomModelImageEntity> findAll(String checkBatchId, String roomId, String ecId, String userId,
                                                   String userName, String projectId, String type) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "ecId", ecId, "userId", userId,
                "projectId", projectId, "type", type), "_index", true);
    }

    /**
     * The picture with this id, or an empty one when it isn't stored.
     */
    public RoomModelImageEntity findById(String id, String ecId, String userId, String userName, String projectId) {
        RoomModelImageEntity image = queryFirstWhere(Columns.of("id", id, "ecId", ecId, "userId", userId, "projectId", projectId));
        return image == null ? new RoomModelImageEntity() : image;
    }
}
