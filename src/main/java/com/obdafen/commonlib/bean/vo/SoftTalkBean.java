/*
 * Carries a soft-phone call's recording URL, caller login name and talk group name between Android
 * components as a Parcelable. writeToParcel writes the three strings as voiceUrl, talkName,
 * talkGroupName, and the Parcel constructor reads them in that same order, so a field added to one
 * must go in the same place in the other.
 */
package com.obdafen.commonlib.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 软电话类
 */
public class SoftTalkBean implements Parcelable {

    /**
     * 录音地址
     */
    private String voiceUrl;
    /**
     * 主叫号码(登录名)
     */
    private String talkName;
    private String talkGroupName;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getTalkName() {
        return talkName;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public String getTalkGroupName() {
        return talkGroupName;
    }

    public void setTalkGroupName(String talkGroupName) {
        this.talkGroupName = talkGroupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voiceUrl);
        dest.writeString(this.talkName);
        dest.writeString(this.talkGroupName);
    }

    public SoftTalkBean() {
    }

    protected SoftTalkBean(Parcel in) {
        this.voiceUrl = in.readString();
        this.talkName = in.readString();
        this.talkGroupName = in.readString();
    }

    /**
     * Android rebuilds instances through this CREATOR; null strings pass through writeString and
     * readString as null.
     */
    public static final Creator<SoftTalkBean> CREATOR = new Creator<SoftTalkBean>() {
        @Override
        public SoftTalkBean createFromParcel(Parcel source) {
            return new SoftTalkBean(source);
        }

        @Override
        public SoftTalkBean[] newArray(int size) {
            return new SoftTalkBean[size];
        }
    };
}
