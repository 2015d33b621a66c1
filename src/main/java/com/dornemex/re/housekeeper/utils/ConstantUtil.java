/*
 * Gathers the app's shared constants: external-storage subpaths, the local database name, hash
 * routes for embedded web pages, backend hosts, paging and result values, preference file/key
 * pairs, broadcast action strings, intent extra keys and activity request codes. Most members are
 * literal constants. The web routes and most hosts are reached through static getters, so callers
 * never see which of several stored variants is in use. The three host getters pick a host by
 * matching LoginStoreUtil.getPackageEnv() against the PACKAGE_ENV_* values. A few public static
 * booleans and the volatile currentNetType are process-wide mutable state that any class may read
 * or overwrite, and no call order is enforced here.
 */
package com.dornemex.re.housekeeper.utils;

import android.os.Environment;

/**
 * 管家的所有常量存储区域
 */
public class ConstantUtil {
    /**
     * Computed once, when the class is initialized, so a later change of the external storage
     * location is not picked up. The absolute path has no trailing separator, which is why each
     * store path below starts with "/". Java inlines literal constants, so reading one such as
     * DB_NAME does not by itself run this initializer; reading this field or calling a getter
     * does.
     */
    public static final String DEFAULT_ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * Each of these paths begins and ends with "/", so root + "/com/dornemex/housekeeper/cache/" +
     * "a.json" needs no extra separator.
     */
    public static final String DEFAULT_CACHE_STORE_PATH = "/com/dornemex/housekeeper/cache/";
    /**
     * Uses the same leading-and-trailing slash rule as the cache path; e.g. root +
     * DEFAULT_CRASH_STORE_PATH + "x.log" places x.log in the crash folder under external storage.
     */
    public static final String DEFAULT_CRASH_STORE_PATH = "/com/dornemex/housekeeper/crash/";
    /**
     * Uses the same rule again, so the cache, crash and net_log folders sit side by side under one
     * parent and differ only in the last segment.
     */
    public static final String DEFAULT_NET_LOG_STORE_PATH = "/com/dornemex/housekeeper/net_log/";

    /**
     * Name of the local database file. The table name below is a separate string, so renaming the
     * file leaves the table name unchanged.
     */
    public static final String DB_NAME = "user_miaodou_key.db";
    public static final String DB_TABLE_NAME_USER_MIAODOU_KEY_LST = "miaodou_key_list";
    public static final int DB_VERSION = 1;

    /**
     * The three page-path headers differ only in their first directory, and getH5_PATH_HEADER
     * returns only the V3 one.
     */
    private static final String H5_PATH_HEADER = "/h5gj/index.html";
    private static final String H5_PATH_HEADER_V2 = "/app/index.html";
    private static final String H5_PATH_HEADER_V3 = "/vue/index.html";


    /**
     * Returns the V3 header unconditionally; no environment value or flag affects the choice, so
     * serving a different header means changing this return.
     */
    public static String getH5_PATH_HEADER() {
        return H5_PATH_HEADER_V3;
    }
    /**
     * 我家
     */

    private static final String H5_CSC_OWNERMANAGE = "#/household";
    /**
     * Returns the household route as stored; this page has a single variant.
     */
    public static String getH5_CSC_OWNERMANAGE() {
            return H5_CSC_OWNERMANAGE;

    }
    private static final String H5_USER_CENTER_COMMENT = "#/comment";
    private static final String H5_USER_CENTER_COMMENT_V2 = "#/comment";
    /**
     * Both comment constants hold the same route, so returning V2 instead of the first constant
     * yields the identical string.
     */
    public static String getH5_USER_CENTER_COMMENT() {
        return H5_USER_CENTER_COMMENT_V2;
    }

    /**
     * 通告
     */
    private static final String H5_NOTICE_DETAIL_V2 = "#/home/detail/1/";
    /**
     * The route ends with "/" so a caller can append an identifier directly; e.g. appending "42"
     * gives "#/home/detail/1/42".
     */
    public static String getH5_NOTICE_DETAIL() {
            return H5_NOTICE_DETAIL_V2;

    }

    /**
     * 报事
     */
    private static final String H5_REPORT = "#/report";
    private static final String H5_REPORT_V2 = "#/report";
    /**
     * The report constant and its V2 are identical strings, so the getter's choice of V2 does not
     * change the result.
     */
    public static String getH5_REPORT() {
        return H5_REPORT_V2;
    }

    /**
     * 访客
     */
    private static final String H5_VISITOR_CHECK = "#/visitor";
    private static final String H5_VISITOR_CHECK_V2 = "#/visitor";
    /**
     * Follows the same pattern as the report page: two identical variants, with V2 returned.
     */
    public static String getH5_VISITOR_CHECK() {
        return H5_VISITOR_CHECK_V2;
    }

    /**
     * 签收
     */
    private static final String H5_SIGN_IN_RECEIPT = "#/signIn/receipt";
    /**
     * Single-variant route for the receipt sign-in page, returned as stored.
     */
    public static String getH5_SIGN_IN_RECEIPT() {
        return H5_SIGN_IN_RECEIPT;
    }

