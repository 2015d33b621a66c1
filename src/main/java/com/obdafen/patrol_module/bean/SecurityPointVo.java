/*
 * Wraps the collectNodes list of the positions response, one entry per patrol person. Both classes
 * only hold values through getters and setters and are Serializable. Deciding which people have no
 * position or no task is left to the code that reads them.
 */
package com.obdafen.patrol_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 巡查人员的位置（v1/wyBusiness/patrol/collectNodes）：每人一项，带当天最后的位置与巡查进度
 */
public class SecurityPointVo implements Serializable {

    /**
     * Stays null until it is set or filled from the response, so check it before iterating.
     */
    private List<CollectNodes> collectNodes;

    public List<CollectNodes> getCollectNodes() {
        return collectNodes;
    }

    public void setCollectNodes(List<CollectNodes> collectNodes) {
        this.collectNodes = collectNodes;
    }

    public static class CollectNodes implements Serializable {
        /**
         * 巡查人员的 userId
         */
        private int id;
        private String nickname;
        /**
         * 0 when the person reported no position that day
         */
        private double latitude;
        private double longitude;
        /**
         * 当天轨迹点数
         */
        private int count;
        /**
         * 当天是否有巡查任务
         */
        private boolean isTask;
        /**
         * 当天巡查进度，百分数
         */
        private String progress;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * A value of 0 here means no position was reported, not a real place, so test it before
         * drawing the person on a map.
         */
        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * The doubled prefix keeps the bean property name as isTask, matching the field.
         */
        public boolean isIsTask() {
            return isTask;
        }

        public void setIsTask(boolean isTask) {
            this.isTask = isTask;
        }

        /**
         * Kept as the text received rather than as a number, so it has to be parsed before any
         * arithmetic.
         */
        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }
    }
}
