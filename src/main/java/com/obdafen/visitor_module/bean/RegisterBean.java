/*
 * A mutable holder for one visitor registration, with a private field and a plain getter and
 * setter for each value and no logic between them. Its fields match every request parameter of
 * IVisitorModel.visitorRegister except the token. It also carries address, isStay, nation,
 * ownerName, photo, sex and stayReason, which that call does not take. Unset fields keep Java
 * defaults: null for Strings, 0 for ints and false for isStay.
 */
package com.obdafen.visitor_module.bean;

public class RegisterBean {

    private String address;
    /**
     * cardType, sex, socialType, visitorType and visitorID are raw ints; this class defines no
     * codes for them and checks no range.
     */
    private int cardType;
    /**
     * doors is a single String rather than a list of door names.
     */
    private String doors;
    /**
     * Times are kept as Strings with no parsing or ordering check, so an endTime earlier than
     * startTime is stored as given.
     */
    private String endTime;
    private boolean isStay;
    private String name;
    private String nation;
    private String ownerName;
    private String phone;
    /**
     * photo is held as a plain String like the other text fields; nothing here encodes or checks
     * it.
     */
    private String photo;
    private String plateNumber;
    private String projectID;
    private int sex;
    private String socialIdentity;
    private String socialNumber;
    private int socialType;
    private String startTime;
    private String stayReason;
    private int useCount;
    private String visitorDesc;
    private int visitorID;
    private int visitorType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getDoors() {
        return doors;
    }

    public void setDoors(String doors) {
        this.doors = doors;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The accessors for isStay are named isIsStay and setIsStay, and code that relies on them must
     * use these exact names.
     */
    public boolean isIsStay() {
        return isStay;
    }

    public void setIsStay(boolean isStay) {
        this.isStay = isStay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSocialIdentity() {
        return socialIdentity;
    }

    public void setSocialIdentity(String socialIdentity) {
        this.socialIdentity = socialIdentity;
    }

    public String getSocialNumber() {
        return socialNumber;
    }

    public void setSocialNumber(String socialNumber) {
        this.socialNumber = socialNumber;
    }

    public int getSocialType() {
        return socialType;
    }

    public void setSocialType(int socialType) {
        this.socialType = socialType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStayReason() {
        return stayReason;
    }

    public void setStayReason(String stayReason) {
        this.stayReason = stayReason;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public String getVisitorDesc() {
        return visitorDesc;
    }

    public void setVisitorDesc(String visitorDesc) {
        this.visitorDesc = visitorDesc;
    }

    public int getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(int visitorID) {
        this.visitorID = visitorID;
    }

    public int getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(int visitorType) {
        this.visitorType = visitorType;
    }
}
