package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;

import java.util.ArrayList;

/**
 * Works out the check status of a room's floor and unit from the rooms on them: a floor or unit
 * counts as finished ("3") once all its rooms are, as having problems ("2") while one of its
 * rooms has, as being checked ("1") once one of them is touched, and as not checked ("0")
 * otherwise. Likewise it is handed over ("2") once all its rooms are.
 */
public class CheckFloorAndUnitUtil {

    /**
     * The floor's status after the room moved from oldStatus to newStatus (the room is already
     * stored with newStatus).
     */
    public String updateFloor(Context context, CheckRoomEntity room, String oldStatus, String newStatus, CheckRoomDao dao) {
        String status = aggregate(dao.findByFloor(room.checkBatchID, room.buildingId, room.unitId, room.floor,
                room.userId, room.projectId, room.type));
        LogUtils.d("floor " + room.floor + " of unit " + room.unitId + ": room " + room.id + " " + oldStatus
                + " -> " + newStatus + ", floor " + status);
        return status;
    }

    /**
     * The unit's status after one of its floors changed to floorStatus.
     */
    public String updateUnit(Context context, CheckRoomEntity room, String oldStatus, String newStatus, String floorStatus) {
        String status = aggregate(new CheckRoomDao().findByFloor(room.checkBatchID, room.buildingId, room.unitId, null,
                room.userId, room.projectId, room.type));
        LogUtils.d("unit " + room.unitId + ": floor now " + floorStatus + ", unit " + status);
        return status;
    }

    /**
     * "2" when every room of the room's floor is handed over, else "0".
     */
    public String addFloorEntityForIsPos2(CheckRoomEntity room) {
        return allHandedOver(new CheckRoomDao().findByFloor(room.checkBatchID, room.buildingId, room.unitId, room.floor,
                room.userId, room.projectId, room.type));
    }

    /**
     * "2" when every room of the room's unit is handed over, else "0".
     */
    public String addUnitEntityForIsPos2(CheckRoomEntity room) {
        return allHandedOver(new CheckRoomDao().findByFloor(room.checkBatchID, room.buildingId, room.unitId, null,
                room.userId, room.projectId, room.type));
    }

    static String aggregate(ArrayList<CheckRoomEntity> rooms) {
        if (rooms.isEmpty()) {
            return "0";
        }
        boolean allFinished = true;
        boolean anyProblem = false;
        boolean anyTouched = false;
        for (CheckRoomEntity room : rooms) {
            allFinished &= "3".equals(room.status);
            anyProblem |= "2".equals(room.status);
            anyTouched |= !"0".equals(room.status) && !TextUtil.isNull(room.status);
        }
        if (allFinished) {
            return "3";
        }
        if (anyProblem) {
            return "2";
        }
        return anyTouched ? "1" : "0";
    }

    private static String allHandedOver(ArrayList<CheckRoomEntity> rooms) {
        for (CheckRoomEntity room : rooms) {
            if (!"2".equals(room.isPos)) {
                return "0";
            }
        }
        return rooms.isEmpty() ? "0" : "2";
    }
}
