/*
 * Initializes the third-party SDKs once the user has accepted the agreement, and builds the
 * version label. initAfterAllowAgreement runs the map and location, push, analytics and cloud
 * video setups in that order. It then hands the same Application to the provider returned by
 * RouterController. Every helper takes its context from MainApplication.get(), so the application
 * object must exist before any of them runs.
 */
package com.obdafen.commonlib.common;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.router.controller.RouterController;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.qcloudsdk.QCloudSDk;

/**
 * 用户同意授权后，初始化第三方SDK类，用于对第三方SDK进行初始化
 */

public class InitManager {

    private static final String TAG = "InitManager";

    /**
     * Nothing guards against repeat calls, so each call runs every initializer again; the router
     * step comes last, after the four SDKs here.
     */
    public static void initAfterAllowAgreement() {
        LogUtils.e("initSDK", "同意授权后，进行初始化");
        initBaiduMap();
        initJPushInterface();
        initUM();
        initQCloud();
        RouterController.getInstance().getIAppProvider().initSDK(getContext());
    }

    //初始化百度
    private static void initBaiduMap() {
        // Both privacy flags are set before SDKInitializer.initialize, so consent is recorded
        // before the map SDK starts.
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(getContext(), true);
        SDKInitializer.initialize(getContext());
    }

    //初始化极光
    private static void initJPushInterface() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(getContext());
    }

    //初始化友盟
    private static void initUM() {
        UMConfigure.init(getContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
    }

    //初始化腾讯云
    private static void initQCloud() {
        QCloudSDk.getInstance().init(getContext());
        QCloudSDk.getInstance().setDebug(false);
    }

    private static Application getContext() {
        return MainApplication.get();
    }

    /**
     * 获取当前版本号及构建号
     *
     * @return 版本号，例如：1.5.13 20220715 R
     */

    public static String getCurrentVersionName() {
        // Fills the three placeholders of the localized format with the hard-coded version, the
        // hard-coded build number and the value from getBuildType.
        return String.format(MainApplication.xhString(R.string.common_version_name), "1.5.13", "20220715",getBuildType());
    }

    /**
     *  获取构建类型
     *
     * @return 构建类型
     */
    public static String getBuildType() {
        return "R";
    }

}