    /**
     * 移动报修首页
     */
    private static final String H5_REPAIR = "#/repair";
    private static final String H5_REPAIR_V2 = "#/repair/0";
    /**
     * Returns the V2 route, which adds a "/0" segment to the older "#/repair"; the older constant
     * stays but is not returned.
     */
    public static String getH5_REPAIR() {
        return H5_REPAIR_V2;
    }

    /**
     * 订单列表(个人服务)（我的工作等）
     */
    private static final String H5_USER_CENTER_WORK = "#/myWork";
    private static final String H5_USER_CENTER_WORK_V2 = "#/newWork/finish";

    /**
     * Returns the newWork finish route instead of the older myWork route, so pages opened through
     * this getter land on a different path from the V1 constant.
     */
    public static String getH5_USER_CENTER_WORK() {
        return H5_USER_CENTER_WORK_V2;
    }

    /**
     * 物业报修-报修记录
     */
    public static final String H5_USER_MYSERVICE_V2 = "#/user/service/handling";

    /**
     * 移动报修评价页
     */
    public static final String H5_REPAIR_EVALUATION = "#/user/service/evaluation";

    /**
     * 移动报修-报修详情
     */
    public static final String H5_REPAIR_DETAIL = "#/user/service/detail/";



    // 新UI-----------------------------------------------------------------------------------------------------------
    /**
     * 新UI开关
     */
    public static boolean isNewMainPage = false;

    /**
     * 新待办界面 开关
     */
    public static boolean enableNewTodo = false;

    /**
     * 有新社区公告
     */
    public static boolean hasNewCircle = false;

    /**
     * 紧急事件
     */
    private static final String H5_EMERGENT_EVENTS = "#/emergency";
    /**
     * Identical to the first emergency constant, so the getter's output is the same whichever one
     * it returns.
     */
    private static final String H5_EMERGENT_EVENTS_V2 = "#/emergency";

    public static String getH5_EMERGENT_EVENTS() {
        return H5_EMERGENT_EVENTS_V2;
    }

    /**
     * 派单
     */
    private static final String H5_DISPATCH = "#/dispatch";
    private static final String H5_DISPATCH_V2 = "#/dispatch/0";

    /**
     * Like the repair route, the dispatch V2 appends "/0" to the older route.
     */
    public static String getH5_DISPATCH() {
        return H5_DISPATCH_V2;
    }

    /**
     * 抢单/抢单登记量
     */
    private static final String H5_MAIN_GRAB_TOTAL = "#/workTask";
    private static final String H5_MAIN_GRAB_TOTAL_V2 = "#/work/task";

    /**
     * V2 splits the older single-segment "#/workTask" into two segments, "#/work/task"; only V2 is
     * returned.
     */
    public static String getH5_MAIN_GRAB_TOTAL() {
        return H5_MAIN_GRAB_TOTAL_V2;
    }

    /**
     * 待办总量
     */
    private static final String H5_MAIN_PENDING_TOTAL = "#/work/0";
    private static final String H5_MAIN_PENDING_TOTAL_V2 = "#/newWork";

    /**
     * Returns "#/newWork". The older "#/work/0" shares its "#/work/" prefix with the processing
     * route below, which still uses "#/work/1".
     */
    public static String getH5_MAIN_PENDING_TOTAL() {
        return H5_MAIN_PENDING_TOTAL_V2;
    }

    /**
     * 完成量
     */

    private static final String H5_MAIN_PROCESSING_TOTAL = "#/work/1";
    private static final String H5_MAIN_PROCESSING_TOTAL_V2 = "#/work/1";

    /**
     * Both processing constants are "#/work/1", so this page stays under the old work path while
     * the pending total moved to newWork.
     */
    public static String getH5_MAIN_PROCESSING_TOTAL() {
        return H5_MAIN_PROCESSING_TOTAL_V2;
    }

    /**
     * 查询
     */
    private static final String H5_QUERY = "#/query";
    private static final String H5_QUERY_V2 = "#/query";

    /**
     * Two identical query variants; V2 is returned.
     */
    public static String getH5_QUERY() {
        return H5_QUERY_V2;
    }

    /**
     * 装修
     */
    private static final String H5_MAIN_DECORATE = "#/decorate";
    /**
     * Single-variant route returned as stored; the quality check, order and evaluation getters
     * below behave the same way.
     */
    public static String getH5_MAIN_DECORATE() {
        return H5_MAIN_DECORATE;
    }

    /**
     * 质检
     */
    private static final String H5_MAIN_QUALITY_CHK = "#/qualityCheck";
    public static String getH5_MAIN_QUALITY_CHK() {
        return H5_MAIN_QUALITY_CHK;
    }

