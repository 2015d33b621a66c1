/*
 * Process-wide cache for a single inspection detail, built as a lazily created singleton.
 * getRenovationCheckDetail serves the cached object while mNetState is true and an object is held.
 * Otherwise it requests the detail through RenovationNetWorkWrapper. A success stores the result
 * and marks the cache valid. Calling setState(false) forces the next call to go to the network
 * again.
 */
package com.obdafen.module_renovation.network.manage;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.module_renovation.network.RenovationNetWorkWrapper;
import com.obdafen.module_renovation.network.bean.RenovationCheckDetail;

public class RenovationCheckDetailManage {

    private String TAG = "RenovationCheckDetailManage";
    /**
     * volatile makes a fully constructed instance visible to other threads after the unlocked null
     * check in getInstance.
     */
    private static volatile RenovationCheckDetailManage instance;
    private RenovationCheckDetail checkDetail;
    private boolean mNetState = false;

    private RenovationCheckDetailManage() {
    }

    public static RenovationCheckDetailManage getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (RenovationCheckDetailManage.class) {
                if (instance == null) {
                    instance = new RenovationCheckDetailManage();
                }
            }
        }
        return instance;
    }

    /**
     * Only flips the validity flag; the stored detail stays in place, and setState(true)
     * re-enables serving it.
     */
    public void setState(boolean isState){
        mNetState = isState;
    }

    /**
     * The cache ignores id, so after one load every id gets the same detail. A failed request is
     * passed to the listener's onError.
     */
    public void getRenovationCheckDetail(String id, final IGetCheckDetailListener listener) {
        // Serve the cached result once it has been loaded
        if (mNetState && checkDetail != null) {
            if (listener != null) {
                listener.onSuccess(checkDetail);
            }
            return;
        }
        RenovationNetWorkWrapper.getInstance().getCheckDetail(id,null,new HttpHandler<RenovationCheckDetail>() {
            @Override
            public void onSuccess(ServerTip tip, RenovationCheckDetail result) {
                // If result is null, mNetState still becomes true but the cache check fails, so
                // the next call fetches again.
                checkDetail = result;
                mNetState = true;
                if (listener != null) {
                    listener.onSuccess(checkDetail);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // A failure leaves both the stored detail and the flag unchanged.
                super.onFailure(tip);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }



    public interface IGetCheckDetailListener{
        void onSuccess(RenovationCheckDetail result);
        void onError();
    }
}
