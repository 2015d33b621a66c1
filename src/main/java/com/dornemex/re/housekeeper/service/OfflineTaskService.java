package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.event.DeviceTaskUploadEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the offline task actions a todo card or the submit dialog starts (TodoManager.invoke, the
 * action's address under "from_url"). An action is made of child jobs (TaskType): uploading the
 * inspection and the maintenance results waiting on the device, and for a full sync downloading
 * the day's inspection tasks again. Each finished job is broadcast as "action_child_task_finish"
 * with its "key_task_type" and "from_url"; when an action's last job has finished,
 * "action_task_finish" goes out with its "from_url".
 */
public class OfflineTaskService extends Service {
    public static final String ACTION_CHILD_TASK_FINISH = "action_child_task_finish";
    public static final String ACTION_TASK_FINISH = "action_task_finish";
    public static final String KEY_TASK_TYPE = "key_task_type";

    private final TaskBinder mBinder = new TaskBinder();
    /** the jobs still running, by the address of the action that started them */
    private final Map<String, Set<TaskType>> mRunning = new HashMap<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private final BroadcastReceiver mChildFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            childFinished(intent.getStringExtra(TodoManager.KEY_FROM_URL),
                    (TaskType) intent.getSerializableExtra(KEY_TASK_TYPE));
        }
    };

    public class TaskBinder extends Binder {
        public OfflineTaskService getService() {
            return OfflineTaskService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mChildFinishReceiver, new IntentFilter(ACTION_CHILD_TASK_FINISH));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra(TodoManager.KEY_FROM_URL);
        TodoManager.ActionType type = TodoManager.ActionType.fromUrl(url);
        if (type == TodoManager.ActionType.SYNC_ALL_TASK) {
            startAction(url, TaskType.INSPECTION_UPLOAD, TaskType.MAINTENANCE_UPLOAD, TaskType.INSPECTION_DOWNLOAD);
        } else if (type == TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD) {
            startAction(url, TaskType.INSPECTION_UPLOAD, TaskType.MAINTENANCE_UPLOAD);
        }
        return START_NOT_STICKY;
    }

    /**
     * An action already running is not started twice.
     */
    private synchronized void startAction(String url, TaskType... jobs) {
        if (isTaskRunning(url)) {
            return;
        }
        Set<TaskType> running = new HashSet<>();
        for (TaskType job : jobs) {
            running.add(job);
        }
        mRunning.put(url, running);
        mExecutor.execute(() -> {
            for (TaskType job : jobs) {
                switch (job) {
                    case INSPECTION_UPLOAD:
                        uploadInspectionResults();
                        sendChildFinish(url, job);
                        break;
                    case MAINTENANCE_UPLOAD:
                        uploadMaintenanceResults();
                        sendChildFinish(url, job);
                        break;
                    case INSPECTION_DOWNLOAD:
                        // the download service broadcasts its own end
                        startInspectionDownload(url);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Whether the action with this address has jobs running.
     */
    public synchronized boolean isTaskRunning(String url) {
        Set<TaskType> running = mRunning.get(url);
        return running != null && !running.isEmpty();
    }

    /**
     * Whether a job of this type is running for any action.
     */
    public synchronized boolean isChildTaskRunning(TaskType type) {
        for (Set<TaskType> running : mRunning.values()) {
            if (running.contains(type)) {
                return true;
            }
        }
        return false;
    }

    private void sendChildFinish(String url, TaskType type) {
        Intent intent = new Intent(ACTION_CHILD_TASK_FINISH);
        intent.putExtra(KEY_TASK_TYPE, type);
        intent.putExtra(TodoManager.KEY_FROM_URL, url);
        sendBroadcast(intent);
    }

    private synchronized void childFinished(String url, TaskType type) {
        Set<TaskType> running = url == null ? null : mRunning.get(url);
        if (running == null || !running.remove(type) || !running.isEmpty()) {
            return;
        }
        mRunning.remove(url);
        Intent intent = new Intent(ACTION_TASK_FINISH);
        intent.putExtra(TodoManager.KEY_FROM_URL, url);
        sendBroadcast(intent);
    }

    /**
     * Sends each waiting inspection result of the user after its pictures; a sent one leaves the
     * waiting table and its task is marked submitted. A result that fails stays for the next upload.
     */
    private void uploadInspectionResults() {
        String userId = LoginStoreUtil.getCustomerId(this);
        InspectionProjectSubmitDao submitDao = new InspectionProjectSubmitDao();
        for (InspectionProjectSubmitEntity entity : submitDao.findAllByUserId(userId, false)) {
            // the pictures go up first (gj/file/upload); the result names them by what that returns
            if (KDUploadUtils.uploadImagePaths(entity.imgPathList, (urls, ids) -> {
                entity.urlList = SdcardBitmapUtil.getPathList(urls);
                entity.imgDataList = SdcardBitmapUtil.getPathList(ids);
            }) && submit(RetrofitManager.getService().submitInspectionResult(JsonUtils.mGson.toJson(entity)))) {
                submitDao.delete(entity);
                entity.isSubmitSuc = "1";
                new InspectionProjectDao().insertOrUpdate(entity);
                EventBus.getDefault().post(new DeviceTaskUploadEvent());
            }
        }
    }

    private void uploadMaintenanceResults() {
        String userId = LoginStoreUtil.getCustomerId(this);
        MaintenanceProjectSubmitDao submitDao = new MaintenanceProjectSubmitDao();
        for (MaintenanceProjectSubmitEntity entity : submitDao.findAllByUserId(userId)) {
            if (KDUploadUtils.uploadImagePaths(entity.beforeImgPathList, (urls, ids) -> {
                entity.beforeImgUrl = SdcardBitmapUtil.getPathList(urls);
                entity.beforeImgDataList = SdcardBitmapUtil.getPathList(ids);
            }) && KDUploadUtils.uploadImagePaths(entity.afterImgPathList, (urls, ids) -> {
                entity.afterImgUrl = SdcardBitmapUtil.getPathList(urls);
                entity.afterImgDataList = SdcardBitmapUtil.getPathList(ids);
            }) && submit(RetrofitManager.getService().submitMaintenanceResult(JsonUtils.mGson.toJson(entity)))) {
                submitDao.delete(entity);
                entity.isSubmitSuc = "1";
                new MaintenanceProjectDao().insertOrUpdate(entity);
                EventBus.getDefault().post(new DeviceTaskUploadEvent());
            }
        }
    }

    /**
     * Sends one result and waits for the answer; false when it was refused or could not be sent.
     */
    private boolean submit(Observable<HttpResponse<Object>> request) {
        try {
            HttpResponse<Object> response = request.blockingFirst();
            if (response != null && response.isSuccess()) {
                return true;
            }
            LogUtils.e("离线任务上传失败:" + (response == null ? "" : response.getMsg()));
        } catch (Exception e) {
            LogUtils.e("离线任务上传失败", e);
        }
        return false;
    }

    /**
     * Downloads the day's inspection tasks anew, as the inspection screen does.
     */
    private void startInspectionDownload(String url) {
        ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(this);
        entity.name = getString(R.string.inspection_three_in_one_info_hint);
        entity._id = LoginStoreUtil.getCustomerId(this) + "_" + entity.projectId + "_" + entity.name;
        Intent intent = new Intent(this, InspectionThreeInOneInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", entity);
        intent.putExtra("from_url", url);
        startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mChildFinishReceiver);
        mExecutor.shutdownNow();
    }
}
