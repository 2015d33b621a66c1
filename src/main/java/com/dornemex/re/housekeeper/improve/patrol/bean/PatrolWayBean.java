/*
 * Holds one patrol point as read from a response: its name, position, how many of its planned
 * visits were signed out of the total, and the visits themselves with their status and times.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * A patrol point with its sign-in records over a date range.
 */
public class PatrolWayBean {
    private String name;
    private String position;
    /**
     * Signed visits out of totalNum, so 3 of 5 reads as signNum 3, totalNum 5.
     */
    private int signNum;
    private int totalNum;
    /**
     * One entry per planned visit of the point in the range.
     */
    private List<PatrolLineTaskPointVoListBean> patrolLineTaskPointVoList;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public int getSignNum() {
        return signNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public List<PatrolLineTaskPointVoListBean> getPatrolLineTaskPointVoList() {
        return patrolLineTaskPointVoList;
    }

    /**
     * One planned visit of the point: status 1 waiting, 2, 4 and 5 signed, 3 missed.
     */
    public static class PatrolLineTaskPointVoListBean {
        /**
         * Status 2, 4 and 5 all count as signed, so a check for "signed" must test all three.
         */
        private int status;
        /**
         * Planned time slot of the visit; signInTime holds when it was actually signed.
         */
        private String seqTime;
        private String signInTime;
        private String patrolLineName;
        private String empName;

        public int getStatus() {
            return status;
        }

        public String getSeqTime() {
            return seqTime;
        }

        public String getSignInTime() {
            return signInTime;
        }

        public String getPatrolLineName() {
            return patrolLineName;
        }

        public String getEmpName() {
            return empName;
        }
    }
}
