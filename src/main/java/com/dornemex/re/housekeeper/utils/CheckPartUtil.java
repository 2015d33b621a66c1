package com.dornemex.re.housekeeper.utils;

import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

import java.util.ArrayList;

/**
 * Keeps the problem count of a room's check part (the marker on the plan picture) in step with
 * the problems recorded or cancelled on it.
 */
public class CheckPartUtil {

    public static void addProblemCount(DealRoomSubmitEntity submitEntity, String checkBatchId, String buildingId,
                                       String roomId, String type, String ecId, String userId, String userName,
                                       String projectId) {
        changeProblemCount(submitEntity, checkBatchId, buildingId, roomId, type, userId, projectId, 1);
    }

    public static void subProblemCount(DealRoomSubmitEntity submitEntity, String checkBatchId, String buildingId,
                                       String roomId, String type, String ecId, String userId, String userName,
                                       String projectId) {
        changeProblemCount(submitEntity, checkBatchId, buildingId, roomId, type, userId, projectId, -1);
    }

    /**
     * Adds delta to the count of every stored marker of the problem's room part; a count never
     * goes below 0.
     */
    private static void changeProblemCount(DealRoomSubmitEntity submitEntity, String checkBatchId, String buildingId,
                                           String roomId, String type, String userId, String projectId, int delta) {
        if (submitEntity == null || TextUtil.isNull(submitEntity.checkRoomPartID)) {
            return;
        }
        CheckPartDao dao = new CheckPartDao();
        ArrayList<CheckPartEntity> parts = dao.findByRoomPartID(checkBatchId, buildingId, roomId,
                submitEntity.checkRoomPartID, userId, projectId, type);
        for (CheckPartEntity part : parts) {
            int count;
            try {
                count = Integer.parseInt(part.problemCount);
            } catch (NumberFormatException e) {
                count = 0;
            }
            part.problemCount = String.valueOf(Math.max(0, count + delta));
            dao.insertOrUpdate(part);
        }
    }
}
