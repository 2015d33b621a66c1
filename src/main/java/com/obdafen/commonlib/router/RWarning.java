/*
 * Route paths for warning management, warning lists, new warning, report and suspected-content
 * forms, plus two patrol banner detail screens.
 */
package com.obdafen.commonlib.router;

public interface RWarning {

    String RWarningManageActivity = "/warning/WarningManageActivity";//告警管理列表
    String RWarningListActivity = "/warning/WarningListActivity";//告警信息列表
    String RWarningNewInfoActivity = "/warning/WarningNewInfoActivity";//新建告警消息
    String RWarningNewReportActivity = "/warning/WarningNewReportActivity";//新建民情上报
    String RWarningNewWrongActivity = "/warning/WarningNewWrongActivity";//疑似涉黄涉赌
    /**
     * These two paths live in the /isc group rather than /warning.
     */
    String RIscDetailActivity = "/isc/IscDetailActivity";//巡查banner详情
    String RIscBannerDetailActivity = "/isc/RIscBannerDetailActivity";//巡查banner详情
}
