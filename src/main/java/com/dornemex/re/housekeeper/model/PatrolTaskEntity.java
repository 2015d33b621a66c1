package com.dornemex.re.housekeeper.model;

import com.dornemex.re.housekeeper.improve.patrol.bean.FeedbackBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;

/**
 * A patrol point of a route on a plan date and its sign-in. idAddPlanDate keys the row.
 */
public class PatrolTaskEntity extends BaseEntity implements MultiItemEntity, Comparable<PatrolTaskEntity> {
    private static final long serialVersionUID = 1L;

    /** id + "_" + planDate */
    @DatabaseField(id = true)
    public String idAddPlanDate = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String patrolPointID = "";
    @DatabaseField
    public String pointName = "";
    @DatabaseField
    public String lineName = "";
    @DatabaseField
    public String lineId = "";
    @DatabaseField
    public String time = "";
    @DatabaseField
    public String planDate = "";
    @DatabaseField
    public String endDate = "";
    @DatabaseField
    public String daySpan = "";
    @DatabaseField
    public String status = "";
    @DatabaseField
    public String signInTime = "";
    @DatabaseField
    public String isBlueTooth = "";
    @DatabaseField
    public String blueToothAddress = "";
    @DatabaseField
    public String imgList = "";
    @DatabaseField
    public int photoCount;
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
    public boolean isTop;
    public boolean isBottom;
    public boolean feedbackEnabled;
    public FeedbackBean feedbackBean;

    /**
     * RouteRvAdapter.TYPE_FEEDBACK for the feedback row appended to an overdue line, else
     * TYPE_POINT.
     */
    @Override
    public int getItemType() {
        return feedbackBean != null ? 5003 : 5002;
    }

    /**
     * In sign-in time order ("yyyy-MM-dd HH:mm:ss" text).
     */
    @Override
    public int compareTo(PatrolTaskEntity other) {
        return String.valueOf(signInTime).compareTo(String.valueOf(other.signInTime));
    }
}
