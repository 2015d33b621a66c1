package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A downloadable work package (inspection, patrol, ...) of a user and its download state. _id keys
 * the row.
 */
public class ProjectTypeEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String bookZipState = "";
    @DatabaseField
    public String processInfo = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String userName = "";
    @DatabaseField
    public String projectId = "";
}
