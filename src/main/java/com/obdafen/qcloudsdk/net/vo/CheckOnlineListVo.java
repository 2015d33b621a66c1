package com.obdafen.qcloudsdk.net.vo;

import java.util.List;

/**
 * The sign-in state of the cloud-talk ids asked for: one entry per id under "uid".
 */
public class CheckOnlineListVo {

    private List<CheckOnlineVo> uid;

    public List<CheckOnlineVo> getUid() {
        return uid;
    }
}
