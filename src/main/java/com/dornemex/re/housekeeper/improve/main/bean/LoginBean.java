package com.dornemex.re.housekeeper.improve.main.bean;

/**
 * The housekeeper session the host app's access code was exchanged for.
 */
public class LoginBean {
    private String mobilePhone;
    private String wyAccess_token;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getWyAccess_token() {
        return wyAccess_token;
    }
}
