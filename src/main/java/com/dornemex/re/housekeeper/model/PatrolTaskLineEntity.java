/*
 * Holds a patrol route on a plan date as an ORMLite row and also acts as the expandable group row
 * of the patrol list. The list asks getItemType to choose the route layout and uses isExpanded,
 * setExpanded and getSubItems to show or hide the route's points, which live in dataList.
 * dataList, the expanded state and the two boolean flags are not stored, so a route read from the
 * database starts collapsed with no points.
 */
package com.dornemex.re.housekeeper.model;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.j256.ormlite.field.DatabaseField;
import java.util.ArrayList;

/**
 * A patrol route (task) on a plan date with its points (dataList). idAddPlanDate keys the row.
 */
public class PatrolTaskLineEntity extends BaseEntity implements MultiItemEntity, IExpandable<PatrolTaskEntity> {
    private static final long serialVersionUID = 1L;

    /** id + "_" + planDate */
    @DatabaseField(id = true)
    public String idAddPlanDate = "";
    @DatabaseField
    public String id = "";
    @DatabaseField
    public String name = "";
    @DatabaseField
    public String date = "";
    @DatabaseField
    public String planDate = "";
    @DatabaseField
    public String endDate = "";
    @DatabaseField
    public String time = "";
    @DatabaseField
    public String daySpan = "";
    @DatabaseField
    public String limitTime = "";
    @DatabaseField
    public String hasBlueTooth = "";
    @DatabaseField
    public String isPictureUpload = "";
    /**
     * Stored ints default to 0 when the column is never set.
     */
    @DatabaseField
    public int signInOrder;
    @DatabaseField
    public int isUploadedFeedback;
    @DatabaseField
    public String userId = "";
    @DatabaseField
    public String projectId = "";
    /**
     * In-memory flags only; they reset to false on every read.
     */
    public boolean isError;
    public boolean isPatrolling;
    /**
     * The same list getSubItems hands out, so adding or removing points here changes what the
     * expanded route shows.
     */
    public ArrayList<PatrolTaskEntity> dataList = new ArrayList<>();

    /** whether the patrol list shows the line's points (RouteRvAdapter) */
    private boolean expanded;

    /** RouteRvAdapter.TYPE_ROUTE */
    @Override
    public int getItemType() {
        // Must stay different from the values PatrolTaskEntity returns (5002, 5003), because the
        // adapter picks the row layout from this number.
        return 5001;
    }

    @Override
    public boolean isExpanded() {
        // Not a column, so a line read from the database always begins collapsed.
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public java.util.List<PatrolTaskEntity> getSubItems() {
        // Returns the live list, not a copy.
        return dataList;
    }
}
