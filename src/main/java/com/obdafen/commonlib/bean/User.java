package com.obdafen.commonlib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the server returns it at login (and from user info, face login and role
 * changes). Kept in the settings through SPUtils.putObject, so it and its parts are Serializable.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The session token of this login. */
    public String token;
    public WyUser wyUser;
    public Status status;
    public List<Project> projectList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public WyUser getWyUser() {
        return wyUser;
    }

    public void setWyUser(WyUser wyUser) {
        this.wyUser = wyUser;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<Project> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<Project> projectList) {
        this.projectList = projectList;
    }

    /** The staff member (an inner class: screens make a blank one with user.new WyUser()). */
    public class WyUser implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public String telephone;
        /** Identity card number. */
        public String identity;
        public String faceUrl;
        /** The name of the staff member's post. */
        public String wyAccountName;
        public WyAccount wyAccount;
    }

    public static class WyAccount implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        /** The work code the user signs in with. */
        public String workCode;
        /** "y" until the first password change. */
        public String isFirstLogin;
        public WyRole wyRole;
    }

    public static class WyRole implements Serializable {
        private static final long serialVersionUID = 1L;
        public String code;
        public String name;
    }

    /** Availability for calls and voice messages; times are minutes after midnight. */
    public static class Status implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean isWorking;
        public boolean isMetting;
        public int startTime;
        public int endTime;
        public WorkDayObj workDayObj;
    }

    /** The weekdays that count as working days. */
    public static class WorkDayObj implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean Mon;
        public boolean Tus;
        public boolean Wed;
        public boolean Thu;
        public boolean Fri;
        public boolean Sat;
        public boolean Sun;
    }

    public static class Project implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        public String name;
        public String projectCode;
        public String code;
        public String patrolCode;
        public String nodeType;
        public String nodeID;
        public String status;
        public boolean personTripH5;
        public List<Project> child;
    }
}
