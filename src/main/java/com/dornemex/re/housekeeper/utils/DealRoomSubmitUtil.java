package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

/**
 * Puts a problem stored for upload into the room's problem list (so the room screen shows it at
 * once), and carries a problem's new status onto its actions still waiting for upload.
 */
public class DealRoomSubmitUtil {

    /**
     * Lists the problem just raised in the room.
     */
    public static void addSubmitEntity(Context context, String checkBatchId, String roomId, String type,
                                       DealRoomSubmitEntity submitEntity) {
        CheckProblemDetailEntity detail = toDetail(checkBatchId, roomId, type, submitEntity);
        detail.id = submitEntity.checkProblemId;
        detail._id = checkBatchId + "_" + roomId + "_" + detail.id + "_" + type;
        new CheckProblemDetailDao().insertOrUpdate(detail);
    }

    /**
     * Lists a problem raised again on return; entry holds its own id ("id") and number.
     */
    public static void addSubmitEntity(Context context, String checkBatchId, String checkBuildingId, String buildingId,
                                       String roomId, String type, DealRoomSubmitEntity submitEntity, JSONObject entry) {
        CheckProblemDetailEntity detail = toDetail(checkBatchId, roomId, type, submitEntity);
        detail.id = entry.getString("id");
        detail.number = entry.getString("number");
        detail._id = checkBatchId + "_" + roomId + "_" + detail.id + "_" + type;
        new CheckProblemDetailDao().insertOrUpdate(detail);
    }

    /**
     * Gives the problem's actions of this room still waiting for upload the status.
     */
    public void updateStatus(CheckProblemDetailEntity problem, String status, Context context, String checkBatchId,
                             String roomId, String type) {
        DealRoomSubmitDao dao = new DealRoomSubmitDao();
        for (DealRoomSubmitEntity submit : dao.findByCheckProblemId(problem.id, roomId,
                LoginStoreUtil.getCustomerId(context), LoginStoreUtil.getProjectId(context))) {
            submit.status = status;
            dao.insertOrUpdate(submit);
        }
    }

    private static CheckProblemDetailEntity toDetail(String checkBatchId, String roomId, String type,
                                                     DealRoomSubmitEntity submitEntity) {
        CheckProblemDetailEntity detail = new CheckProblemDetailEntity();
        detail.number = submitEntity.number;
        detail.status = submitEntity.status;
        detail.checkRoomPartName = submitEntity.checkRoomPartName;
        detail.checkItemName = submitEntity.checkItemName;
        detail.checkItemDescriptionName = submitEntity.checkItemDescriptionName;
        detail.description = submitEntity.description;
        detail.supplierName = submitEntity.supplierName;
        detail.imgPathList = submitEntity.imgPathList;
        detail.checkBatchID = checkBatchId;
        detail.roomId = roomId;
        detail.type = type;
        detail.ecId = submitEntity.ecId;
        detail.userId = submitEntity.userId;
        detail.projectId = submitEntity.projectId;
        return detail;
    }
}
