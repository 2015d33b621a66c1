package com.obdafen.estate.net.bean.vo.userinfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of pushed messages; each row's type (1 platform, 2 events, 3 in and out, 4 devices,
 * 5 cloud eye, 6 renovation check, 7 goods release) is also its list item type.
 */
public class PushMsgVo {

    private List<Msg> rows;

    public List<Msg> getRows() {
        return rows;
    }

    public static class Msg implements MultiItemEntity {
        private int id;
        private int type;
        /** The tab the row was loaded under, 0 for the tab that shows every type. */
        private int currType;
        private int alarmLevel;
        private long publishTime;
        private String theme;
        private String content;
        private String imageURL;
        private String bigImageURL;
        private String facebox;
        private int detailId;
        private int detailType;
        private boolean read;

        @Override
        public int getItemType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getCurrType() {
            return currType;
        }

        public void setCurrType(int currType) {
            this.currType = currType;
        }

        public int getAlarmLevel() {
            return alarmLevel;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public String getTheme() {
            return theme;
        }

        public String getContent() {
            return content;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getBigImageURL() {
            return bigImageURL;
        }

        public String getFacebox() {
            return facebox;
        }

        public int getDetailId() {
            return detailId;
        }

        public int getDetailType() {
            return detailType;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        /** A face found on the big image: left, top, width and height in its pixels. */
        public static class FaceBox {
            private int x;
            private int y;
            private int w;
            private int h;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getW() {
                return w;
            }

            public int getH() {
                return h;
            }
        }
    }
}
