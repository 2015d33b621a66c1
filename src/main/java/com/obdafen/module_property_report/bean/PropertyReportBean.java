/*
 * Holds one report record as a plain serializable bean. Each field is private, with a getter and a
 * setter that return or store it directly, without validation, defaults or copying. Project
 * details sit in the nested ProjectBean, which holds a SysDivisionBean, so the whole graph
 * serializes together. Many fields are typed Object and accept any value, so callers must check or
 * cast what they read. Primitive fields read 0 or false until set, and reference fields read null.
 */
package com.obdafen.module_property_report.bean;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each value stored here must itself be
 * serializable. That includes whatever sits in the Object fields, or writing throws
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and adding or removing a field makes previously serialized instances unreadable.
 */
public class PropertyReportBean implements Serializable {

    /**
     * Primitive int: an unset id reads 0, so 0 cannot be told apart from a missing value.
     */
    private int id;
    /**
     * Typed Object, so any value can be stored here and the getter gives no hint of its runtime
     * type.
     */
    private Object address;
    private String remarks;
    /**
     * Defaults to false, so a record whose urgency was never set reads as not urgent.
     */
    private boolean urgency;
    private Object image;
    private Object video;
    private String code;
    private int origin;
    private int warningType;
    /**
     * Stored as long, so values beyond the int range are kept whole. Like createTime, it reads 0
     * when unset.
     */
    private long lastTime;
    private int type;
    private Object reportType;
    private int status;
    private String projectCode;
    private String peopleName;
    private long createTime;
    private Object repealerName;
    private Object repealTime;
    private String roleName;
    private String contactPerson;
    private String contactPhone;
    private Object warningPublic;
    private String roomCode;
    /**
     * Kept as an int here, while NetWorkWrapper.addWarningNew sends publicId as a String
     * parameter, so callers convert between the two.
     */
    private int publicId;
    /**
     * Typed Object here, while addWarningNew takes labelId as an int, so a value read from this
     * bean must be cast or parsed before it is sent.
     */
    private Object labelId;
    private Object doneTime;
    private Object fineBack;
    private Object allocationTime;
    private Object commencementTime;
    private String reportPhone;
    /**
     * The only typed nested object in the bean. It is null until set, so chained reads like
     * getProject().getName() throw NullPointerException on a record without a project.
     */
    private ProjectBean project;
    private Object handlerName;
    private Object handlerCode;
    private Object handles;
    private Object steps;
    private Object evaluateId;
    private Object evaluate;
    private Object evaluateAvg;
    private Object machineAlarmId;
    private Object lastValue;
    private Object auth;
    private Object face;

    /**
     * Returns the stored primitive, so it gives 0 rather than null when no id was assigned.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Boolean getter uses the is prefix, so bean tools see the property as urgency.
     */
    public boolean isUrgency() {
        return urgency;
    }

    public void setUrgency(boolean urgency) {
        this.urgency = urgency;
    }

    /**
     * Returns the Object as stored. addWarningNew takes image as a String, so a value read here
     * must be cast or converted before it is resent.
     */
    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public Object getVideo() {
        return video;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getReportType() {
        return reportType;
    }

    public void setReportType(Object reportType) {
        this.reportType = reportType;
    }

    /**
     * Returns the raw int. The bean defines no named constants for status values, so their meaning
     * lies outside this class.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Object getRepealerName() {
        return repealerName;
    }

    public void setRepealerName(Object repealerName) {
        this.repealerName = repealerName;
    }

    public Object getRepealTime() {
        return repealTime;
    }

    public void setRepealTime(Object repealTime) {
        this.repealTime = repealTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public Object getWarningPublic() {
        return warningPublic;
    }

    public void setWarningPublic(Object warningPublic) {
        this.warningPublic = warningPublic;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public int getPublicId() {
        return publicId;
    }

    public void setPublicId(int publicId) {
        this.publicId = publicId;
    }

    public Object getLabelId() {
        return labelId;
    }

    public void setLabelId(Object labelId) {
        this.labelId = labelId;
    }

    public Object getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(Object doneTime) {
        this.doneTime = doneTime;
    }

    public Object getFineBack() {
        return fineBack;
    }

    public void setFineBack(Object fineBack) {
        this.fineBack = fineBack;
    }

    public Object getAllocationTime() {
        return allocationTime;
    }

    public void setAllocationTime(Object allocationTime) {
        this.allocationTime = allocationTime;
    }

    public Object getCommencementTime() {
        return commencementTime;
    }

    public void setCommencementTime(Object commencementTime) {
        this.commencementTime = commencementTime;
    }

    public String getReportPhone() {
        return reportPhone;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    /**
     * Returns the same ProjectBean instance that is held, so calling its setters changes this
     * bean's project too.
     */
    public ProjectBean getProject() {
        return project;
    }

    /**
     * Stores the reference as given, null included. Later changes to the passed object show
     * through getProject.
     */
    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public Object getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(Object handlerName) {
        this.handlerName = handlerName;
    }

    public Object getHandlerCode() {
        return handlerCode;
    }

    public void setHandlerCode(Object handlerCode) {
        this.handlerCode = handlerCode;
    }

    public Object getHandles() {
        return handles;
    }

    public void setHandles(Object handles) {
        this.handles = handles;
    }

    public Object getSteps() {
        return steps;
    }

    public void setSteps(Object steps) {
        this.steps = steps;
    }

    public Object getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(Object evaluateId) {
        this.evaluateId = evaluateId;
    }

    public Object getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Object evaluate) {
        this.evaluate = evaluate;
    }

