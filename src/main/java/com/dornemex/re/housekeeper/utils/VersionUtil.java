/*
 * Reads the installed app's version name and code from PackageManager and decides between a
 * recommended and a forced update. Dotted version strings are turned into integers by removing the
 * dots. A skip flag and a skipped version name are stored in two SharedPreferences files, each
 * method writing or reading one value with a fixed default.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dornemex.re.housekeeper.model.AppVersionEntity;

public class VersionUtil {
    /**
     * Floor returned by getAppVersionCode.
     */
    private static final int LEAST_VERSIONCODE = 1;

	/**
     * 应用程序当前版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);

            versionName = info.versionName;
            if (versionName != null && versionName.length() > 0) {

            } else {
                return "1";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用程序的内部版本号
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // The result is clamped to at least LEAST_VERSIONCODE, and a lookup failure also returns
        // it.
        int versonCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            versonCode = info.versionCode;

            if (versonCode <= LEAST_VERSIONCODE) {
                return LEAST_VERSIONCODE;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return LEAST_VERSIONCODE;
        }
        return versonCode;
    }

    /**
     * 是否新版本
     *
     * @param context
     * @return
     */
    public static boolean hasRecommendVersion(Context context, AppVersionEntity net) {
    	
        int newVersion = Integer.valueOf(net.version.replace(".", ""));
        int leastVersion = Integer.valueOf(net.minVersion.replace(".", ""));
        int nativeVersion = Integer
                .valueOf(getAppVersionName(context).replace(".", ""));

        if (nativeVersion >= leastVersion && nativeVersion < newVersion) {
        	return true;
        } else if (nativeVersion >= newVersion) {
        	return false;
        }

        return false;
    }

    /**
     * 是否存在强制更新
     *
     * @param context
     * @return
     */
    public static boolean hasEnforceVersion(Context context, AppVersionEntity net) {
    	
        int newVersion = Integer.valueOf(net.version.replace(".", ""));
        int leastVersion = Integer.valueOf(net.minVersion.replace(".", ""));
        int nativeVersion = Integer
                .valueOf(getAppVersionName(context).replace(".", ""));

        if (nativeVersion >= leastVersion && nativeVersion < newVersion) {
            return false;
        } else if (nativeVersion >= newVersion) {
            return false;
        } else if (nativeVersion < leastVersion) {
            return true;
        }

        return false;
    }

    /**
     * commit writes synchronously; bPassThisVersion reads the value back with a default of false.
     */
    public static void savePassThisVersion(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "b.pass.this.version.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("b.pass.this.version.key.value", value);
        editor.commit();
    }

    public static boolean bPassThisVersion(Context context){
    	SharedPreferences preferences = context.getSharedPreferences(
                "b.pass.this.version.file.name", Context.MODE_PRIVATE);
        return preferences.getBoolean("b.pass.this.version.key.value",false);
    }
    /**
     * 记录点击了暂时不用的版本
     * @param context
     * @param version
     */
    public static void savePassVersionName(Context context,String version) {
        SharedPreferences preferences = context.getSharedPreferences(
        		"pass.version.name.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pass.version.name.key.value", version);
        editor.commit();
    }

    public static String getPassVersionName(Context context){
    	SharedPreferences preferences = context.getSharedPreferences(
    			"pass.version.name.file.name", Context.MODE_PRIVATE);
        return preferences.getString("pass.version.name.key.value","");
    }
}
