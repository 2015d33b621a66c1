package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;

import java.util.ArrayList;

/**
 * The problems found in each room, as downloaded and as raised on the phone.
 */
public class CheckProblemDetailDao extends BaseDao<CheckProblemDetailEntity> {

    public CheckProblemDetailDao() {
        super(CheckProblemDetailEntity.class);
    }

    /**
     * The room's problems, newest number last; only those of the status when one is given.
     */
    public ArrayList<CheckProblemDetailEntity> findAll(String checkBatchId, String roomId, String ecId, String userId,
                                                       String userName, String projectId, String type, String status) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "ecId", ecId, "userId", userId,
                "projectId", projectId, "type", type, "status", status == null || status.isEmpty() ? null : status),
                "number", true);
    }

    public void deleteAllByRoomId(String checkBatchId, String roomId, String userId, String projectId, String type) {
        deleteWhere(Columns.of("checkBatchID", checkBatchId, "roomId", roomId, "userId", userId,
                "projectId", projectId, "type", type));
    }
}
