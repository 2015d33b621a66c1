/*
 * Lists the meter readings kept on the device for the logged-in user, limited to the "meterType"
 * extra when it is given. The upload sends each reading on a background thread with the same
 * parameters MeterListPresenter builds. A reading that goes through is deleted, and one that fails
 * stays. When every reading has been tried, the screen broadcasts ACTION_TASK_FINISH so
 * PendingUploadActivity re-reads the list and reports the outcome.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.presenter.MeterListPresenter;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The meter readings of one kind of meter ("meterType") that could not be sent and are kept on the
 * device. Uploading sends each reading again as the reading screen does; a sent one leaves the
 * device.
 */
public class MeterUploadActivity extends PendingUploadActivity {

    /**
     * The extra is read on each call instead of being cached.
     */
    private String meterType() {
        return getIntent().getStringExtra("meterType");
    }

    @Override
    protected String getUploadTitle() {
        return "抄表数据上传";
    }

    private List<RoomSubmitEntity> pending() {
        String userId = LoginStoreUtil.getCustomerId(this);
        String meterType = meterType();
        List<RoomSubmitEntity> list = new ArrayList<>();
        // queryAll loads every stored reading, and the user and type filter runs in memory. An
        // empty or missing meterType keeps readings of all types.
        for (RoomSubmitEntity entity : new RoomSubmitDao().queryAll()) {
            if (TextUtils.equals(userId, entity.userId)
                    && (TextUtils.isEmpty(meterType) || TextUtils.equals(meterType, entity.meterType))) {
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    protected List<String> loadPending() {
        List<String> lines = new ArrayList<>();
        for (RoomSubmitEntity entity : pending()) {
            lines.add(entity.buildingName + entity.unitName + entity.roomName + " " + entity.meterName
                    + "  " + entity.thisReading);
        }
        return lines;
    }

    @Override
    protected void upload() {
        // The readings are collected on the calling thread before the worker starts, so the worker
        // sends exactly this snapshot.
        final List<RoomSubmitEntity> readings = pending();
        new Thread(() -> {
            RoomSubmitDao dao = new RoomSubmitDao();
            for (RoomSubmitEntity entity : readings) {
                // Each reading is sent on its own. A failure is logged, the reading is kept, and
                // the loop goes on to the next one.
                try {
                    HttpResponse<Object> response = RetrofitManager.getService()
                            .updateMeterReading(MeterListPresenter.meterParams(entity)).blockingFirst();
                    // Only a non-null success response deletes the reading, so a reading the
                    // server rejects remains to be tried again.
                    if (response != null && response.isSuccess()) {
                        dao.delete(entity);
                    }
                } catch (Exception e) {
                    LogUtils.e("meter upload", e);
                }
            }
            // The broadcast is sent whatever the outcome, and setPackage keeps it within this app.
            // The base screen then counts any remaining line as a failed upload.
            Intent finish = new Intent(ACTION_TASK_FINISH);
            finish.setPackage(getPackageName());
            sendBroadcast(finish);
        }, "meter-upload").start();
    }
}
