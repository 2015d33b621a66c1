/*
 * Lists alarms for one status and device type, loading them lazily with refresh and paging, and
 * adds a batch mode for reporting selected alarms as false alarms. lazyInit reads the arguments,
 * builds the adapter, shows the loading state and calls getData. getData's callback moves the
 * multiple-state view between loading, content, empty and error, and also updates the refresh
 * layout and the adapter. In batch mode, taps select items, and the confirm button opens a dialog
 * that sends the selected ids. When that succeeds, the list reloads from page 1 and a
 * WaringListEventBus event is posted. A detail screen that returns RESULT_OK also triggers a
 * reload.
 */
package com.obdafen.warning_module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseLazyFragment;
import com.obdafen.commonlib.bean.warning.WarningReloadBean;
import com.obdafen.commonlib.customview.dialog.TipDialog;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.warning_module.NetWorkWrapper;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.adapter.WarningNewManageAdapter;
import com.obdafen.warning_module.bean.WarningAlarmListBean;
import com.obdafen.warning_module.eventbus.WaringListEventBus;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarningNewManageFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Request code for the detail screen; onActivityResult compares the result against it.
     */
    private final static int RESQUERTCODE = 1;
    public static final String TAG = "WarningNewManageFragment";
    public static final int REQUEST_CODE = 1;
    private RecyclerView mRecycleView;
    SmartRefreshLayout mRefreshLayout;
    private TextView mTvconfirm;
    private int mStatus;
    private int mDeviceType;
    /**
     * When true, a tap selects an item instead of opening it, and the confirm button is visible.
     */
    private boolean isbatch = false;
    /**
     * One-based page number; refresh and the false-alarm report set it to 1, load-more adds one,
     * and a failed load-more takes it back.
     */
    int pageIndex = 1;
    /**
     * Never sent to the server; it only marks a load-more page with fewer than 10 items as the
     * last one.
     */
    private int mPageSize = 10;
    private WarningNewManageAdapter mAdapter;
    TipDialog mDialog;

    /**
     * These keys must match the ones lazyInit reads.
     */
    public static WarningNewManageFragment newInstance(int status, int deviceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putInt("deviceType", deviceType);
        return newInstance(bundle);
    }

    public static WarningNewManageFragment newInstance(Bundle args) {
        WarningNewManageFragment fragment = new WarningNewManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.warning_fragment_event;
    }

    @Override
    protected void initView(View view) {
        mRecycleView = view.findViewById(R.id.warning_rv);
        mRefreshLayout = view.findViewById(R.id.warning_refresh);
        mTvconfirm = view.findViewById(R.id.tv_confirm);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mTvconfirm.setOnClickListener(this);
        mDialog = new TipDialog(getActivity())
                .setTipText(MainApplication.xhString(R.string.dialog_batch_report_tip))
                .setConfirmTextColor(getResources().getColor(R.color.base_blue))
                .setOnConfirmListener((v) -> {
                    // The ids are collected again when confirm is pressed, so they reflect the
                    // selection at that moment.
                    String ids = getSelectedId();
                    LogUtils.d(TAG, "ids:" + ids);
                    // The selected ids go with the fragment's device type and two empty strings.
                    NetWorkWrapper.postEliminateAlarm(ids, String.valueOf(mDeviceType), "", "", new HttpHandler<String>() {
                        @Override
                        public void onSuccess(ServerTip serverTip, String result) {
                            ToastUtil.show("系统误报成功");
                            // pageIndex is reset before autoRefresh, and the posted event lets
                            // other subscribers refresh their own lists.
                            pageIndex = 1;
                            mDialog.dismiss();
                            mRefreshLayout.autoRefresh();
                            EventBus.getDefault().post(new WaringListEventBus().setRefresh(1));
                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {
                            super.onFailure(serverTip);
                            // On failure the dialog closes but the items stay selected, so the
                            // user can try again.
                            mDialog.dismiss();
                        }
                    });
                });
        // Hides or shows the confirm button to match isbatch, which starts as false.
        initConfirm();
    }


    @Override
    public void lazyInit() {
        // Relies on initView having already set mRecycleView.
        mDeviceType = getArguments().getInt("deviceType");
        mStatus = getArguments().getInt("status");
        mAdapter = new WarningNewManageAdapter();
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter.setOnItemClickListener(this);
        EventBusUtils.register(this);

        mMultipleStateView.showLoading();

        // A batch state toggled before this point reaches the adapter here, because setBatchState
        // skips the adapter while it is null.
        mAdapter.setBatchState(isbatch);
        getData();
    }

    private void getData() {
        NetWorkWrapper.getAlarmList(String.valueOf(mStatus), pageIndex, String.valueOf(mDeviceType), new HttpHandler<WarningAlarmListBean>() {
            @Override
            public void onSuccess(ServerTip serverTip, WarningAlarmListBean result) {
                // A null body or list ends the animation, and on page 1 it also clears the list
                // and shows the empty state.
                if (result == null || result.getList() == null) {
                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh();
                    } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                        mRefreshLayout.finishLoadMore();
                    }
                    if (pageIndex == 1) {
                        mAdapter.setNewData(null);
                        mMultipleStateView.showEmpty();
                    }
                    return;
                }
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                    // A refresh clears any earlier end-of-data flag so load-more can work again.
                    mRefreshLayout.setNoMoreData(false);
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    //数据小于一页数据
                    if (result.getList().size() < mPageSize) {
                        // For example, 4 items with a page size of 10 ends paging.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setNoMoreData(true);
                    } else {
                        mRefreshLayout.finishLoadMore(100);
                    }
                }

                // Page 1 replaces the list and picks content or empty by size; later pages append
                // only when they have items.
                if (pageIndex == 1) {
                    if (result.getList() != null && result.getList().size() != 0) {
                        mAdapter.setNewData(result.getList());
                        mMultipleStateView.showContent();
                    } else {
                        mAdapter.setNewData(null);
                        mMultipleStateView.showEmpty();
                    }
                } else {
                    if (result.getList().size() != 0) {
                        mAdapter.addData(result.getList());
                    }
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                ToastUtil.showSingleToast(serverTip.message);
                mMultipleStateView.showError();
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh(false);
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    // Rolling back makes the next load-more request the same page again.
                    pageIndex -= 1;
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isbatch) {
            // In batch mode the adapter toggles the item's selection, which getSelectedId reads
            // later.
            mAdapter.selectedPosition(position);
        } else {
            WarningAlarmListBean.ListBean bean = (WarningAlarmListBean.ListBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            Intent intent;
            int deviceType = bean.getDeviceType();
            // Device type 2 with status 1 opens a routed screen. Its path is resolved to a class,
            // so a normal Intent can carry the extras and be started for a result.
            if (deviceType== 2&&mStatus==1) {
                Postcard postcard = ARouter.getInstance().build("/isc/RIscBannerDetailActivity");
                LogisticsCenter.completion(postcard);
                Class<?> aClass = postcard.getDestination();
                intent = new Intent(getContext(), aClass);
            } else {
                intent = new Intent(getContext(), WarningNewInfoActivity.class);
            }
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("id", bean.getId());//告警id
            // Started for a result so that a RESULT_OK return refreshes the list.
            startActivityForResult(intent, RESQUERTCODE);
        }

    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // While a refresh is running, load-more does nothing and pageIndex stays unchanged.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            return;
        }
        pageIndex += 1;
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(WarningReloadBean warningReloadBean) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESQUERTCODE && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initConfirm() {
        if (isbatch) {
            mTvconfirm.setVisibility(View.VISIBLE);
        } else {
            mTvconfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Public toggle for the host. It flips the mode, updates the adapter when one exists and syncs
     * the confirm button.
     */
    public void setBatchState() {
        isbatch = !isbatch;
        if (mAdapter != null) {
            mAdapter.setBatchState(isbatch);
        }
        initConfirm();
    }

    public boolean getBatchState() {
        return isbatch;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // An empty id string means nothing is selected, so a toast appears instead of the
            // dialog.
            if (TextUtils.isEmpty(getSelectedId())) {
                ToastUtil.show("请选择系统误报的告警");
                return;
            } else {
                mDialog.show();
                LogUtils.d(TAG, "ids:" + getSelectedId());
            }
        }
    }

    private String getSelectedId() {//获取选中项id
        // Items are joined in list order with commas and no leading separator; for example,
        // selected ids 5 and 9 give "5,9", and no selection gives an empty string.
        List<WarningAlarmListBean.ListBean> data = mAdapter.getData();
        String ids = "";
        for (WarningAlarmListBean.ListBean bean : data) {
            if (bean.isSelected()) {
                if (TextUtils.isEmpty(ids)) {
                    ids = ids + bean.getId();
                } else {
                    ids += "," + bean.getId();
                }

            }
        }
        return ids;
    }
}
