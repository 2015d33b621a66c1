/*
 * Receives location fixes from the Baidu location SDK and packs longitude and latitude into a JSON
 * object inside a javascript h5Bridge('getLocation', ...) call string. It posts that string to the
 * main thread for the registered SetLocalListener. A null fix is ignored. If no listener is set
 * when the posted task runs, the string is dropped.
 */
package com.obdafen.estate.utils.helper;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import org.json.JSONObject;

public class LocalListener implements BDLocationListener{
    private SetLocalListener mLocalListener;

    /**
     * Bound to the main looper so setLocalInfo runs on the main thread, whatever thread the SDK
     * calls back on.
     */
    private Handler mLocalHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        try {
            double gpsLong = location.getLongitude();
            double gpsLat = location.getLatitude();

            try {
                JSONObject json = new JSONObject();
                json.put("longitude", gpsLong);
                json.put("latitude", gpsLat);
                // For longitude 116.4 and latitude 39.9 this yields
                // javascript:h5Bridge('getLocation','{"longitude":116.4,"latitude":39.9}'); JSON's
                // double quotes leave the single-quoted argument intact.
                final String jsUrl = "javascript:h5Bridge('getLocation','" +  json.toString() + "')";

                mLocalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLocalListener != null){
                            mLocalListener.setLocalInfo(jsUrl);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            mLocalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLocalListener != null){
                        mLocalListener.setLocalInfo("javascript:h5Bridge('getLocation','{}')");
                    }
                }
            });
        }
    }

    public void setLocalListener(SetLocalListener mLocalListener) {
        this.mLocalListener = mLocalListener;
    }

    public interface  SetLocalListener{
        void setLocalInfo(String locationInfo);
    }
}
