package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * A list of check parts, e.g. the parts a room-problem filter offers.
 */
public class CheckPartListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<CheckPartEntity> rows = new ArrayList<>();
}
