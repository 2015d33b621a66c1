package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A supplier or responsibility unit a check problem can be assigned to, as downloaded with a
 * building's check data. _id is checkBatchID + "_" + id.
 */
public class SupplierEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String checkBatchID = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
