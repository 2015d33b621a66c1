package com.dornemex.re.housekeeper.improve.main.bean;

/**
 * What the host app hands the housekeeper on entry (the "ycdata" JSON): the environment, which
 * app it is ("guanjia" or "wojia") and the host's access code.
 */
public class ParamBean {
    private String package_env;
    private String type;
    private String access_token;
    private String openid;
    private String parkId;

    public String getPackage_env() {
        return package_env;
    }

    public String getType() {
        return type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getParkId() {
        return parkId;
    }
}
