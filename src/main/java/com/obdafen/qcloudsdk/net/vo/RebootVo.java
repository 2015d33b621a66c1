/*
 * Holds a reply to a reboot query: a flag saying whether a reboot is needed and a nested
 * AttributeJson with two string settings. Both classes are plain mutable beans with void setters,
 * and both implement Parcelable with a CREATOR and a protected Parcel constructor.
 */
package com.obdafen.qcloudsdk.net.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class RebootVo implements Parcelable {

    /**
     * Defaults to false until setRebootNeeded is called.
     */
    private boolean rebootNeeded;
    /**
     * Null until setAttributeJson is called, so getAttributeJson can return null.
     */
    private AttributeJson attributeJson;

    public RebootVo() {
    }

    public void setRebootNeeded(boolean rebootNeeded) {
        this.rebootNeeded = rebootNeeded;
    }

    public boolean isRebootNeeded() {
        return rebootNeeded;
    }

    public void setAttributeJson(AttributeJson attributeJson) {
        this.attributeJson = attributeJson;
    }

    public AttributeJson getAttributeJson() {
        return attributeJson;
    }

    /**
     * Nested holder for the two string settings; either may be null until its setter is called.
     */
    public static class AttributeJson implements Parcelable {

        private String rtcAppidT1;
        private String rtcAppidT2;

        public AttributeJson() {
        }

        public void setRtcAppidT1(String rtcAppidT1) {
            this.rtcAppidT1 = rtcAppidT1;
        }

        public String getRtcAppidT1() {
            return rtcAppidT1;
        }

        public void setRtcAppidT2(String rtcAppidT2) {
            this.rtcAppidT2 = rtcAppidT2;
        }

        public String getRtcAppidT2() {
            return rtcAppidT2;
        }

        protected AttributeJson(Parcel in) {
        }

        public static final Creator<AttributeJson> CREATOR = new Creator<AttributeJson>() {
            @Override
            public AttributeJson createFromParcel(Parcel in) {
                return new AttributeJson(in);
            }

            @Override
            public AttributeJson[] newArray(int size) {
                return new AttributeJson[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    protected RebootVo(Parcel in) {
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding a RebootVo from a
     * Parcel.
     */
    public static final Creator<RebootVo> CREATOR = new Creator<RebootVo>() {
        @Override
        public RebootVo createFromParcel(Parcel in) {
            return new RebootVo(in);
        }

        @Override
        public RebootVo[] newArray(int size) {
            return new RebootVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
