package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.CheckRoomEntity;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * The rooms of each check batch and building, with their check and hand-over state.
 */
public class CheckRoomDao extends BaseDao<CheckRoomEntity> {

    public CheckRoomDao() {
        super(CheckRoomEntity.class);
    }

    /**
     * The stored room, or an empty one (status "0") when it isn't stored. status is not a filter.
     */
    public CheckRoomEntity findByRoomId(String status, String checkBatchId, String buildingId, String roomId,
                                        String ecId, String userId, String userName, String projectId, String type) {
        CheckRoomEntity room = queryFirstWhere(Columns.of("checkBatchID", checkBatchId, "buildingId", buildingId,
                "id", roomId, "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
        if (room == null) {
            room = new CheckRoomEntity();
            room.checkBatchID = checkBatchId;
            room.buildingId = buildingId;
            room.type = type;
            room._id = checkBatchId + "_" + buildingId + "_" + roomId + "_" + type;
        }
        return room;
    }

    /**
     * The room in every batch that holds it.
     */
    public ArrayList<CheckRoomEntity> findByRoomIdNotCheckBatchID(String roomId, String ecId, String userId,
                                                                  String userName, String projectId, String type) {
        return queryWhere(Columns.of("id", roomId, "ecId", ecId, "userId", userId, "projectId", projectId, "type", type));
    }

    /**
     * The rooms of a building of a batch, ordered by unit, floor and id.
     */
    public ArrayList<CheckRoomEntity> findAllByBuilding(String checkBatchId, String buildingId, String userId,
                                                        String projectId, String type) {
        ArrayList<CheckRoomEntity> rooms = queryWhere(Columns.of("checkBatchID", checkBatchId, "buildingId", buildingId,
                "userId", userId, "projectId", projectId, "type", type), "_id", true);
        rooms.sort((a, b) -> {
            int c = compareNatural(a.unitId, b.unitId);
            if (c == 0) c = compareNatural(a.floor, b.floor);
            return c != 0 ? c : compareNatural(a.id, b.id);
        });
        return rooms;
    }

    /** Compares runs of digits by value and the rest as text, so "2层" comes before "10层". */
    private static int compareNatural(Object x, Object y) {
        String[] a = String.valueOf(x).split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        String[] b = String.valueOf(y).split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int c = a[i].matches("\\d+") && b[i].matches("\\d+")
                    ? new BigInteger(a[i]).compareTo(new BigInteger(b[i])) : a[i].compareTo(b[i]);
            if (c != 0) return c;
        }
        return a.length - b.length;
    }

    /**
     * The rooms of a floor of a unit (every floor when floor is null).
     */
    public ArrayList<CheckRoomEntity> findByFloor(String checkBatchId, String buildingId, String unitId, String floor,
                                                  String userId, String projectId, String type) {
        return queryWhere(Columns.of("checkBatchID", checkBatchId, "buildingId", buildingId, "unitId", unitId,
                "floor", floor, "userId", userId, "projectId", projectId, "type", type));
    }
}
