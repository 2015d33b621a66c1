/*
 * Holds two patrol tallies, one for tasks and one for plan check points, each with a total, a
 * missed count, a finished count and a rate. Field names match the keys in the sample shown in the
 * comments, including the spelling finshCount. The two nested classes have identical fields but
 * are separate types, so one cannot be passed where the other is expected. Each field stays at its
 * default until a setter runs.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean;

public class XGLinesCountBean {
    /**
     * taskCount : {"total":0,"missCount":0,"finshCount":0,"rate":0}
     * planCheckCount : {"total":0,"missCount":0,"finshCount":0,"rate":0}
     */

    private TaskCountBean taskCount;
    /**
     * Both nested objects stay null until their setters run, so callers must check for null before
     * reading the counts.
     */
    private PlanCheckCountBean planCheckCount;

    public TaskCountBean getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(TaskCountBean taskCount) {
        this.taskCount = taskCount;
    }

    public PlanCheckCountBean getPlanCheckCount() {
        return planCheckCount;
    }

    public void setPlanCheckCount(PlanCheckCountBean planCheckCount) {
        this.planCheckCount = planCheckCount;
    }

    /**
     * Task tally; the counts are independent fields, and nothing here checks that missCount plus
     * finshCount equals total.
     */
    public static class TaskCountBean {
        /**
         * total : 0
         * missCount : 0
         * finshCount : 0
         * rate : 0
         */

        private int total;
        private int missCount;
        private int finshCount;
        /**
         * Rate is a double while the counts are ints; nothing here derives it from them, so it
         * holds whatever value was set.
         */
        private double rate;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getMissCount() {
            return missCount;
        }

        public void setMissCount(int missCount) {
            this.missCount = missCount;
        }

        public int getFinshCount() {
            return finshCount;
        }

        public void setFinshCount(int finshCount) {
            this.finshCount = finshCount;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }

    /**
     * Check-point tally with the same shape as TaskCountBean, kept as its own type.
     */
    public static class PlanCheckCountBean {
        /**
         * total : 0
         * missCount : 0
         * finshCount : 0
         * rate : 0
         */

        private int total;
        private int missCount;
        private int finshCount;
        /**
         * As in TaskCountBean, the rate is stored as given and is not computed from total,
         * missCount or finshCount.
         */
        private double rate;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getMissCount() {
            return missCount;
        }

        public void setMissCount(int missCount) {
            this.missCount = missCount;
        }

        public int getFinshCount() {
            return finshCount;
        }

        public void setFinshCount(int finshCount) {
            this.finshCount = finshCount;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
