package com.dornemex.re.housekeeper.improve.main.bean;

/**
 * The user the splash screen loaded.
 */
public class UserInfoBean {
    public String userName;
    public String projectId;
    public String projectName;
}