    /**
     * 整改单
     */
    private static final String H5_MAIN_QUALITY_ORD = "#/qualityOrder";
    public static String getH5_MAIN_QUALITY_ORD() {
        return H5_MAIN_QUALITY_ORD;
    }

    /**
     * 评分
     */
    private static final String H5_MAIN_QUALITY_EVAL = "#/qualityEval";
    public static String getH5_MAIN_QUALITY_EVAL() {
        return H5_MAIN_QUALITY_EVAL;
    }


    /**
     * 设备巡检
     */
    private static final String H5_EQU_INSPECTION = "#/patrol";
    /**
     * Single route for equipment patrol, returned as stored.
     */
    public static String getH5_EQU_INSPECTION() {
        return H5_EQU_INSPECTION;
    }

    /**
     * 报修维修派工
     */
    private static final String H5_REPAIR_JOB_ASSIGN = "#/repairJob/assign/0";

    /**
     * The three repair-job routes share the "#/repairJob/" prefix and end in "/0"; they differ
     * only in the middle segment: assign, handle or inspection.
     */
    public static String getH5_REPAIR_JOB_ASSIGN() {
        return H5_REPAIR_JOB_ASSIGN;
    }

    /**
     * 报修维修处理
     */
    private static final String H5_REPAIR_JOB_HANDLE = "#/repairJob/handle/0";

    public static String getH5_REPAIR_JOB_HANDLE() {
        return H5_REPAIR_JOB_HANDLE;
    }

    /**
     * 报修维修检验
     */
    private static final String H5_REPAIR_JOB_INSPECTION = "#/repairJob/inspection/0";

    public static String getH5_REPAIR_JOB_INSPECTION() {
        return H5_REPAIR_JOB_INSPECTION;
    }

    /**
     * These values are compared exactly and case-sensitively against
     * LoginStoreUtil.getPackageEnv() in the three host getters; e.g. "Prod" matches no case and
     * yields an empty host.
     */
    public static final String PACKAGE_ENV_PROD = "prod";
    public static final String PACKAGE_ENV_UAT = "uat";
    public static final String PACKAGE_ENV_TEST = "test";
    public static final String PACKAGE_ENV_DEV = "dev";

    private static final boolean bShowV2H5 = true;


    /**
     * These four public hosts end with "/", so a relative path can be appended without adding a
     * separator, unlike the private gj/wj hosts below.
     */
    public static final String NET_URL_GJ_PRO = "https://api-a.example/";
    public static final String NET_URL_WJ_PRO = "https://api-b.example/";
    public static final String NET_URL_GJ_PRE_PRO = "https://api-a-test.example/";
    public static final String NET_URL_WJ_PRE_PRO = "https://api-b-test.example/";

    /** gj兼容正式环境 */
    private static final String NET_URL_VANKE_GJ_PROD = "https://api-a.example";
    /**
     * The gj/wj hosts carry no trailing slash, so callers appending a path must supply the leading
     * "/" themselves.
     */
    private static final String NET_URL_VANKE_GJ_TEST = "https://api-a-test.example";
    /** wj兼容正式环境 */
    private static final String NET_URL_VANKE_WJ_PROD = "https://web-b.example";
    /**
     * The wj test host is returned for dev, test and uat alike by both getWJ_NET_URL and
     * getWebNET_URL.
     */
    private static final String NET_URL_VANKE_WJ_TEST = "https://web-b-test.example";

    /**
     * All five staging constants hold the same host, so getNET_URL_RELEASE and
     * getNET_URL_HTTPS_RELEASE return equal strings.
     */
    private static final String NET_URL_SIT = "https://staging-a.example";
    private static final String NET_URL_UAT = "https://staging-a.example";
    private static final String NET_URL_RELEASE = "https://staging-a.example";
    private static final String NET_URL_RELEASE_ALPHA = "https://staging-a.example";
    private static final String NET_URL_HTTPS_RELEASE = "https://staging-a.example";

    /**
     * Marked volatile so a value written through setCurrentNetType on one thread is seen by the
     * log read in getWJ_NET_URL on another. The empty default is what gets logged until the setter
     * runs, and host selection goes by package env, not by this field.
     */
    private static volatile String currentNetType = "";

    /**
     * Overwrites the shared value without any check; passing null stores null, and the log line
     * then prints "currentNetType=null".
     */
    public static void setCurrentNetType(String currentNetType) {
        ConstantUtil.currentNetType = currentNetType;
    }

    /**
     * Returns the release staging host without consulting the package env.
     */
    public static String getNET_URL_RELEASE() {
        return NET_URL_RELEASE;
    }

    public static String getNET_URL_HTTPS_RELEASE() {
        return NET_URL_HTTPS_RELEASE;
    }

