/*
 * Shows decoration records for one status, read from the "status" argument, and requests them 10
 * per page with NetWorkWrapper.getRenovationRecord. initView finds the views, builds the adapter,
 * and either shows the radio group (status 3) or starts loading at once. onRefresh and onLoadMore
 * set mPageNumber and then call getData. Its callback uses the refresh layout's current state to
 * decide what to finish, and mPageNumber to decide whether to replace or append rows. Radio
 * buttons switch mStatus among 3, 7 and 6 and trigger autoRefresh, as do EventBus events whose
 * code matches mStatus. The subscription is taken in onResume and dropped in onDestroyView.
 */
package com.obdafen.decoration_module.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseLazyMultiFragment;
import com.obdafen.commonlib.bean.BaseEventBean;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.adapter.DecorationAdapter;
import com.obdafen.decoration_module.ui.DecorRoomActivity;
import com.obdafen.decoration_module.ui.DecorateExaminationActivity;
import com.obdafen.decoration_module.ui.PatrolInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @function:  装修列表
 */

public class NewDecorationListFragment extends BaseLazyMultiFragment implements OnRefreshListener, OnLoadMoreListener,
        RadioGroup.OnCheckedChangeListener {
    private           RadioGroup          mRadioGroup;
    private           RadioButton         mSuccButton;
    private           RadioButton         mLogoutButton;
    private           RadioButton         mNotGoButton;
    private           SmartRefreshLayout  mSwipeRefreshLayout;
    private           RecyclerView        mRecyclerView;
    private           DecorationAdapter   mDecorationAdapter;
    /**
     * Sent as the request status and used to choose the activity opened on click. Radio buttons
     * can change it after creation, while the adapter keeps the value it was constructed with.
     */
    private           int                 mStatus;
    /**
     * 1-based page number: onRefresh sets it to 1 and onLoadMore increments it.
     */
    private           int                 mPageNumber = 1;
    /**
     * Stays false until the first setUserVisibleHint call, so that first call never triggers a
     * refresh.
     */
    private           boolean             isShow;

    /**
     * Wraps the status in a Bundle under "status", which initView reads back.
     */
    public static NewDecorationListFragment getInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        return getInstance(bundle);
    }

    public static NewDecorationListFragment getInstance(Bundle bundle) {
        NewDecorationListFragment fragment = new NewDecorationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_base_smart_recycler_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("print", "onResume: onResumeonResume");
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRadioGroup = view.findViewById(R.id.decorate_radio_group);
        mSuccButton = view.findViewById(R.id.decorate_radio_button_succ);
        mLogoutButton = view.findViewById(R.id.decorate_radio_button_logout);
        mNotGoButton = view.findViewById(R.id.decorate_radio_button_not_go);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadMoreListener(this);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // getInstance. A missing key yields -1, which matches no click case.
        mStatus = getArguments().getInt("status", -1);

        mDecorationAdapter = new DecorationAdapter(mStatus);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mDecorationAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewVerticalDivider(getActivity(),
                UIUtils.dp2px(0.5f),
                UIUtils.getResources().getColor(R.color.common_divider_line_color),
                UIUtils.dp2px(0.0f), 0));
        // Retry shows the loading view and reloads the current page number.
        mMultipleStateView.setOnRetryClickListener(v -> {
            mMultipleStateView.showLoading();
            getData();
        });

        // status 3 shows the radio group to switch between sub-statuses
        if (mStatus == 3){
            mRadioGroup.setVisibility(View.VISIBLE);
            mRadioGroup.setOnCheckedChangeListener(this);
            // Checking the first button after the listener is attached fires onCheckedChanged when
            // the check state changes. That sets mStatus to 3 and starts the first load through
            // autoRefresh.
            mSuccButton.setChecked(true);
        }else {
            mMultipleStateView.showLoading();
            getData();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        mDecorationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d("print", "onItemClicks: 点击Item查看类型" + mStatus);
                DecorationListVo.Records records = (DecorationListVo.Records) adapter.getData().get(position);
                // Status 1 opens DecorRoomActivity with type 0, and 2 opens PatrolInfoActivity
                // with type 1 and the room path. Status 3 opens DecorRoomActivity with type 3, 5
                // and 6 open DecorateExaminationActivity with types 1 and 0, and 7 opens
                // DecorRoomActivity with type 4. Any other status does nothing.
                switch (mStatus) {
                    case 1:
                        Intent intentPending = new Intent(getActivity(), DecorRoomActivity.class);
                        intentPending.putExtra("curDecor", records);
                        intentPending.putExtra("type", 0);
                        startActivity(intentPending);
                        break;
                    case 2:
                        Intent intent1 = new Intent(getActivity(), PatrolInfoActivity.class);
                        intent1.putExtra("curDecor", records);
                        intent1.putExtra("roomPath", records.roomPath);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent2 = new Intent(getActivity(), DecorRoomActivity.class);
                        intent2.putExtra("curDecor", records);
                        intent2.putExtra("type", 3);
                        startActivity(intent2);
                        break;
                    case 5:
                        Intent intent3 = new Intent(getActivity(), DecorateExaminationActivity.class);
                        intent3.putExtra("curDecor", records);
                        intent3.putExtra("type", 1);
                        startActivity(intent3);
                        break;
                    case 6://审核不通过
                        Intent intent5 = new Intent(getActivity(), DecorateExaminationActivity.class);
                        intent5.putExtra("curDecor", records);
                        intent5.putExtra("type", 0);
                        startActivity(intent5);
                        break;
                    case 7: //已注销
                        Intent intent6 = new Intent(getActivity(), DecorRoomActivity.class);
                        intent6.putExtra("curDecor", records);
                        intent6.putExtra("type", 4);
                        startActivity(intent6);
                        break;
                }
            }
        });
    }

    private void getData() {
        NetWorkWrapper.getRenovationRecord(MainApplication.get().getProjectCode(), 10, mPageNumber, mStatus, new HttpHandler<DecorationListVo>() {
            @Override
            public void onSuccess(ServerTip tip, DecorationListVo bean) {
                // A null record list is replaced by an empty one so the size checks below can run.
                // setNewData still receives bean.records itself.
                List<DecorationListVo.Records> records = bean.records != null ? bean.records : new ArrayList<>();
                // Finishes whichever gesture is running. A load started directly from initView or
                // the retry button is in neither state, so neither finish call runs.
                if (mSwipeRefreshLayout.getState() == RefreshState.Refreshing) {
                    mSwipeRefreshLayout.finishRefresh();
                }
                if (mSwipeRefreshLayout.getState() == RefreshState.Loading) {
                    mSwipeRefreshLayout.finishLoadMore();
                }

                if (mPageNumber == 1) {
                    // Page 1 clears the no-more-data flag, which re-enables load-more after an
                    // earlier last page.
                    mSwipeRefreshLayout.setNoMoreData(false);
                    if (records == null || records.size() == 0) {
                        // The three radio-group statuses clear the adapter and leave the state
                        // view as it is. Every other status switches to the empty view.
                        if (mStatus == 3 || mStatus == 6
                                || mStatus == 7) {
                            mDecorationAdapter.setNewData(null);
                        } else {
                            mMultipleStateView.showEmpty("", true);
                        }
                    } else{
                        noMoreData(records);
                        mDecorationAdapter.setNewData(bean.records);
                    }
                } else {
                    noMoreData(records);
                    mDecorationAdapter.addData(records);
                }
            }

            // Switches to the content view and, when the page holds fewer than 10 records, marks
            // the end of the data. For example, 4 records turns off load-more, while exactly 10
            // keeps it on.
            private void noMoreData(List<DecorationListVo.Records> records) {
                mMultipleStateView.showContent();
                if (records.size() < 10) {
                    mSwipeRefreshLayout.finishLoadMoreWithNoMoreData();
                    mSwipeRefreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
                // Any failure, on any page, switches to the error view, whose retry button reloads
                // through getData.
                mMultipleStateView.showError();
                if (mSwipeRefreshLayout.getState() == RefreshState.Refreshing) {
                    mSwipeRefreshLayout.finishRefresh(false);
                }
                if (mSwipeRefreshLayout.getState() == RefreshState.Loading) {
                    mSwipeRefreshLayout.finishLoadMore(false);
                }

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ignores a refresh while a load-more is running, so mPageNumber is not reset under an
        // unfinished page request.
        if (refreshLayout.getState() == RefreshState.Loading){
            return;
        }
        mPageNumber = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ignores a load-more while a refresh is running, for the same reason.
        if (refreshLayout.getState() == RefreshState.Refreshing){
            return;
        }
        mPageNumber++;
        getData();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to a status: succ gives 3, logout gives 7 and not_go gives 6.
        // autoRefresh then reaches onRefresh, which reloads page 1 with the new status.
        if (checkedId == R.id.decorate_radio_button_succ) {
            mStatus = 3;
        } else if (checkedId == R.id.decorate_radio_button_logout) {
            mStatus = 7;
        } else if (checkedId == R.id.decorate_radio_button_not_go) {
            mStatus = 6;
        }
        mSwipeRefreshLayout.autoRefresh();
    }

    //接受到更新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(BaseEventBean baseEventBean){
        // Only events whose code equals the current status refresh this page. For example, code 6
        // refreshes only while the not_go button is selected.
        if (baseEventBean.getCode() == mStatus){
            Log.d("print", "refreshData: 此页面开始更新数据了+"+mStatus);
            mSwipeRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("print", "onPause: 111222333");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("print", "onStop: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("print", "onDestroyView: onDestroyViewonDestroyView");
        // Ends the subscription made in onResume, so no events arrive while the view is gone. The
        // next onResume registers again.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call after the first one auto-refreshes once the refresh layout exists, whether
        // the fragment is becoming visible or hidden.
        if (isShow){
            if (mSwipeRefreshLayout != null){
                mSwipeRefreshLayout.autoRefresh();
            }
        }
        isShow = true;
    }
}
