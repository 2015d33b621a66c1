/*
 * Plain holder for a begin time, end time and size; times stay as the strings given, unparsed and
 * unchecked against each other, and size reads 0 until set.
 */
package com.obdafen.estate.module_ezsdk.utils;

public class RecordSegment {
    private String mBeginTime;
    private String mEndTime;
    private long mSize;

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
