/*
 * Wraps the given code in a new BaseEventBean and posts it on the default EventBus, so subscribers
 * registered for BaseEventBean receive it.
 */
package com.obdafen.commonlib.event;

import com.obdafen.commonlib.bean.BaseEventBean;

import org.greenrobot.eventbus.EventBus;

public class DecorateEventHelp {

    public static void postDecorateList(int code) {
        BaseEventBean baseEventBean = new BaseEventBean();
        baseEventBean.setCode(code);
        EventBus.getDefault().post(baseEventBean);
    }
}
