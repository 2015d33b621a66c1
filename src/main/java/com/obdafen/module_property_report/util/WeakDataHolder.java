package com.obdafen.module_property_report.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands a list from one screen to the next it starts (rooms, public areas, residents) without
 * putting it in the Intent. Values are held weakly: the screen that saved one keeps it alive.
 */
public class WeakDataHolder {

    private static final WeakDataHolder INSTANCE = new WeakDataHolder();

    private final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void saveData(String id, Object object) {
        map.put(id, new WeakReference<>(object));
    }

    /** The value saved under id, or null when none was or it is gone. */
    public synchronized Object getData(String id) {
        WeakReference<Object> reference = map.get(id);
        return reference == null ? null : reference.get();
    }

    public synchronized void removeData(String id) {
        map.remove(id);
    }
}
