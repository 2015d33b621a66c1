package com.dornemex.re.housekeeper.ui;

import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspection results entered offline; the offline task service uploads them (with the
 * maintenance results).
 */
public class InspectionUploadActivity extends PendingUploadActivity {

    @Override
    protected String getUploadTitle() {
        return "巡检数据上传";
    }

    @Override
    protected List<String> loadPending() {
        List<String> lines = new ArrayList<>();
        // Each stored result becomes one line made of the device name, the item name and the
        // perform date. The second argument is passed as false.
        for (InspectionProjectSubmitEntity entity : new InspectionProjectSubmitDao().findAllByUserId(
                LoginStoreUtil.getCustomerId(this), false)) {
            lines.add(entity.equName + " " + entity.checkName + "  " + entity.performDate);
        }
        return lines;
    }

    @Override
    protected void upload() {
        // This is the same action MaintenanceUploadActivity invokes. The base screen keeps its
        // upload button disabled until an ACTION_TASK_FINISH broadcast arrives.
        TodoManager.invoke(this, TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD);
    }
}
