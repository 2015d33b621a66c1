/*
 * Serves as the process-wide Application. It keeps a static instance, runs most startup work only
 * when the user-agreement preference is already cleared, and always opens the local database.
 * Session values such as token, user, project and role live in fields that mirror
 * SharedPreferences through SPUtils: getters reload a field when it still holds its empty value,
 * and setters write both the field and the stored copy, so loginOut resets the session by calling
 * each setter in turn. A lifecycle callback counts started activities, and a network receiver
 * turns connectivity changes into a toast or a reload event. Resource and HTML lookups search the
 * mLoadClasses list first, and the resource lookups then fall back to this application's own
 * resources.
 */
package com.obdafen.commonlib.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.obdafen.commonlib.QCloud.CloseQCloudVideoBus;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.common.InitManager;
import com.obdafen.commonlib.dao.DaoMaster;
import com.obdafen.commonlib.dao.DaoSession;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.event.RolePermissionEventBus;
import com.obdafen.commonlib.http.oknetwork.HeaderParams;
import com.obdafen.commonlib.http.oknetwork.TokenInterceptor;
import com.obdafen.commonlib.receiver.NetWorkReceiver;
import com.obdafen.commonlib.utils.AndroidPAlertWarningHelper;
import com.obdafen.commonlib.utils.CrashHandler;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制的当前类
 * sp保存 用户信息、token等信息
 */
public class MainApplication extends BaseApplication {
    /**
     * 获取实例的
     */
    public static MainApplication get() {
        // Returns the instance stored in onCreate; before that the field is null, so the static xh
        // helpers and every setter that hands sInst to SPUtils need onCreate to have run.
        return sInst;
    }

    /**
     * Net count of activities between onStart and onStop, kept by lifecycleCallbacks.
     */
    public int startActivityCount = 0;
    private static MainApplication sInst;
    private static final String TAG = "Application";
    /**
     * Cached by getCurrentProcessName after the first successful lookup; it is static so the
     * static isUIApplication can use it.
     */
    private static String mCurrentProcessName;
    /**
     * Compared with the running process name in isUIApplication, and also passed as the package to
     * getIdentifier in the xh resource lookups.
     */
    private static final String UI_PROCESS_NAME = "com.obdafen.estate";
    //token
    private String mToken;
    //url
    private String mImageUrl;
    //人脸url
    private String faceUrl;
    //user id
    private String accountId;
    /**
     * Loaded lazily from the serialized object under sp_key_user; needLogin treats null here,
     * after a reload attempt, as logged out.
     */
    private User mUser;
    private String projects;
    private String roleCode;
    private int type;
    //当前项目
    private String currentProject;
    //项目编号
    private String projectCode;
    private String code;
    //巡更编号
    private String patrolCode;
    private String projectId;
    private String workCode;
    private boolean isWorkstation;
    private boolean faceEnable;
    private int hkNodeType;
    private int hkNodeId;
    private boolean personTripH5;
    /**
     * The helper, database, master and session are created together in setDatabase; the session is
     * the handle other code gets from getDaoSession.
     */
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;
    private boolean guestMode;
    private String guestIdentity;

    /**
     * 配置分包
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing the secondary dex files here, before onCreate, lets classes outside the
        // primary dex load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the preference calls below and the static helpers can reach this
        // instance.
        sInst = this;

        //是否同意了用户协议
        boolean allow = !SPUtils.get(this, "SP_FIRST_AGREEMENT_DIALOG", true);

        // SPUtils.get defaults the flag to true, so on a first run with nothing stored allow is
        // false. In that case this onCreate skips crash handling, HTTP setup, logging and the
        // network receiver.
        if (allow) {
            initWithoutAgreement();

            // Called only after initWithoutAgreement has finished, so that base setup is already
            // in place.
            InitManager.initAfterAllowAgreement();
        }

        // Runs whether or not the agreement was accepted, so getDaoSession and getDb are non-null
        // once onCreate returns.
        setDatabase();

    }

    private void initWithoutAgreement() {
        //初始化奔溃日志,本地打印
        CrashHandler.getInstance().init(this);
        // Registers default header and footer creators for every SmartRefreshLayout created
        // afterwards.
        initRefresh();

        // When the agreement flag is still unset, this registration is skipped and
        // startActivityCount stays 0 for that run.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        initNetParams();


        AndroidPAlertWarningHelper.closeAndroidPDialog();

        //网络监听类实例化
        if (mNetWorkReceiver == null) {
            mNetWorkReceiver = new NetWorkReceiver();
        }
        // setNetworkListener dereferences mNetWorkReceiver, so the receiver has to be created just
        // above.
        setNetworkListener();
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .tag("print")
                .build();
        // From here on, Logger output carries the tag "print" and no thread info.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    /**
     * 创建数据库
     */
    private void setDatabase() {
        // Opens or creates the database named estate-db. getWritableDatabase does the actual open
        // on the calling thread, which during onCreate is the main thread.
        mHelper = new DaoMaster.DevOpenHelper(this, "estate-db", null);

        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }


