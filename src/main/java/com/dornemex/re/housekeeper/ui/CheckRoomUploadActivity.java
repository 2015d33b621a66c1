/*
 * Lists and uploads the room-check submissions stored for the logged-in user and project, filling
 * in the title, pending lines and upload step of PendingUploadActivity. The upload runs on its own
 * thread and sends every String field of each entity as a parameter. Only the submissions the
 * server accepts are deleted locally. When the loop ends, it broadcasts ACTION_TASK_FINISH to this
 * package.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;

import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room-check submissions (problems added, returned or cancelled, rooms handed over or not)
 * kept on the device. Uploading sends each with all its fields; an uploaded one leaves the
 * device.
 */
public class CheckRoomUploadActivity extends PendingUploadActivity {

    @Override
    protected String getUploadTitle() {
        return "查验数据上传";
    }

    @Override
    protected List<String> loadPending() {
        List<String> lines = new ArrayList<>();
        for (DealRoomSubmitEntity entity : new DealRoomSubmitDao().findAll(
                LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this))) {
            lines.add(entity.roomName + " " + entity.checkItemName + "  " + entity.submitTime);
        }
        return lines;
    }

    @Override
    protected void upload() {
        // Both ids are read on the calling thread before the worker starts; the worker uses only
        // these captured values.
        final String userId = LoginStoreUtil.getCustomerId(this);
        final String projectId = LoginStoreUtil.getProjectId(this);
        new Thread(() -> {
            DealRoomSubmitDao dao = new DealRoomSubmitDao();
            for (DealRoomSubmitEntity entity : dao.findAll(userId, projectId)) {
                try {
                    // blockingFirst waits on this worker thread; an exception for one entity is
                    // logged and the loop moves on, leaving that entity stored for a later try.
                    HttpResponse<String> response = RetrofitManager.getService()
                            .submitCheckRoom(toParams(entity)).blockingFirst();
                    if (response != null && response.isSuccess()) {
                        // A null or unsuccessful response keeps the submission on the device.
                        dao.delete(entity);
                    }
                } catch (Exception e) {
                    LogUtils.e("check-room upload", e);
                }
            }
            Intent finish = new Intent(ACTION_TASK_FINISH);
            // setPackage limits the broadcast to this app; it is sent whether or not any upload
            // succeeded.
            finish.setPackage(getPackageName());
            sendBroadcast(finish);
        }, "check-room-upload").start();
    }

    /**
     * Every text field of the submission, by its name.
     */
    static Map<String, String> toParams(DealRoomSubmitEntity entity) throws IllegalAccessException {
        Map<String, String> params = new LinkedHashMap<>();
        // Walks from the entity's class up to, but not including, Object, so inherited fields are
        // sent too; a superclass field with the same name as a subclass field replaces the value
        // but keeps the first key position.
        for (Class<?> type = entity.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields and any field not declared as String are left out.
                if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(entity);
                // Null becomes "", so every String field appears in the map.
                params.put(field.getName(), value == null ? "" : (String) value);
            }
        }
        return params;
    }
}
