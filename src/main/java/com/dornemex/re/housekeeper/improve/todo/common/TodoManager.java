package com.dornemex.re.housekeeper.improve.todo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The to-do work: the count of open to-dos, and the actions a to-do or an entry of the host
 * opens. An action has an address of its own (getActionUrl), so a to-do can name it as it names a
 * web page.
 */
public class TodoManager {
    /**
     * The offline task service runs the sync and upload actions; it is started with the action's
     * address under this key and broadcasts it back when done.
     */
    public static final String OFFLINE_TASK_SERVICE = "com.dornemex.re.housekeeper.service.OfflineTaskService";
    public static final String KEY_FROM_URL = "from_url";

    /**
     * The open to-dos last counted.
     */
    public static int todoCount;

    public enum ActionType {
        /** the to-do list */
        TODO_PAGE("action://todo"),
        /** the equipment inspection */
        INSPECTION_PAGE("action://inspection"),
        /** the equipment maintenance */
        MAINTENANCE_PAGE("action://maintenance"),
        /** the device patrol */
        DEVICES_PATROL_PAGE("action://patrol"),
        /** scan a device's code and show its tasks of today */
        COMMON_SCAN("action://scan"),
        /** download every offline task */
        SYNC_ALL_TASK("action://sync_all_task"),
        /** upload the inspection and maintenance results waiting on the device */
        INSPECTION_MAINTENANCE_UPLOAD("action://inspection_maintenance_upload");

        private final String mActionUrl;

        ActionType(String actionUrl) {
            mActionUrl = actionUrl;
        }

        public String getActionUrl() {
            return mActionUrl;
        }

        /**
         * The action with this address, or null for any other address.
         */
        public static ActionType fromUrl(String url) {
            for (ActionType type : values()) {
                if (type.mActionUrl.equals(url)) {
                    return type;
                }
            }
            return null;
        }
    }

    public interface TodoCountCallback {
        void onTodoCount(int count);
    }

    /**
     * Opens what a to-do points at: an action by its address, else a web page. A page address
     * that is only a route ("#/...") is opened among the housekeeper's pages, with the user's
     * query when isAuth is set.
     */
    public static void show(Context context, String url, boolean isAuth) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ActionType type = ActionType.fromUrl(url);
        if (type != null) {
            invoke(context, type);
        } else if (url.startsWith("http")) {
            TargetDetailUtil.start(context, url);
        } else if (isAuth) {
            TargetDetailUtil.startInterval(context, url);
        } else {
            TargetDetailUtil.start(context, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + url);
        }
    }

    /**
     * Runs an action: opens its screen, or has the offline task service do it.
     */
    public static void invoke(Context context, ActionType type) {
        switch (type) {
            case TODO_PAGE:
                start(context, TodoActivity.class);
                break;
            case INSPECTION_PAGE:
                start(context, DeviceInspectActivity.class);
                break;
            case MAINTENANCE_PAGE:
                start(context, MaintenanceThreeInOneActivity.class);
                break;
            case DEVICES_PATROL_PAGE:
                start(context, PatrolActivity.class);
                break;
            case COMMON_SCAN:
                // the scanner opens the scanned device's tasks of today itself
                Intent scan = new Intent(context, CaptureActivity.class);
                scan.putExtra("isHandleBySelf", true);
                if (!(context instanceof Activity)) {
                    scan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(scan);
                break;
            case SYNC_ALL_TASK:
            case INSPECTION_MAINTENANCE_UPLOAD:
                Intent intent = new Intent();
                intent.setClassName(context, OFFLINE_TASK_SERVICE);
                intent.putExtra(KEY_FROM_URL, type.getActionUrl());
                context.startService(intent);
                break;
            default:
                break;
        }
    }

    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Counts today's open to-dos on the server for the host: the host's environment and token are
     * taken as the housekeeper's first. The callback gets the count on the main thread, or the
     * count last known when the request fails.
     */
    public static void fetchTodoCount(Context context, String env, String token, TodoCountCallback callback) {
        KingdeeManager.prepare(context, env, token);
        RetrofitManager.getService().getTodoList(CalendarTools.getCurrentDate(), "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TodoTaskBean>() {
                    @Override
                    protected void onSuccess(TodoTaskBean result) {
                        if (result != null) {
                            todoCount = result.todoCount;
                            ConfigSpUtils.putInt("todoCount", todoCount);
                        }
                        callback.onTodoCount(todoCount);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        callback.onTodoCount(todoCount);
                    }
                });
    }
}