    /**
     * Logs the current net type at error level on every call, then maps the package env to a host:
     * "prod" gives the production wj host, and "dev", "test" and "uat" share the wj test host.
     */
    public static String getWJ_NET_URL() {
        LogUtils.e("currentNetType=" + currentNetType);
        // A String switch calls hashCode on its argument, so a null package env throws
        // NullPointerException here instead of reaching the empty return.
        switch (LoginStoreUtil.getPackageEnv()) {
            case ConstantUtil.PACKAGE_ENV_PROD:
                return NET_URL_VANKE_WJ_PROD;
            case ConstantUtil.PACKAGE_ENV_DEV:
            case ConstantUtil.PACKAGE_ENV_TEST:
            case ConstantUtil.PACKAGE_ENV_UAT:
                return NET_URL_VANKE_WJ_TEST;
        }
        // Reached for any env outside the four known values, so callers get an empty host and must
        // handle that case.
        return "";
    }
    /**
     * Uses the same mapping as getWJ_NET_URL but returns the gj hosts and skips the log; e.g.
     * "uat" returns the gj test host.
     */
    public static String getNET_URL() {
        switch (LoginStoreUtil.getPackageEnv()) {
            case ConstantUtil.PACKAGE_ENV_PROD:
                return NET_URL_VANKE_GJ_PROD;
            case ConstantUtil.PACKAGE_ENV_DEV:
            case ConstantUtil.PACKAGE_ENV_TEST:
            case ConstantUtil.PACKAGE_ENV_UAT:
                return NET_URL_VANKE_GJ_TEST;
        }
        // An unknown env falls through to the empty string, as in the wj getter.
        return "";
    }
    /**
     * Returns exactly what getWJ_NET_URL returns for every env, without the log line, because both
     * read the same two wj constants.
     */
    public static String getWebNET_URL() {
        switch (LoginStoreUtil.getPackageEnv()) {
            case ConstantUtil.PACKAGE_ENV_PROD:
                return NET_URL_VANKE_WJ_PROD;
            case ConstantUtil.PACKAGE_ENV_DEV:
            case ConstantUtil.PACKAGE_ENV_TEST:
            case ConstantUtil.PACKAGE_ENV_UAT:
                return NET_URL_VANKE_WJ_TEST;
        }
        return "";
    }


    /**
     * Page numbering starts at 1, not 0.
     */
    public static final int FIRST_PAGENO = 1;
    /**
     * The page size is kept as a String, so code needing a number must parse it; a normal page
     * holds "20" rows.
     */
    public static final String ROWS_COUNT = "20";



    /**
     * Also a String; it requests a single row.
     */
    public static final String ROWS_SMALL_COUNT = "1";


    /**
     * Text forms of a success flag, matched as strings rather than booleans; a value such as
     * "TRUE" equals neither constant.
     */
    public static final String RESULT_STATE_SUCCESS = "true";
    public static final String RESULT_STATE_FAILD = "false";

    /**
     * Numeric status codes; no constant here names the value 1.
     */
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILD = 0;


    /**
     * 三级导航缓存文件名
     */
    public static final String SERVICE_VECTOR_CACHE_JSON_STORE_FILE_NAME = "service.vector.cache.json.store.file.name";
    /**
     * Each stored entry in this class comes as a pair: a FILE_NAME naming the preference file and
     * a KEY_VALUE naming the key inside it, each a distinct dotted string.
     */
    public static final String SERVICE_VECTOR_CACHE_JSON_STORE_KEY_VALUE = "service.vector.cache.json.store.key.value";

    /**
     * 三级导航缓存json
     */
    public static final String SERVICE_VECTOR_CACHE_GROUP_JSON_STORE_FILE_NAME = "service.vector.cache.group.json.store.file.name";
    /**
     * The group pair adds "group" to its strings, so it never shares a file or key with the plain
     * service-vector pair above.
     */
    public static final String SERVICE_VECTOR_CACHE_GROUP_JSON_STORE_KEY_VALUE = "service.vector.cache.group.json.store.key.value";

    /**
     * 用户token
     */
    public static final String ACCESS_TOKEN_STORE_FILE_NAME = "access_token.store.file.name";
    public static final String ACCESS_TOKEN_STORE_KEY_VALUE = "access_token.store.key.value";

    /**
     * 腾讯信鸽token
     */
    public static final String TENCENT_XG_ACCESS_TOKEN_STORE_FILE_NAME = "tencent.xg.token.store.file.name";
    public static final String TENCENT_XG_ACCESS_TOKEN_STORE_KEY_VALUE = "tencent.xg.token.store.key.value";

    /**
     * 是否需要验证密码标记
     */
    public static final String B_NEED_VERIFY_STORE_FILE_NAME = "b.need.verify.store.file.name";
    public static final String B_NEED_VERIFY_STORE_KEY_VALUE = "b.need.verify.store.key.value";

    /**
     * 手势密码
     */
    public static final String GESTURE_PASSWORD_STORE_FILE_NAME = "gesture.password.store.file.name";
    public static final String GESTURE_PASSWORD_STORE_KEY_VALUE = "gesture.password.store.key.value";

