/*
 * Holds one row of a patrol detail list: server fields for a node and its arrival, plus list-only
 * state used by a multi-type adapter.
 */
package com.obdafen.patrol_module.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PatrolDetailItemVo implements MultiItemEntity, Serializable {
    private String nodeName;
    private String arriveTime;
    private String arriveType;
    private String orderNum;
    private String nodeId;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getArriveType() {
        return arriveType;
    }

    public void setArriveType(String arriveType) {
        this.arriveType = arriveType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * The fields below are client-side list state rather than response data; their setters return
     * this so they can be chained while building rows.
     */
    private int layoutType;
    private boolean isChecked;
    /**
     * Starts at -1 until setGroupPos is called, so -1 means it was never set.
     */
    private int groupPos = -1;

    public int getLayoutType() {
        return layoutType;
    }

    public PatrolDetailItemVo setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    /**
     * The MultiItemEntity adapter calls this to pick a row layout, so setLayoutType must be called
     * before the item is shown; otherwise it returns 0.
     */
    @Override
    public int getItemType() {
        return layoutType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public PatrolDetailItemVo setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public PatrolDetailItemVo setGroupPos(int groupPos) {
        this.groupPos = groupPos;
        return this;
    }
}
