/*
 * Collects SharedPreferences key names together with role ids, count categories, protocol types,
 * network states and page markers used across the app. The key strings are the names stored in
 * preferences, so changing a value makes later lookups miss data saved under the old name. The
 * integer groups are compared directly with the values that callers pass in.
 */
package com.obdafen.commonlib.constant;

/**
 * SharedPreferences String常量
 */

public class SPConstant {
    public static final String SP_KEY_MARK = "UUID";
    public static final String SP_KEY_TOKEN = "Token";
    public static final String SP_KEY_USER = "sp_key_user";
    public static final String SP_ROLE="role";
    public static final String SP_PROJECT="main_projects";
    //节点id
    public static final String SP_NODE_ID="sp_node_id";
    //节点类型
    public static final String SP_NODE_TYPE="sp_node_type";
    //项目id
    public static final String SP_PROJECT_ID="sp_project_id";

    public static final String SP_FIRST_NAME="project_first_name";
    public static final String SP_FACE_URL="face_url";
    public static final String SP_IMG_URL="image_url";
    public static final String SP_FACE_ID="face_id";
    public static final String SP_PASSWORD_VERIFY="password_verify";

    public static final String SP_FACE_ENABLE = "sp_user_face_enable";

    public static final String SP_PROJECT_CODE="project_code";

    /**
     * SP_TYPE stores under the plain key type, the same string as HConstant.TYPE, so the two
     * constants compare equal wherever a string key is checked.
     */
    public static final String SP_TYPE ="type";

    public  static  final  String SP_ACCOUNT_ID = "accountId";

    public static final String SP_BLE_ISWORKSTATION = "sp_ble_isworkstation";

    public static final String SP_PERSON_TRIP_H5 = "project_person_h5";


    //巡更码标识
    public static final String SP_PATROL_CODE = "sp_patrol_code";

    //访客来访码
    public static final String SP_WORK_CODE = "sp_work_code";

    //是否为快速通道用户
    public static final String SP_USER_ISEXIT = "sp_user_is_exit";

    /**
     * currentProject and main_projects (SP_PROJECT) are different keys, so reading one never
     * returns data saved under the other.
     */
    public static final String SP_CURRENT_PROJECT="currentProject";
    //客服经理
    public static final int ROLE_CUSTOMER_MANAGER = 26;
    //智能资源中心
    public static final int ROLE_CUSTOMER_JKZX = 32;

    //软件对讲是否存在
    public static final String SP_EXIST_SOFT_TALK = "soft_talk";

    //是否为游客模式
    public static final String SP_GUEST_MODE_BOOL = "sp_guest_mode_bool";

    //巡更必传身份证号
    public static final String SP_GUEST_IDENTITY_NO = "sp_guest_identity_no";

    //第一次启动的同意用户协议弹框
    public static final String SP_FIRST_AGREEMENT_DIALOG = "SP_FIRST_AGREEMENT_DIALOG";
    /**
     * Unlike most keys here, both first-launch keys use their own constant name as the stored
     * string.
     */
    public static final String SP_FIRST_LOGIN = "SP_FIRST_LOGIN";

    //角色
    //移动版管理角色ID为2
    public static final int ROLE_PM = 2;
    //客服人员ID为5
    public static final int ROLE_CUSTOMER = 5;
    //运营总监
    public static final int ROLE_DIRECTOR = 15;
    //安管监理
    public static final int ROLE_AGJL = 16;
//    门岗
    public static final int ROLE_DOOR = 17;
    //物业部经理ID为18
    public static final int ROLE_WORKER_MANAGER = 18;
    //物业工人ID为21
    public static final int ROLE_WORKER = 21;
    //环境管理师ID为23
    public static final int ROLE_ENVIRON_MANAGER = 23;
    //环境维护员
    public static final int ROLE_ENVIRON_GREEN = 24;
    //清洁员
    public static final int ROLE_ENVIRON_CLEAN= 25;
    //环境管理巡查员
    public static final int ROLE_ENVIRON_PERSON = 33;


    //项目经理
    public static final int ROLE_MANAGER = 111;

    //工程维保员ID为120
    public static final int ROLE_WORKER_GCJL = 120;
    //工程管工ID为113
    public static final int ROLE_WORKER_GCGG = 113;
    //工程调度员ID为121
    public static final int ROLE_WORKER_GCDD = 121;

    //品类经理
    public static final int ROLE_PL_MANAGER = 1201;


    public static final String NODE_DATA_FLAG = "node_data";//传输设备数据
    public static final String NODE_SOURCE_FLAG = "node_source";//传输卡片来源

    public static final String PAGE_FROM_CHANNEL = "channel_list";//页面来源渠道列表
    public static final String PAGE_FROM_INFO = "channel_info";//页面来源渠道详情
    //设备数量
    public static final int COUNT_MACHINE=1;

    /**
     * Count categories run from 1 to 4, skip 5, and continue with 6 and 7.
     */
    public static final int COUNT_WARNING=2;
    //保安巡更一栏
    public static final int COUNT_SAFETY=3;
    //工程
    public static final int COUNT_PROJECT=4;
    //市政
    public static final int COUNT_ELECTRIC=6;
    public static final int COUNT_ENTRANCE = 7;

    //未知错误
    public static final int UNKNOW_ERROR = -1;
    //用户安全协议
    public static final int USER_SECURITY_PROTOCOL = 5;
    //授权
    public static final int USER_AUTHORIZE_PROTOCOL = 8;

    //网络连接正常
    public static final int NET_OK = 1;
    /**
     * Network state takes three values, 0 disconnected, 1 connected and 2 needs validation, which
     * is why it is an int and not a boolean.
     */
    public static final int NET_DISCONNECT = 0;
    public static final int NEED_VALIDATE = 2;//需要验证


    //分页定位参数
    public static final int HOME_PAGER = 1; //主页
    /**
     * The page markers 1 and 2 are compared as plain ints, so any other value matches neither
     * page.
     */
    public static final int LOCATION_PAGER = 2;//定位页
}
