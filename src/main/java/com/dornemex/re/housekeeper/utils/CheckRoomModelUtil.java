package com.dornemex.re.housekeeper.utils;

import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;

/**
 * Writes a room's check status onto the stored room model the room screen draws its plans from.
 */
public class CheckRoomModelUtil {

    public void updateStatus(CheckRoomEntity room, String status) {
        if (room == null) {
            return;
        }
        CheckRoomModelDao dao = new CheckRoomModelDao();
        for (CheckRoomModelEntity model : dao.findByRoomIdNotCheckBatchID(room.id, room.ecId, room.userId,
                "userName", room.projectId, room.type)) {
            if (TextUtil.isNull(room.checkBatchID) || room.checkBatchID.equals(model.checkBatchID)) {
                model.status = status;
                dao.insertOrUpdate(model);
            }
        }
    }
}
