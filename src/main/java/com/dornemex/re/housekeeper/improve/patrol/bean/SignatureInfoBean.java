package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * Sign-in summary of a project for a period: completion rate, how many points, lines and people,
 * and the rates per sign-in state (signMap keys with their values, the last being unsigned).
 */
public class SignatureInfoBean {
    private String finishRate;
    private int patrolPointNum;
    private int patrolLineNum;
    private int employeeNum;
    private SignMapBean signMap;

    public String getFinishRate() {
        return finishRate;
    }

    public int getPatrolPointNum() {
        return patrolPointNum;
    }

    public int getPatrolLineNum() {
        return patrolLineNum;
    }

    public int getEmployeeNum() {
        return employeeNum;
    }

    public SignMapBean getSignMap() {
        return signMap;
    }

    public static class SignMapBean {
        private List<String> key;
        private List<String> value;

        public List<String> getKey() {
            return key;
        }

        public List<String> getValue() {
            return value;
        }
    }
}
