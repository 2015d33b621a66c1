package com.obdafen.qcloudsdk.net.vo;

/**
 * One cloud-talk id and whether it is signed in (status true) to the call service.
 */
public class CheckOnlineVo {

    private String userId;
    private boolean status;

    public String getUserId() {
        return userId;
    }

    public boolean isStatus() {
        return status;
    }
}
