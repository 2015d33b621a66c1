/*
 * Lets the user tick group members and remove them in one request, paging the member list ten at a
 * time the same way the plain member screen does. Each checkbox change recounts the adapter's
 * checked list and updates the title bar's right button. Tapping that button joins the checked
 * member ids with commas into mAccountId, shows a progress dialog and calls the delete endpoint.
 * On success the screen returns RESULT_OK and closes; on failure it stays open and shows the
 * server message.
 */
package com.obdafen.soft_intercom_module.main.activity;

import android.view.View;

import androidx.annotation.NonNull;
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

public class GroupMemberDeleteActivity extends BaseActivity {
    private RecyclerView mSelectRv;
    private SmartRefreshLayout mRefreshLayout;
    private int pageNum = 1;
    private BaseGroupMemberAdapter mAdapter;
    private int mGroupId;
    /**
     * A fresh builder is made on each confirm tap, so ids from an earlier attempt never carry over
     * into the next request.
     */
    private StringBuilder mAccountId;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    @Override
    protected int getLayoutId() {
        return R.layout.soft_actvity_group_manager;
    }

    @Override
    protected void initView() {
        setTitleNameTv("删除成员");
        mSelectRv = findViewById(R.id.select_rv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Passes false where the plain member screen passes true; the checkbox listener and
        // getCheckList used below come from this adapter.
        mAdapter = new BaseGroupMemberAdapter(false);
        mSelectRv.setLayoutManager(new LinearLayoutManager(this));
        mSelectRv.setAdapter(mAdapter);
        mSelectRv.addItemDecoration(new RecycleViewVerticalDivider(this, UIUtils.dp2px(0.5f),
                UIUtils.getResources().getColor(R.color.gray_ff7d),
                UIUtils.dp2px(105),0));
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mSelectRv, mAdapter);
        mTitleBackIv.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        mGroupId = getIntent().getIntExtra("groupId", -1);
        getMemberList();
    }
    private boolean isFirst = true;

    private void getMemberList() {
        NetWorkWrapper.getMemberForGroup(MainApplication.get().getToken(),
                String.valueOf(10),
                String.valueOf(pageNum),
                String.valueOf(mGroupId),
                new HttpHandler<GroupAllMemberBean>() {
            @Override
            public void onSuccess(ServerTip tip, GroupAllMemberBean bean) {
                if(isFirst){
                    mSkeletonScreen.hide();
                }
                isFirst = false;
                // On later pages the no-more-data footer is set before the rows are appended, the
                // reverse of the plain member screen; finishLoadMore is still called afterwards.
                if (pageNum > 1) {
                    if (bean.getMemberList().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    mAdapter.addData(bean.getMemberList());
                    mRefreshLayout.finishLoadMore();
                } else {
                    // When the first page holds fewer than 10 members, load-more is switched off
                    // because no second page exists.
                    if (bean.getMemberList().size() < 10) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    mAdapter.setNewData(bean.getMemberList());
                }

            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
                if(isFirst){
                    mSkeletonScreen.hide();
                }
                // Undoes the increment made in onLoadMore so a retry asks for the same page.
                if (pageNum > 1) {
                    pageNum--;
                    mRefreshLayout.finishLoadMore(false);
                }
                super.onFailure(tip);
            }
        });
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                getMemberList();
            }
        });
        mAdapter.setOnCheckBoxClickListener(new BaseGroupMemberAdapter.setOnCheckClickListener() {
            @Override
            public void onCheckListen() {
                List<GroupAllMemberBean.MemberListBean> checkList = mAdapter.getCheckList();
                // Example: with three members ticked the right text becomes 确定(3); once the last
                // box is unticked the button is hidden.
                if (checkList.size() != 0) {
                    setRightText(String.format("确定(%d)", checkList.size()));
                } else {
                    mTitleRightTv.setVisibility(View.GONE);
                }
            }
        });
        mTitleRightTv.setOnClickListener(v -> {
            List<GroupAllMemberBean.MemberListBean> checkList = mAdapter.getCheckList();
            LoggerUtils.d(checkList.size());
            mAccountId = new StringBuilder();
            // The progress dialog opens before the request is sent; both callbacks in
            // deleteGroupMember close it.
            showProgressDialog("删除中,请稍后");
            LoggerUtils.d("拼接");
            // Example: checked ids 5, 8 and 12 produce "5,8,12"; the last item skips the
            // separator, so there is no trailing comma.
            for (int i = 0; i < checkList.size(); i++) {
                if (i == checkList.size() - 1) {
                    mAccountId.append(checkList.get(i).getId());
                } else {
                    mAccountId.append(checkList.get(i).getId()).append(",");
                }
            }
            LoggerUtils.d(checkList.size());
            LoggerUtils.d(mAccountId.toString());
            deleteGroupMember();
        });

    }

    private void deleteGroupMember() {
        // Sends the comma-joined ids and the group id as strings; the group id is -1 if the intent
        // lacked it.
        NetWorkWrapper.deleteGroupMember(MainApplication.get().getToken(), mAccountId.toString(), String.valueOf(mGroupId), new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult result) {
                dismissDialog();
                LoggerUtils.d(result);
                // RESULT_OK tells a caller that started this screen for a result that members were
                // removed, so it can reload.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ServerTip tip) {
                // The screen stays open and the checked rows stay as they were, so the user can
                // tap confirm again.
                dismissDialog();
                ToastUtil.show(tip.message);
                super.onFailure(tip);
            }
        });
    }
}
