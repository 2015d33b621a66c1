/*
 * Shows a group's members ten at a time in a list and lets the user pick one to receive the
 * group's management role. initData reads the group id and loads page 1. Each load-more request
 * raises pageNum and fetches the next page, and the shared callback either replaces or appends
 * rows depending on pageNum. The title bar's right-hand text sends the first checked member's id
 * through updateGroupInfo and, on success, returns RESULT_OK to the caller. The fetch and the
 * listeners use the views and adapter built in initView.
 */
package com.obdafen.soft_intercom_module.main.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.BaseResult;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.main.adapter.BaseGroupMemberAdapter;
import com.obdafen.soft_intercom_module.network.NetWorkWrapper;
import com.obdafen.soft_intercom_module.network.bean.GroupAllMemberBean;

import java.util.List;

public class GroupMemberMakeOverActivity extends BaseActivity {
    private RecyclerView mSelectRv;
    private SmartRefreshLayout mRefreshLayout;
    private BaseGroupMemberAdapter mAdapter;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    /**
     * One-based page index shared by the load-more listener and the fetch callback: raised before
     * each load-more request and lowered again when that request fails.
     */
    private int pageNum = 1;
    /**
     * Group id from the launching intent, -1 when the extra is absent; it is sent as a string to
     * both server calls.
     */
    private int mGroupId;
    /**
     * Stays true until the first successful response, so the skeleton placeholder is hidden only
     * on the first reply.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.soft_actvity_group_manager;
    }

    @Override
    protected void initView() {
        setTitleNameTv("管理权转让");
        setRightText(getString(R.string.common_accomplish));
        mSelectRv = (RecyclerView) findViewById(R.id.select_rv);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off, so the list only grows through load-more; load-more also stays
        // off while the rows do not fill the screen.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mAdapter = new BaseGroupMemberAdapter(false);
        mSelectRv.setLayoutManager(new LinearLayoutManager(this));
        mSelectRv.setAdapter(mAdapter);
        mSelectRv.addItemDecoration(new RecycleViewVerticalDivider(this, UIUtils.dp2px(0.5f), UIUtils.getResources().getColor(R.color.gray_ff7d),
                UIUtils.dp2px(105f), 0));
        // Placeholder rows are shown over the list until the first response arrives.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mSelectRv, mAdapter);

        mTitleBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mGroupId = getIntent().getIntExtra("groupId", -1);
        getMemberList();
    }

    private void getMemberList() {
        // Requests page pageNum with a page size of 10 for this group; the size must match the
        // literal 10 the callback uses to detect the last page.
        NetWorkWrapper.getMemberForGroup(MainApplication.get().getToken(), String.valueOf(10), String.valueOf(pageNum), String.valueOf(mGroupId),
                new HttpHandler<GroupAllMemberBean>() {
                    @Override
                    public void onSuccess(ServerTip tip, GroupAllMemberBean data) {
                        if (isFirst) {
                            mSkeletonScreen.hide();
                        }
                        isFirst = false;
                        LoggerUtils.d(data.getMemberList().size());
                        // A later page is appended. For example, if page 3 returns 4 members, then
                        // 4 < 10 marks that no more data exists and the 4 rows are added after the
                        // others.
                        if (pageNum > 1) {
                            if (data.getMemberList().size() < 10) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            mAdapter.addData(data.getMemberList());
                            mRefreshLayout.finishLoadMore();
                        } else {
                            // The first page replaces the list. For example, 7 members means there
                            // is no second page, so load-more is switched off.
                            if (data.getMemberList().size() < 10) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            mAdapter.setNewData(data.getMemberList());
                        }
                    }

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        ToastUtil.show(serverTip.message);
                        if (isFirst) {
                            mSkeletonScreen.hide();
                        }
                        // A failed load-more rolls pageNum back, for example from 3 to 2, so the
                        // next pull asks for page 3 again. A failed first page leaves pageNum at
                        // 1.
                        if (pageNum > 1) {
                            pageNum--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                        super.onFailure(serverTip);
                    }
                });
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getMemberList();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_selector_checkbox) {
                // Only a tap on the row's checkbox view changes the selection, passing that row's
                // position to setSingleSelect.
                mAdapter.setSingleSelect(position);
            }
        });
        mTitleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GroupAllMemberBean.MemberListBean> selectList = mAdapter.getCheckList();
                // Stops with a prompt when the adapter reports no checked member, whether the list
                // is null or empty.
                if (selectList == null || selectList.size() == 0) {
                    ToastUtil.show("请选择需要转让的人员");
                    return;
                }
                showProgressDialog("转让中,请稍后");
                // Only the first checked member is used as the new manager.
                GroupAllMemberBean.MemberListBean member = selectList.get(0);
                // The member id is sent and the name argument is null, so only the group's manager
                // is changed for this group id.
                NetWorkWrapper.updateGroupInfo(MainApplication.get().getToken(), member.getId(), null, String.valueOf(mGroupId),
                        new HttpHandler<BaseResult>() {
                            @Override
                            public void onSuccess(ServerTip tip, BaseResult data) {
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(ServerTip serverTip) {
                                // On failure the screen closes without calling setResult, so the
                                // caller receives Android's default cancelled result.
                                super.onFailure(serverTip);
                                dismissDialog();
                                finish();
                            }
                        });
            }
        });
    }
}