    /**
     * 条码是否一直显示
     */
    public static final String BARCODE_ALWAYS_SHOW_STORE_FILE_NAME = "barcode.always.show.store.file.name";
    public static final String BARCODE_ALWAYS_SHOW_STORE_KEY_VALUE = "barcode.always.show.store.key.value";

    /**
     * 二维码扫描带来的进入H5分页，后退事件的取消机制的变量
     */
    public static final String APOS_THIRD_PAY_ENTRY_ID_STORE_FILE_NAME = "third.pay.entry.id.store.file.name";
    public static final String APOS_THIRD_PAY_ENTRY_ID_STORE_KEY_VALUE = "third.pay.entry.id.store.key.value";
    /**
     * 二维码是都带入输入密码的标记
     */
    public static final String APOS_INPUT_REMARK_INFO_STORE_FILE_NAME = "input.remark.info.store.file.name";
    public static final String APOS_INPUT_REMARK_INFO_STORE_KEY_VALUE = "input.remark.info.store.key.value";

    /**
     * 通过的版本号
     */
    public static final String B_PASS_THIS_VERSION_TOKEN_STORE_FILE_NAME = "b.pass.this.version.file.name";
    /**
     * The version-pass data uses two pairs, one for the pass flag and one for the version name, so
     * the two are written and read separately.
     */
    public static final String B_PASS_THIS_VERSION_TOKEN_STORE_KEY_VALUE = "b.pass.this.version.key.value";
    public static final String PASS_VERSION_NAME_STORE_FILE_NAME = "pass.version.name.file.name";
    public static final String PASS_VERSION_NAME_STORE_KEY_VALUE = "pass.version.name.key.value";

    /**
     * 查验房屋商品房缓存key
     */
    public static final String CHECK_ROOM_SUPPLIER_RELATION_TIME_FILE_NAME = "check.room.supplier.relation.time.store.file.name";
    /**
     * The check-room cache pairs below each end in "time" and get their own file and key per data
     * set; e.g. supplier relation and supplier list are stored under different files.
     */
    public static final String CHECK_ROOM_SUPPLIER_RELATION_TIME_KEY_VALUE = "check.room.supplier.relation.time.store.key.value";

    /**
     * 查验房屋商品房缓存key
     */
    public static final String CHECK_ROOM_SUPPLIER_LIST_TIME_FILE_NAME = "check.room.supplier.list.time.store.file.name";
    public static final String CHECK_ROOM_SUPPLIER_LIST_TIME_KEY_VALUE = "check.room.supplier.list.time.store.key.value";

    /**
     * 查验房屋房间图片缓存key
     */
    public static final String CHECK_ROOM_MODEL_IMG_TIME_FILE_NAME = "check.room.model.img.time.store.file.name";
    public static final String CHECK_ROOM_MODEL_IMG_TIME_KEY_VALUE = "check.room.model.img.time.store.key.value";

    /**
     * 查验房屋房间数据列表缓存key
     */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_TIME_FILE_NAME =
            "check.room.part.list.and.check.item.by.room.model.time.store.file.name";
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_TIME_KEY_VALUE =
            "check.room.part.list.and.check.item.by.room.model.time.store.key.value";

    /**
     * 按照专业查询检查内容和检查项的缓存key
     */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_PROJECT_TIME_FILE_NAME =
            "check.room.part.list.and.check.item.by.room.model.project.time.store.file.name";
    /**
     * The project variant adds ".project" to the room-model strings, so results queried per
     * profession are stored apart from results per room model.
     */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_PROJECT_TIME_KEY_VALUE =
            "check.room.part.list.and.check.item.by.room.model.project.time.store.key.value";

    /**
     * 查验房屋问题参照建造年限缓存key
     */
    public static final String CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME =
            "check.problem.by.building.time.store.file.name";
    public static final String CHECK_PROBLEM_BY_BUILDING_TIME_KEY_VALUE =
            "check.problem.by.building.time.store.key.value";


    /**
     * 查验房屋缓存
     */
    public static final String RECEIVER_CHECK_ROOM_BASE_INFO_DOWNLOAD_UPDATE = "cn.dns.intent.action.check.room.base.info.download.update";
    /**
     * The broadcast actions share the "cn.dns.intent.action." prefix. A receiver matches the exact
     * string, so sender and receiver stay in step only while both read these constants.
     */
    public static final String RECEIVER_CHECK_MODEL_IMAGE_INFO_DOWNLOAD_UPDATE = "cn.dns.intent.action.check.model.image.info.download.update";

    public static final String RECEIVER_CAPTURE_ACTIVITY_CODE_ACTION = "cn.dns.intent.action.capture.activity.code";

    /**
     * 腾讯信鸽服务
     * 1.  取消绑定token
     * 2.  停止信鸽服务
     * 3.  清空数据库
     */
    public static final String CMD_STOP_SERVICE_ACTION = "cmd.stop.service";
    /**
     * The extra key "cmd" carries CMD_STOP_SERVICE. Clearing the database uses its own key and the
     * next value, 0x25, so a receiver can tell the two commands apart by key as well as by value.
     */
    public static final String CMD_STOP_SERVICE_KEY = "cmd";
    public static final int CMD_STOP_SERVICE = 0x24;
    public static final String CMD_CLEAR_DB_SERVICE_KEY = "clear_db_service";
    public static final int CMD_CLEAR_DB_SERVICE = 0x25;

