/*
 * Shows a paged list of past voice and video call records that can be refreshed, paged, swiped to
 * delete, or tapped to call the same person again. Pull-to-refresh and load-more set pageIndex and
 * isRefresh, then loadData asks the presenter for a page. The presenter answers through the onGet
 * callbacks, which merge rows into mUserList, the list the adapter reads. A tap opens a
 * voice/video action sheet and stores the choice in isVideo and mSelectUser before asking for
 * online status; onGetOnlineUserSuccess then places the call with those stored values. Deleting
 * likewise keeps the row position in mAdapterPosition for the success callback.
 */
package com.obdafen.estate.mvp.ui.fragment.cloudcontact;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.ContactHistoryAdapter;
import com.obdafen.estate.mvp.view.videocall.IHistoryView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ContactHistoryFragment extends BaseFragment implements IHistoryView, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private ContactHistoryAdapter mAdapter;
    private List<VideoHistoryVo.Item> mUserList;
    /**
     * Position of the row whose swipe delete was last requested; onDeleteVideoHistorySuccess
     * removes this index once the server confirms.
     */
    private int mAdapterPosition;
    private IContactListPresenter mContactListPresenter;
    /**
     * One-based page number sent to the server; refresh resets it to 1 and load-more increments
     * it.
     */
    private int pageIndex;
    private int mPageSize = 20;
    /**
     * Set when visibility changes before the views are bound, so initData performs the first load
     * that onHiddenChanged could not start.
     */
    private boolean isFirst;
    /**
     * Tells the shared success and failure callbacks whether a reply answers a refresh, which
     * replaces the list, or a load-more, which appends to it.
     */
    private boolean isRefresh;
    private AlertView mAlertView;
    /**
     * isVideo and mSelectUser carry the action-sheet choice across to the asynchronous
     * online-status reply.
     */
    private boolean isVideo;
    private VideoHistoryVo.Item mSelectUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_history;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserList = new ArrayList<>();

        mAdapter = new ContactHistoryAdapter( R.layout.item_contact_history,mUserList);
        mAdapter.setOnItemChildClickListener(this);
        // Every row gets one red right-side swipe item, 60dp wide and full height, showing a bin
        // icon.
        mRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setImage(R.drawable.icon_rubbish);
            deleteItem.setWidth(DensityUtil.dp2px(60));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        });
        mRecyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            menuBridge.closeMenu();
            mAdapterPosition = menuBridge.getAdapterPosition();
            // The position is checked against mUserList because the adapter position can be -1 or
            // out of range if the list changed after the menu opened.
            if (mAdapterPosition >= 0 && mAdapterPosition < mUserList.size()) {
                VideoHistoryVo.Item item = mUserList.get(mAdapterPosition);
                mContactListPresenter.deleteVideoHistoryList(item.getId(), item.getCallType());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(true);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        mContactListPresenter = new ContactListPresenterImpl(this);
        if (isFirst) {
            loadData();
        }
    }

    /**
     * Page size and index are sent as strings; with mPageSize 20 and pageIndex 3 the request
     * carries "20" and "3".
     */
    public void loadData() {
        mContactListPresenter.getUserVideoHistory(String.valueOf(mPageSize), String.valueOf(pageIndex));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        isRefresh = false;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickUtil.isFastDoubleClick(1000)) {
            mSelectUser = mUserList.get(position);
            showDialog(mSelectUser);
        }
    }

    /**
     * Any sheet already showing is dismissed at once so only one is open; the new sheet offers
     * cancel plus voice at position 0 and video at position 1.
     */
    private void showDialog(VideoHistoryVo.Item item) {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismissImmediately();
        }
        mAlertView = new AlertView(null, null,
                "取消", null,
                new String[]{"语音", "视频"},
                getActivity(), AlertView.Style.ActionSheet, (o, position) -> {
            String uid = item.getUid();
            // Nothing in the switch, not even the cancel branch, runs unless the presenter's
            // checkUidEnable accepts the uid.
            if (mContactListPresenter.checkUidEnable(uid)) {
                MobclickAgent.onEvent(getActivity(), "c_cloud_talk_history");
                switch (position) {
                    case 0:
                        isVideo = false;
                        MobclickAgent.onEvent(getActivity(), "c_cloud_talk_audio");
                        mContactListPresenter.getOnlineUser(uid);
                        break;
                    case 1:
                        isVideo = true;
                        MobclickAgent.onEvent(getActivity(), "c_cloud_talk_video");
                        mContactListPresenter.getOnlineUser(uid);
                        break;
                    // Any other position, such as the cancel button, logs a cancel event and
                    // closes the sheet.
                    default:
                        MobclickAgent.onEvent(getActivity(), "c_cloud_talk_cancel");
                        if (mAlertView != null)
                            mAlertView.dismiss();
                        break;
                }
            }
        });

        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    @Override
    public void onGetVideoHistorySuccess(VideoHistoryVo videoHistoryVo) {
        // A null reply or null rows leaves the list and the refresh and load indicators untouched.
        if (videoHistoryVo != null && videoHistoryVo.getRows() != null) {
            List<VideoHistoryVo.Item> rows = videoHistoryVo.getRows();
            // A refresh clears old rows before the page is appended; a load-more decides whether
            // paging ends: with mPageSize 20, a page of 13 rows calls
            // finishLoadMoreWithNoMoreData, while a full page of 20 only ends the loading
            // animation after 100 ms.
            if (isRefresh) {
                mUserList.clear();
                mRefreshLayout.finishRefresh();
            } else {
                if (rows.size() < mPageSize) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(100);
                }
            }
            mUserList.addAll(rows);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetVideoHistoryFailed(String msg) {
        ToastUtil.showSingleToast(msg);
        // A failed load-more steps back so the same page is requested again next time.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        // Both indicators are finished, whichever one started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDeleteVideoHistorySuccess(BaseResult baseResult) {
        // Removes the row recorded when the swipe delete was tapped and animates only that
        // removal.
        mUserList.remove(mAdapterPosition);
        mAdapter.notifyItemRemoved(mAdapterPosition);
        ToastUtil.showSingleToast("删除成功");
    }

    @Override
    public void onDeleteVideoHistoryFailed(String msg) {
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo) {
        // The history item is repackaged as a WorkUserInfoVo.User from its name and uid because
        // setParamsAndCall takes that type; a false result is reported as the user being offline.
        WorkUserInfoVo.User user = new WorkUserInfoVo.User(mSelectUser.getName(), null, mSelectUser.getUid());
        boolean rst = mContactListPresenter.setParamsAndCall(checkOnlineListVo, user, getActivity(), 0, isVideo);
        if (!rst) {
            ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
        }
    }

    @Override
    public void onGetOnlineUserFailed(String msg) {
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A null mRefreshLayout means the views are not bound yet, so the load is left to initData
        // through isFirst; once bound, each time the fragment is shown again it auto-refreshes
        // after 100 ms, which runs onRefresh.
        if (mRefreshLayout == null) {
            isFirst = true;
            return;
        }
        if (!hidden)
            mRefreshLayout.autoRefresh(100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view; it is null if initData never ran.
        if (mContactListPresenter != null) {
            mContactListPresenter.onDestroy();
        }
    }
}
