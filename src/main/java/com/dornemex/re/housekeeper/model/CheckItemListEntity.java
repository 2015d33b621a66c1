package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * A list of check items, e.g. the items a room-problem filter offers.
 */
public class CheckItemListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<CheckItemEntity> rows = new ArrayList<>();
}
