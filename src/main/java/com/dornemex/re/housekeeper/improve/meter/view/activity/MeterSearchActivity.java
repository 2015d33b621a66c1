/*
 * Shows the rooms that match a search text for one meter type and location type, 15 per page, with
 * pull-to-refresh and load-more, and lets the user check rooms and submit their readings to
 * generate charges. The static show method packs the search arguments into the Intent,
 * initBundleData reads them back, initListener wires the list, the sticky floor header and the
 * refresh callbacks, and initData runs searchRoomList. mCurrent and loadType are shared between
 * the refresh callbacks and the request result, so each listener sets the page number and the
 * replace-or-append mode before calling initData. The submit button moves pageType between
 * PAGE_NORMAL and PAGE_SUBMIT, and afterGenerate decides what follows a submission.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.meter.contract.MeterListContract;
import com.dornemex.re.housekeeper.improve.meter.presenter.MeterListPresenter;
import com.dornemex.re.housekeeper.improve.meter.view.adapter.MeterListRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyItemDecoration;
import com.kingja.loadsir.callback.SuccessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 计费房间搜索结果页
 */
public class MeterSearchActivity extends BaseActivity<MeterListPresenter> implements MeterListContract.View {

    /**
     * The two modes shared by the submit button and the adapter: normal browsing, and a mode in
     * which rooms can be checked for submission. The adapter receives the current mode through
     * setPageType.
     */
    public static final int PAGE_NORMAL = 1111;
    public static final int PAGE_SUBMIT = 2222;

    /**
     * TYPE_REFRESH replaces the adapter's rows and may show the loading and empty views.
     * TYPE_LOADMORE appends rows and rolls the page number back when a page comes back empty.
     */
    private final static int TYPE_REFRESH = 1002;
    private final static int TYPE_LOADMORE = 1004;

    /**
     * MeterSearchActivity_ViewBinding assigns these view fields, so they cannot be private.
     */
    RecyclerView mRvMeterList;
    StickyHeadContainer mStickyHeadContainer;
    TextView mTvFloorName;
    Button mBtnSubmit;
    SmartRefreshLayout mRefreshLayout;

    /**
     * These search arguments come from the launching Intent. mMeterLocType is 1 when the extra is
     * absent, and a value of 2 hides the sticky header and the submit button.
     */
    private String mSearchContent;
    private String mMeterType;
    private int mMeterLocType;
    private MeterListRvAdapter mMeterListRvAdapter;

    private int pageType = PAGE_NORMAL;
    /**
     * This is the 1-based page number sent to searchRoom. Load-more raises it before the request.
     * The response then either replaces it with the server's current page or lowers it again when
     * the page is empty.
     */
    private int mCurrent = 1; //当前页码
    private int loadType = TYPE_REFRESH;//加载类型
    /**
     * From the last submitData pass, these hold how many rooms were checked and the last checked
     * room. afterGenerate uses them to choose between opening that room's detail and closing the
     * screen.
     */
    private int mCheckedCount;
    private RoomEntity mRoomEntity;

    /**
     * The extras keys used here must match the ones initBundleData reads back.
     */
    public static void show(Context context, String searchContent, String meterType, int meterLocType) {
        Intent intent = new Intent(context, MeterSearchActivity.class);
        intent.putExtra("search_content", searchContent);
        intent.putExtra("meterType", meterType);
        intent.putExtra("meterLocType", meterLocType);
        context.startActivity(intent);
    }

    @Override
    protected MeterListPresenter getPresenter() {
        return new MeterListPresenter(this);
    }

