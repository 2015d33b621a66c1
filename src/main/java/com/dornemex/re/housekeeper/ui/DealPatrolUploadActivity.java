/*
 * Lists the patrol submissions stored for the logged-in user and project, each as line name, what
 * was recorded, and time. Uploading is handed entirely to DealPatrolSubmitServiceV2; this activity
 * makes no network call itself.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The patrol sign-ins and records kept on the device; DealPatrolSubmitServiceV2 uploads them.
 */
public class DealPatrolUploadActivity extends PendingUploadActivity {

    @Override
    protected String getUploadTitle() {
        return "巡更数据上传";
    }

    @Override
    protected List<String> loadPending() {
        List<String> lines = new ArrayList<>();
        for (DealPatrolSubmitEntity entity : new DealPatrolSubmitDao().findAllByUserId(
                LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this))) {
            // A record with an empty point name shows its content instead.
            String what = entity.pointName.isEmpty() ? entity.content : entity.pointName;
            lines.add(entity.lineName + " " + what + "  " + entity.submitTime);
        }
        return lines;
    }

    @Override
    protected void upload() {
        // Starts the service and returns at once; the upload runs there, not in this activity.
        startService(new Intent(this, DealPatrolSubmitServiceV2.class));
    }
}
