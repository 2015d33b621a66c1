package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The meter readings waiting to be sent.
 */
public class RoomSubmitDao extends BaseDao<RoomSubmitEntity> {

    public RoomSubmitDao() {
        super(RoomSubmitEntity.class);
    }

    /**
     * The waiting reading of a user for the room meter key (roomId_headId_meterType), or null.
     */
    public RoomSubmitEntity queryByID(String userId, String roomIdAddMeterType) {
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("roomIdAddMeterType", roomIdAddMeterType);
        where.put("userId", userId);
        return queryFirstWhere(where);
    }

    /**
     * A copy of the reading as the row to keep until it is sent.
     */
    public RoomSubmitEntity toSubmitEntity(RoomEntity entity) {
        return EntityCopier.copy(entity, new RoomSubmitEntity());
    }
}
