package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;

/**
 * Writes what a hand-over stored for upload says (keys, meter readings, remark, photos) onto the
 * room's stored hand-over order, so the order shows it before the upload.
 */
public class PossessionOrderUtil {

    public static void updatePossessionOrderEntity(Context context, PossessionOrderEntity order,
                                                   DealRoomSubmitEntity submit, String checkBatchID, String buildingId) {
        order.keyNumber = submit.keyNumber;
        order.waterNumber = submit.waterNumber;
        order.waterDegree = submit.waterDegree;
        order.electricNumber = submit.electricNumber;
        order.electricDegree = submit.electricDegree;
        order.gasNumber = submit.gasNumber;
        order.gasDegree = submit.gasDegree;
        order.description = submit.description;
        if (!TextUtil.isNull(submit.imgPathList)) {
            order.imgPathList = submit.imgPathList;
        }
        order.checkBatchID = checkBatchID;
        order.buildingId = buildingId;
        order._id = checkBatchID + "_" + buildingId + "_" + order.roomID + "__" + order.type;
        new PossessionOrderDao().insertOrUpdate(order);
    }
}
