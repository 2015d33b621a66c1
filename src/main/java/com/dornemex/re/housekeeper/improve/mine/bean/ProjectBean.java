package com.dornemex.re.housekeeper.improve.mine.bean;

import java.util.List;

/**
 * A node of the project tree; a project without children can be switched to.
 */
public class ProjectBean {
    public String id;
    public String name;
    public List<ProjectBean> child;
    /** whether it is the last crumb of the breadcrumb trail */
    public boolean isLast;
}
