/*
 * Shows a list of handlers the user can pick from and returns the chosen one's id and name to the
 * calling activity as its result. The list comes from a JSON cache in SharedPreferences, or from a
 * server request when the cache is missing, unreadable or empty; a successful non-empty fetch is
 * written back to that cache. The full list is kept in allHandlers, which search filtering reads
 * and which an empty search restores. initData fills mAdapter, which initListener creates, so
 * initListener has to run before initData.
 */
package com.dornemex.re.housekeeper.improve.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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

/**
 * 选择经办人
 */
public class HandlerActivity extends BaseActivity {

    /**
     * Full unfiltered list, set only when loading succeeds; it stays null until then, and while
     * null or empty queryHandlerByName leaves the adapter unchanged.
     */
    private List<HandlerUser> allHandlers;

    private BaseQuickAdapter<HandlerUser, BaseViewHolder> mAdapter;

    /**
     * Request code the caller matches in onActivityResult; the result Intent carries the extras
     * "handlerID" and "handlerName".
     */
    public static final int REQ_HANDLER = 2003;


    /**
     * Started for result so the chosen handler is delivered back to the given activity.
     */
    public static void show(Activity activity) {
        activity.startActivityForResult(new Intent(activity, HandlerActivity.class), REQ_HANDLER);
    }


    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.divider_search)
    View mDividerSearch;
    @BindView(R.id.rv_handler)
    RecyclerView mRvHandler;

    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter: this screen loads its data directly in initData.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_handler;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        mRvHandler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider drawable is built from a colour resource.
        decorator.setDrawable(getResources().getDrawable(R.color.k_divider_list));
        mRvHandler.addItemDecoration(decorator);

        mAdapter = new BaseQuickAdapter<HandlerUser, BaseViewHolder>(R.layout.k_item_handler) {
            @Override
            protected void convert(BaseViewHolder helper, HandlerUser item) {
                helper.setText(R.id.tv_item_handler, item.getName());
                helper.setChecked(R.id.rb_item_handler, item.isSelected());
                // Checking the radio button forwards to a click on the row, so tapping the button
                // picks the handler just as tapping the row does; unchecking does nothing.
                helper.setOnCheckedChangeListener(R.id.rb_item_handler, (buttonView, isChecked) -> {
                    if (isChecked) {
                        helper.itemView.callOnClick();
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(mRvHandler);
        // pos indexes the adapter's current data, which may be the filtered list, so the user
        // returned is the one shown at that row.
        mAdapter.setOnItemClickListener((adp, view, pos) -> {
            HandlerUser user = mAdapter.getData().get(pos);
            Intent data = new Intent();
            data.putExtra("handlerID", user.getId());
            data.putExtra("handlerName", user.getName());
            setResult(RESULT_OK, data);
            finish();
            showMessage("选择成功");
        });
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each text change schedules its own run 300 ms later and earlier runs are not
                // cancelled; s is the field's live Editable, so each run reads the text as it is
                // when it runs.
                mEtSearch.postDelayed(() -> {
                    if (!TextUtils.isEmpty(s)) {
                        queryHandlerByName(s);
                    } else {
                        // Clearing the search restores the full list rather than an empty filter
                        // result.
                        mAdapter.setNewData(allHandlers);
                    }
                }, 300L);

            }
        });
    }


    @Override
    protected void initData() {
        // Cached list, stored under key "handler" in the preferences file "handler"; null when
        // nothing is stored.
        String json = SpUtils.getString(KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE), "handler", null);
        ArrayList<HandlerUser> handlerUsers = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure is only logged, leaving handlerUsers null so the code falls
                // through to the network request.
                handlerUsers = GsonUtils.fromJson(json, new TypeToken<ArrayList<HandlerUser>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A non-empty cached list is used as is, with no network request.
        if (!ListUtils.isEmpty(handlerUsers)) {
            allHandlers = handlerUsers;
            mAdapter.setNewData(handlerUsers);
            mLoadService.showSuccess();
        } else {
            // Server fetch, composed with the shared scheduler and lifecycle transformers before
            // subscribing.
            RetrofitManager.getService().getHandlerUserList(-1, 1)
                    .compose(SwitchSchedulers.applySchedulers())
                    .compose(RxUtils.bindUntilDestroy(this))
                    .subscribe(new BaseObserver<HandlerUserListBean>() {
                        @Override
                        protected void onSuccess(HandlerUserListBean info) {
                            // A null body shows the error state and empty rows show the empty
                            // state; only non-empty rows are cached, so an empty result is fetched
                            // again on the next open.
                            if (info == null) {
                                mLoadService.showCallback(ErrorCallback.class);
                            } else {
                                if (!ListUtils.isEmpty(info.getRows())) {
                                    SpUtils.putString(KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE), "handler", GsonUtils.toJson(info.getRows()));
                                    allHandlers = info.getRows();
                                    mAdapter.setNewData(info.getRows());
                                    mLoadService.showSuccess();

                                } else {
                                    mLoadService.showCallback(EmptyCallback.class);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The base class handles the failure first, then the error state is
                            // shown.
                            super.onFailure(code, msg);
                            mLoadService.showCallback(ErrorCallback.class);
                        }
                    });
        }
    }


    /**
     * A handler matches if its name contains the query as typed, or if its name's pinyin contains
     * the uppercased query; for example, typing "zh" is compared as "ZH" against the pinyin.
     */
    private void queryHandlerByName(CharSequence s) {
        if (!ListUtils.isEmpty(allHandlers)) {
            ArrayList<HandlerUser> filtersList = new ArrayList<>();
            for (HandlerUser user : allHandlers) {
                if (user.getName().contains(s) || PinyinUtils.getPinYin(user.getName()).contains(s.toString().toUpperCase())) {
                    filtersList.add(user);
                }
            }
            mAdapter.setNewData(filtersList);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        // Only the cancel view is bound to this method; the id check keeps any other view from
        // closing the screen.
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }

}
