/*
 * Lets the user pick one handler from a list and hands the choice back to the calling activity as
 * a result. initData first reads a JSON list cached under the "handler" key of the "handler"
 * shared preferences, and falls back to a server request only when that cache is missing,
 * unreadable or empty. A successful request fills the same cache. allHandlers keeps the full list
 * so the search box can filter it by name or pinyin and restore it when cleared. Tapping a row
 * puts "handlerID" and "handlerName" in the result intent and closes the screen; initData expects
 * mAdapter to already exist from initListener.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.HandlerUser;
import com.dornemex.re.housekeeper.improve.common.bean.HandlerUserListBean;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class HandlerActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult in show, so the caller can tell this screen's
	 * result apart from others.
	 */
	public static final int REQ_HANDLER = 2003;

	View mContainer;
	EditText mEtSearch;
	TextView mTvCancel;
	View mDividerSearch;
	RecyclerView mRvHandler;

	private BaseQuickAdapter<HandlerUser, BaseViewHolder> mAdapter;
	/**
	 * Full, unfiltered list from the cache or the server; it stays null until one of them yields
	 * rows, and while null the search leaves the list as it is.
	 */
	private List<HandlerUser> allHandlers;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_handler;
	}

	public static void show(Activity context) {
		Intent intent = new Intent(context, HandlerActivity.class);
		context.startActivityForResult(intent, REQ_HANDLER);
	}

	@Override
	public View getContainerView() {
		return mContainer;
	}

	@Override
	protected void initView() {
		StatusBarUtil.setTransparent(this);
		StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
	}

	@Override
	protected void initBundleData() {

	}

	@Override
	protected void initListener() {
		mRvHandler.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration divider = new DividerItemDecoration(this,
				DividerItemDecoration.VERTICAL);
		GradientDrawable dividerDrawable = new GradientDrawable();
		dividerDrawable.setColor(getResources().getColor(R.color.divider_list));
		// Zero width and one pixel of height give a one-pixel horizontal line between rows in the
		// vertical list.
		dividerDrawable.setSize(0, 1);
		divider.setDrawable(dividerDrawable);
		mRvHandler.addItemDecoration(divider);
		mAdapter = new BaseQuickAdapter<HandlerUser, BaseViewHolder>(R.layout.k_item_handler) {
			@Override
			protected void convert(BaseViewHolder holder, HandlerUser handler) {
				holder.setText(R.id.tv_item_handler, handler.getName());
				holder.setChecked(R.id.rb_item_handler, handler.isSelected());
				// Checking the radio button forwards to the row's click, so choosing by button or
				// by row goes through the same item click listener; unchecking does nothing.
				holder.setOnCheckedChangeListener(R.id.rb_item_handler, (compoundButton, b) -> {
					//监听单选点击
					if (b) holder.itemView.callOnClick();
				});
			}
		};
		mAdapter.bindToRecyclerView(mRvHandler);
		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			// The position indexes the adapter's current data, which may be the filtered search
			// result, so the chosen handler is the one the user sees.
			HandlerUser handler = mAdapter.getData().get(position);
			Intent data = new Intent();
			data.putExtra("handlerID", handler.getId());
			data.putExtra("handlerName", handler.getName());
			setResult(RESULT_OK, data);
			finish();
			showMessage("选择成功");
		});
		mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
			@Override
			public void afterTextChanged(Editable s) {
				//延迟搜索
				mEtSearch.postDelayed(() -> {
					if (!TextUtils.isEmpty(s)) {
						queryHandlerByName(s);
					} else {
						mAdapter.setNewData(allHandlers);
					}
				}, 300);
			}
		});
	}

	@Override
	protected IPresenter getPresenter() {
		return null;
	}

	@Override
	protected void initData() {
		// The default of null means a missing cache entry is treated as empty and leads to the
		// network request below.
		String handlersStr = SpUtils.getString(KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE), "handler", null);
		ArrayList<HandlerUser> handlers = null;
		if (!TextUtils.isEmpty(handlersStr)) {
			try {
				// A parse failure is caught and leaves handlers null, so a corrupt cache also
				// falls through to the network request.
				handlers = (ArrayList<HandlerUser>) GsonUtils.fromJson(handlersStr, new TypeToken<ArrayList<HandlerUser>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!ListUtils.isEmpty(handlers)) {
			allHandlers = handlers;
			mAdapter.setNewData(handlers);
			mLoadService.showSuccess();
		} else {
			RetrofitManager.getService().getHandlerUserList(-1, 1)
					.compose(SwitchSchedulers.applySchedulers())
					.compose(RxUtils.bindUntilDestroy(this))
					.subscribe(new BaseObserver<HandlerUserListBean>() {
						@Override
						protected void onSuccess(HandlerUserListBean data) {
							// A null body shows the error view, and an empty row list shows the
							// empty view without writing the cache, so the next visit asks the
							// server again.
							if (data == null) {
								mLoadService.showCallback(ErrorCallback.class);
							} else {
								if (!ListUtils.isEmpty(data.getRows())) {
									//缓存
									SpUtils.putString(KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE), "handler", GsonUtils.toJson(data.getRows()));
									allHandlers = data.getRows();
									mAdapter.setNewData(data.getRows());
									mLoadService.showSuccess();
								} else {
									mLoadService.showCallback(EmptyCallback.class);
								}
							}
						}

						@Override
						public void onFailure(int errorCode, String msg) {
							super.onFailure(errorCode, msg);
							mLoadService.showCallback(ErrorCallback.class);
						}
					});
		}
	}

	private void queryHandlerByName(CharSequence s) {
		// When no list has been loaded, the adapter is left unchanged.
		if (!ListUtils.isEmpty(allHandlers)) {
			ArrayList<HandlerUser> handlers = new ArrayList<>();
			for (HandlerUser handler : allHandlers) {
				// A handler matches if its name contains the query as typed, or if its pinyin form
				// contains the query upper-cased; for example, typing "li" is tested against the
				// pinyin as "LI".
				if (handler.getName().contains(s) || PinyinUtils.getPinYin(handler.getName()).contains(s.toString().toUpperCase())) {
					handlers.add(handler);
				}
			}
			mAdapter.setNewData(handlers);
		}
	}

	/**
	 * Bound to the cancel text by the view binding class; closing here sets no result, so the
	 * caller receives RESULT_CANCELED.
	 */
	public void onViewClicked(View view) {
		if (view.getId() == R.id.tv_cancel) {
			finish();
		}
	}
}
