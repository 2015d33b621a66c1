package com.dornemex.re.housekeeper.ui;

import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The maintenance results entered offline; the offline task service uploads them (with the
 * inspection results).
 */
public class MaintenanceUploadActivity extends PendingUploadActivity {

    @Override
    protected String getUploadTitle() {
        return "维保数据上传";
    }

    @Override
    protected List<String> loadPending() {
        List<String> lines = new ArrayList<>();
        // Each stored result becomes one line made of the device name, the part name and the
        // perform date. Unlike the inspection list, no extra flag is passed.
        for (MaintenanceProjectSubmitEntity entity : new MaintenanceProjectSubmitDao().findAllByUserId(
                LoginStoreUtil.getCustomerId(this))) {
            lines.add(entity.equName + " " + entity.equPartName + "  " + entity.performDate);
        }
        return lines;
    }

    @Override
    protected void upload() {
        // This is the same action InspectionUploadActivity invokes. The base screen's button stays
        // disabled until ACTION_TASK_FINISH arrives.
        TodoManager.invoke(this, TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD);
    }
}
