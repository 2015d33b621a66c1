/*
 * Holds a list of staff that can be called. Each User carries a name, a phone and the uid used to
 * call them. User is Parcelable, so it can travel in Android Parcels; it writes and reads its
 * three strings in one fixed order.
 */
package com.obdafen.commonlib.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of staff that can be called.
 */
public class WorkUserInfoVo {

    public List<User> users;

    public static class User implements Parcelable {
        public String name;
        public String phone;
        /** The cloud-talk id the user is called by. */
        public String uid;

        public User() {
        }

        public User(String name, String phone, String uid) {
            this.name = name;
            this.phone = phone;
            this.uid = uid;
        }

        /**
         * Reads the fields in the order writeToParcel wrote them: name, phone, uid. Reordering
         * either side would swap the values.
         */
        protected User(Parcel in) {
            name = in.readString();
            phone = in.readString();
            uid = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeString(uid);
        }
    }
}
