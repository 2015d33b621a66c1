/*
 * Singleton store for SDK settings: the debug flag, the IM and RTC app IDs and the logged-in user,
 * each saved through SPUtils under the SPConstant keys. The user is loaded once from storage into
 * mUser. The project name, project code and telephone are read and written as fields of that user,
 * so each of their setters saves the whole user again.
 */
package com.obdafen.qcloudsdk.config;

import android.content.Context;

import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.utils.SPUtils;

/**
 * Process-wide settings holder backed by SPUtils. setContext must run before any getter or setter,
 * because every read and write goes through sContext.
 */
public class SpValue {
    /**
     * Static, so the one instance and every call share it; only the application context is kept,
     * so an Activity passed to setContext isn't held for the life of the process.
     */
    private static Context sContext;
    private boolean debug;

    // placeholder SDKAppIDs, set to the app's own values
    private static final int TENCENT_IM_APP_ID = 0;
    private static final int TENCENT_RTC_APP_ID_DEBUG = 0;
    private static final int TENCENT_RTC_APP_ID_RELEASE = 0;

    private static class SpValueHolder{
        /**
         * Created when getInstance first touches SpValueHolder; JVM class initialization makes
         * this lazy and runs it once, even across threads.
         */
        private static final SpValue instance = new SpValue();
    }

    public static SpValue getInstance() {
        return SpValueHolder.instance;
    }

    private SpValue() {
    }

    public void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public void setDebug(boolean ison) {
        debug = ison;
        SPUtils.put(sContext, SPConstant.SP_KEY_DEBUG, ison);
    }

    public boolean isDebug() {
        // Reads storage, not the debug field, so a value saved in an earlier run is seen before
        // setDebug is called in this one.
        return SPUtils.get(sContext, SPConstant.SP_KEY_DEBUG, false);
    }

    /**
     * 腾讯IM的 appid
     */
    public void setTencentImAppid(int appId) {
        SPUtils.put(sContext, SPConstant.SP_KEY_TENCENT_IM_APP_ID, appId);
    }

    public int getTencentImAppid() {
        int appid =  isDebug() ? TENCENT_IM_APP_ID : TENCENT_IM_APP_ID;
        return SPUtils.get(sContext, SPConstant.SP_KEY_TENCENT_IM_APP_ID, appid);
    }

    /**
     * 腾讯RTC appid
     */
    public void setTencentRtcAppid(int appId) {
        SPUtils.put(sContext, SPConstant.SP_KEY_TENCENT_RTC_APP_ID, appId);
    }

    public int getTencentRtcAppid() {
        // The debug or release constant is only the default passed to SPUtils.get, for when
        // nothing is stored under the key yet.
        int appid = isDebug() ? TENCENT_RTC_APP_ID_DEBUG : TENCENT_RTC_APP_ID_RELEASE;
        return SPUtils.get(sContext, SPConstant.SP_KEY_TENCENT_RTC_APP_ID, appid);
    }

    private User mUser;
    private String projectName;
    private String projectCode;
    private String telephone;
    public User getUser() {
        // Storage is read only while mUser is null, so later calls use the cached object; if
        // nothing was stored, each call reads again.
        if (null == mUser) {
            mUser = (User)SPUtils.getObject(sContext, SPConstant.SP_KEY_USER);
        }
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
        // A null user only clears the cached copy; the stored user stays, and the next getUser
        // loads it back.
        if (user != null) {
            SPUtils.putObject(sContext, SPConstant.SP_KEY_USER, user);
        }
    }

    public String getProjectName() {
        // The user's field wins whenever a user exists, which is the case after any of the three
        // setters has run, because each one ends by passing a non-null user to setUser.
        User user = getUser();
        if (user != null) {
            return user.getProjectName();
        }

        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
        User user = getUser();
        if (user != null) {
            user.setProjectName(projectName);
        } else {
            // With no user yet, one is made holding just this value, and the other fields are
            // added to it later.
            user = new User().setProjectName(projectName);
        }
        setUser(user);
    }

    public String getProjectCode() {
        User user = getUser();
        if (user != null) {
            return user.getProjectCode();
        }

        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
        User user = getUser();
        if (user != null) {
            user.setProjectCode(projectCode);
        } else {
            user = new User().setProjectCode(projectCode);
        }
        setUser(user);
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
        User user = getUser();
        if (user != null) {
            user.setTelephone(telephone);
        } else {
            user = new User().setTelephone(telephone);
        }
        setUser(user);
    }

    public String getTelephone() {
        User user = getUser();
        if (user != null) {
            return user.getTelephone();
        }

        return telephone;
    }

    private int callType;

    private boolean instatus;

    public void setLastTouchTime() {
        long curTime = System.currentTimeMillis();
        // Only the first call records a time: once lastTimeMillis is non-zero, later calls leave
        // it unchanged.
        if (lastTimeMillis == 0) {
            lastTimeMillis = curTime;
        }
    }

    long lastTimeMillis = 0L;

}
