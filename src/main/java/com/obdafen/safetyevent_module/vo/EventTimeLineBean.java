package com.obdafen.safetyevent_module.vo;

import java.io.Serializable;

/**
 * One entry of an event's timeline (EventUtils.initStepList): who did what, when, with its
 * content, remarks and pictures. type is the row's view type in TimeAdapter: 2 the current step,
 * 1 a step with pictures, 0 a text-only step.
 */
public class EventTimeLineBean implements Serializable {

    private String name;
    private String operation;
    private String content;
    private String remarks;
    private long time;
    private int status;
    private String img;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    /** A step with pictures becomes a picture row unless a type was set before. */
    public void setImg(String img) {
        this.img = img;
        if (type == 0 && img != null && !img.isEmpty()) {
            type = 1;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
