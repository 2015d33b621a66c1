/*
 * Shows the buildings that have meters of a given meter type and location type, fetched from the
 * server with the local database as fallback, and opens a search screen for a keyword. When the
 * fragment resumes and is visible, getBuildingList asks for the whole list. On success it clears
 * the search box, fills the adapter and caches the rows through BuildingDao; on failure it shows
 * the message and loads cached rows with getLocalData. Deleting the search text down to empty also
 * reloads from the cache, and mClearingSearch keeps the clear done in onSuccess from doing the
 * same. LoadSir callbacks on the list switch between the loading, empty, error and content states.
 */
package com.dornemex.re.housekeeper.improve.meter.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.utils.KeyboardTool;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.BuildingDao;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.view.activity.MeterSearchActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.ui.adapter.BuildingLstAdapter;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 按楼栋查询
 * </pre>
 */
public class MeterBuildingFragment extends BaseFragment {

    /**
     * Page type values passed to BuildingLstAdapter; only TYPE_NORMAL is assigned in this class.
     */
    public static final int TYPE_NORMAL = 1002;
    public static final int TYPE_SEARCH = 1003;

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static int PAGE_TYPE = TYPE_NORMAL;
    private String meterType;
    /**
     * Defaults to 1 when there are no arguments; 1 selects the room-name search hint and any other
     * value the room-or-meter hint.
     */
    private int meterLocType = 1;
    private PullToRefreshListView mDataLv;
    private TextView mSearchTv;//搜索
    private EditText mSearchEt;//输入框
    private BuildingLstAdapter mBuildingLstAdapter;
    /**
     * True only while onSuccess clears the search box, so the text watcher ignores that change.
     */
    private boolean mClearingSearch;

