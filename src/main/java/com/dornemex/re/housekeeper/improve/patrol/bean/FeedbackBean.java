package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.io.Serializable;

/**
 * What the feedback screen needs of an overdue patrol line: its ids, whether photos are required,
 * and how many points were missed or signed late.
 */
public class FeedbackBean implements Serializable {
    /** the line's table key (idAddPlanDate) */
    public String patrolLineTableID;
    public String patrolLineID;
    /** "1" when feedback needs at least one photo */
    public String isPictureUpload;
    public int missingCount;
    public int additionCount;
}
