/*
 * Holds the list of position points returned for one patrol person's day, each point a latitude
 * and longitude pair. Both classes are plain holders with no logic of their own, and they are
 * Serializable.
 */
package com.obdafen.patrol_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 巡查人员一天的轨迹（v1/wyBusiness/patrol/trails/playback），按时间先后
 */
public class ProgressRecordVo implements Serializable {

    /**
     * Kept in the order the response gives; nothing here sorts or filters the points.
     */
    public List<Trails> trails;

    public static class Trails implements Serializable {
        private double latitude;
        private double longitude;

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
    }
}
