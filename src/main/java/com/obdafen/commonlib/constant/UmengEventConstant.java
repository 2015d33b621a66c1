/*
 * Defines the event id strings reported through Umeng analytics for clicks and page views on the
 * home, elevator control, patrol, report, cloud talk, visitor and face login screens. The value of
 * each constant is the id sent with its event, so changing a value changes the id under which
 * later events are counted.
 */
package com.obdafen.commonlib.constant;

public class UmengEventConstant {

//    app首页
    public static final String C_LIST = "c_list";

//    电梯控制-常用
    public static final String C_FREQUENCY = "c_frequency";
//    电梯控制-一键开门
    public static final String C_OPENDOOR_ONEKEY = "c_opendoor_onekey";
//    电梯控制-远程开门
    public static final String C_OPENDOOR_REMOTE = "c_opendoor_remote";
//    电梯控制-设备配置
    public static final String C_MACHINE_CONFIGURATION = "c_machine_configuration";
//    电梯控制-蓝牙配置
    public static final String C_BLUETOOTH_CONFIGURATION = "c_bluetooth_configuration";

//    常用高频
    public static final String C_FREQUENCY_ADD= "c_frequency_add";
    /**
     * Add and delete share the c_frequency prefix and differ only in their suffix, so the two
     * actions are counted separately.
     */
    public static final String C_FREQUENCY_DELETE = "c_frequency_delete";

//    巡更-通知日志页
    public static final String C_PATROL_PAGE = "c_patrol_page";
    public static final String C_PATROL_VIEW = "c_patrol_view";

//    巡更-未绑定时显示
    public static final String C_PATROL = "c_patrol";

//    报事-报事上报页
    public static final String C_REPORT_PAGE = "c_report_page";

//    云对讲
    public static final String C_CLOUD_TALK_CONTACTLIST = "c_cloud_talk_contact_list";
    /**
     * Each cloud talk event starts with c_cloud_talk_, while C_SOFTWARE_TALK uses its own
     * c_software_talk id.
     */
    public static final String C_CLOUD_TALK_HISTORY = "c_cloud_talk_history";
    public static final String C_CLOUD_TALK_SEARCH = "c_cloud_talk_search";
    public static final String C_CLOUD_TALK_VIDEO = "c_cloud_talk_video";
    public static final String C_CLOUD_TALK_AUDIO = "c_cloud_talk_audio";
    public static final String C_CLOUD_TALK_CANCEL = "c_cloud_talk_cancel";
    public static final String C_CLOUD_TALK_GUARDLIST = "c_cloud_talk_guard_list";
    public static final String C_SOFTWARE_TALK = "c_software_talk";

//    报事
    public static final String C_REPORT = "c_report";

//  访客列表
    public static final String C_VISITOR_LIST = "c_visitor_list";

//    访客登记页
    public static final String C_VISITOR_REGISTER_PAGE ="c_visitor_register_page";

    public static final String C_VISITOR_REGISTER = "c_visitor_register";

    public static final String C_VISITOR_ADD_SUBMIT = "c_visitor_add_submit";
//    巡更-概览页面
    public static final String C_SAFETY_CHECK_PAGE = "c_safety_check_page";
    //    巡更-概览
    public static final String C_SAFETY_CHECK = "c_safety_check";
    //    安卫
    public static final String C_SAFETY = "c_safety";
    //    巡更-拍照页面
    public static final String C_MONITOR_PAGE = "c_monitor_page";
    public static final String C_MONITOR_PICTURE= "c_monitor_picture";
    //    巡更-查看所有照片页
    public static final String C_MONITOR_PICTURE_DELET = "c_monitor_picture_delet";
    /**
     * The delete and download ids keep the c_monitor_picture_ prefix, and the delete suffix is
     * spelled delet exactly as stored.
     */
    public static final String C_MONITOR_PICTURE_DOWNLOAD= "c_monitor_picture_download";


    //    巡更-拍照
    public static final String C_MONITOR_PHOTO = "c_monitor_photo";
    //    巡更
    public static final String C_MONITOR = "C_MONITOR";

    //    人脸
    public static final String C_FACE_LOGIN_FAIL = "c_face_login_fail";
    /**
     * Face login failure and success are separate ids, so each outcome is counted on its own.
     */
    public static final String C_FACE_LOGIN_SUCCESS = "c_face_login_success";
}