    /**
     * 巡检设备，设备保养增加上传按钮的主动下载 巡检设备任务广播的key
     */
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_ACTION = "cn.dns.intent.action.inspection_equipment.download.update.action";
    /**
     * The start, finish, error-message, key and reload strings complete the inspection download
     * action above. The maintenance set below mirrors them with "equipment_maintenance" in place
     * of "inspection_equipment".
     */
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_START = "cn.dns.intent.action.inspection_equipment.download.update.start";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_FINISH = "cn.dns.intent.action.inspection_equipment.download.update.finish";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_ERROR_MSG = "cn.dns.intent.action.inspection_equipment.download.update.error_msg";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_KEY = "cn.dns.intent.action.inspection_equipment.download.update.key";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_RELOAD = "cn.dns.intent.action.inspection_equipment.download.update.reload";

    /**
     * 设备保养activity的广播
     */
    /* 订单更新广播 */
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_ACTION = "cn.dns.intent.action.equipment_maintenance.download.update.action";
    /* 订单更新 */
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_DATE = "cn.dns.intent.action.equipment_maintenance.download.update.date";
    /* 主动下载失败时返回的message */
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_ERROR_MSG = "cn.dns.intent.action.equipment_maintenance.download.update.error_msg";
    /* 设备保养广播里面的key */
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_KEY = "cn.dns.intent.action.equipment_maintenance.download.update.key";
    /* 主动更新广播 */
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_RELOAD = "cn.dns.intent.action.equipment_maintenance.download.update.reload";

    /**
     * 手机存储权限： 执行下载
     */
    public static final String ON_DOWNLOAD_SERIVE_KEY_DOWNLOAD_URL = "download_url";
    /**
     * Intent extra keys for the download service: URL, type, finish flag and state switch. Sender
     * and receiver must both use these exact strings.
     */
    public static final String ON_DOWNLOAD_SERIVE_KEY_DOWNLOAD_TYPE = "download_type";
    public static final String ON_DOWNLOAD_SERIVE_KEY_IS_FINISH = "finish";
    public static final String ON_DOWNLOAD_SERIVE_KEY_SWITCH_DOWNLOAD_STATE = "switch.download.state";

    /**
     * 请求code 蓝牙开关请求
     */
    public static final int ON_ACTIVITY_REQUEST_BLUETOOTH_OPEN = 0x33;

    /**
     * 巡检：蓝牙设置
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_PATROL_BLUETOOTH_SETTING_ACTIVITY = 0x35;

    /**
     * 巡检常量
     */
    public static final int VALUE_INSPECTION = 1001; // 巡检常量值
    /**
     * The values 1001 and 1002 tell the inspection flow from the maintenance flow wherever the two
     * share code.
     */
    public static final int VALUE_MAINTENANCE = 1002; // 设备保养常量值

    /**
     * 订单活动刷新Intent
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_WECHAT_PAY_RESULT = "target.for.wechat.pay.result";
    /**
     * Request code that goes with the payment result action string above.
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_WECHAT_PAY_ACTIVITY = 0x09;

    /**
     * 微信支付-WxEntryActivity
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_WX_ENTRY_ACTIVITY = "target.for.wechat.wx.entry.activity";

    /**
     * 提交用户基本信息Intent
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_SUBMIT_USER_INFO_ACTIVITY = 0x07;

    /**
     * MainTabActivity
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_MAIN_TAB_ACTIVITY = 0x05;

    /**
     * 压缩包下载状态
     */
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_NONE = "";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_DONE = "book.zip.state.download.done";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_ING = "book.zip.state.download.ing";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_FAIL = "book.zip.state.download.fail";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_WAITING = "book.zip.state.download.waiting";

    /**
     * The upload state and its error message travel under separate keys, so a receiver reads the
     * state and its text independently.
     */
    public static final String ON_ACTIVITY_UPLOAD_BOOK_ZIP_STATE_KEY = "upload.book.zip.state.key";
    public static final String ON_ACTIVITY_UPLOAD_BOOK_ZIP_STATE_ERROR_MSG = "upload.book.zip.state.error.msg";

