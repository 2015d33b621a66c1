package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A check item (检查项) of a check part, downloaded for offline room checks, with the supplier
 * and responsibility unit its problems go to by default. _id is
 * checkPartId + "_" + id.
 */
public class CheckItemEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String checkPartId = "";
    /** The supplier and responsibility unit a problem of this item goes to by default. */
    @DatabaseField
    public String supplierID = "";
    @DatabaseField
    public String supplierName = "";
    @DatabaseField
    public String responsibilityUnitID = "";
    @DatabaseField
    public String responsibilityUnitName = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
}
