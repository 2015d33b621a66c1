/*
 * Pages through polling records with a lazily created singleton that holds the page cursor. Each
 * getPollingRecordList call requests page current with size 10 and forwards the result. On success
 * it advances current when more pages remain. It reports load finished when the last page has
 * arrived. setRefresh(true) resets the cursor to page 1 on every following call until it is set
 * back to false.
 */
package com.obdafen.module_renovation.network.manage;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.module_renovation.check.bean.PollingRecordListResult;
import com.obdafen.module_renovation.network.RenovationNetWorkWrapper;

public class RenovationPollingRecordListManage {

    private String TAG = "RenovationPollingRecordListManage";
    private static volatile RenovationPollingRecordListManage instance;
    private PollingRecordListResult recordList;
    private boolean isRefresh = false;
    /**
     * Page size, sent as a string; nothing here changes it.
     */
    private int size = 10;
    /**
     * 1-based page cursor; it only moves forward in onSuccess and only back to 1 through the
     * refresh flag.
     */
    private int current = 1;

    private RenovationPollingRecordListManage() {
    }

    public static RenovationPollingRecordListManage getInstance() {
        if (instance == null) {
            synchronized (RenovationPollingRecordListManage.class) {
                if (instance == null) {
                    instance = new RenovationPollingRecordListManage();
                }
            }
        }
        return instance;
    }

    public void setRefresh(boolean isState){
        isRefresh = isState;
    }

    public void getPollingRecordList(String decoratePollingId,final IGetPollingRecordListener listener){
        // isRefresh is not cleared here, so while it stays true every call reloads page 1.
        if(isRefresh){
            current = 1;
        }
        RenovationNetWorkWrapper.getInstance().getPollingRecordList(String.valueOf(size),String.valueOf(current),
                decoratePollingId,null, new HttpHandler<PollingRecordListResult>() {
                    @Override
                    public void onSuccess(ServerTip tip, PollingRecordListResult result) {
                        recordList = result;
                        if (listener != null) {
                            // The boolean tells the listener whether to replace its list (page 1)
                            // or append to it.
                            if(current == 1) {
                                listener.onGetPollingRecordSuccess(recordList, true);
                            }else{
                                listener.onGetPollingRecordSuccess(recordList, false);
                            }
                            // With pages = 3, successive calls fetch pages 1, 2 and 3; the third
                            // sees 3 < 3 false, reports finish and leaves current at 3, so a
                            // further call refetches page 3. With pages = 0, the first call
                            // reports finish at once.
                            if(current<recordList.page.pages){
                                // The cursor advances only inside the listener null check, so
                                // calls with a null listener never move to the next page.
                                current++;
                            }else{
                                listener.onGetPollingRecordLoadFinsh();
                            }

                        }
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        // On failure current is unchanged, so the next call retries the same page.
                        super.onFailure(tip);
                        if (listener != null) {
                            listener.onGetPollingRecordError();
                        }
                    }
                });
    }
    public interface IGetPollingRecordListener{
        void onGetPollingRecordSuccess(PollingRecordListResult result,boolean isRefresh);
        void onGetPollingRecordError();
        void onGetPollingRecordLoadFinsh();
    }
}
