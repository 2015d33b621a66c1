/*
 * Runs a Baidu LocationClient as a process-wide singleton and ties its start and stop to an
 * Android lifecycle. An init overload creates the client, registers a listener and applies the
 * options. After that the observer starts the client on ON_START, stops it on ON_STOP and
 * unregisters the listener on ON_DESTROY. The default LocListener writes each fix into
 * UserManager's static coordinate fields, and the LocationListener overload also turns each fix
 * into an AMapLocation. Each init replaces the shared client, so the last caller's listener is the
 * one attached.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.housekeeper.improve.common.manager.UserManager;
import com.dornemex.re.housekeeper.utils.LogUtils;

public class LocationUtils implements LifecycleObserver {
    private LocationClient mLocClient;
    private LocListener mLocListener;

    public static LocationUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Does nothing when the fragment has no context. Adding the observer to a lifecycle already
     * past ON_START makes it catch up, so onStart runs at once and starts the client.
     */
    public void init(Fragment fragment, LocListener locListener) {
        if (fragment.getContext() == null)
            return;
        mLocClient = new LocationClient(fragment.getContext().getApplicationContext());
        initialization(locListener);
        fragment.getLifecycle().addObserver(this);
    }

    public void init(Context context, LocListener locListener) {
        // The previous client is stopped and its listener unregistered before the field is
        // replaced, so the old listener gets no further fixes.
        if (mLocClient != null) {
            onStop();
            onDestroy();
        }
        mLocClient = new LocationClient(context.getApplicationContext());
        initialization(locListener);
        // Without a LifecycleOwner nothing calls onStart, so the caller must call onStart, onStop
        // and onDestroy itself.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * Locates with the same client and hands each fix to the listener as an AMapLocation (its
     * address included); a missing fix calls failed(). needStopLocation is true: one fix is enough.
     */
    public void init(Context context, final LocationListener locationListener) {
        init(context, new LocListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                super.onReceiveLocation(location);
                // 61 GPS, 161 network, 66 offline and 65 cached are fixes; other types are errors.
                int type = location == null ? 0 : location.getLocType();
                if (type != 61 && type != 161 && type != 66 && type != 65) {
                    locationListener.failed();
                    return;
                }
                // Only latitude, longitude and address are copied; the string is the AMapLocation
                // provider name.
                AMapLocation aMapLocation = new AMapLocation("baidu");
                aMapLocation.setLatitude(location.getLatitude());
                aMapLocation.setLongitude(location.getLongitude());
                aMapLocation.setAddress(location.getAddrStr());
                locationListener.success(aMapLocation, true);
            }
        });
    }

    /**
     * A fix (success) or none (failed).
     */
    public interface LocationListener {
        void success(AMapLocation location, boolean needStopLocation);

        void failed();
    }

    private void initialization(LocListener myListener) {
        // A null listener gets the default LocListener. The instance is kept in mLocListener so
        // that onDestroy unregisters the same object that was registered.
        if (myListener != null) {
            mLocListener = myListener;
        } else {
            mLocListener = new LocListener();
        }
        mLocClient.registerLocationListener(mLocListener);
        setLocationOption();
    }

    /**
     * 静态内部类单例
     */
    static class Holder {
        /**
         * Created on the first getInstance call; class initialization makes this creation
         * thread-safe.
         */
        static final LocationUtils INSTANCE = new LocationUtils();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        synchronized (this) {
            // The isStarted check makes repeated ON_START events harmless; the same holds for stop
            // below.
            if (mLocClient != null && !mLocClient.isStarted()) {
                mLocClient.start();
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        synchronized (this) {
            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.stop();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Only unregisters the listener. The lifecycle delivers ON_STOP before ON_DESTROY, so when
        // observed, onStop has already stopped the client.
        if (mLocClient != null && mLocListener != null) {
            mLocClient.unRegisterLocationListener(mLocListener);
        }
    }


    /**
     * 设置定位参数
     */
    private void setLocationOption() {
        // Uses gcj02 coordinates and high-accuracy mode with GPS, and asks for the address and a
        // location description. The 3000 ms scan span requests repeated fixes, so the listener
        // keeps firing until the client stops.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");      //设置定位结果包含地址信息
        option.setScanSpan(3000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setPriority(1);
        option.setIsNeedAddress(true);
        //当设置setIsNeedLocationDescribe为true，则可以获取位置描述信息；
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
    }


    public static class LocListener extends BDAbstractLocationListener {

        /**
         * 实现定位回调
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            if (location == null) {
                LogUtils.d("没有定位信息");
                return;
            }


            try {
                // These static fields are shared across the app and overwritten by every fix.
                UserManager.mLongitude = location.getLongitude();    //获取经度
                UserManager.mLatitude = location.getLatitude();  //获取纬度
                location.getFloor();  //获取当前室内定位的楼层信息，如果当前没有接入室内定位，该接口接口返回null

            } catch (Exception e) {
                LogUtils.e("定位失败", e);
            }

        }
    }
}
