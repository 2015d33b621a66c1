/*
 * Holds a list of per-user online entries under the field uid; the setter returns this so it can
 * be chained.
 */
package com.obdafen.estate.net.bean.vo.contact;

import java.util.List;

public class CheckOnlineListVo {

    private List<CheckOnlineVo> uid;

    public List<CheckOnlineVo> getUid() {
        return uid;
    }

    public CheckOnlineListVo setUid(List<CheckOnlineVo> uid) {
        this.uid = uid;
        return this;
    }
}
