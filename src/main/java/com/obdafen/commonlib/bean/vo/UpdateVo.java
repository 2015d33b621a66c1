/*
 * Fields-only Serializable holder for update details: a link, description, version number text,
 * creation time, two int version codes and an isNewest flag.
 */
package com.obdafen.commonlib.bean.vo;

import java.io.Serializable;

public class UpdateVo implements Serializable {
    public String id;
    public String link;
    public String description;
    public String versionNo;
    public String type;
    public long createTime;
    public int mustVersionCode;
    public int newstVersionCode;
    public boolean isNewest;
}
