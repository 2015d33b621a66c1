/*
 * Passes a WarningReloadBean built by the caller straight to the default EventBus, which delivers
 * it to subscribers registered for that type.
 */
package com.obdafen.commonlib.event;

import com.obdafen.commonlib.bean.warning.WarningReloadBean;

import org.greenrobot.eventbus.EventBus;

public class WarningManageHelper {

    public static void updateList(WarningReloadBean warningReloadBean) {

        EventBus.getDefault().post(warningReloadBean);

    }
}
