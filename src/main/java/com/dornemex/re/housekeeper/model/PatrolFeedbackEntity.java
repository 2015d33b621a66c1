package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * The feedback saved for an overdue patrol line: the abnormality, a remark and photo paths.
 */
public class PatrolFeedbackEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** the patrol line's id */
    @DatabaseField(id = true)
    public String taskID = "";
    @DatabaseField
    public String abnormalTypeID = "";
    @DatabaseField
    public String content = "";
    @DatabaseField
    public String time = "";
    /** comma-joined photo paths */
    @DatabaseField
    public String imgPath = "";
}
