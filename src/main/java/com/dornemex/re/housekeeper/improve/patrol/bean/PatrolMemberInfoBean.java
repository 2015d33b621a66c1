package com.dornemex.re.housekeeper.improve.patrol.bean;

/**
 * A patrol member with department and patrol status.
 */
public class PatrolMemberInfoBean {
    private String name;
    private String department;
    private String status;

    public String getName() {
        return name;
    }

    public String getDepartment() {
        return department;
    }

    public String getStatus() {
        return status;
    }
}
