package com.obdafen.commonlib.utils;

import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * Continuous positioning through the Baidu location client. Each fix is reported to the handler
 * given to startMonitor: message 0 when a position was found (read it with getBaseLocation), else
 * the client's location type (for example 167 when positioning is not allowed).
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    public static final int MSG_LOCATION_OK = 0;
    /** Location types of a fix: by GPS, by network, from the offline database. */
    private static final int TYPE_GPS = 61;
    private static final int TYPE_NETWORK = 161;
    private static final int TYPE_OFFLINE = 66;

    private final LocationClient mClient;
    private Handler mHandler;
    private volatile LatLng mBaseLocation;

    private final BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Handler handler = mHandler;
            if (location == null) {
                return;
            }
            int type = location.getLocType();
            boolean ok = type == TYPE_GPS || type == TYPE_NETWORK || type == TYPE_OFFLINE;
            if (ok) {
                mBaseLocation = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                LogUtils.w(TAG, "location failed, type=" + type);
            }
            if (handler != null) {
                handler.sendEmptyMessage(ok ? MSG_LOCATION_OK : type);
            }
        }
    };

    /**
     * @param scanSeconds seconds between two fixes
     */
    public LocationUtils(Context context, int scanSeconds) {
        mClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(Math.max(1, scanSeconds) * 1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
    }

    public void startMonitor(Handler handler) {
        mHandler = handler;
        mClient.registerLocationListener(mListener);
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    public void stopMonitor() {
        mHandler = null;
        mClient.unRegisterLocationListener(mListener);
        if (mClient.isStarted()) {
            mClient.stop();
        }
    }

    /** The last position found; null before the first fix. */
    public LatLng getBaseLocation() {
        return mBaseLocation;
    }
}
