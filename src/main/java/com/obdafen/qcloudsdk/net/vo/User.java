package com.obdafen.qcloudsdk.net.vo;

import java.io.Serializable;

/**
 * The user signed in to the video-call SDK: the project, the staff member's work code (they make
 * the cloud-talk id), telephone, name and role. Kept in the SDK's settings (SpValue), so it is
 * Serializable. Setters return this.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectCode;
    private String projectName;
    private String telephone;
    private String name;
    private String role;
    private String workCode;

    public String getProjectCode() {
        return projectCode;
    }

    public User setProjectCode(String projectCode) {
        this.projectCode = projectCode;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public User setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public String getTelephone() {
        return telephone;
    }

    public User setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public String getName() {
        return name;
    }

    public User setName(String name) {
        this.name = name;
        return this;
    }

    public String getRole() {
        return role;
    }

    public User setRole(String role) {
        this.role = role;
        return this;
    }

    public String getWorkCode() {
        return workCode;
    }

    public User setWorkCode(String workCode) {
        this.workCode = workCode;
        return this;
    }
}
