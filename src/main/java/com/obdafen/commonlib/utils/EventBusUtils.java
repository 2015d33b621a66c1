/*
 * Wraps the default EventBus. register and unregister check isRegistered first, so repeated calls
 * from lifecycle methods do nothing.
 */
package com.obdafen.commonlib.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The default EventBus. register and unregister may be called twice without harm.
 */
public class EventBusUtils {

    private EventBusUtils() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The bus keeps a sticky event, so subscribers that register later still receive it.
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
