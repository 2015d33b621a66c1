/*
 * Loads a paged list of BaseEntity items for a list screen. Subclasses supply the three fetches,
 * and each one runs in an AsyncTask while this class keeps the loaded items, the reported total
 * and the current page number. Each task's onPostExecute reports back to this same object through
 * resultAvailable or resultTopAvailable with a numeric code: 1 first page loaded, 3 first page
 * failed, 2 page loaded, 4 page failed. The result methods update the stored items and pass new
 * ones to the DataLoadedCallback. The callback is stored only by getValues on an empty list and by
 * getNext, so getValues must run before refreshes or refersh.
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

/**简单封装了一些方法，留出了几个可供子类继承的方法或者属性
 * @brief 第一次调用getFirstBackgroundList()，点击刷新按钮调用refersh()注意mCallback重新赋值
 */
public abstract class DefaultBaseListLiteHandler implements
		AbstractDataLoaderHandler<BaseEntity>,
		AbstractDataResponseHandler<AbstractDataResult<BaseEntity>>{
	/**
	 * Built from the activity in the constructor and left protected for subclasses.
	 */
	protected NetController mController = null;// 在handler里处理结果
	protected Activity mActivity;
	private View mConvertView;
	/**
	 * 调用加载数据接口保存数据用
	 */
	protected int pageNo;
	/**
	 * Total item count reported by the server; getNext stops once mValues reaches it.
	 */
	private int mMaxItems;
	/**
	 * Receives loaded items and footer changes, and is read by every result method.
	 */
	private DataLoadedCallback<BaseEntity> mCallback;
	/**
	 * True while a next-page request is pending; the adapter checks it so scrolling does not start
	 * a second request.
	 */
	private boolean mLoading;
	/**
	 * Every item loaded so far across pages, in arrival order.
	 */
	private ArrayList<BaseEntity> mValues = new ArrayList<BaseEntity>();
	/**
	 * 默认不显示服务器返回的错误提示
	 */
	protected boolean bShowError = false;
	private OnRequestFinishListener mFinishListener;
	public DefaultBaseListLiteHandler(Activity ac, View view) {
		mController = new NetController(ac);
		mActivity = ac;
		mConvertView = view;
	}

	public ArrayList<BaseEntity> getValues() {
		return mValues;
	}

	/**
	 * Fetch for pull-to-refresh; runs on a background thread after pageNo is reset to 1.
	 */
	protected abstract NetResult getTopBackgroundList() throws Exception;

	/**
	 * Fetch for the next page; runs on a background thread after pageNo has been incremented, so
	 * pageNo already names the page wanted.
	 */
	protected abstract NetResult getBackgroundList() throws Exception;

	/**
	 * Fetch for the first page; runs on a background thread with pageNo set to 1.
	 */
	protected abstract NetResult getFirstBackgroundList() throws Exception;

	public void resultTopAvailable(int handlerId,
			AbstractDataResult<BaseEntity> result) {
		// On a successful refresh, old items are dropped on both sides before the fresh page is
		// stored, so the list is replaced rather than appended to.
		if (handlerId == 2) {// 下拉刷新成功
			mValues.clear();
			mCallback.clear();
			mLoading = false;
			if (mMaxItems == 0) {
				mMaxItems = result.maxItems;
			}
			if (result.values == null) {
				mCallback.showLoading(false);
				mCallback.refreshTop(null);
				return;
			} else if (result.values.size() == 0) {
				// An empty page fixes the total at the current size, zero here after the clear,
				// which stops getNext from paging further.
				mMaxItems = mValues.size();
				mCallback.showLoading(false);
				mCallback.refreshTop(result.values);
				return;
			}
			mValues.addAll(result.values);
			mCallback.refreshTop(result.values);

			requestSuccess();
		} else if (handlerId == 4) {// 下拉刷新失败
			requestFailed();
			mCallback.refreshTop(null);
		}
	}

	public void resultAvailable(int handlerId,
			AbstractDataResult<BaseEntity> result) {
		// The server message is shown only when bShowError is set and the message is non-empty;
		// the null check matters because failure codes arrive with a null result.
		if (result != null && result.error != null && !result.error.equals("")) {
			if (bShowError) {
				Toast.makeText(mActivity, result.error, Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (handlerId == 2) {// 加载下一页成功
			mLoading = false;

			if (mMaxItems == 0) {
				mMaxItems = result.maxItems;
			}

			if (result.values == null) {
				mCallback.showLoading(false);
				return;
			} else if (result.values.size() == 0) {
				// Example: with 20 items loaded and a total of 50, an empty next page sets the
				// total to 20, so getNext's size-below-total test fails and paging stops.
				mMaxItems = mValues.size();
				mCallback.showLoading(false);
				return;
			}

			mValues.addAll(result.values);
			mCallback.dataLoaded(result.values);
			requestSuccess();
		} else if (handlerId == 1) {// 加载第一页成功
			if (mMaxItems < 1) {
				mLoading = false;
				mCallback.showLoading(false);
			} else {
				mLoading = false;

				if (mMaxItems == 0) {
					mMaxItems = result.maxItems;
				}

				if (result.values == null || result.values.size() == 0) {
					mMaxItems = mValues.size();
					mCallback.showLoading(false);
					return;
				}

				mValues.addAll(result.values);
				mCallback.dataLoaded(result.values);
			}
			requestSuccess();
		} else if (handlerId == 3) {// 加载第一页失败
			requestFailed();
		} else if (handlerId == 4) {// 请求失败的情况
			requestFailed();
			pageNo--;
			mCallback.showLoading(false);
			mCallback.showReloading(true);
			// The reload footer layout must contain a Button with id btn_reloading; clicking it
			// swaps the reload footer for the loading footer and reruns the next-page request.
			Button reloadBtn = (Button) mCallback.getReloadingView()
					.findViewById(R.id.btn_reloading);
			reloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.showReloading(false);
					mCallback.showLoading(true);
					new BackgroundTask(DefaultBaseListLiteHandler.this)
							.execute(mValues.size());
				}
			});
		}
	}

	public int getMaxItems() {
		return mMaxItems;
	}

	/**
	 * Already-loaded items go straight to the callback with no request; otherwise the callback is
	 * kept and the first page is fetched.
	 */
	public void getValues(DataLoadedCallback<BaseEntity> callback) {
		if (mValues.isEmpty()) {
			mCallback = callback;
			FirstBackgroundTask task = new FirstBackgroundTask(
					DefaultBaseListLiteHandler.this);
			task.execute();
		} else {
			callback.dataLoaded(mValues);
		}
	}

	public void getNext(DataLoadedCallback<BaseEntity> callback) {
		// Requests a page only when some items exist and fewer than the total have arrived.
		if (mValues.size() < mMaxItems && mValues.size() != 0) {
			mCallback.showLoading(true);
			mLoading = true;
			mCallback = callback;

			new BackgroundTask(
					DefaultBaseListLiteHandler.this)
					.execute(mValues.size());
		}
	}

	public boolean isLoading() {
		return mLoading;
	}

	private class FirstBackgroundTask extends
			AsyncTask<Void, Void, AbstractDataResult<BaseEntity>> {

		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

		private FirstBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			mResponseHandler = responseHandler;
		}

		/**
		 * Runs off the main thread and writes the reported total to mMaxItems before building the
		 * result. A non-success status or any exception, including result.data not being an
		 * ArrayList, yields null, which onPostExecute turns into code 3.
		 */
		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Void... params) {
			try {
				pageNo = 1;
				NetResult result = new NetResult();
				result = getFirstBackgroundList();
				if (result.status == ConstantUtil.STATUS_SUCCESS) {// 请求成功
					mMaxItems = result.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					AbstractDataResult<BaseEntity> dataResult = new AbstractDataResult<BaseEntity>();
					dataResult.maxItems = mMaxItems;
					dataResult.values = values;
					dataResult.error = result.msg;
					return dataResult;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if (result == null) {
				mResponseHandler.resultAvailable(3,
						result);
			} else {
				mResponseHandler.resultAvailable(1,
						result);
			}
		}
	}

	private class TopBackgroundTask extends
			AsyncTask<Long, Void, AbstractDataResult<BaseEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

		private TopBackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			mResponseHandler = responseHandler;
		}

		/**
		 * Works like the first-page load, but the outcome goes to resultTopAvailable as code 2 or
		 * 4.
		 */
		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(Long... params) {
			try {
				pageNo = 1;
				NetResult result = new NetResult();
				result = getTopBackgroundList();
				if (result.status == ConstantUtil.STATUS_SUCCESS) {// 请求成功
					mMaxItems = result.totalSize;
					@SuppressWarnings("unchecked")
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					AbstractDataResult<BaseEntity> dataResult = new AbstractDataResult<BaseEntity>();
					dataResult.maxItems = mMaxItems;
					dataResult.values = values;
					dataResult.error = result.msg;
					return dataResult;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if (result == null) {
				mResponseHandler.resultTopAvailable(
						4, result);
			} else {
				mResponseHandler.resultTopAvailable(
						2, result);
			}
		}
	}

	public void refreshTop(long id) {
		TopBackgroundTask task = new TopBackgroundTask(
				DefaultBaseListLiteHandler.this);
		task.execute();
	}

	private class BackgroundTask extends
			AsyncTask<Integer, Void, AbstractDataResult<BaseEntity>> {
		private AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> mResponseHandler;

		private BackgroundTask(
				AbstractDataResponseHandler<AbstractDataResult<BaseEntity>> responseHandler) {
			mResponseHandler = responseHandler;
		}

		@Override
		protected AbstractDataResult<BaseEntity> doInBackground(
				Integer... params) {
			try {
				// Advanced before the fetch so getBackgroundList sees the page being requested;
				// resultAvailable undoes this on failure.
				pageNo++;
				NetResult result = new NetResult();
				result = getBackgroundList();
				if (result.status == ConstantUtil.STATUS_SUCCESS) {// 请求成功
					@SuppressWarnings("unchecked")
					ArrayList<BaseEntity> values = (ArrayList<BaseEntity>) result.data;
					AbstractDataResult<BaseEntity> dataResult = new AbstractDataResult<BaseEntity>();
					// A total of Integer.MAX_VALUE leaves the previously known total in place.
					if (result.totalSize < Integer.MAX_VALUE)
						mMaxItems = result.totalSize;
					dataResult.maxItems = mMaxItems;
					dataResult.values = values;
					dataResult.error = result.msg;
					return dataResult;
				} else {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(AbstractDataResult<BaseEntity> result) {
			if (result == null) {
				mResponseHandler.resultAvailable(
						4, result);
			} else {
				mResponseHandler.resultAvailable(2,
						result);
			}
		}
	}

	/**
	 * 点击刷新按钮时的处理
	 */
	public void refersh() {
		// Needs mCallback already set by getValues; clears both lists and reloads from page one.
		mValues.clear();
		mCallback.clear();
		mCallback.showLoading(false);
		FirstBackgroundTask task = new FirstBackgroundTask(this);
		task.execute();
	}
	
	public void setOnRequestFinishListener(OnRequestFinishListener listener){
		mFinishListener = listener;
	}
	
	/**
	 * Both notifiers do nothing when no listener is set.
	 */
	private void requestSuccess(){
		if(mFinishListener != null){
			mFinishListener.requestSuccess();
		}
	}
	private void requestFailed(){
		if(mFinishListener != null){
			mFinishListener.requestFailed();
		}
	}
	
	public interface OnRequestFinishListener {
		public void requestSuccess();
		public void requestFailed();
	}
}
