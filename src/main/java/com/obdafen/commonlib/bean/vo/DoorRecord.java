/*
 * Mutable record of one door-open event: project, user, door, open status and open time, plus a
 * Long id. The source, user, door and open-field setters return this and can be chained. The id,
 * project and client-type setters return void, so those values must be set in separate statements.
 * Unlike the other value objects here, it is not Serializable.
 */
package com.obdafen.commonlib.bean.vo;

public class DoorRecord {

    /**
     * Boxed Long, so a record can have no id; getId then returns null, and unboxing that without a
     * check throws NullPointerException.
     */
    private Long id;
    private String projectCode;//项目ID
    private String projectName;//项目名称
    /**
     * Only the no-argument constructor keeps this default of 2; the full constructor overwrites it
     * with whatever it is given, including 0.
     */
    private int clientType = 2;//客户端类型，默认为2
    private String source;//数据来源
    private String userCode;//用户工号
    private String userName;//用户名称
    private String doorId;//门禁id
    private String doorName;//门禁名称
    private int openStatus;//开门状态
    private String openTime;//开门时间

    /**
     * Leaves every field at its default: null references, openStatus 0 and clientType 2.
     */
    public DoorRecord() {
    }

    /**
     * Copies each argument straight into its field without checks; the arguments follow the field
     * declaration order.
     */
    public DoorRecord(Long id, String projectCode, String projectName, int clientType, String source, String userCode, String userName, String doorId, String doorName, int openStatus, String openTime) {
        this.id = id;
        this.projectCode = projectCode;
        this.projectName = projectName;
        this.clientType = clientType;
        this.source = source;
        this.userCode = userCode;
        this.userName = userName;
        this.doorId = doorId;
        this.doorName = doorName;
        this.openStatus = openStatus;
        this.openTime = openTime;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSource() {
        return source;
    }

    public DoorRecord setSource(String source) {
        this.source = source;
        return this;
    }

    public String getUserCode() {
        return userCode;
    }

    public DoorRecord setUserCode(String userCode) {
        this.userCode = userCode;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public DoorRecord setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getDoorId() {
        return doorId;
    }

    public DoorRecord setDoorId(String doorId) {
        this.doorId = doorId;
        return this;
    }

    public String getDoorName() {
        return doorName;
    }

    public DoorRecord setDoorName(String doorName) {
        this.doorName = doorName;
        return this;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public DoorRecord setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
        return this;
    }

    public String getOpenTime() {
        return openTime;
    }

    public DoorRecord setOpenTime(String openTime) {
        this.openTime = openTime;
        return this;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
