package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

/**
 * Keeps the history of a problem (one record per action stored: raised, returned, cancelled)
 * and the numbers given to problems raised again on return.
 */
public class CheckProblemRecordAndNumberUtil {

    /**
     * Stores the action as a record of its problem; saving the same action again replaces it.
     */
    public static void updateCheckProblemRecord(Context context, DealRoomSubmitEntity submitEntity) {
        CheckProblemRecordEntity record = new CheckProblemRecordEntity();
        record._id = submitEntity.idAddSubmitType + "_" + submitEntity.submitType;
        record._index = System.currentTimeMillis();
        record.checkProblemId = submitEntity.checkProblemId;
        record.number = submitEntity.number;
        record.createTime = TextUtil.isNull(submitEntity.submitTime) ? CalendarTools.getCurrentHmsDate() : submitEntity.submitTime;
        record.employeeName = LoginStoreUtil.getEmpName(context);
        record.description = submitEntity.description;
        record.state = submitEntity.status;
        record.returnReason = submitEntity.returnReason;
        record.type = submitEntity.submitType;
        record.imgPathList = submitEntity.imgPathList;
        record.imgDataList = submitEntity.imgDataList;
        record.checkBatchID = submitEntity.checkBatchID;
        record.checkBuildingId = submitEntity.checkBuildingId;
        record.buildingId = submitEntity.buildingId;
        record.roomId = submitEntity.roomId;
        record.ecId = submitEntity.ecId;
        record.userId = submitEntity.userId;
        record.projectId = submitEntity.projectId;
        new CheckProblemRecordDao().insertOrUpdate(record);
    }

    /**
     * Stores the number given to a problem raised again on the problem submitEntity names.
     */
    public static void updateCheckProblemNumber(Context context, String number, DealRoomSubmitEntity submitEntity) {
        CheckProblemNumberEntity entity = new CheckProblemNumberEntity();
        entity._id = number;
        entity.number = number;
        entity.checkProblemId = submitEntity.checkProblemId;
        entity.ecId = LoginStoreUtil.getEcId(context);
        entity.userId = LoginStoreUtil.getCustomerId(context);
        entity.projectId = LoginStoreUtil.getProjectId(context);
        new CheckProblemNumberDao().insertOrUpdate(entity);
    }
}