    /**
     * Arguments stored here are read back in initBundleData.
     */
    public static MeterBuildingFragment newInstance(String meterType, int meterLocType) {
        Bundle args = new Bundle();
        args.putString("meterType", meterType);
        args.putInt("meterLocType", meterLocType);
        MeterBuildingFragment fragment = new MeterBuildingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_meter_building, container, false);
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            meterType = bundle.getString("meterType");
            // getInt yields 0 if the key is missing from a non-null bundle.
            meterLocType = bundle.getInt("meterLocType");
        }
    }

    @Override
    protected void initView() {
        mDataLv = (PullToRefreshListView) mView.findViewById(R.id.lst_default_list);
        mSearchEt = mView.findViewById(R.id.et_check_room_fuzzy);
        if (meterLocType == 1) {
            mSearchEt.setHint(getString(R.string.input_room_name_hint));
        } else {
            mSearchEt.setHint(getString(R.string.input_room_meter_name_hint));
        }
        mSearchTv = mView.findViewById(R.id.tv_cancel);
        mSearchTv.setText(getString(R.string.search_btn_hint));
        // The list is wrapped in LoadSir, and a tap on a state view reloads from the server.
        // mLoadService must exist before either load path runs, because both switch its callbacks.
        mLoadService = LoadSir.getDefault().register(mDataLv, v -> getBuildingList());
    }

    @Override
    protected void initListener() {
        // The keyword is trimmed; an empty or blank keyword shows a message and opens nothing.
        mSearchTv.setOnClickListener(view -> {
            KeyboardUtil.hideSoftKeyboard(view);
            String keyword = mSearchEt.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                showMessage("搜索内容不能为空!");
                return;
            }
            MeterSearchActivity.show(getContext(), keyword, meterType, meterLocType);
        });
        mSearchEt.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Reloads cached buildings only when text is deleted down to empty. Clearing the
                // box in onSuccess is skipped, so the server list is kept.
                if (TextUtils.isEmpty(s) && before > 0 && !mClearingSearch) {
                    getLocalData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The adapter is created with the list view but no rows; both load paths fill it later
        // through setNewData.
        mBuildingLstAdapter = new BuildingLstAdapter(mDataLv, getActivity(), null, meterType, meterLocType);
    }

    @Override
    protected void initData() {
    }

    private void lazyLoad() {
        // Skips loading until the fragment is visible and its view exists, so each qualifying
        // resume fetches the list again.
        if (!isVisibleToUser || mView == null) return;
        getBuildingList();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    private void getBuildingList() {
        // Request parameters: meter type, location type as setType, page "1" with rowCount "-1",
        // and the user, project and enterprise ids from the login store.
        Map<String, String> map = new HashMap<>(8);
        map.put("meterType", this.meterType);
        map.put("setType", meterLocType + "");
        map.put("current", "1");
        map.put("rowCount", "-1");
        map.put("userId", LoginStoreUtil.getCustomerId(mContext));
        map.put("projectId", LoginStoreUtil.getProjectId(mContext));
        map.put("ecId", LoginStoreUtil.getEcId(mContext));
        // Bound to the fragment's destroy event, so no callback touches views after the fragment
        // is gone. The loading state is shown as soon as the request is subscribed.
        RetrofitManager.getService().getBuildingList(map).compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mLoadService.showCallback(LoadingCallback.class))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<BuildingEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<BuildingEntity> bean) {
                        // Clearing the box here does not trigger the local reload in the text watcher.
                        mClearingSearch = true;
                        mSearchEt.setText("");
                        mClearingSearch = false;
                        KeyboardTool.hideSoftInput(getActivity());
                        // A null response shows the empty state and leaves the adapter's rows and
                        // the cache unchanged.
                        if (bean == null) {
                            mLoadService.showCallback(EmptyCallback.class);
                            return;
                        }
                        List<BuildingEntity> rows = bean.rows;
                        //设置数据和当前页面类型
                        PAGE_TYPE = TYPE_NORMAL;
                        mBuildingLstAdapter.setPageType(PAGE_TYPE);
                        // The adapter takes the rows even when the list is empty, but only a
                        // non-empty list is cached.
                        mBuildingLstAdapter.setNewData(rows);
                        if (!ListUtils.isEmpty(rows)) {
                            insertToDb(meterType, rows);
                            mLoadService.showCallback(SuccessCallback.class);
                        } else {
                            mLoadService.showCallback(EmptyCallback.class);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        showMessage(msg);
                        // Any failure falls back to cached rows, and an empty cache ends in the
                        // error state.
                        getLocalData();
                    }
                });
    }

    /**
     * insert to db
     *
     * @param list list
     */
    private void insertToDb(String type, List<BuildingEntity> list) {
        Context context = getContext();
        if (context == null) return;
        for (BuildingEntity entity : list) {
            entity.meterType = type;
            entity.meterLocType = String.valueOf(meterLocType);
            entity.userId = LoginStoreUtil.getCustomerId(context);
            entity.projectId = LoginStoreUtil.getProjectId(context);
            entity.buildingIdAddMeterType = entity.buildingId + "_" + entity.meterType + "_"
                    + String.valueOf(meterLocType);
        }
        if (list.size() > 0)
            new BuildingDao().insertOrUpdateList(list);
    }

    @SuppressWarnings("unchecked")
    private void getLocalData() {
        Context context = getContext();
        if (context == null) return;
        // The Observable carries untyped items, so the cast below needs the unchecked suppression.
        Observable.create(emitter -> {
            ArrayList<BuildingEntity> entities = new
                    BuildingDao().findAll(LoginStoreUtil.getCustomerId(context), LoginStoreUtil.
                    getProjectId(context), meterType, String.valueOf(meterLocType));
            emitter.onNext(entities);
            emitter.onComplete();
        }).compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    PAGE_TYPE = TYPE_NORMAL;
                    mBuildingLstAdapter.setPageType(PAGE_TYPE);
                    List<BuildingEntity> list = (List<BuildingEntity>) o;
                    if (!ListUtils.isEmpty(list)) {
                        mBuildingLstAdapter.setNewData(list);
                        mLoadService.showCallback(SuccessCallback.class);
                    } else {
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                }, throwable -> {
                    mLoadService.showCallback(ErrorCallback.class);
                    LogUtils.e("查询仪表," + meterType, throwable);
                });
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }
}
