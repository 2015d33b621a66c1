package com.dornemex.re.housekeeper.improve.common.utils;

import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * Counts the inspection and maintenance results of the current user that are saved on the device
 * and not yet uploaded. The counts read the database, so callers run them off the main thread.
 */
public class OfflineUtils {

    public static OfflineTaskCountBean getAllOfflineTaskCount() {
        OfflineTaskCountBean bean = new OfflineTaskCountBean();
        bean.insCount = getInspectionCount();
        bean.mainCount = getMaintenanceCount();
        bean.total = bean.insCount + bean.mainCount;
        return bean;
    }

    public static int getInspectionCount() {
        String customerId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
        return ListUtils.sizeOf(new InspectionProjectSubmitDao().findAllByUserId(customerId, false));
    }

    public static int getMaintenanceCount() {
        String customerId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
        return ListUtils.sizeOf(new MaintenanceProjectSubmitDao().findAllByUserId(customerId));
    }
}
