// Stand-in for the Baidu location SDK (com.baidu.location): no location service runs on this
// host, so a started client never delivers a fix. Listeners that can hear diagnostics
// (BDAbstractLocationListener) are told on start that locating is not available.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** The diagnostic type sent when no location service can be reached. */
    public static final int DIAGNOSTIC_NOT_AVAILABLE = 0;
    /** The location type of a failed request. */
    public static final int LOC_TYPE_NOT_AVAILABLE = 167;

    private static boolean agreePrivacy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        reportNotAvailable();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one fix; none can come, so diagnostics say so. Returns the failed location type. */
    public int requestLocation() {
        if (started) {
            reportNotAvailable();
        }
        return LOC_TYPE_NOT_AVAILABLE;
    }

    private void reportNotAvailable() {
        final String message = agreePrivacy
                ? "Location service not available on this device"
                : "Location privacy terms not agreed";
        for (final BDAbstractLocationListener listener : new ArrayList<>(abstractListeners)) {
            handler.post(() -> listener.onLocDiagnosticMessage(LOC_TYPE_NOT_AVAILABLE, DIAGNOSTIC_NOT_AVAILABLE, message));
        }
    }
}