    @Override
    public View getContainerView() {
        return mRefreshLayout;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_meter_search;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mSearchContent = getIntent().getStringExtra("search_content");
            mMeterType = getIntent().getStringExtra("meterType");
            mMeterLocType = getIntent().getIntExtra("meterLocType", 1);
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        // The empty view's text is built by formatting meter_search_room_empty_hint with
        // mSearchContent, so it names what was searched. The null check allows an empty layout
        // that lacks tvEmpty.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView tvEmpty = view.findViewById(R.id.tvEmpty);
            if (tvEmpty != null) {
                tvEmpty.setText(String.format(getString(R.string.meter_search_room_empty_hint), mSearchContent));
            }
        });
    }

    @Override
    protected void initListener() {
        mRvMeterList.setLayoutManager(new LinearLayoutManager(this));
        // The sticky header shows the floor of the adapter row at the position the container
        // reports.
        mStickyHeadContainer.setDataCallback(position -> {
            RoomEntity roomEntity = mMeterListRvAdapter.getData().get(position);
            mTvFloorName.setText(roomEntity.floor);
        });
        // Location type 2 gets no sticky header, no submit button and no sticky decoration. Only
        // other types group rows under floors.
        if (mMeterLocType == 2) {
            mStickyHeadContainer.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.GONE);
        } else {
            mRvMeterList.addItemDecoration(new StickyItemDecoration(mStickyHeadContainer, MeterListRvAdapter.STICKY_TYPE));
        }
        // The sticky callback above reads mMeterListRvAdapter only when it runs, so the adapter
        // just has to exist before the header first updates.
        mMeterListRvAdapter = new MeterListRvAdapter(mMeterLocType);
        mMeterListRvAdapter.setUpdateListener(meterEntity -> mPresenter.updateMeterReading(meterEntity));
        mRvMeterList.setAdapter(mMeterListRvAdapter);

        // Pull-to-refresh restarts at page 1 in replace mode, and load-more moves one page ahead
        // in append mode. Both reuse initData, which also puts the button back in normal mode.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadType = TYPE_REFRESH;
            mCurrent = 1;
            initData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadType = TYPE_LOADMORE;
            mCurrent++;
            initData();
        });
        mTvFloorName.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Forces replace mode whenever the first page is requested, covering calls that do not
        // come from the refresh listener.
        if (mCurrent == 1) loadType = TYPE_REFRESH;
        searchRoomList();
        // Every load also leaves submit mode by restoring the normal label and setting the adapter
        // to PAGE_NORMAL. As a result, the reload after afterGenerate returns to browsing.
        mBtnSubmit.setText("生成费用");
        pageType = PAGE_NORMAL;
        mMeterListRvAdapter.setPageType(pageType);
    }

    private void searchRoomList() {
        // Requests page mCurrent with 15 rows. The loading view is shown at subscribe time only in
        // replace mode, so load-more keeps the list visible. Results are handled on the main
        // thread.
        RetrofitManager.getService().searchRoom(mMeterType, mMeterLocType, mSearchContent, mCurrent, 15)
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable) -> {
                    if (loadType == TYPE_REFRESH) mLoadService.showCallback(LoadingCallback.class);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<RoomEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<RoomEntity> data) {
                        mLoadService.showCallback(SuccessCallback.class);
                        // A null page or one with no rows shows the empty view on refresh; on
                        // load-more it keeps the current list.
                        if (data == null || ListUtils.isEmpty(data.rows)) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (loadType == TYPE_LOADMORE) {
                                mCurrent--;
                                return;
                            }
                            mLoadService.showCallback(EmptyCallback.class);
                            return;
                        }
                        // The server's page number replaces the local one, so later load-more
                        // steps continue from what was actually returned.
                        mCurrent = data.current;
                        if (loadType == TYPE_LOADMORE) {
                            mMeterListRvAdapter.addData(data.rows);
                        } else {
                            mMeterListRvAdapter.setNewData(data.rows);
                        }
                        // Load-more stays on only while rows remain beyond the loaded pages. With
                        // total 40 and current 2, 40 > 30 keeps it on; at current 3, 40 > 45 turns
                        // it off.
                        mRefreshLayout.setEnableLoadMore(data.total > mCurrent * 15);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // Any failure, on refresh or load-more, shows the error view and then the
                        // server's message.
                        super.onFailure(status, msg);
                        mLoadService.showCallback(ErrorCallback.class);
                        showMessage(msg);
                    }
                });
    }


    /**
     * This screen fills its list from searchRoomList rather than through this callback.
     */
    @Override
    public void setMeterListData(List<RoomEntity> list) {

    }

    @Override
    public void setBtnStatus(BtnStatusBean data) {
        // 根据参数决定显不显示"生成费用"按钮
        mBtnSubmit.setVisibility(View.GONE);
        // The button is hidden first and shown only when data is non-null, appMeterChargeBut is 1
        // and the location type is 1. A null argument leaves it hidden.
        if (data != null)
            mBtnSubmit.setVisibility(data.appMeterChargeBut == 1 && mMeterLocType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterUpdateReading() {
        // Redraws every row after a reading update so the edited values appear.
        mMeterListRvAdapter.notifyDataSetChanged();
    }

    /**
     * The view binding calls this for submit-button clicks. The first tap enters submit mode and
     * relabels the button. A tap in submit mode validates and submits without changing the mode.
     * Any other pageType is reset to normal.
     */
    public void onViewClicked() {
        if (pageType == PAGE_NORMAL) {
            pageType = PAGE_SUBMIT;
            mBtnSubmit.setText("提交");
        } else if (pageType == PAGE_SUBMIT) { // 点击提交
            submitData();
        } else {
            pageType = PAGE_NORMAL;
            mBtnSubmit.setText("生成费用");
        }
        mMeterListRvAdapter.setPageType(pageType);
    }


    /**
     * Collects checked rooms in adapter order. The first checked room with an empty thisReading
     * shows a hint and stops the whole submission. If nothing is checked, a different hint is
     * shown and nothing is sent. For example, three checked rooms that all have readings give
     * mCheckedCount 3, with mRoomEntity set to the third.
     */
    private void submitData() {
        mCheckedCount = 0;
        List<RoomEntity> data = mMeterListRvAdapter.getData();
        ArrayList<RoomEntity> models = new ArrayList<>();
        for (RoomEntity datum : data) {
            if (datum.bChecked) {
                mRoomEntity = datum;
                mCheckedCount++;
                if (TextUtils.isEmpty(datum.thisReading)) {
                    Toast.makeText(this, getString(R.string.checked_room_input_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                models.add(datum);
            }
        }
        if (models.isEmpty()) {
            Toast.makeText(this, getString(R.string.please_checked_room_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.submitData(models);
    }

    @Override
    public void onBackPressed() {
        // Back in submit mode only leaves that mode, restoring the label and the adapter mode. A
        // second back closes the screen.
        if (pageType == PAGE_SUBMIT) {
            mBtnSubmit.setText("生成费用");
            pageType = PAGE_NORMAL;
            mMeterListRvAdapter.setPageType(pageType);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void afterGenerate() {
        //mCheckedCount == 1 && mRoomEntity != null 单选时进入费用详情
        if (mCheckedCount == 1 && mRoomEntity != null) {
            // With exactly one room checked, the detail route is built from that room's roomId and
            // customerID, opened through TargetDetailUtil, and the list is reloaded. With several
            // rooms checked the screen closes.
            String target = String.format("#/query/detail/%s/%s", mRoomEntity.roomId, mRoomEntity.customerID);
            TargetDetailUtil.startInterval(getContext(), target);
            initData();
        } else {
            finish();
        }
    }
}
