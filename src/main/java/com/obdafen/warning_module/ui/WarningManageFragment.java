/*
 * Shows one type of machine alarm as a list that loads ten items per page, with pull-to-refresh,
 * load-more and tap-to-open detail. The type goes into the arguments in newInstance and is read
 * back in getKeyData. initView attaches the refresh listeners, and initData builds the adapter,
 * shows a skeleton placeholder, subscribes to the event bus and requests the first page. getData
 * sends the project code, token, page size and pageIndex to the server. Its callback ends the
 * refresh or load-more animation, then replaces or extends the list. onRefresh and onLoadMore only
 * move pageIndex before calling getData.
 */
package com.obdafen.warning_module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.bean.warning.WarningReloadBean;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.warning_module.NetWorkWrapper;
import com.obdafen.warning_module.R;
import com.obdafen.warning_module.adapter.WarningManageAdapter;
import com.obdafen.warning_module.bean.WarningAlarmVo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarningManageFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    public static final int REQUEST_CODE = 1;
    private RecyclerView mRecycleView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Alarm type read from the arguments; the adapter and every request use it.
     */
    private int type;
    /**
     * One-based page number of the most recent request. A refresh sets it to 1, a load-more adds
     * one, and a failed load-more takes it back.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size and also used to spot the last page.
     */
    private int mPageSize = 10;
    private WarningManageAdapter mAdapter;
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    private boolean isFirst;

    /**
     * The key must match the one getKeyData reads, or type silently defaults to 0.
     */
    public static WarningManageFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("send_intent_key01", type);
        return newInstance(bundle);
    }

    public static WarningManageFragment newInstance(Bundle args) {
        WarningManageFragment fragment = new WarningManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getKeyData() {
        super.getKeyData();
        // Needs non-null arguments, which only holds for instances created through newInstance.
        type = getArguments().getInt("send_intent_key01");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.warning_fragment_event;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mRecycleView = view.findViewById(R.id.warning_rv);
        mRefreshLayout = view.findViewById(R.id.warning_refresh);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter must exist before the skeleton is built, because the skeleton wraps it and
        // the callbacks use it.
        mAdapter = new WarningManageAdapter(type);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter.setOnItemClickListener(this);

        // The placeholder stays until a first page arrives or a request fails.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mRecycleView, mAdapter);
        mSkeletonScreen.show();

        EventBusUtils.register(this);
        getData();
    }

    private void getData() {
        NetWorkWrapper.getMachineAlarm(MainApplication.get().getProjectCode(), type, MainApplication.get().getToken(), mPageSize, pageIndex, new HttpHandler<WarningAlarmVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, WarningAlarmVo result) {
                // A null body or list only stops the running animation and leaves the list and
                // skeleton as they are.
                if(result==null||result.list==null) {
                    if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                        mRefreshLayout.finishRefresh();
                    } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                        mRefreshLayout.finishLoadMore();
                    }
                    return;
                }
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh();
                    // After a refresh, any earlier end-of-data flag is cleared so load-more works
                    // again.
                    mRefreshLayout.setNoMoreData(false);
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    //数据小于一页数据
                    if (result.list.size() < mPageSize) {
                        // A short page ends paging; for example 7 items with a page size of 10
                        // disables further load-more.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                        mRefreshLayout.setNoMoreData(true);
                    } else {
                        mRefreshLayout.finishLoadMore(100);
                    }
                }

                // Page 1 replaces the whole list and removes the placeholder, while later pages
                // are appended.
                if (pageIndex == 1) {
                    mAdapter.setNewData(result.list);
                    mSkeletonScreen.hide();
                } else {
                    if (result.list.size() != 0) {
                        mAdapter.addData(result.list);
                    }
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                ToastUtil.showSingleToast(serverTip.message);
                mSkeletonScreen.hide();
                if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                    mRefreshLayout.finishRefresh(false);
                } else if (mRefreshLayout.getState() == RefreshState.Loading) {
                    mRefreshLayout.finishLoadMore(false);
                    // Rolling back lets the next load-more retry the same page; a failure on page
                    // 3 leaves pageIndex at 2, so the next attempt asks for 3 again.
                    pageIndex -= 1;
                }
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<WarningAlarmVo.AlarmVo> datas = adapter.getData();

        Intent intent = new Intent(getContext(), WarningInfoActivity.class);
        // The alarm id is passed under the same key that the arguments use.
        intent.putExtra("send_intent_key01", datas.get(position).getId());
        startActivity(intent);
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


    @Override
    public void onResume() {
        super.onResume();
        isFirst = true;
        // autoRefresh calls onRefresh, so the list reloads from page 1 on every resume unless a
        // refresh is already running.
        if(isFirst&&mRefreshLayout.getState()!=RefreshState.Refreshing)
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(WarningReloadBean warningReloadBean) {
    }

}
