/*
 * An ORMLite row naming a building's unit; no field is marked as the id, and every string defaults
 * to "".
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A unit of a building.
 */
public class UnitEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField
    public String unitId = "";
    @DatabaseField
    public String unitName = "";
    @DatabaseField
    public String buildingId = "";
}
