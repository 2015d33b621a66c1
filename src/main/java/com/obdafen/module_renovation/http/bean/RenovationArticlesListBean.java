package com.obdafen.module_renovation.http.bean;

import java.util.List;

/**
 * One page of release requests (getupInfo/goodReleasePage).
 */
public class RenovationArticlesListBean {

    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One release request as the list shows it. wpfxSpStatus is the approval status ("1" waiting,
     * "2" in approval, "3" passed, "4" refused), wpfxStatus the release result ("1" released, "2"
     * refused, "3" expired); wpfxImgUrl holds the pictures, comma separated.
     */
    public static class RecordsBean {
        private int id;
        private String yzName;
        private String yzTel;
        private String roomName;
        private String wpfxExplain;
        private String wpfxImgUrl;
        private String wpfxSpStatus;
        private String wpfxStatus;
        private String fxrName;
        private String createAt;

        public int getId() {
            return id;
        }

        public String getYzName() {
            return yzName;
        }

        public String getYzTel() {
            return yzTel;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getWpfxExplain() {
            return wpfxExplain;
        }

        public String getWpfxImgUrl() {
            return wpfxImgUrl;
        }

        public String getWpfxSpStatus() {
            return wpfxSpStatus;
        }

        public String getWpfxStatus() {
            return wpfxStatus;
        }

        public String getFxrName() {
            return fxrName;
        }

        public String getCreateAt() {
            return createAt;
        }
    }
}
