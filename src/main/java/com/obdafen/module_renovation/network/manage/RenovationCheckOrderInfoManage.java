/*
 * Process-wide cache for one inspection order, built the same way as the detail cache.
 * getRenovationCheckOrderInfo returns the held RenovationCheckOrderInfo while mNetState is true
 * and an object is held. Otherwise it asks RenovationNetWorkWrapper for the order by id. A success
 * stores the result, sets the flag and notifies the listener. A failure only reports
 * onGetCheckOrderError. setState(false) is the only way to make a later call refetch.
 */
package com.obdafen.module_renovation.network.manage;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.module_renovation.network.RenovationNetWorkWrapper;
import com.obdafen.module_renovation.network.bean.RenovationCheckOrderInfo;

public class RenovationCheckOrderInfoManage {

    private String TAG = "RenovationCheckOrderInfoManage";
    /**
     * volatile keeps the double-checked creation in getInstance from exposing a half-built object
     * to another thread.
     */
    private static volatile RenovationCheckOrderInfoManage instance;
    private RenovationCheckOrderInfo orderInfo;
    private boolean mNetState = false;

    private RenovationCheckOrderInfoManage() {
    }

    public static RenovationCheckOrderInfoManage getInstance() {
        if (instance == null) {
            synchronized (RenovationCheckOrderInfoManage.class) {
                if (instance == null) {
                    instance = new RenovationCheckOrderInfoManage();
                }
            }
        }
        return instance;
    }

    /**
     * Setting false forces the next getRenovationCheckOrderInfo call to hit the network; the
     * stored order itself is not cleared.
     */
    public void setState(boolean isState){
        mNetState = isState;
    }

    public void getRenovationCheckOrderInfo(String id, final IGetCheckOrderInfoListener listener) {
        // Serve the cached result once it has been loaded
        if (mNetState && orderInfo != null) {
            if (listener != null) {
                listener.onGetCheckOrderSuccess(orderInfo);
            }
            return;
        }
        // The cache is keyed by nothing, so once loaded, a call with a different id still receives
        // the earlier order.
        RenovationNetWorkWrapper.getInstance().getCheckOrderInfo(id,null,new HttpHandler<RenovationCheckOrderInfo>() {
            @Override
            public void onSuccess(ServerTip tip, RenovationCheckOrderInfo result) {
                LoggerUtils.i("HTTP","获取到后台数据");
                // The order is stored before the listener runs, so any call the listener makes
                // back into this class hits the cache.
                orderInfo = result;
                mNetState = true;
                if (listener != null) {
                    LoggerUtils.i("HTTP","获取到后台数据不为空");
                    listener.onGetCheckOrderSuccess(orderInfo);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Cache state is untouched on failure, so an earlier valid order stays served.
                super.onFailure(tip);
                if (listener != null) {
                    listener.onGetCheckOrderError();
                }
            }
        });
    }



    public interface IGetCheckOrderInfoListener{
        void onGetCheckOrderSuccess(RenovationCheckOrderInfo result);
        void onGetCheckOrderError();
    }
}
