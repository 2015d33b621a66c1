package com.obdafen.estate.module_ezsdk.bean;

import java.util.List;

/**
 * The user's saved video wall: how many views it shows (1 or 4), which view was selected, and
 * for each of the four views the camera it plays with its stream URL ("" for an empty view).
 */
public class IscPlayerBean {

    private VideoHabitBean videoHabit;
    private List<DataBean> data;

    public VideoHabitBean getVideoHabit() {
        return videoHabit;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class VideoHabitBean {
        private String indexCodes;
        private int playNumber;
        private int videoIndexNumber;

        public String getIndexCodes() {
            return indexCodes;
        }

        public int getPlayNumber() {
            return playNumber;
        }

        public int getVideoIndexNumber() {
            return videoIndexNumber;
        }
    }

    public static class DataBean {
        private String index_code;
        private String name;
        private String url;

        public String getIndex_code() {
            return index_code;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
