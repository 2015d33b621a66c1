/*
 * Copies the intent extras "send_intent_key01" and "send_intent_key02" into
 * ReNameDoorDeviceActivity's deviceId and deviceName when ARouter injects it.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReNameDoorDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReNameDoorDeviceActivity substitute = (ReNameDoorDeviceActivity)target;
    // A missing id extra leaves deviceId at its current value (0 by default), while a missing name
    // extra sets deviceName to null.
    substitute.deviceId = substitute.getIntent().getIntExtra("send_intent_key01", substitute.deviceId);
    substitute.deviceName = substitute.getIntent().getStringExtra("send_intent_key02");
  }
}
