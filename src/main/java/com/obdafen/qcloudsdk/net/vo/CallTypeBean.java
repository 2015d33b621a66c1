package com.obdafen.qcloudsdk.net.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The signalling message of a video/voice call, sent as JSON in an IM custom message between the
 * caller and the callee (phones, web staff and door machines). Field names equal the getter names,
 * and every field has a getter, so Gson and fastjson write the same JSON.
 */
public class CallTypeBean implements Parcelable {

    /** The kinds of call message, with their numbers on the wire. */
    public enum MsgTypeEnum {
        /** Invitation to a call. */
        CALL_TO(1),
        /** The caller hung up before the call was answered. */
        PRE_HANG_ON(2),
        /** A connected call ended. */
        CALL_OVER(3),
        REJECT(4),
        ANSWER(5),
        /** The callee is in another call. */
        BUSY(6),
        /** Asks the door machine of the call to open its door. */
        OPEN_DOOR(7),
        /** The door was opened. */
        OPEN_OK(8),
        /** Nobody answered in time. */
        TIMEOUT(10);

        private final int msgType;

        MsgTypeEnum(int msgType) {
            this.msgType = msgType;
        }

        public int getMsgType() {
            return msgType;
        }
    }

    /** The signal that an IM message holds, or null for a message that is no call signal. */
    public static CallTypeBean parse(String message) {
        try {
            return new Gson().fromJson(message, CallTypeBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private int msgType;
    private boolean video;
    private String roomCode;
    /** The RTC engine of the call: "tencentV2" or "agora". */
    private String roomChannel;
    /** The receiver's state ("free", "called"). */
    private String status;
    /** The caller's name, project and role, shown to the callee. */
    private String name;
    private String projectName;
    private String role;
    private boolean hasCamera;
    /** Set on the last message of a call. */
    private boolean last;

    public CallTypeBean() {
    }

    protected CallTypeBean(Parcel in) {
        msgType = in.readInt();
        video = in.readByte() != 0;
        roomCode = in.readString();
        roomChannel = in.readString();
        status = in.readString();
        name = in.readString();
        projectName = in.readString();
        role = in.readString();
        hasCamera = in.readByte() != 0;
        last = in.readByte() != 0;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(roomCode);
        dest.writeString(roomChannel);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(projectName);
        dest.writeString(role);
        dest.writeByte((byte) (hasCamera ? 1 : 0));
        dest.writeByte((byte) (last ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMsgType() {
        return msgType;
    }

    public CallTypeBean setMsgType(MsgTypeEnum type) {
        this.msgType = type.getMsgType();
        return this;
    }

    public boolean isVideo() {
        return video;
    }

    public CallTypeBean setVideo(boolean video) {
        this.video = video;
        return this;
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

    public String getStatus() {
        return status;
    }

    public CallTypeBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getName() {
        return name;
    }

    public CallTypeBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRole() {
        return role;
    }

    public CallTypeBean setRole(String role) {
        this.role = role;
        return this;
    }

    public boolean isHasCamera() {
        return hasCamera;
    }

    public boolean isLast() {
        return last;
    }

    public CallTypeBean setLast(boolean last) {
        this.last = last;
        return this;
    }
}
