package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A building of the meter reading list, kept per meter type and location type so the list shows
 * offline.
 */
public class BuildingEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** buildingId + "_" + meterType + "_" + meterLocType */
    @DatabaseField(id = true)
    public String buildingIdAddMeterType = "";
    @DatabaseField
    public String buildingId = "";
    @DatabaseField
    public String buildingName = "";
    @DatabaseField
    public String meterType = "";
    @DatabaseField
    public String meterLocType = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
