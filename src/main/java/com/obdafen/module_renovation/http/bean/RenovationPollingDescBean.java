package com.obdafen.module_renovation.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A renovation's inspection page (decorate/wy/app/getPollingRecordList): the renovation itself,
 * its approved works with their planned dates, and one page of its inspection records.
 */
public class RenovationPollingDescBean {

    private DecoratePollingBean decoratePolling;
    private List<DecorateApproveBean> decorateApproveList;
    private PageBean page;

    public DecoratePollingBean getDecoratePolling() {
        return decoratePolling;
    }

    public List<DecorateApproveBean> getDecorateApproveList() {
        return decorateApproveList;
    }

    public PageBean getPage() {
        return page;
    }

    /**
     * The renovation: its room, owner and status ("1" not started ... "7" stopped). Handed to the
     * inspection form as a Parcelable extra.
     */
    public static class DecoratePollingBean implements Parcelable {
        private String roomName;
        private String yzName;
        private String yzTel;
        private String decorateStatus;

        public String getRoomName() {
            return roomName;
        }

        public String getYzName() {
            return yzName;
        }

        public String getYzTel() {
            return yzTel;
        }

        public String getDecorateStatus() {
            return decorateStatus;
        }

        protected DecoratePollingBean(Parcel in) {
            roomName = in.readString();
            yzName = in.readString();
            yzTel = in.readString();
            decorateStatus = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(roomName);
            dest.writeString(yzName);
            dest.writeString(yzTel);
            dest.writeString(decorateStatus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DecoratePollingBean> CREATOR = new Creator<DecoratePollingBean>() {
            @Override
            public DecoratePollingBean createFromParcel(Parcel in) {
                return new DecoratePollingBean(in);
            }

            @Override
            public DecoratePollingBean[] newArray(int size) {
                return new DecoratePollingBean[size];
            }
        };
    }

    /**
     * One approved work of the renovation and its planned start and end ("yyyy-MM-dd ...").
     */
    public static class DecorateApproveBean {
        private String decorateProjectName;
        private String predictStartTime;
        private String predictEndTime;

        public String getDecorateProjectName() {
            return decorateProjectName;
        }

        public String getPredictStartTime() {
            return predictStartTime;
        }

        public String getPredictEndTime() {
            return predictEndTime;
        }
    }

    /**
     * One page of inspection records: size is the page size, total the number of records.
     */
    public static class PageBean {
        private int size;
        private int total;
        private List<RecordsBean> records;

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One inspection: who and when, status ("1" normal, "2" violation), type ("1" general,
         * "2" acceptance), the explanation and the pictures, comma separated.
         */
        public static class RecordsBean {
            private String pollingPeople;
            private String pollingTime;
            private String pollingStatus;
            private String pollingType;
            private String pollingExplain;
            private String pollingImgUrl;

            public String getPollingPeople() {
                return pollingPeople;
            }

            public String getPollingTime() {
                return pollingTime;
            }

            public String getPollingStatus() {
                return pollingStatus;
            }

            public String getPollingType() {
                return pollingType;
            }

            public String getPollingExplain() {
                return pollingExplain;
            }

            public String getPollingImgUrl() {
                return pollingImgUrl;
            }
        }
    }
}
