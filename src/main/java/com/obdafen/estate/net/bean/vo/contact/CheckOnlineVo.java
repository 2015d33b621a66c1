/*
 * Pairs a userId string with a boolean status that is false until set; both setters return the
 * same object, so the two can be filled in one chain.
 */
package com.obdafen.estate.net.bean.vo.contact;

public class CheckOnlineVo {

    private String userId;
    private boolean status;

    public String getUserId() {
        return userId;
    }

    public CheckOnlineVo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public boolean isStatus() {
        return status;
    }

    public CheckOnlineVo setStatus(boolean status) {
        this.status = status;
        return this;
    }
}
