/*
 * Checks and requests permission to draw over other apps. The check depends on the platform level:
 * from M it asks Settings, from KitKat up to M it queries app ops by reflection, and below KitKat
 * it returns true. requestMPermission opens the system settings screen for a result.
 * showResultPermission is meant to follow it: it logs success or shows a toast when the permission
 * is still off.
 */
package com.obdafen.commonlib.utils.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.obdafen.commonlib.utils.LogUtils;

import java.lang.reflect.Method;

public class OverlayWindow {
    private static final String TAG = "OverlayWindow";

    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canDrawOverlays is found by reflection and invoked as a static method with a null
            // receiver, and any failure to find or call it ends in false.
            Class c = Settings.class;
            try {
                Method mCanDrawOverlays = c.getDeclaredMethod("canDrawOverlays", Context.class);
                boolean returnResult = (boolean) (Boolean) mCanDrawOverlays.invoke(null, context);
                LogUtils.e(TAG, "checkFloatPermission:-->" + returnResult);
                return returnResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getAppOps(context);
        }
        // Below KitKat no check is made, so the permission is assumed granted.
        return true;
    }

    /**
     * 根据Op判断， 4.4以上才有方法
     */
    private static boolean getAppOps(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            // checkOp(int, int, String) is resolved on the runtime class of the app-ops service.
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject1 = new Object[3];
            // The arguments are a fixed op code, the calling uid from Binder and this app's
            // package name. Only MODE_ALLOWED counts as granted, so any other mode returns false,
            // as does any exception.
            arrayOfObject1[0] = 24;
            arrayOfObject1[1] = Binder.getCallingUid();
            arrayOfObject1[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject1);
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            LogUtils.e(TAG, "permissions judge: -->" + e.toString());
        }
        return false;
    }

    /**
     * 请求用户给予悬浮窗的权限
     */
    public static void requestMPermission(Activity context, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The outcome comes back to the activity's onActivityResult under requestCode.
                // Below M nothing is started.
                context.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION), requestCode); //SYSTEM_ALERT_WINDOW消息
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断悬浮权限是否被开启，未开启时提示用户
     */
    public static void showResultPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                LogUtils.w(TAG, "requestMPermission Success");
            } else {
                Toast.makeText(context, "为了保证良好的云对讲接听，请手动打开悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
