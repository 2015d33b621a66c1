/*
 * Carries a user's message-notification settings: one boolean per message category, plus an id, an
 * operate time, a workCode and a selection flag. The int constants 10 to 70 label the categories,
 * but nothing in this class maps a constant to its boolean field. Getters and setters store values
 * as given, with no checks.
 */
package com.obdafen.estate.net.bean.vo.userinfo;

public class MsgSettingVo {
    /**
     * Seven category codes spaced by ten. As static final int constants they are inlined where
     * callers use them, so changing a value means rebuilding those callers.
     */
    public static final int PLATFORM_MSG = 10;
    public static final int WARNING_MSG = 20;
    public static final int ENTRY_MSG = 30;
    public static final int DEVICE_MSG = 40;
    public static final int CLOUD_EYE_MSG = 50;
    public static final int APPROVE_MSG = 60;
    public static final int RELEASE_MSG = 70;

    private int id;//消息设置ID
    private long operateTime;//操作时间
    private boolean platformMsg;//平台消息
    private boolean warningMsg;//预警服务
    private boolean entryMsg;//出入提醒
    private boolean deviceMsg;//设备服务
    private boolean releaseMsg;//信息发布
    /**账号*/
    private String workCode;
    /**源图*/
    private boolean ytMsg;
    /**审批*/
    private boolean approveMsg;

    /**
     * isSelect starts true, while every message flag starts false until its setter is called.
     */
    private boolean isSelect = true;


    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setSelect, not setIsSelect, matching the isSelect getter.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public boolean isPlatformMsg() {
        return platformMsg;
    }

    public void setPlatformMsg(boolean platformMsg) {
        this.platformMsg = platformMsg;
    }

    public boolean isWarningMsg() {
        return warningMsg;
    }

    public void setWarningMsg(boolean warningMsg) {
        this.warningMsg = warningMsg;
    }

    public boolean isEntryMsg() {
        return entryMsg;
    }

    public void setEntryMsg(boolean entryMsg) {
        this.entryMsg = entryMsg;
    }

    public boolean isDeviceMsg() {
        return deviceMsg;
    }

    public void setDeviceMsg(boolean deviceMsg) {
        this.deviceMsg = deviceMsg;
    }

    public String getWorkCode() {
        return workCode;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }

    public boolean isYtMsg() {
        return ytMsg;
    }

    public void setYtMsg(boolean ytMsg) {
        this.ytMsg = ytMsg;
    }

    public boolean isReleaseMsg() {
        return releaseMsg;
    }

    public void setReleaseMsg(boolean releaseMsg) {
        this.releaseMsg = releaseMsg;
    }

    public boolean isApproveMsg() {
        return approveMsg;
    }

    public void setApproveMsg(boolean approveMsg) {
        this.approveMsg = approveMsg;
    }
}
