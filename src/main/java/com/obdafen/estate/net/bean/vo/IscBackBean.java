/*
 * Holds the reply to a recordings query: getMap gives the MapBean, whose url plays the recordings
 * and whose dataList gives each recorded segment as DataListBean, with begin and end times as
 * strings.
 */
package com.obdafen.estate.net.bean.vo;

import java.util.List;

/**
 * A camera's recordings for a time range: the playback URL and the recorded segments in order.
 */
public class IscBackBean {

    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public static class MapBean {
        private String url;
        private List<DataListBean> dataList;

        public String getUrl() {
            return url;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private String beginTime;
            private String endTime;
            /**
             * size is a long, so a segment's size may go past the int range of 2147483647 without
             * overflow.
             */
            private long size;

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public long getSize() {
                return size;
            }
        }
    }
}
