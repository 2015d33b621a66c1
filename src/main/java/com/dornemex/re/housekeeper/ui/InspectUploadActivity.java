/*
 * Lists the device check-ins stored for the logged-in user, across all projects, and uploads them
 * on a worker thread. An entry with no id is sent as a new inspect record; otherwise it updates
 * the record with that id. An accepted entry is deleted from the pending table and then inserted
 * or updated through InspectProjectDao. When the loop ends, ACTION_TASK_FINISH is broadcast to
 * this package.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device check-ins kept on the device because they could not be uploaded. Uploading sends
 * each again, as the check-in screen does (a new record, or an update of the record it has an id
 * of); an uploaded one becomes the device's known check-in and leaves the list.
 */
public class InspectUploadActivity extends PendingUploadActivity {

    @Override
    protected String getUploadTitle() {
        return "巡查数据上传";
    }

    @Override
    protected List<String> loadPending() {
        List<String> lines = new ArrayList<>();
        for (InspectProjectSubmitEntity entity : new InspectProjectSubmitDao().findAllByUserId(
                LoginStoreUtil.getCustomerId(this))) {
            lines.add(entity.equName + "  " + entity.inspectDate);
        }
        return lines;
    }

    @Override
    protected void upload() {
        // Read on the calling thread; the worker uses only this captured value.
        final String userId = LoginStoreUtil.getCustomerId(this);
        new Thread(() -> {
            InspectProjectSubmitDao submitDao = new InspectProjectSubmitDao();
            for (InspectProjectSubmitEntity entity : submitDao.findAllByUserId(userId)) {
                try {
                    // A false result or an exception keeps the entry pending for a later upload.
                    if (send(entity)) {
                        // Removed from the pending table first and then stored as the device's
                        // known check-in; an exception in the second step is logged like a failed
                        // send.
                        submitDao.delete(entity);
                        new InspectProjectDao().insertOrUpdate(entity);
                    }
                } catch (Exception e) {
                    LogUtils.e("check-in upload", e);
                }
            }
            Intent finish = new Intent(ACTION_TASK_FINISH);
            finish.setPackage(getPackageName());
            sendBroadcast(finish);
        }, "check-in-upload").start();
    }

    private static boolean send(InspectProjectSubmitEntity entity) {
        // These four keys are always put, even when a value is null.
        Map<String, String> params = new HashMap<>();
        params.put("status", entity.status);
        params.put("isMai", entity.isMai);
        params.put("description", entity.description);
        params.put("currTime", entity.inspectDate);
        // Pictures and fault type are sent only when they are non-empty.
        if (!TextUtils.isEmpty(entity.imgDataList)) {
            params.put("imgId", entity.imgDataList);
        }
        if (!TextUtils.isEmpty(entity.equipHitchTypeID)) {
            params.put("equipHitchTypeID", entity.equipHitchTypeID);
        }
        HttpResponse<?> response;
        // A null or empty id means the server has no record yet. Only an add sends equipmentId
        // and, when set, maiEngineer.
        if (TextUtils.isEmpty(entity.id)) {
            params.put("equipmentId", entity.equipmentId);
            if (!TextUtils.isEmpty(entity.handlerID)) {
                params.put("maiEngineer", entity.handlerID);
            }
            response = RetrofitManager.getService().addInspectRecord(params).blockingFirst();
        } else {
            // An update sends the record id but not equipmentId or maiEngineer.
            params.put("id", entity.id);
            response = RetrofitManager.getService().updateInspectRecord(params).blockingFirst();
        }
        // A null response counts as a failure, the same as an unsuccessful one.
        return response != null && response.isSuccess();
    }
}
