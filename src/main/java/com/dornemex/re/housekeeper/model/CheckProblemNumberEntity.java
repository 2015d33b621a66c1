package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A number given to a problem raised again on return (parent number + "." + n), so the next
 * one raised on the same problem gets n + 1. _id is the number.
 */
public class CheckProblemNumberEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    public String _id = "";
    @DatabaseField
    public String number = "";
    @DatabaseField
    public String checkProblemId = "";
    @DatabaseField
    public String ecId = "";
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
}
