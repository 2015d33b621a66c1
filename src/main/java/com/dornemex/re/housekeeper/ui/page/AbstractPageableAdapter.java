/*
 * List adapter that pages data in from an AbstractDataLoaderHandler, which it calls as needed and
 * which calls it back as its DataLoadedCallback. On construction it shows the loading footer and
 * asks the loader for the first values. Scrolling to the last row asks for the next page, but only
 * while the loader is idle and fewer items are held than its reported total. Delivered items are
 * appended to the adapter's own list, the loading and reload footers are swapped, and the view is
 * told to redraw; subclasses must still supply getView.
 */
package com.dornemex.re.housekeeper.ui.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public abstract class AbstractPageableAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener, AbstractDataLoaderHandler.DataLoadedCallback<T> {
	private Context mContext;
	/**
	 * Items currently shown, filled by dataLoaded and refreshTop and emptied by clear; setmList
	 * swaps in another list without notifying the view.
	 */
	private ArrayList<T> mList = new ArrayList<T>();
	private AbstractDataLoaderHandler<T> mDataLoaderHandler;
	private ListView mListView;
	private View mLoadingView, mReloadingView;

	public AbstractPageableAdapter(ListView listView, Context context, int loadingId, int loadingFailedId, AbstractDataLoaderHandler<T> loader) {
		mContext = context;
		mDataLoaderHandler = loader;
		mListView = listView;
		mLoadingView = LayoutInflater.from(context).inflate(loadingId, null);
		mReloadingView = LayoutInflater.from(context).inflate(loadingFailedId, null);
		// The footer goes up before the request, since getValues may call dataLoaded at once when
		// the loader already holds items, which removes it again.
		showLoading(true);
		mDataLoaderHandler.getValues(this);
	}
	public AbstractPageableAdapter(PullToRefreshListView listView, Context context, int loadingId, int loadingFailedId, AbstractDataLoaderHandler<T> loader) {
		mContext = context;
		mDataLoaderHandler = loader;
		mListView = listView;
		mLoadingView = LayoutInflater.from(context).inflate(loadingId, null);
		mReloadingView = LayoutInflater.from(context).inflate(loadingFailedId, null);
		showLoading(true);
		mDataLoaderHandler.getValues(this);
	}
	/**
	 * 获取当前的列表的所有数据
	 */
	public ArrayList<T> getmList() {
		return mList;
	}
	
	/**
	 * 当前的列表的所有数据
	 */
	public void setmList(ArrayList<T> list) {
		mList = list;
	}

	public final Context getContext() {
		return mContext;
	}

	@Override
	public final int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// no implementation
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Nothing to page while the list has no rows.
		if (totalItemCount <= 0)
			return;

		// True once the last row is visible, for example first 10, 5 visible and 15 total gives 15
		// >= 15. A next page is then asked for only while the loader is idle and holds fewer rows
		// than its total.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			int maxItems = mDataLoaderHandler.getMaxItems();
			int firstPosition = mListView.getFirstVisiblePosition();
			int lastPosition = firstPosition + mListView.getChildCount();
			int currentItems = getCount();

			if (lastPosition >= currentItems) {
				if (!mDataLoaderHandler.isLoading() && currentItems < maxItems) {
					mDataLoaderHandler.getNext(this);
				}
			}
		}
	}

	@Override
	public void showLoading(boolean bshow) {
		if (bshow) {
			// A footer is added only when none is present, so the loading and reload footers never
			// show together; the loading footer is added as not selectable.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mLoadingView, null, false);
			}
		} else {
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mLoadingView);
			}
		}
	}
	@Override
	public View getReloadingView(){
		return mReloadingView;
	}
	@Override
	public void showReloading(boolean bshow) {
		if (bshow) {
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mReloadingView);
			}
		} else {
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mReloadingView);
			}
		}
		
	}
	
	@Override
	public void clear() {
		mList.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public void dataLoaded(ArrayList<T> values) {
		for (T t : values) {
			mList.add(t);
		}
		showLoading(false);
		this.notifyDataSetChanged();
	}

	@Override
	public void refreshTop(ArrayList<T> values) {
		// The cast that follows works only when the adapter was built around a
		// PullToRefreshListView; onRefreshComplete is called even when values is null, as after a
		// failed refresh.
		if (values != null) {
			mList.addAll(values);
			this.notifyDataSetChanged();
		}
		((PullToRefreshListView) mListView).onRefreshComplete();
	}
	
	
}
