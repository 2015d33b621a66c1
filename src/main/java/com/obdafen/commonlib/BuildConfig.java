package com.obdafen.commonlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.obdafen.commonlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.obdafen.commonlib";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "1.5.13";
  /**是否是模块*/
  public static final boolean isModule = false;
  /**服务版本*/
  public static final String SERVER_VERSION = "1.4.6";
  /**环境类型*/
  public static final String ENV = "prod";
  /**app的URL*/
  public static final String BASEURL = "https://app.example:8443/ssh/";
  /**语音对讲服务器*/
  public static final String TALK_SERVER_URL = "https://talk.example:8181/door_machine/";
  /**语音对讲激活服务器*/
  public static final String TALK_RTC_HOST = "https://rtc.example/";
  /**腾讯云appid*/
  public static final int QCLOUD_APPID = 0;
  /**版本发布日期 = date +%Y%m%d*/
  public static final String VERSION_DATE = "20220715";
}
