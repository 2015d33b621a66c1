package com.obdafen.module_renovation.articles.bean;

/**
 * One step of a release request's time line: what happened (operation), who did it (operater),
 * when (createTime), the remark text (content, remarks), the person who takes the goods out and
 * their phone, and the pictures (image, comma separated). isNow marks a step that has been done;
 * isDO marks the step the time line colours as the current one.
 */
public class RenovationStepBean {

    private String operation;
    private String operater;
    private String content;
    private String remarks;
    private String createTime;
    private String outerName;
    private String outerPhone;
    private String image;
    private boolean isNow;
    private boolean isDO;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOuterName() {
        return outerName;
    }

    public void setOuterName(String outerName) {
        this.outerName = outerName;
    }

    public String getOuterPhone() {
        return outerPhone;
    }

    public void setOuterPhone(String outerPhone) {
        this.outerPhone = outerPhone;
    }

    public String getImage() {
        return image;
    }

    public boolean getIsNow() {
        return isNow;
    }

    public void setIsNow(boolean isNow) {
        this.isNow = isNow;
    }

    public boolean getIsDO() {
        return isDO;
    }

    public void setIsDO(boolean isDO) {
        this.isDO = isDO;
    }
}