    public Object getEvaluateAvg() {
        return evaluateAvg;
    }

    public void setEvaluateAvg(Object evaluateAvg) {
        this.evaluateAvg = evaluateAvg;
    }

    public Object getMachineAlarmId() {
        return machineAlarmId;
    }

    public void setMachineAlarmId(Object machineAlarmId) {
        this.machineAlarmId = machineAlarmId;
    }

    public Object getLastValue() {
        return lastValue;
    }

    public void setLastValue(Object lastValue) {
        this.lastValue = lastValue;
    }

    public Object getAuth() {
        return auth;
    }

    public void setAuth(Object auth) {
        this.auth = auth;
    }

    public Object getFace() {
        return face;
    }

    public void setFace(Object face) {
        this.face = face;
    }

    /**
     * Static nested class, so it can be created and deserialized without an outer
     * PropertyReportBean instance. It must be Serializable because the outer bean holds it in a
     * non-transient field.
     */
    public static class ProjectBean implements Serializable {

        /**
         * A String here, unlike the outer bean's int id, so the two ids cannot be compared without
         * conversion.
         */
        private String id;
        private String name;
        private Object code;
        /**
         * Latitude and longitude are kept as text, so numeric use needs parsing, and a null or
         * non-numeric value fails there, not here.
         */
        private String latitude;
        private String longitude;
        private Object ccProjectCode;
        private String projectCode;
        private Object entranceCode;
        private String patrolCode;
        private Object parkingCode;
        private String nodeType;
        private String nodeID;
        /**
         * Primitive boolean: it reads false until set, so a missing flag cannot be told apart from
         * an explicit false.
         */
        private boolean isWorkstation;
        private boolean isDelete;
        private int talkbackType;
        private boolean personTripH5;
        private String divisionName;
        /**
         * Second level of nesting. It is null until set, so
         * getProject().getSysDivision().getName() needs a null check at both steps.
         */
        private SysDivisionBean sysDivision;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the held SysDivisionBean instance itself, not a copy.
         */
        public SysDivisionBean getSysDivision() {
            return sysDivision;
        }

        public void setSysDivision(SysDivisionBean sysDivision) {
            this.sysDivision = sysDivision;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public Object getCcProjectCode() {
            return ccProjectCode;
        }

        public void setCcProjectCode(Object ccProjectCode) {
            this.ccProjectCode = ccProjectCode;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public Object getEntranceCode() {
            return entranceCode;
        }

        public void setEntranceCode(Object entranceCode) {
            this.entranceCode = entranceCode;
        }

        public String getPatrolCode() {
            return patrolCode;
        }

        public void setPatrolCode(String patrolCode) {
            this.patrolCode = patrolCode;
        }

        public Object getParkingCode() {
            return parkingCode;
        }

        public void setParkingCode(Object parkingCode) {
            this.parkingCode = parkingCode;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public String getNodeID() {
            return nodeID;
        }

        public void setNodeID(String nodeID) {
            this.nodeID = nodeID;
        }

        /**
         * The getter name keeps the field name after the is prefix. Tools that map properties by
         * method name see a property called isWorkstation.
         */
        public boolean isIsWorkstation() {
            return isWorkstation;
        }

        public void setIsWorkstation(boolean isWorkstation) {
            this.isWorkstation = isWorkstation;
        }

        /**
         * Like isIsWorkstation, it returns the raw primitive, false when unset.
         */
        public boolean isIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public int getTalkbackType() {
            return talkbackType;
        }

        public void setTalkbackType(int talkbackType) {
            this.talkbackType = talkbackType;
        }

        public boolean isPersonTripH5() {
            return personTripH5;
        }

        public void setPersonTripH5(boolean personTripH5) {
            this.personTripH5 = personTripH5;
        }

        public String getDivisionName() {
            return divisionName;
        }

        public void setDivisionName(String divisionName) {
            this.divisionName = divisionName;
        }

        /**
         * Innermost bean: just two strings. It must stay Serializable for ProjectBean, and so
         * PropertyReportBean, to serialize.
         */
        public static class SysDivisionBean implements Serializable {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
