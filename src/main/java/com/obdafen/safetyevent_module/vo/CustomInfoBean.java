/*
 * Holds the identifiers and display flags of one safety event and carries them between Android
 * components as a Parcelable. writeToParcel lays the fields out in a fixed sequence, and the
 * Parcel constructor reads them back in that same sequence. CREATOR is the entry point the
 * framework calls to rebuild instances and arrays from a Parcel; the public no-argument
 * constructor plus the setters build one by hand.
 */
package com.obdafen.safetyevent_module.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomInfoBean implements Parcelable {
    private int curTab;
    private int eventId;
    private int realEventId;
    private int origin;
    private String reportPhone;
    private int status;
    private int type;
    private boolean assignIconVisible;
    private int warningType;
    private boolean isComputer;

    public boolean isComputer() {
        return isComputer;
    }

    public void setComputer(boolean computer) {
        isComputer = computer;
    }

    public int getCurTab() {
        return curTab;
    }

    public void setCurTab(int curTab) {
        this.curTab = curTab;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getReportPhone() {
        return reportPhone;
    }

    public void setReportPhone(String reportPhone) {
        this.reportPhone = reportPhone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAssignIconVisible() {
        return assignIconVisible;
    }

    public void setAssignIconVisible(boolean assignIconVisible) {
        this.assignIconVisible = assignIconVisible;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that would need special Parcel handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: curTab, eventId, origin, reportPhone, status, type,
        // assignIconVisible, realEventId, warningType, isComputer. The Parcel constructor must
        // read the same order, so adding or moving a field means changing both methods together,
        // or every later value is read from the wrong slot.
        dest.writeInt(this.curTab);
        dest.writeInt(this.eventId);
        dest.writeInt(this.origin);
        dest.writeString(this.reportPhone);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        // Booleans take one byte each, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.assignIconVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.realEventId);
        dest.writeInt(this.warningType);
        dest.writeByte(this.isComputer ? (byte) 1 : (byte) 0);
    }

    public CustomInfoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reportPhone comes back null
     * if it was null when written.
     */
    protected CustomInfoBean(Parcel in) {
        this.curTab = in.readInt();
        this.eventId = in.readInt();
        this.origin = in.readInt();
        this.reportPhone = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.assignIconVisible = in.readByte() != 0;
        this.realEventId = in.readInt();
        this.warningType = in.readInt();
        this.isComputer = in.readByte() != 0;
    }

    /**
     * The framework looks up this static field by name to unparcel the class, so it must stay
     * public static final and named CREATOR.
     */
    public static final Creator<CustomInfoBean> CREATOR = new Creator<CustomInfoBean>() {
        @Override
        public CustomInfoBean createFromParcel(Parcel source) {
            return new CustomInfoBean(source);
        }

        @Override
        public CustomInfoBean[] newArray(int size) {
            return new CustomInfoBean[size];
        }
    };

    public int getRealEventId() {
        return realEventId;
    }

    public void setRealEventId(int realEventId) {
        this.realEventId = realEventId;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }
}
