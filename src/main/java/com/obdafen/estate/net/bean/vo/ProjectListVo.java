/*
 * Wraps a list of User.Project. The getter and setter pass the same list reference in and out
 * without copying it.
 */
package com.obdafen.estate.net.bean.vo;

import com.obdafen.commonlib.bean.User;

import java.io.Serializable;
import java.util.List;

public class ProjectListVo implements Serializable {
    public List<User.Project> projectList;

    public List<User.Project> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<User.Project> projectList) {
        this.projectList = projectList;
    }
}
