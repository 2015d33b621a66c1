package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

import java.util.ArrayList;

/**
 * The room-check actions stored on the phone until they are uploaded.
 */
public class DealRoomSubmitDao extends BaseDao<DealRoomSubmitEntity> {

    public DealRoomSubmitDao() {
        super(DealRoomSubmitEntity.class);
    }

    /**
     * A user's stored actions in a project, oldest first.
     */
    public ArrayList<DealRoomSubmitEntity> findAll(String userId, String projectId) {
        return queryWhere(Columns.of("userId", userId, "projectId", projectId), "submitTime", true);
    }

    /**
     * The stored actions of a problem in a room.
     */
    public ArrayList<DealRoomSubmitEntity> findByCheckProblemId(String checkProblemId, String roomId, String userId,
                                                                String projectId) {
        return queryWhere(Columns.of("checkProblemId", checkProblemId, "roomId", roomId, "userId", userId,
                "projectId", projectId));
    }
}