    /**
     * 获取房屋activity
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_GET_HOUSES_ACTIVITY = 0x08;
    /**
     * 启动bookshelf Activity Intent
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_USER_KEY_ACTIVITY = "target.for.user.key.activity.by.housekeeper";
    /**
     * 社区圈
     * 弹出window调用onRefresh刷新整个界面
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_INIT_WINDOW_ON_REFRESH_KEY = "target.for.on.refresh";

    /**
     * 密码过期退出到登录界面
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_SHOW_LOGIN_TIMEOUT_ERROR_KEY = "target.for.show.login.timeout.error.key";
    /**
     * The timeout key and message are separate extras, so a receiver can check the flag and read
     * its text independently.
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_SHOW_LOGIN_TIMEOUT_ERROR_MSG = "target.for.show.login.timeout.error.msg";

    /**
     * Mutable process-wide permission flags that stay false until some caller sets them. Nothing
     * in this class synchronizes writes to them or resets them.
     */
    public static boolean permission_send = false;
    public static boolean permission_zan = false;
    public static boolean permission_comment = false;
    public static boolean permission_delete = false;// TODO 暂无删除接口，暂时用这个控制点赞中取消按钮
    /**
     * The change-order permission flag is also false by default and set elsewhere.
     */
    public static boolean permission_change_order = false;// 工单的改单权限

    /**
     * 提交项目activity
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_SUBMIT_PROJECT_ACTIVITY = 0x18;

    /**
     * 用户中心页面
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_USER_CENTER_ACTIVITY = 0x18;

    /**
     * SOS页面------>IddDiallingCodeActivity页面
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_IDD_DIALLING_CODE_ACTIVITY = 0x18;

    /**
     * *****************以下为巡检使用常量****************
     */

    /**
     * 巡检-----按户查看的Intent
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY = 0x19;

    /**
     * 巡检-----检查项Intent
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY = 0x20;

    /**
     * 巡检-----检查项问题Intent
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY = 0x21;

    /*
     * 验房- 责任单位Intent
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY = 0x25;

    /*
     * 验房-供应商Intent
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY = 0x24;


    /**
     * 验房-上传问题
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_UPLOAD_ACTIVITY = 0x26;


    /**
     * 验房-问题筛选
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_PROBLEM_FILTER_ACTIVITY = 0x27;


    /**
     * 维修详情-相册目录
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_ALBUM_CATEGORY_ACTIVITY = 0x28;

    /**
     * 维修详情-设备挂靠类型选择
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY = 0x29;


    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY = 0x23;

    /**
     * 0x22 equals 34, so this code does not clash with PHOTO_PICKED_WITH_CAMERA, which is decimal
     * 22.
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY = 0x22;

    /**
     * 巡检-----检查项问题PhotoPickedIntent
     */
    public static final int PHOTO_PICKED_WITH_DATA = 21;

    /**
     * Written in decimal, next to PHOTO_PICKED_WITH_DATA's 21, unlike most request codes here. The
     * hex codes 0x21 (33) and 0x22 (34) elsewhere are therefore different numbers.
     */
    public static final int PHOTO_PICKED_WITH_CAMERA = 22;

    /**
     * Request code used when a scan result returns to a web page.
     */
    public static final int ON_ACTIVITY_RESULT_MIPCA_FOR_H5_ACTIVITY = 0x17;

    /**
     * Request code for a manual sign-in result returned to a web page; it differs from the scan
     * code, so one handler can branch on the two.
     */
    public static final int ON_ACTIVITY_RESULT_MANUAL_SIGN_IN_FOR_H5_ACTIVITY = 0x30;


    /**
     * intent广播通知MainTabActivity关闭的参数
     */
    public static final String ON_RECEIVER_RESULT_MAIN_TAB_ACTIVITY_FINISH_KEY = "target.for.main.tab.activity.finish.key";

    /**
     * 广播通知H5页面的微信第三方支付--启动页
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_MAIN_TAB_ACTIVITY = "target.for.main.tab.activity";
    /**
     * The bookshelf download and upload broadcasts use separate actions, so a receiver can listen
     * to one without the other.
     */
    public static final String RECEIVER_BOOKSHELF_ACTIVITY_DOWNLOAD_UPDATE = "cn.dns.intent.action.bookshelf.download.update";
    public static final String RECEIVER_BOOKSHELF_ACTIVITY_UPLOAD_UPDATE = "cn.dns.intent.action.bookshelf.upload.update";

    /**
     * 找回密码
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_FIND_PWD_ACTIVITY = 0x06;

    /**
     * 清楚H5页面缓存，主动退出
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_EDIT_ACTIVITY = 0x10;

    /**
     * Gesture verify follows gesture edit at 0x10 and 0x11, so their results arrive under distinct
     * codes.
     */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY = 0x11;
    /**
     * 区别巡检新的key保存新接口网络请求的参数 巡检
     */
    public static final String CURRENT_LATITUDE = "current_latitude";
    /**
     * Location keys for the new API, prefixed "current_" to keep them apart from the older
     * LATITUDE/LONGITUDE keys below.
     */
    public static final String CURRENT_LONGITUDE = "current_longitude";

    /**
     * 区别巡检老的api接口，仅仅只是参数 ：："patrol_latitude":"1234","patrol_longitude":"1234"
     */
    public static final String LATITUDE = "latitude";
    /**
     * Older plain key names kept for the legacy patrol parameters.
     */
    public static final String LONGITUDE = "longitude";