    //记录当前应用 处于前台的 activity 数量

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counted on start rather than resume, so an activity that is paused but still started
            // still counts.
            startActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {


        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: starting two screens gives 2, and stopping one gives 1. The clamp keeps the
            // count from going below 0 if a stop arrives without a matching counted start.
            startActivityCount--;
            if (startActivityCount < 0) {
                startActivityCount = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    //网络监听类
    private NetWorkReceiver mNetWorkReceiver;

    private void setNetworkListener() {
        // The listener is attached before registration, so broadcasts delivered as soon as the
        // receiver is registered already reach mNetWorkConnectListener.
        mNetWorkReceiver.setNetWorkConnectListener(mNetWorkConnectListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver is registered on the application itself for the three connectivity and
        // Wi-Fi actions added above.
        this.registerReceiver(mNetWorkReceiver, intentFilter);
    }


    //核心网设置
    private void initNetParams() {
        // init has to run before getInstance is configured below.
        EasyHttp.init(this);

        // Each timeout is 10 * 1000 = 10000 ms and the cache limit is 50 * 1024 * 1024 =
        // 52,428,800 bytes. Every request carries the headers from HeaderParams.addHeader and
        // passes through TokenInterceptor.
        EasyHttp.getInstance()
                .debug("RxHttpLogger")
                .setReadTimeOut(10 * 1000L)
                .setWriteTimeOut(10 * 1000L)
                .setConnectTimeout(10 * 1000L)
                .setRetryCount(3)//默认网络不好自动重试3次
                .setRetryDelay(500)//每次延时500Ms重试
                .setRetryIncreaseDelay(500)//每次延时叠加500Ms
                .setBaseUrl("https://estate.example:8443/ssh/")//设置全局URL
                .setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
                .setCacheMaxSize(50 * 1024 * 1024L)//缓存为50MB
                .setCacheVersion(1)
                .addCommonHeaders(HeaderParams.addHeader())
                .addInterceptor(new TokenInterceptor());
    }

    private void initRefresh() {
        //初始化样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置主题颜色
            layout.setPrimaryColorsId(R.color.transparent, android.R.color.darker_gray);
            return new ClassicsHeader(context)
                    .setSpinnerStyle(SpinnerStyle.Translate);
        });

        // Lets load-more trigger even when the list does not fill the screen, and gives the footer
        // a transparent background with the same primary colours as the header.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            layout.setEnableLoadMoreWhenContentNotFull(true);
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setBackgroundResource(android.R.color.transparent);
            layout.setPrimaryColorsId(R.color.transparent, android.R.color.darker_gray);

            classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
            return classicsFooter;
        });
    }

    //网络状态监听回调
    private NetWorkReceiver.NetWorkConnectListener mNetWorkConnectListener = isConnect -> {
        LogUtils.w(TAG, "netWorkConnectListener-------isConnect = " + isConnect);
        // Any state other than NO_NETWORK counts as connected. The reload event is posted only
        // while isExit is false, and isExit defaults to true, so a device that has never logged in
        // gets no reload.
        if (isConnect == NetWorkReceiver.NO_NETWORK) {
            ToastUtil.showSingleToast(getString(R.string.common_no_net_rertry));
        } else {
            //未退出登录时，网络有变化 重新请求接口
            if (!isExit()) {
                EventBusUtils.post(new RolePermissionEventBus().setReload(true));
            }
        }
    };
    /**
     * Stays 0 until the first setLastTouchTime call and keeps that first timestamp afterwards,
     * because the setter writes only while the value is 0.
     */
    long lastTimeMillis = 0L;

    /**
     * 设置触摸屏幕的最后时间
     */
    public void setLastTouchTime() {
        long currentTimeMillis = System.currentTimeMillis();
        if (lastTimeMillis == 0) {
            lastTimeMillis = currentTimeMillis;
        }
    }

    //标记是否已退出登录
    public boolean isExit() {
        // Defaults to true when nothing is stored, so a fresh install counts as logged out;
        // loginOut sets this to true as its last step.
        return (boolean) SPUtils.get(sInst, "sp_user_is_exit", true);
    }

    public void setExit(boolean exit) {
        SPUtils.put(sInst, "sp_user_is_exit", exit);
    }

    /**
     * 判断保存的Token是否为空，不为空表示已经登录过
     */
    public boolean needLogin() {
        // True when the token is empty by StringUtils.isEmpty or no user object can be loaded.
        // Both getters reload from preferences first, so the check also works after a process
        // restart.
        return StringUtils.isEmpty(getToken()) || sInst.getUser_2() == null;
    }

    public String getToken() {
        // Re-reads preferences whenever the cached token is empty, so after setToken("") every
        // call goes back to SharedPreferences and gets the stored empty string.
        if (StringUtils.isEmpty(mToken)) {
            mToken = SPUtils.get(sInst, "Token", "");
        }
        return mToken;
    }

    public void setToken(String token) {
        // The cache and the stored copy are updated together, so getToken and the next process
        // start agree.
        mToken = token;
        SPUtils.put(sInst, "Token", token);
    }

    public String getImageUrl() {
        if (StringUtils.isEmpty(mImageUrl)) {
            mImageUrl = SPUtils.get(sInst, "image_url", "");
        }
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
        // A null URL clears only the field and keeps the stored value, so the next getImageUrl
        // reloads the previous URL; loginOut passes "" instead, which does clear it.
        if (imageUrl != null) {
            SPUtils.put(sInst, "image_url", imageUrl);
        }
    }

    public User getUser_2() {
        if (mUser == null) {
            // Casts the object stored by setUser; after setUser(null) this reload runs on every
            // call.
            mUser = (User) SPUtils.getObject(sInst, "sp_key_user");
        }
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        SPUtils.putObject(sInst, "sp_key_user", user);
    }

    public String getProjects() {
        // Only null triggers a reload, so once an empty string is cached it is returned without
        // reading preferences again; the other String getters that check null behave the same way.
        if (projects == null) {
            projects = SPUtils.get(sInst, "main_projects", "");
        }
        return projects;
    }

    public void setProjects(String projects) {
        this.projects = projects;
        SPUtils.put(sInst, "main_projects", projects);
    }

    public boolean getPersonTripH5() {
        // Reads preferences on every call and overwrites the field, unlike the lazily cached
        // String getters.
        personTripH5 = SPUtils.get(sInst, "project_person_h5", false);
        return personTripH5;
    }

    public void setPersonTripH5(boolean personTripH5) {
        this.personTripH5 = personTripH5;
        SPUtils.put(sInst, "project_person_h5", personTripH5);
    }

    public String getCurrentProject() {
        if (currentProject == null) {
            currentProject = SPUtils.get(sInst, "currentProject", "");
        }
        return currentProject;
    }

    public void setCurrentProject(String currentProject) {
        this.currentProject = currentProject;
        SPUtils.put(sInst, "currentProject", currentProject);
    }

    public String getProjectCode() {
        if (projectCode == null) {
            projectCode = SPUtils.get(sInst, "project_first_name", "");
        }
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
        SPUtils.put(sInst, "project_first_name", projectCode);
    }

    public String getCode() {
        if (code == null) {
            code = SPUtils.get(sInst, "project_code", "");
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        SPUtils.put(sInst, "project_code", code);
    }

    public String getFaceUrl() {
        if (faceUrl == null) {
            faceUrl = SPUtils.get(sInst, "face_url", "");
        }
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
        // Null is stored as an empty string, so a later getFaceUrl in a new process reloads ""
        // rather than null.
        if (faceUrl == null) {
            SPUtils.put(sInst, "face_url", "");
        } else {
            SPUtils.put(sInst, "face_url", faceUrl);
        }
    }

    public String getRoleCode() {
        if (roleCode == null) {
            // The default is a single space rather than an empty string, so a fresh install
            // reports a role code of length 1.
            roleCode = SPUtils.get(sInst, "role", " ");
        }
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
        SPUtils.put(sInst, "role", roleCode);
    }

    public int getType() {
        // Zero also means not loaded, so a stored type of 0, including the one loginOut writes,
        // makes every call re-read preferences and get 0 again.
        if (type == 0) {
            type = (int) SPUtils.get(sInst, "type", 0);
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
        SPUtils.put(sInst, "type", type);

    }

    public String getAccountId() {
        if (accountId == null) {
            accountId = SPUtils.get(sInst, "accountId", "");
        }
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        SPUtils.put(sInst, "accountId", accountId);
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
        SPUtils.put(sInst, "sp_project_id", projectId);
    }

    public String getProjectId() {
        if (projectId == null) {
            projectId = SPUtils.get(sInst, "sp_project_id", "");
        }
        return projectId;
    }

    public void setHkNodeType(int hkNodeType) {
        this.hkNodeType = hkNodeType;
        SPUtils.put(sInst, "sp_node_type", hkNodeType);
    }

    public int getHkNodeType() {
        // Follows the same zero-means-not-loaded rule as getType; getHkNodeId does the same.
        if (hkNodeType == 0) {
            hkNodeType = (int) SPUtils.get(sInst, "sp_node_type", 0);
        }
        return hkNodeType;
    }

    public void setHkNodeId(int hkNodeId) {
        this.hkNodeId = hkNodeId;
        SPUtils.put(sInst, "sp_node_id", hkNodeId);
    }

    public int getHkNodeId() {
        if (hkNodeId == 0) {
            hkNodeId = (int) SPUtils.get(sInst, "sp_node_id", 0);
        }
        return hkNodeId;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
        SPUtils.put(sInst, "sp_work_code", workCode);
    }

    public String getWorkCode() {
        if (workCode == null) {
            workCode = SPUtils.get(sInst, "sp_work_code", "");
        }
        return workCode;
    }

    public void setPatrolCode(String patrolCode) {
        this.patrolCode = patrolCode;
        SPUtils.put(sInst, "sp_patrol_code", patrolCode);
    }

    public String getPatrolCode() {
        if (patrolCode == null) {
            patrolCode = SPUtils.get(sInst, "sp_patrol_code", "");
        }
        return patrolCode;
    }

    // 面部录入是否启用
    public void setFaceEnable(boolean faceEnable) {
        this.faceEnable = faceEnable;
        SPUtils.put(sInst, "sp_user_face_enable", faceEnable);
    }

    public boolean getFaceEnable() {
        faceEnable = (boolean) SPUtils.get(sInst, "sp_user_face_enable", false);
        return faceEnable;
    }

    // 是否为工作站
    @kotlin.Deprecated(message = "已过时")
    public boolean isWorkstation() {
        // Reads preferences directly on every call rather than the cached field.
        return (boolean) SPUtils.get(sInst, "sp_ble_isworkstation", false);
    }

    @kotlin.Deprecated(message = "已过时")
    public void setWorkstation(boolean workstation) {
        SPUtils.put(sInst, "sp_ble_isworkstation", workstation);
        isWorkstation = workstation;
    }

    /**
     * 是否处于随账模式
     */
    public void setGuestMode(boolean mode) {
        guestMode = mode;
        SPUtils.put(sInst, "sp_guest_mode_bool", mode);
    }

    public boolean isGuestMode() {
        // Like getGuestIdentity below, this reads preferences on every call.
        return (boolean) SPUtils.get(sInst, "sp_guest_mode_bool", false);
    }

    public String getGuestIdentity() {
        return SPUtils.get(sInst, "sp_guest_identity_no", "");
    }

    public void setGuestIdentity(String guestIdentity) {
        SPUtils.put(sInst, "sp_guest_identity_no", guestIdentity);
        this.guestIdentity = guestIdentity;
    }

    //是否启用密码校验
    public boolean getPasswordVerify() {
        return (boolean) SPUtils.get(sInst, "password_verify", false);
    }

    public void setPasswordVerify(boolean passwordVerify) {
        SPUtils.put(sInst, "password_verify", passwordVerify);
    }

    /**
     * 退出登录,清除token、user信息
     */
    public void loginOut() {
        // Ends the QCloudSDk session and posts a close request, so any subscriber to
        // CloseQCloudVideoBus can shut its video screen before the session values are cleared.
        QCloudSDk.getInstance().logout();
        CloseQCloudVideoBus closeQCloudVideoBus = new CloseQCloudVideoBus();
        closeQCloudVideoBus.setNeedClose(true);
        EventBus.getDefault().post(closeQCloudVideoBus);
        //退出登录清除
        MainApplication.get().setToken("");
        MainApplication.get().setUser(null);
        MainApplication.get().setProjectId("");
        MainApplication.get().setProjectCode("");
        MainApplication.get().setCode("");
        MainApplication.get().setAccountId("");
        MainApplication.get().setCurrentProject("");
        MainApplication.get().setHkNodeType(0);
        MainApplication.get().setHkNodeId(0);
        MainApplication.get().setRoleCode("");
        MainApplication.get().setType(0);
        MainApplication.get().setPatrolCode("");
        MainApplication.get().setImageUrl("");
        MainApplication.get().setFaceUrl("");
        MainApplication.get().setPasswordVerify(false);
        MainApplication.get().setFaceEnable(false);
        MainApplication.get().setGuestMode(false);
        // 清楚极光注册的标志信息
        JPushInterface.setTags(MainApplication.get(), 1, null);
        JPushInterface.deleteTags(MainApplication.get(), 1, null);
        JPushInterface.setAlias(MainApplication.get(), 1, "");
        JPushInterface.deleteAlias(MainApplication.get(), 1);

        // Local database content is cleared before the exit flag is set, so the network listener
        // keeps treating the session as active until everything else is reset.
        DaoManager.clearAllData();
        MainApplication.get().setExit(true);
    }

    /**
     * 判断是否在主进程
     */
    public static boolean isUIApplication(Context context) {
        // Returns false when the process name cannot be found, because a null name never equals
        // the constant.
        return UI_PROCESS_NAME.equals(getCurrentProcessName(context));
    }

    /**
     * 判断是否在主进程
     */
    private boolean shouldInit() {
        // Matches this process by both pid and package name, so a secondary process of the same
        // app returns false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前进程名
     */
    private static String getCurrentProcessName(Context context) {
        // Fast path with no lock once the name is cached. The synchronized block checks again, so
        // concurrent first callers scan the process list once. If no entry matches this pid, the
        // field stays null and the next call scans again.
        if (mCurrentProcessName != null) {
            return mCurrentProcessName;
        }
        synchronized (Application.class) {
            if (mCurrentProcessName == null) {
                int pid = android.os.Process.myPid();
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        mCurrentProcessName = appProcess.processName;
                        break;
                    }
                }
            }
        }
        return mCurrentProcessName;
    }

    /**
     * 获取wifi的mac地址,获取不到时返回空串
     */
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Returns "" when the WifiManager reports no address.
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        return macAddress == null ? "" : macAddress;
    }

    /**
     * 获取当前app启动的activity名
     */
    public String getRunningActivityName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task; element 0 is the most recent one, and its top activity is the
        // one reported.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        //顶部activity
        return rti.get(0).topActivity.getClassName();
    }

    /**
     * 判断应用是否在前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // Only the process named after the package counts, and only at IMPORTANCE_FOREGROUND; any
        // lower importance, such as merely visible, gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    //宿主动态加载的插件资源
    protected List<LoadClass> mLoadClasses = new ArrayList<LoadClass>();

    /**
     * Pairs the asset and resource sets of one loaded bundle. mLoadClasses entries are searched in
     * list order and the first match wins; string and drawable lookups use mResources, HTML
     * lookups use mAssetManager.
     */
    private static class LoadClass {
        //assets
        final AssetManager mAssetManager;
        //资源文件
        final Resources mResources;

        LoadClass(AssetManager assetManager, Resources resources) {
            this.mAssetManager = assetManager;
            this.mResources = resources;
        }
    }

    /**
     * 用途:组件化架构中,主工程加载各个子模块的Application
     *
     * @param moduleAppNames 配置文件中,各个module的Application
     */
    protected void modulesApplicationInit(String[] moduleAppNames) {
        // The array must be non-null; an empty one simply skips the loop.
        if (moduleAppNames.length > 0) {
            for (String moduleName : moduleAppNames) {
                try {
                    // Each name needs an accessible no-argument constructor. A class that does not
                    // implement IComponentApplication is created and then dropped. A missing or
                    // non-instantiable class is logged and the remaining names still run.
                    Object obj = Class.forName(moduleName).newInstance();
                    if (obj instanceof IComponentApplication) {
                        ((IComponentApplication) obj).init(MainApplication.get());//参数传入主工程的Application,因为子模块已经不会再去继承Application,并且只拿它做上下文的作用
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public final Drawable xhGetDrawable(int id) {
        for (int i = 0; i < mLoadClasses.size(); i++) {
            LoadClass loadClass = mLoadClasses.get(i);
            try {
                // Maps the id back to its entry name in this app's own resources, then looks that
                // name up as a drawable in each loaded Resources under the UI_PROCESS_NAME
                // package. getIdentifier returns 0 for no match; for example, an id whose entry
                // name is icon_back is replaced only when a loaded set also has a drawable named
                // icon_back.
                int id2 = loadClass.mResources.getIdentifier(getResources().getResourceEntryName(id), "drawable", UI_PROCESS_NAME);
                if (id2 != 0) {
                    Drawable drawable = loadClass.mResources.getDrawable(id2);
                    if (drawable != null) {
                        return drawable;
                    }
                }
            } catch (Exception e) {
                // A failing set is logged and the next one is tried.
                e.printStackTrace();
            }
        }
        try {
            // Falls back to the app's own drawable; an unknown id yields null instead of an
            // exception.
            return getResources().getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }

    public final String xhGetString(int id) {
        for (int i = 0; i < mLoadClasses.size(); i++) {
            LoadClass loadClass = mLoadClasses.get(i);
            try {
                // Uses the same name-based override as xhGetDrawable, but for the string type.
                int id2 = loadClass.mResources.getIdentifier(getResources().getResourceEntryName(id), "string", UI_PROCESS_NAME);
                if (id2 != 0) {
                    String value = loadClass.mResources.getString(id2);
                    if (value != null) {
                        return value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Falls back to the app's own string. An unknown id returns null without logging,
            // whereas the formatted variant also prints the stack trace.
            return getResources().getString(id);
        } catch (Exception e) {
            return null;
        }
    }

    public final String xhGetString(int id, Object... formatArgs) {
        for (int i = 0; i < mLoadClasses.size(); i++) {
            LoadClass loadClass = mLoadClasses.get(i);
            try {
                int id2 = loadClass.mResources.getIdentifier(getResources().getResourceEntryName(id), "string", UI_PROCESS_NAME);
                if (id2 != 0) {
                    // The loaded set's string is the format, filled with formatArgs.
                    String value = loadClass.mResources.getString(id2, formatArgs);
                    if (value != null) {
                        return value;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            return getResources().getString(id, formatArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String xhHtml(String asset) {
        // A static entry point; like the other xh statics, it needs onCreate to have set the
        // instance.
        return MainApplication.get().xhGetHtml(asset);
    }

    public final String xhGetHtml(String asset) {
        for (int i = 0; i < mLoadClasses.size(); i++) {
            LoadClass loadClass = mLoadClasses.get(i);
            try {
                AssetManager assetManager = loadClass.mAssetManager;
                // Lists only files directly inside htmls, and the name must equal asset exactly,
                // extension included.
                String[] files = assetManager.list("htmls");
                for (int j = 0; j < files.length; j++) {
                    if (TextUtils.isEmpty(files[j])) {
                        continue;
                    }
                    if (!asset.equals(files[j])) {
                        continue;
                    }
                    // Reads in 1024-byte chunks until read returns -1; toString then decodes the
                    // bytes with the platform default charset.
                    InputStream inputStream = assetManager.open("htmls/" + files[j]);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int byteCount = 0;
                    byte[] buffer = new byte[1024];
                    while ((byteCount = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, byteCount);
                    }
                    baos.close();
                    inputStream.close();
                    return baos.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns "" when no loaded set holds the file; unlike strings and drawables, there is no
        // fallback to this app's own assets.
        return "";
    }


    public static Drawable xhDrawable(int id) {
        //如果已经加载了资源,则直接从宿主中加载
        //否则,直接从本固有的资源中获取
        return MainApplication.get().xhGetDrawable(id);
    }

    public static String xhString(int id) {
        //如果已经加载了资源,则直接从宿主中加载
        //否则,直接从本固有的资源中获取
        return MainApplication.get().xhGetString(id);
    }


    /**
     * Returns only this app's Resources and ignores mLoadClasses.
     */
    public static Resources xhResources() {
        return MainApplication.get().getResources();
    }

    public static String xhString(int id, Object... formatArgs) {
        //如果已经加载了资源,则直接从宿主中加载
        //否则,直接从本固有的资源中获取
        return MainApplication.get().xhGetString(id, formatArgs);
    }
}
