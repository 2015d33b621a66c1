package com.obdafen.module_property_report.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of SysWarning/getWarningAddress: the rooms of the project a phone may report for, each
 * with its residents.
 */
public class AddressBean implements Serializable {

    private List<RoomBean> room;

    public List<RoomBean> getRoom() {
        return room;
    }

    public void setRoom(List<RoomBean> room) {
        this.room = room;
    }

    /** A room: its name, its code (sent as roomCode) and the people living there. */
    public static class RoomBean implements Serializable {
        private String name;
        private String code;
        private List<People> people;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<People> getPeople() {
            return people;
        }

        public void setPeople(List<People> people) {
            this.people = people;
        }
    }

    /** A resident, offered as the report's contact; check marks the one chosen. */
    public static class People implements Serializable {
        private String name;
        private String telephone;
        private boolean check;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
