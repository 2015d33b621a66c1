package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * A member in the sign-in ranking with the number of sign-ins.
 */
public class SignatureMemberInfoBean {
    private String empName;
    private String department;
    private int signCount;

    public String getEmpName() {
        return empName;
    }

    public String getDepartment() {
        return department;
    }

    public int getSignCount() {
        return signCount;
    }
}
