package com.dornemex.re.housekeeper.db;

import com.dornemex.re.housekeeper.model.RoomEntity;

/**
 * The meters of the rooms as last downloaded.
 */
public class RoomDao extends BaseDao<RoomEntity> {

    public RoomDao() {
        super(RoomEntity.class);
    }
}
