package com.dornemex.re.housekeeper.model;

/**
 * A meter reading that could not be sent, kept in a table of its own until it is. It holds the
 * same columns as RoomEntity (RoomSubmitDao.toSubmitEntity copies them).
 */
public class RoomSubmitEntity extends RoomEntity {
    private static final long serialVersionUID = 1L;
}
