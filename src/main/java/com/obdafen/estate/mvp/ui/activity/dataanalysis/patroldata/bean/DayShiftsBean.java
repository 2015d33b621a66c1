/*
 * Holds one day of shift data for a patrol line as plain getters and setters, nested three levels
 * deep: a list of data entries, each with a list of shifts, each shift with its planned
 * checkpoints. No logic runs here, so every value reads back exactly as it was set.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean;

import java.util.List;

/**
 * A patrol line's shifts on one day: each shift's times, its counts of checkpoints reached and
 * missed, and its planned checkpoints with the time each was reached (empty when not reached).
 */
public class DayShiftsBean {

    /**
     * Stays null until setData is called, and getData hands back this same list, so changes made
     * through the returned list show in the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One DataBean groups several shifts, so a day can show more than one shift per entry.
         */
        private List<ShiftBean> shift;

        public List<ShiftBean> getShift() {
            return shift;
        }

        public void setShift(List<ShiftBean> shift) {
            this.shift = shift;
        }

        public static class ShiftBean {
            /**
             * Start and end are kept as strings and never parsed here, so their format is whatever
             * was set.
             */
            private String startTime;
            private String endTime;
            /**
             * The two counts are stored apart from planCheck, and nothing here ties arriveCount
             * plus notArriveCount to the number of planned checkpoints.
             */
            private int arriveCount;
            private int notArriveCount;
            private List<PlanCheckBean> planCheck;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getArriveCount() {
                return arriveCount;
            }

            public void setArriveCount(int arriveCount) {
                this.arriveCount = arriveCount;
            }

            public int getNotArriveCount() {
                return notArriveCount;
            }

            public void setNotArriveCount(int notArriveCount) {
                this.notArriveCount = notArriveCount;
            }

            public List<PlanCheckBean> getPlanCheck() {
                return planCheck;
            }

            public void setPlanCheck(List<PlanCheckBean> planCheck) {
                this.planCheck = planCheck;
            }

            public static class PlanCheckBean {
                private String arriveNodeName;
                private String arriveTime;

                public String getArriveNodeName() {
                    return arriveNodeName;
                }

                public void setArriveNodeName(String arriveNodeName) {
                    this.arriveNodeName = arriveNodeName;
                }

                public String getArriveTime() {
                    return arriveTime;
                }

                public void setArriveTime(String arriveTime) {
                    this.arriveTime = arriveTime;
                }
            }
        }
    }
}
