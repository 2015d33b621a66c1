/*
 * Serializable holder of three public string fields with no logic. Each field is null until it is
 * assigned.
 */
package com.obdafen.estate.net.bean.vo;

import java.io.Serializable;

public class AuthorityVo implements Serializable {
    public String MID;
    public String MLYID;
    public String MMC;

}
