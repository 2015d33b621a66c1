package com.dornemex.re.housekeeper.improve.patrol.bean;

import java.util.List;

/**
 * The projects the user may report for.
 */
public class BaseReportProjectBean {
    public List<ProjectBean> projects;
}
