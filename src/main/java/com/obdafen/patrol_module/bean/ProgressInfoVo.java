/*
 * Mirrors the nested response of the progress-info request: one user progress holding a list of
 * lines, each line holding its plan time slots, and each slot holding node check rows as
 * PatrolDetailItemVo. The presenter hands the whole object to the detail view, so the bottom level
 * is the MultiItemEntity row type that list adapters display. All fields are plain values with
 * getters and setters and no validation. Fields never set stay null for objects and lists, false
 * for flags and 0 for counts.
 */
package com.obdafen.patrol_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response body of getProgressInfo. This class and its nested beans implement Serializable.
 */
public class ProgressInfoVo implements Serializable {

    /**
     * Null until set; callers must check it before reading the line list.
     */
    private UserProgressBean userProgress;

    public UserProgressBean getUserProgress() {
        return userProgress;
    }

    public void setUserProgress(UserProgressBean userProgress) {
        this.userProgress = userProgress;
    }

    public static class UserProgressBean implements Serializable {
        /**
         * May be null or empty; nothing here guarantees that any lines are present.
         */
        private List<LineListBean> lineList;

        public List<LineListBean> getLineList() {
            return lineList;
        }

        public void setLineList(List<LineListBean> lineList) {
            this.lineList = lineList;
        }

        /**
         * Describes one line with a start and end date, seven weekday flags and a list of plan
         * time slots.
         */
        public static class LineListBean implements Serializable {

            private String startDate;
            /**
             * One flag per weekday, mon through sun. Each defaults to false, so a line with no
             * flag set is marked for no day.
             */
            private boolean mon;
            private boolean tue;
            private boolean wed;
            private boolean thu;
            private boolean fri;
            private boolean sat;
            private boolean sun;
            private String lineId;
            private String lineName;
            /**
             * Kept as a String, so any numeric use needs parsing by the caller, and a null or
             * unparseable value must be handled there.
             */
            private String progress;
            /**
             * A plain int from the response; this class does not relate it to the size of planTime
             * or to any other field.
             */
            private int count;
            private String endDate;
            private List<PlanTimeBean> planTime;

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public boolean isMon() {
                return mon;
            }

            public void setMon(boolean mon) {
                this.mon = mon;
            }

            public boolean isTue() {
                return tue;
            }

            public void setTue(boolean tue) {
                this.tue = tue;
            }

            public boolean isWed() {
                return wed;
            }

            public void setWed(boolean wed) {
                this.wed = wed;
            }

            public boolean isThu() {
                return thu;
            }

            public void setThu(boolean thu) {
                this.thu = thu;
            }

            public boolean isFri() {
                return fri;
            }

            public void setFri(boolean fri) {
                this.fri = fri;
            }

            public boolean isSat() {
                return sat;
            }

            public void setSat(boolean sat) {
                this.sat = sat;
            }

            public boolean isSun() {
                return sun;
            }

            public void setSun(boolean sun) {
                this.sun = sun;
            }

            public String getLineId() {
                return lineId;
            }

            public void setLineId(String lineId) {
                this.lineId = lineId;
            }

            public String getLineName() {
                return lineName;
            }

            public void setLineName(String lineName) {
                this.lineName = lineName;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public List<PlanTimeBean> getPlanTime() {
                return planTime;
            }

            public void setPlanTime(List<PlanTimeBean> planTime) {
                this.planTime = planTime;
            }

            /**
             * One time window of a line, with its start and end times, three counters and the
             * check rows that fall in that window.
             */
            public static class PlanTimeBean implements Serializable {

                private String startTime;
                private String endTime;
                /**
                 * The three counters are stored as received. Nothing here checks that checkedTotal
                 * plus uncheckTotal equals total, so code that shows them should not assume it.
                 */
                private int total;
                private int checkedTotal;
                private int uncheckTotal;
                /**
                 * The element type PatrolDetailItemVo implements Serializable, which this slot
                 * needs to serialize with the rest of the tree. Its layout fields start at their
                 * defaults, so they must be set before the rows go to an adapter.
                 */
                private List<PatrolDetailItemVo> currentTimePlanChecksList;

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

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public int getCheckedTotal() {
                    return checkedTotal;
                }

                public void setCheckedTotal(int checkedTotal) {
                    this.checkedTotal = checkedTotal;
                }

                public int getUncheckTotal() {
                    return uncheckTotal;
                }

                public void setUncheckTotal(int uncheckTotal) {
                    this.uncheckTotal = uncheckTotal;
                }

                public List<PatrolDetailItemVo> getCurrentTimePlanChecksList() {
                    return currentTimePlanChecksList;
                }

                public void setCurrentTimePlanChecksList(List<PatrolDetailItemVo> currentTimePlanChecksList) {
                    this.currentTimePlanChecksList = currentTimePlanChecksList;
                }


            }
        }
    }


}
