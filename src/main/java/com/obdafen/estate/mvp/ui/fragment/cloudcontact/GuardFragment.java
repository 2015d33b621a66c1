/*
 * Lists work users of one type, chosen through setArguments(int), and lets the user start a voice
 * or video call with a tapped entry. Refresh drives loadData, which asks the presenter for a page
 * of users for mType. onGetWorkUserInfoSuccess merges the reply into mUserList, which the adapter
 * shows, and hides the skeleton placeholder after the first page. A tap opens an action sheet
 * whose choice is kept in isVideo and mSelectUser, then an online check on the user's converted
 * work code leads to onGetOnlineUserSuccess, which places the call. Visibility changes before the
 * views exist are remembered in isFirst so initData can do the first load.
 */
package com.obdafen.estate.mvp.ui.fragment.cloudcontact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.base.BaseSimpleListAdapter;
import com.obdafen.estate.mvp.view.videocall.IContactView;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.bean.vo.contact.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

import java.util.ArrayList;
import java.util.List;

public class GuardFragment extends BaseFragment implements IContactView, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.btn_call)
    TextView mBtnCall;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;


    /**
     * Backing list shared with the adapter; it is cleared and appended in place, never replaced,
     * so the adapter keeps seeing the same list.
     */
    private ArrayList<WorkUserInfoVo.User> mUserList;
    private BaseSimpleListAdapter mAdapter;
    private IContactListPresenter mContactListPresenter;
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    /**
     * User type sent as the first request parameter; it stays 0 when no argument was set.
     */
    private int mType;
    private WorkUserInfoVo.User mSelectUser;
    private AlertView mAlertView;
    private boolean isVideo;
    private int pageIndex = 1;
    private int mPageSize = 20;
    private boolean isRefresh;
    private boolean isFirst;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_other_list;
    }

    /**
     * Stores the type under "send_intent_key01" and returns this so creation can be chained;
     * initView reads it back, so it has to be set before the views are created.
     */
    public GuardFragment setArguments(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("send_intent_key01", type);
        setArguments(bundle);
        return this;
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // A missing bundle or key leaves mType at its default 0.
        if (bundle != null && bundle.containsKey("send_intent_key01")) {
            mType = bundle.getInt("send_intent_key01", 0);
        }

        mUserList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BaseSimpleListAdapter(R.layout.item_base_text_with_button, mUserList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DivideItemDecoration(DividerItemDecoration.VERTICAL));

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // With load-more disabled in the layout, the list is normally filled by refresh alone.
        mRefreshLayout.setEnableLoadMore(false);

        mContactListPresenter = new ContactListPresenterImpl(this);

        // The skeleton placeholder covers the list until the first page answers or the request
        // fails.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mRecyclerView, mAdapter);

    }

    @Override
    protected void initData() {
        if (isFirst) {
            mContactListPresenter.getWorkUserInfo(String.valueOf(mType), String.valueOf(mPageSize), String.valueOf(pageIndex));
        }
    }

    protected void loadData() {
        mContactListPresenter.getWorkUserInfo(String.valueOf(mType), String.valueOf(mPageSize), String.valueOf(pageIndex));
    }

    @Override
    public void onGetUserVideoUidSuccess(UserVideoListVo userVideoListVo) {
    }

    @Override
    public void onGetUserVideoUidFailed(String msg) {

    }

    @Override
    public void onGetWorkUserInfoSuccess(WorkUserInfoVo workUserInfoVo) {
        // Only page 1 hides the skeleton, since later pages arrive after it is already gone.
        if (pageIndex == 1) {
            mSkeletonScreen.hide();
        }
        if (workUserInfoVo != null && workUserInfoVo.users != null) {
            List<WorkUserInfoVo.User> users = workUserInfoVo.users;
            if (isRefresh) {
                mRefreshLayout.finishRefresh();
                mUserList.clear();
            } else {
                if (users.size() < mPageSize) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore(100);
                }
            }
            mUserList.addAll(users);
            mAdapter.notifyDataSetChanged();

        } else if (isRefresh) {
            mRefreshLayout.finishRefresh();
            mUserList.clear();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetWorkUserInfoFailed(String msg) {
        // On failure both the spinner and the skeleton are cleared, and pageIndex is left as it
        // was.
        mRefreshLayout.finishRefresh();
        mSkeletonScreen.hide();
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        isRefresh = false;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The double-click guard is keyed by this class name, so a second tap within 1000 ms in
        // this fragment is ignored.
        if (!ClickUtil.isFastDoubleClick(1000, GuardFragment.class.getSimpleName())) {
            mSelectUser = mUserList.get(position);
            showDialog(mSelectUser);
        }
    }

    @OnClick(R.id.btn_call)
    public void onViewClicked() {
    }

    private void showDialog(WorkUserInfoVo.User user) {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismissImmediately();
        }
        mAlertView = new AlertView(null, null,
                "取消", null,
                new String[]{"语音", "视频"},
                getActivity(), AlertView.Style.ActionSheet, (o, position) -> {
            // uid is used only for checkUidEnable; the online query goes out with the string the
            // presenter derives from workCode with the flag true.
            String uid = user.uid;
            if (mContactListPresenter.checkUidEnable(uid)) {
                MobclickAgent.onEvent(getActivity(), "c_cloud_talk_guard_list");
                String toUserCode = mContactListPresenter.checkUidOnlineStr(user.workCode, true);
                // Position 0 is voice and 1 is video; any other position, such as cancel, logs a
                // cancel event and closes the sheet.
                switch (position) {
                    case 0:
                        isVideo = false;
                        MobclickAgent.onEvent(getActivity(), "c_cloud_talk_audio");
                        mContactListPresenter.getOnlineUser(toUserCode);
                        break;
                    case 1:
                        isVideo = true;
                        MobclickAgent.onEvent(getActivity(), "c_cloud_talk_video");
                        mContactListPresenter.getOnlineUser(toUserCode);
                        break;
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
    public void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo) {
        // setParamsAndCall receives the stored user and the isVideo choice; a false return is
        // reported as the user being offline.
        boolean rst = mContactListPresenter.setParamsAndCall(checkOnlineListVo, mSelectUser, getActivity(),2, isVideo);
        if (!rst) {
            ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
        }
    }

    @Override
    public void onGetOnlineUserFailed(String msg) {
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views are bound, in which case isFirst leaves the load to
        // initData; once bound, becoming visible calls autoRefresh(0), which runs onRefresh and
        // reloads page 1.
        if (mRefreshLayout == null) {
            isFirst = true;
            return;
        }
        if (isVisibleToUser) {
            mRefreshLayout.autoRefresh(0);
        }
    }

    /**
     * Exposes the refresh layout to callers; it is null until the views are bound and again after
     * unbind.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mContactListPresenter != null) {
            mContactListPresenter.onDestroy();
        }
    }
}
