/*
 * Fills OuterDoorDeviceDetailActivity's fields from its launching Intent when ARouter's inject is
 * called with that activity. The title string is read under key01, and the device id, type and
 * login flag are read as ints under key02 to key04.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OuterDoorDeviceDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OuterDoorDeviceDetailActivity substitute = (OuterDoorDeviceDetailActivity)target;
        // getStringExtra yields null when the extra is missing, so titleName becomes null.
        substitute.titleName = substitute.getIntent().getStringExtra("send_intent_key01");
        // Each int read passes the field's current value as the default, so a missing extra keeps
        // it, 0 for a fresh activity.
        substitute.deviceId = substitute.getIntent().getIntExtra("send_intent_key02", substitute.deviceId);
        substitute.type = substitute.getIntent().getIntExtra("send_intent_key03", substitute.type);
        substitute.isLogin = substitute.getIntent().getIntExtra("send_intent_key04", substitute.isLogin);
    }
}