    /**
     * 欢迎页面缓存的URL地址
     */
    public static final String WELCOME_PIC_STORE_FILE_NAME = "welcome.pic.store.file.name";
    public static final String WELCOME_PIC_STORE_KEY_VALUE = "welcome.pic.store.key.value";
    public static final String PATROL_AUTO_BLUETOOTH_STORE_FILE_NAME = "patrol.auto.bluetooth.store.file.name";
    /**
     * The patrol auto-bluetooth setting is stored under its own file and key pair.
     */
    public static final String PATROL_AUTO_BLUETOOTH_STORE_KEY_VALUE = "patrol.auto.bluetooth.store.key.value";

    /**
     * 登录的信息Key值存储这里:SharedPreferences
     */
    public static final String LOGIN_CER_NUMBER_STORE_FILE_NAME = "login.cerNumber.store.file.name";
    /**
     * Each login field gets its own file and key, with the field name in camel case, e.g.
     * "login.userId.store.file.name", so reading one field never touches another field's file.
     */
    public static final String LOGIN_CER_NUMBER_STORE_KEY_VALUE = "login.cerNumber.store.key.value";
    public static final String LOGIN_CER_TYPE_STORE_FILE_NAME = "login.certificateType.store.file.name";
    public static final String LOGIN_CER_TYPE_STORE_KEY_VALUE = "login.certificateType.store.key.value";
    public static final String LOGIN_EC_ID_STORE_FILE_NAME = "login.ecId.store.file.name";
    public static final String LOGIN_EC_ID_STORE_KEY_VALUE = "login.ecId.store.key.value";
    public static final String LOGIN_AUDIT_STATUS_STORE_FILE_NAME = "login.auditStatus.store.file.name";
    public static final String LOGIN_AUDIT_STATUS_STORE_KEY_VALUE = "login.auditStatus.store.key.value";
    public static final String LOGIN_CUSTOMER_ID_STORE_FILE_NAME = "login.customerId.store.file.name";
    public static final String LOGIN_CUSTOMER_ID_STORE_KEY_VALUE = "login.customerId.store.key.value";
    public static final String LOGIN_EMP_NAME_STORE_FILE_NAME = "login.empName.store.file.name";
    public static final String LOGIN_EMP_NAME_STORE_KEY_VALUE = "login.empName.store.key.value";
    public static final String LOGIN_PHONE_STORE_FILE_NAME = "login.phone.store.file.name";
    public static final String LOGIN_PHONE_STORE_KEY_VALUE = "login.phone.store.key.value";
    public static final String LOGIN_PROJECT_ID_STORE_FILE_NAME = "login.projectId.store.file.name";
    public static final String LOGIN_PROJECT_ID_STORE_KEY_VALUE = "login.projectId.store.key.value";
    public static final String LOGIN_PROJECT_NAME_STORE_FILE_NAME = "login.projectName.store.file.name";
    public static final String LOGIN_PROJECT_NAME_STORE_KEY_VALUE = "login.projectName.store.key.value";
    public static final String LOGIN_SEX_STORE_FILE_NAME = "login.sex.store.file.name";
    public static final String LOGIN_SEX_STORE_KEY_VALUE = "login.sex.store.key.value";
    public static final String LOGIN_USER_ID_STORE_FILE_NAME = "login.userId.store.file.name";
    public static final String LOGIN_USER_ID_STORE_KEY_VALUE = "login.userId.store.key.value";
    public static final String LOGIN_USER_IMG_URL_STORE_FILE_NAME = "login.userImageUrl.store.file.name";
    public static final String LOGIN_USER_IMG_URL_STORE_KEY_VALUE = "login.userImageUrl.store.key.value";
    public static final String LOGIN_USER_NAME_STORE_FILE_NAME = "login.userName.store.file.name";
    public static final String LOGIN_USER_NAME_STORE_KEY_VALUE = "login.userName.store.key.value";

    /**
     * 密码公钥m
     */
    public static final String PSW_PUBLIC_KEY_M_STORE_FILE_NAME = "psw.public.key.m.store.file.name";
    /**
     * Parts m and e are stored under separate pairs, so a reader fetches each one from its own
     * file and key.
     */
    public static final String PSW_PUBLIC_KEY_M_STORE_KEY_VALUE = "psw.public.key.m.store.key.value";

    /**
     * 密码公钥e
     */
    public static final String PSW_PUBLIC_KEY_E_STORE_FILE_NAME = "psw.public.key.e.store.file.name";
    public static final String PSW_PUBLIC_KEY_E_STORE_KEY_VALUE = "psw.public.key.e.store.key.value";

    /**
     * Short plain keys, unlike the dotted store keys above.
     */
    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    public static final String ADDRESS = "address";

    /**
     * 包的类型
     */
    public static final String TYPE_GUANJIA = "guanjia";
    /**
     * The two package types are compared as exact lowercase strings.
     */
    public static final String TYPE_WOJIA = "wojia";
}
