/*
 * Holds the doors one user may open in a project, together with the project code and the project's
 * open data. Door, with its Bluetooth details in OtherInfo, implements Parcelable, so a single
 * entry can be written to a Parcel, for example as an Intent extra. MatchDoorVo itself is not
 * Parcelable and reaches storage through DoorListConverter. Door adds two fields that the screens
 * fill in, and both travel along in the Parcel form and the JSON form.
 */
package com.obdafen.commonlib.bean.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The doors a user may open in a project, with the project's open data for the Bluetooth door
 * protocol. Stored by greenDAO (MatchDoorVoDao) as one row: id stays 0, so updateData replaces the
 * row and queryData reads it back; the door list goes into one JSON column (DoorListConverter).
 */
public class MatchDoorVo {

    /**
     * The outer id is a long for the database row, unlike Door's int id.
     */
    private long id;
    private String projectCode;
    private String openData;
    /**
     * This is not a column of its own: DoorListConverter turns it into one JSON text on write and
     * back into a list on read, so any change to Door's fields changes the stored text too.
     */
    private List<Door> doorList;

    public MatchDoorVo() {
    }

    public MatchDoorVo(long id, String projectCode, String openData, List<Door> doorList) {
        this.id = id;
        this.projectCode = projectCode;
        this.openData = openData;
        this.doorList = doorList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getOpenData() {
        return openData;
    }

    public void setOpenData(String openData) {
        this.openData = openData;
    }

    public List<Door> getDoorList() {
        return doorList;
    }

    public void setDoorList(List<Door> doorList) {
        this.doorList = doorList;
    }

    /**
     * A door (or door machine) the user may open.
     */
    public static class Door implements Parcelable {
        private int id;
        private String name;
        private String doorName;
        /** Device type code, e.g. "31005". */
        private String doorTyp;
        private int status;
        /** The key id a Bluetooth door advertises. */
        private String keyID;
        private String connectionKey;
        private OtherInfo otherInfo;
        /** When the user last tapped this door (screen state, not from the server). */
        public long clickTime;
        /** Whether this door is the selected one (screen state, not from the server). */
        public boolean isCheck;

        public Door() {
        }

        /**
         * Reads back in the exact order of writeToParcel, clickTime and isCheck included, so a
         * Door passed to another screen keeps its tap time and its selection.
         */
        protected Door(Parcel in) {
            id = in.readInt();
            name = in.readString();
            doorName = in.readString();
            doorTyp = in.readString();
            status = in.readInt();
            keyID = in.readString();
            connectionKey = in.readString();
            // OtherInfo's own class loader is needed to find its CREATOR; a null otherInfo written
            // by writeParcelable reads back as null.
            otherInfo = in.readParcelable(OtherInfo.class.getClassLoader());
            clickTime = in.readLong();
            isCheck = in.readByte() != 0;
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild a Door from a
         * Parcel; because it is static, it is not part of the JSON.
         */
        public static final Creator<Door> CREATOR = new Creator<Door>() {
            @Override
            public Door createFromParcel(Parcel in) {
                return new Door(in);
            }

            @Override
            public Door[] newArray(int size) {
                return new Door[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(doorName);
            dest.writeString(doorTyp);
            dest.writeInt(status);
            dest.writeString(keyID);
            dest.writeString(connectionKey);
            // Nests OtherInfo through its own writeToParcel and passes the same flags on.
            dest.writeParcelable(otherInfo, flags);
            dest.writeLong(clickTime);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** The name shown for the door; the plain name when the server sends no door name. */
        public String getDoorName() {
            // With doorName null and name "Gate 1" this returns "Gate 1"; a set doorName always
            // wins, and if both are null the result is null.
            return doorName == null ? name : doorName;
        }

        public void setDoorName(String doorName) {
            this.doorName = doorName;
        }

        public String getDoorTyp() {
            return doorTyp;
        }

        public void setDoorTyp(String doorTyp) {
            this.doorTyp = doorTyp;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getKeyID() {
            return keyID;
        }

        public void setKeyID(String keyID) {
            this.keyID = keyID;
        }

        public String getConnectionKey() {
            return connectionKey;
        }

        public void setConnectionKey(String connectionKey) {
            this.connectionKey = connectionKey;
        }

        public OtherInfo getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(OtherInfo otherInfo) {
            this.otherInfo = otherInfo;
        }

        /**
         * The Bluetooth details of a door machine.
         */
        public static class OtherInfo implements Parcelable {
            /**
             * Written and read in this order by writeToParcel and the Parcel constructor below.
             */
            private String mac;
            private String passWord;

            public OtherInfo() {
            }

            protected OtherInfo(Parcel in) {
                mac = in.readString();
                passWord = in.readString();
            }

            public static final Creator<OtherInfo> CREATOR = new Creator<OtherInfo>() {
                @Override
                public OtherInfo createFromParcel(Parcel in) {
                    return new OtherInfo(in);
                }

                @Override
                public OtherInfo[] newArray(int size) {
                    return new OtherInfo[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mac);
                dest.writeString(passWord);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getPassWord() {
                return passWord;
            }

            public void setPassWord(String passWord) {
                this.passWord = passWord;
            }
        }
    }

    /**
     * greenDAO converter between the door list and its JSON text. A null column gives a null list.
     */
    public static class DoorListConverter implements PropertyConverter<List<Door>, String> {
        /**
         * One Gson per converter, reused for every row it converts.
         */
        private final Gson mGson = new Gson();

        @Override
        public List<Door> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the element type Door at run time; with a
            // plain List.class Gson would return generic maps instead of Door objects.
            Type listType = new TypeToken<ArrayList<Door>>() {
            }.getType();
            // Returns an ArrayList of Door; a field missing from the text keeps its Java default,
            // for example status 0 and otherInfo null.
            return mGson.fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(List<Door> entityProperty) {
            // Gson writes every non-static, non-transient field of each Door, so clickTime and
            // isCheck are stored too, and by default it leaves out null fields; an empty list
            // becomes "[]", which reads back as an empty list rather than null.
            return entityProperty == null ? null : mGson.toJson(entityProperty);
        }
    }
}
