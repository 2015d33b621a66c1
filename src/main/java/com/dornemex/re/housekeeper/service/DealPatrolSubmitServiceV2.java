/*
 * Drains the patrol submissions waiting in DealPatrolSubmitDao on one background thread.
 * onStartCommand starts that thread only when none is alive, and uploadAll walks the pending
 * entities. For each one it uploads the photos through KDUploadUtils, then posts the fields
 * toParams builds, and deletes the entity only after the server accepts it. A failure at any step
 * is counted rather than retried, and the count goes out in the finishing broadcast before the
 * service stops itself.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the patrol sign-ins and records the signed-in user keeps on the device, oldest first, one
 * request each after its photos; an uploaded one is deleted from the device, one that fails stays
 * for the next run. When done it broadcasts ACTION_FINISH with the number left under KEY_LEFT, and
 * stops.
 */
public class DealPatrolSubmitServiceV2 extends Service {
    public static final String ACTION_FINISH = "action_task_finish";
    public static final String KEY_FROM_URL = "from_url";
    public static final String FROM_URL = "action://patrol_upload";
    public static final String KEY_LEFT = "left_count";

    /**
     * Only read and written in onStartCommand; a start that arrives while this thread is alive
     * does not begin a second pass.
     */
    private Thread mWorker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mWorker == null || !mWorker.isAlive()) {
            mWorker = new Thread(this::uploadAll, "patrol-upload");
            mWorker.start();
        }
        // START_NOT_STICKY means the system does not restart the service if the process is killed;
        // the entities simply wait for the next start.
        return START_NOT_STICKY;
    }

    private void uploadAll() {
        DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
        String userId = LoginStoreUtil.getCustomerId(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        // Only the current user's entities for the current project are picked up.
        List<DealPatrolSubmitEntity> pending = dao.findAllByUserId(userId, projectId);
        // Counts the entities still on the device after this pass; e.g. of five pending, one whose
        // photo upload fails and one the server refuses leave left = 2.
        int left = 0;
        for (DealPatrolSubmitEntity entity : pending) {
            try {
                // the photos go up first (gj/file/upload); the record names them by their ids
                if (!KDUploadUtils.uploadImagePaths(entity.imgPathList,
                        (urls, ids) -> entity.imgDataList = SdcardBitmapUtil.getPathList(ids))) {
                    left++;
                    continue;
                }
                HttpResponse<String> response = RetrofitManager.getService()
                        .submitPatrolRecord(toParams(entity)).blockingFirst();
                if (response != null && response.isSuccess()) {
                    dao.delete(entity);
                } else {
                    left++;
                    LogUtils.e("patrol upload refused: " + (response == null ? "" : response.getMsg()));
                }
            } catch (Exception e) {
                left++;
                LogUtils.e("patrol upload", e);
            }
        }
        Intent finish = new Intent(ACTION_FINISH);
        // The broadcast is limited to this app's package; its action string equals
        // OfflineTaskService.ACTION_TASK_FINISH, so receivers tell the two apart by the from_url
        // extra.
        finish.setPackage(getPackageName());
        finish.putExtra(KEY_FROM_URL, FROM_URL);
        finish.putExtra(KEY_LEFT, left);
        sendBroadcast(finish);
        // Stops after the broadcast whatever the count, even when every entity failed.
        stopSelf();
    }

    /**
     * The fields of a kept submission, as the form the server takes.
     */
    static Map<String, String> toParams(DealPatrolSubmitEntity entity) {
        // A LinkedHashMap keeps the keys in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", entity.idAddSubmitType);
        params.put("submitType", entity.submitType);
        params.put("taskId", entity.taskId);
        params.put("pointId", entity.pointId);
        params.put("pointName", entity.pointName);
        params.put("lineName", entity.lineName);
        params.put("planDate", entity.planDate);
        params.put("time", entity.time);
        params.put("submitTime", entity.submitTime);
        params.put("status", entity.status);
        params.put("result", entity.result);
        params.put("content", entity.content);
        params.put("position", entity.possition);
        params.put("creator", entity.creator);
        params.put("useTime", entity.useTime);
        params.put("pointSvg", entity.pointSvg);
        params.put("isBlueTooth", entity.isBlueTooth);
        params.put("imgIds", entity.imgDataList);
        params.put("userId", entity.userId);
        params.put("projectId", entity.projectId);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Nulls become empty strings so every key is still sent; e.g. an entity with no
            // content gives content="".
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }
        return params;
    }
}
