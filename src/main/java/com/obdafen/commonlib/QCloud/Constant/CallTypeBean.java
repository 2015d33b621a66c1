/*
 * Carries one call signal with setters that return this, so a sender can build it in one chain,
 * such as new CallTypeBean().setMsgType(MsgTypeEnum.CALL_TO).setRoomCode(code).setVideo(true). The
 * type is kept as the enum's wire number, not as the enum. The bean can also travel through a
 * Parcel, where the order of fields in writeToParcel must match the order in the Parcel
 * constructor.
 */
package com.obdafen.commonlib.QCloud.Constant;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call signal sent between the two ends of a video call as a custom IM message (its JSON form).
 * msgType says what happened (MsgTypeEnum); the rest describes the caller and the room.
 */
public class CallTypeBean implements Parcelable {

    /**
     * The signals and their numbers on the wire.
     */
    public enum MsgTypeEnum {
        CALL_TO(1),
        PRE_HANG_ON(2),
        CALL_OVER(3),
        REJECT(4),
        ANSWER(5),
        BUSY(6),
        OPEN_DOOR(7),
        OPEN_OK(8),
        TIMEOUT(10);

        /**
         * The number sent on the wire; a receiver compares getMsgType() of a received bean against
         * these values, for example 10 for TIMEOUT.
         */
        private final int msgType;

        MsgTypeEnum(int msgType) {
            this.msgType = msgType;
        }

        public int getMsgType() {
            return msgType;
        }
    }

    /**
     * Holds the wire number rather than the enum, so a number with no matching constant is still
     * kept as it was read.
     */
    private int msgType;
    private String name;
    private String projectName;
    private String role;
    private String roomCode;
    private String roomChannel;
    private String status;
    private boolean video;
    private boolean hasCamera;
    private boolean last;

    public CallTypeBean() {
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Stores msgTypeEnum.getMsgType(), so ANSWER becomes 5; a null argument throws
     * NullPointerException.
     */
    public CallTypeBean setMsgType(MsgTypeEnum msgTypeEnum) {
        this.msgType = msgTypeEnum.getMsgType();
        return this;
    }

    /**
     * name, projectName, role and hasCamera have getters but no setters here; within this class
     * only the Parcel constructor fills them.
     */
    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRole() {
        return role;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public CallTypeBean setRoomCode(String roomCode) {
        this.roomCode = roomCode;
        return this;
    }

    public String getRoomChannel() {
        return roomChannel;
    }

    public CallTypeBean setRoomChannel(String roomChannel) {
        this.roomChannel = roomChannel;
        return this;
    }

    public CallTypeBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public boolean isVideo() {
        return video;
    }

    public CallTypeBean setVideo(boolean video) {
        this.video = video;
        return this;
    }

    public boolean isHasCamera() {
        return hasCamera;
    }

    public CallTypeBean setLast(boolean last) {
        this.last = last;
        return this;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both together, or every later value is read from the wrong place.
     */
    protected CallTypeBean(Parcel in) {
        msgType = in.readInt();
        name = in.readString();
        projectName = in.readString();
        role = in.readString();
        roomCode = in.readString();
        roomChannel = in.readString();
        status = in.readString();
        // Each boolean crosses the Parcel as one byte, 1 for true and 0 for false; any nonzero
        // byte reads back as true.
        video = in.readByte() != 0;
        hasCamera = in.readByte() != 0;
        last = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeString(name);
        dest.writeString(projectName);
        dest.writeString(role);
        dest.writeString(roomCode);
        dest.writeString(roomChannel);
        dest.writeString(status);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeByte((byte) (hasCamera ? 1 : 0));
        dest.writeByte((byte) (last ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallTypeBean> CREATOR = new Creator<CallTypeBean>() {
        @Override
        public CallTypeBean createFromParcel(Parcel in) {
            return new CallTypeBean(in);
        }

        @Override
        public CallTypeBean[] newArray(int size) {
            return new CallTypeBean[size];
        }
    };
}
