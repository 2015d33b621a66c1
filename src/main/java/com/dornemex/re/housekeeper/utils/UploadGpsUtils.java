package com.dornemex.re.housekeeper.utils;

import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

/**
 * Sends the phone's position on a patrol task to the server; when the server answers that the
 * task has ended, the callback picks the next task.
 */
public class UploadGpsUtils {

    public interface OnTaskFinishListener {
        void onTaskFinish();
    }

    public static void uploadGps(final double longitude, final double latitude, final String taskId,
                                 final OnTaskFinishListener listener) {
        new Thread(() -> {
            NetResult<String> result = new NetController(KingdeeApp.getContext()).uploadGps(longitude, latitude, taskId);
            if (result.status == ConstantUtil.STATUS_SUCCESS && "1".equals(result.data) && listener != null) {
                listener.onTaskFinish();
            }
        }, "upload-gps").start();
    }
}
