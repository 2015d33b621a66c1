/*
 * Holds one page of abnormal events as a list of DataBean; each DataBean carries the event's type,
 * a professional code, its text, the staff and camera names, the creation time and an avatar URL,
 * and can travel between Android components as a Parcelable.
 */
package com.obdafen.estate.net.bean.vo.hkversion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the abnormal events recorded from camera snapshots.
 */
public class HKPostItDetailVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        /** 1-based index into the abnormal type names. */
        private String a_type;
        private int professional;
        private String context;
        private String staff_name;
        private String camera_info_name;
        private String created_at;
        private String avater_url;

        public String getA_type() {
            return a_type;
        }

        public int getProfessional() {
            return professional;
        }

        public String getContext() {
            return context;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public String getCamera_info_name() {
            return camera_info_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAvater_url() {
            return avater_url;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: one string, one int, then
         * five strings; changing one order without the other puts values into the wrong fields.
         */
        protected DataBean(Parcel in) {
            a_type = in.readString();
            professional = in.readInt();
            context = in.readString();
            staff_name = in.readString();
            camera_info_name = in.readString();
            created_at = in.readString();
            avater_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(a_type);
            dest.writeInt(professional);
            dest.writeString(context);
            dest.writeString(staff_name);
            dest.writeString(camera_info_name);
            dest.writeString(created_at);
            dest.writeString(avater_url);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild DataBean objects from a
         * parcel; newArray returns an array of the given size whose slots are all null.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
