/*
 * Pages a list from the network for a list screen. Subclasses supply three fetches (first page,
 * next page and pull-to-refresh top); this class runs them on AsyncTasks, caches the items in
 * mValues and reports them to a DataLoadedCallback. Each task's onPostExecute passes a code and
 * the data to resultAvailable or resultTopAvailable on the UI thread: 1 means first load ok, 3
 * first load failed, 2 page or top load ok, and 4 failure. First and top loads set pageNo to 1 and
 * each next-page load raises it, while mMaxItems, from the server total, decides whether getNext
 * fetches more. getValues must run before refersh or refreshTop so that mCallback is set.
 */
package com.dornemex.re.housekeeper.ui.handler;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.ui.page.AbstractDataLoaderHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataResponseHandler;
import com.dornemex.re.housekeeper.ui.page.AbstractDataResult;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.NetResult;

import java.util.ArrayList;

public abstract class DefaultBaseListHandler implements
        AbstractDataLoaderHandler<BaseEntity>,
        AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> {

    /**
     * Page number for subclasses to read when they build requests: 1 for first and top loads,
     * raised before each next-page fetch and lowered again when that fetch fails.
     */
    protected int pageNo;
    protected NetController mController = null;
    /**
     * All items loaded so far, in page order; its size is passed to next-page tasks and compared
     * with mMaxItems.
     */
    private ArrayList<BaseEntity> mValues = new ArrayList<>();
    /**
     * Set by getValues for the first load and replaced by getNext, so results go to the most
     * recent caller.
     */
    private DataLoadedCallback<BaseEntity> mCallback;
    private boolean mLoading;
    /**
     * Total item count from the server. It is 0 until a load sets it, drops to the cache size when
     * a page comes back empty, and getNext stops once mValues reaches it.
     */
    private int mMaxItems;
    protected Activity mActivity;
    private View mConvertView;
    private OnRequestFinishListener mFinishListener;

    /**
     * When true, resultAvailable shows a non-empty error message from a result as a toast.
     */
    protected boolean bShowError = true;

    public ArrayList<BaseEntity> getValues() {

        return mValues;
    }

    /**
     * Each fetch runs on a background thread and on success must return data that is an ArrayList
     * of BaseEntity; a thrown exception or a status other than success counts as a failed load.
     */
    protected abstract NetResult getFirstBackgroundList() throws Exception;

    protected abstract NetResult getBackgroundList() throws Exception;

    /**
     * 下拉刷新获取顶部数据
     */
    protected abstract NetResult getTopBackgroundList() throws Exception;

    /**
     * The NetController is built from the activity for subclasses to make requests with; the view
     * is the layout root that is searched for the default load, reload, empty and list views.
     */
    public DefaultBaseListHandler(Activity activity, View view) {
        mController = new NetController(activity);
        this.mActivity = activity;
        this.mConvertView = view;
    }

    /**
     * Handles pull-to-refresh results: on success the cache and the shown list are replaced by the
     * new first page, and on failure refreshTop receives null.
     */
    @Override
    public void resultTopAvailable(int code, AbstractDataResult<BaseEntity> result) {
        if (code == 2) { // 请求数据成功
            mValues.clear(); // 每次刷新之前都先清除缓存，重新获取
            mCallback.clear(); // 清除当前显示的列表信息
            mLoading = false;
            // The task has usually set mMaxItems already, so this only fills it in when that total
            // was 0.
            if (mMaxItems == 0) {
                mMaxItems = result.maxItems;
            }
            if (result.values == null) {
                mCallback.showLoading(false);
                mCallback.refreshTop(null);
                return;
            }
            if (result.values.size() == 0) { // 请求到的数据list大小为0
                // An empty page means there are no more items; capping mMaxItems at the cache
                // size, here 0 because it was just cleared, stops getNext.
                mMaxItems = mValues.size();
                mCallback.showLoading(false);
                mCallback.refreshTop(result.values);
                return;
            }
            // Only a non-empty page calls requestSuccess; null and empty pages return early
            // without telling the listener.
            mValues.addAll(result.values); // 把请求到的数据添加到缓存List中
            mCallback.refreshTop(result.values); // 回调，刷新当前列表
            requestSuccess();
        } else if (code == 4) { // 请求数据失败
            requestFailed();
            mCallback.refreshTop(null); // 数据设置为null
        }

    }

    /**
     * Handles first-page and next-page results on the UI thread and switches the default views
     * between the loading, empty, list and reload states.
     */
    @Override
    public void resultAvailable(int code, AbstractDataResult<BaseEntity> result) {

        // The toast appears for any code when a non-null result carries a message, successful
        // loads included.
        if (result != null && result.error != null && !result.error.equals("")&&bShowError) {
            Toast.makeText(mActivity, result.error, Toast.LENGTH_SHORT).show();
        }

        if (code == 2) { // 请求数据成功
            mLoading = false;
            if (mMaxItems == 0) {
                mMaxItems = result.maxItems;
            }
            if (result.values == null) {
                mCallback.showLoading(false);
                return;
            }
            if (result.values.size() == 0) {
                // Example: with 40 items cached, an empty next page sets mMaxItems to 40, so the
                // size check in getNext stops further requests.
                mMaxItems = mValues.size();
                mCallback.showLoading(false);
                return;
            }
            mValues.addAll(result.values);
            mCallback.dataLoaded(result.values);
            requestSuccess();
        } else if (code == 1) { // 1，首次请求数据成功
            // A first load whose server total is below 1 shows the empty view, hides the list and
            // adds no items.
            if (mMaxItems < 1) {
                mLoading = false;
                mCallback.showLoading(false);
                mConvertView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
                mConvertView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
                mConvertView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
                mConvertView.findViewById(R.id.lst_default_list).setVisibility(View.GONE);
                mConvertView.findViewById(R.id.lyt_default_empty).setVisibility(View.VISIBLE);
            } else {
                mConvertView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
                mConvertView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
                mConvertView.findViewById(R.id.lst_default_list).setVisibility(View.VISIBLE);
                mConvertView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
                mConvertView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
                mLoading = false;
                if (mMaxItems == 0) {
                    mMaxItems = result.maxItems;
                }
                if (result.values == null) {
                    mCallback.showLoading(false);
                    return;
                }
                if (result.values.size() == 0) {
                    mMaxItems = mValues.size();
                    mCallback.showLoading(false);
                    return;
                }
                mValues.addAll(result.values);
                mCallback.dataLoaded(result.values);
            }
            requestSuccess();
        } else if (code == 3) { // 获取首页数据失败
            requestFailed();
            mConvertView.findViewById(R.id.lyt_default_load).setVisibility(View.GONE);
            // The reload button retries the first load with a new FirstBackgroundTask, which
            // resets pageNo to 1.
            final View reloadView = mConvertView.findViewById(R.id.lyt_default_reload);
            reloadView.setVisibility(View.VISIBLE);
            Button btn = (Button) reloadView.findViewById(R.id.btn_default_reload);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mConvertView.findViewById(R.id.lyt_default_load)
                            .setVisibility(View.VISIBLE);
                    reloadView.setVisibility(View.GONE);
                    new FirstBackgroundTask(DefaultBaseListHandler.this).execute();
                }
            });
        } else if (code == 4) {
            // A next-page failure shows the list's reloading footer. Its button asks for the same
            // page again, because the task has already lowered pageNo.
            requestFailed();
            mCallback.showLoading(false);
            mCallback.showReloading(true);
            Button btn = (Button) mCallback.getReloadingView().findViewById(R.id.btn_reloading);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.showReloading(false);
                    mCallback.showLoading(true);
                    new BackgroundTask(DefaultBaseListHandler.this)
                            .execute(mValues.size());
                }
            });
        }

    }

    @Override
    public int getMaxItems() {
        return mMaxItems;
    }

    /**
     * Starts the first load when nothing is cached, showing the loading view and hiding the empty
     * view where the layout has them. With a cache it hands every cached item to the callback at
     * once and keeps the stored callback.
     */
    @Override
    public void getValues(DataLoadedCallback<BaseEntity> callback) {
        if (mValues.isEmpty()) {
            if (mConvertView.findViewById(R.id.lyt_default_load) != null) {
                mConvertView.findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
            }
            if (mConvertView.findViewById(R.id.lyt_default_empty) != null) {
                mConvertView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
            }
            // The callback is stored before the task starts, so it is in place when onPostExecute
            // delivers the result.
            mCallback = callback;
            new FirstBackgroundTask(this).execute();

        } else {
            callback.dataLoaded(mValues);
        }
    }

    @Override
    public void getNext(DataLoadedCallback<BaseEntity> callback) {
        // Loads another page only while at least one item is cached and fewer than the total.
        // Example: 20 of 45 loads the next page, while 45 of 45 or 0 of 45 does nothing.
        // showLoading runs on the previous callback before the new one replaces it.
        if (mValues.size() < mMaxItems && mValues.size() != 0) {
            mCallback.showLoading(true);
            mLoading = true;
            mCallback = callback;
            new BackgroundTask(this).execute(mValues.size());
        }
    }

    /**
     * Fetches the next page and reports code 2 with the data, or code 4 on failure.
     */
    private class BackgroundTask extends
            AsyncTask<Integer, Void, AbstractDataResult<BaseEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        private BackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
            this.mResponseHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Integer... params) {
            try {
                // pageNo is raised before the fetch so the subclass asks for the following page;
                // onPostExecute lowers it again on failure.
                pageNo++;
                NetResult result = new NetResult();
                result = getBackgroundList();
                // A status other than success falls through to return null, which is reported as a
                // failure just like an exception.
                if (result.status == ConstantUtil.STATUS_SUCCESS) {
                    ArrayList<BaseEntity> entities = (ArrayList<BaseEntity>) result.data;
                    AbstractDataResult<BaseEntity> data = new AbstractDataResult<>();
                    // mMaxItems is updated only when totalSize is below Integer.MAX_VALUE; a total
                    // of Integer.MAX_VALUE keeps the previous value.
                    if (result.totalSize < Integer.MAX_VALUE)
                        mMaxItems = result.totalSize;
                    data.maxItems = mMaxItems;
                    data.values = entities;
                    data.error = result.msg;
                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            if (result == null) {
                pageNo--;
                mResponseHandler.resultAvailable(4, result);
            } else {
                mResponseHandler.resultAvailable(2, result);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Loads the first page and reports code 1 on success, or code 3 on failure so that the
     * full-screen reload view appears.
     */
    private class FirstBackgroundTask extends AsyncTask<Void, Void, AbstractDataResult<BaseEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        private FirstBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
            this.mResponseHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Void... params) {
            try {
                pageNo = 1;
                NetResult result = new NetResult();
                result = getFirstBackgroundList();
                if (result.status == ConstantUtil.STATUS_SUCCESS) {
                    // Unlike the next-page task, the first load always takes the server total,
                    // replacing any earlier mMaxItems.
                    mMaxItems = result.totalSize;
                    ArrayList<BaseEntity> entities = (ArrayList<BaseEntity>) result.data;
                    AbstractDataResult<BaseEntity> data = new AbstractDataResult<>();
                    data.maxItems = mMaxItems;
                    data.values = entities;
                    data.error = result.msg;
                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            if (result == null) {
                mResponseHandler.resultAvailable(3, result);
            } else {
                mResponseHandler.resultAvailable(1, result);
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Clears the cache and the shown list, shows the full-screen loading view and starts again
     * from the first page.
     */
    public void refersh() {
        mValues.clear();
        mCallback.clear();
        mConvertView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.VISIBLE);
        mConvertView.findViewById(R.id.lyt_default_load).setVisibility(View.VISIBLE);
        mConvertView.findViewById(R.id.lyt_default_empty).setVisibility(View.GONE);
        mConvertView.findViewById(R.id.lyt_default_reload).setVisibility(View.GONE);
        mCallback.showLoading(false);
        new FirstBackgroundTask(this).execute();
    }

    /**
     * Starts a pull-to-refresh load whose result arrives in resultTopAvailable.
     */
    public void refreshTop(long updateTime) { // 顶部下拉刷新
         new TopBackgroundTask(this).execute();
    }

    /**
     * Fetches the first page for pull-to-refresh and reports code 2 or 4 to resultTopAvailable.
     */
    private class TopBackgroundTask extends AsyncTask<Long, Void, AbstractDataResult<BaseEntity>> {
        private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

        private TopBackgroundTask(
                AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
            this.mResponseHandler = responseHandler;
        }

        @Override
        protected AbstractDataResult<BaseEntity> doInBackground(Long... params) {
            try {
                pageNo = 1;
                NetResult result = getTopBackgroundList();
                if (result.status == ConstantUtil.STATUS_SUCCESS) {
                    mMaxItems = result.totalSize;
                    ArrayList<BaseEntity> entities = (ArrayList<BaseEntity>) result.data;
                    AbstractDataResult<BaseEntity> data = new AbstractDataResult<>();
                    data.maxItems = mMaxItems;
                    data.values = entities;
                    data.error = result.msg;
                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
            if (result == null) {
                mResponseHandler.resultTopAvailable(4, result);
            } else {
                mResponseHandler.resultTopAvailable(2, result);
            }
            super.onPostExecute(result);
        }

    }

    public void setOnRequestFinishListener(OnRequestFinishListener listener) {
        mFinishListener = listener;
    }

    /**
     * Optional listener that is told after successful loads and after failures; the helpers below
     * skip it when none is set.
     */
    public interface OnRequestFinishListener {
        public void requestSuccess();

        public void requestFailed();
    }

    private void requestSuccess() {
        if (mFinishListener != null) {
            mFinishListener.requestSuccess();
        }
    }

    private void requestFailed() {
        if (mFinishListener != null) {
            mFinishListener.requestFailed();
        }
    }

}
