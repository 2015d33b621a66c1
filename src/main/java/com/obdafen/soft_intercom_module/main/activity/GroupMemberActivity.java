/*
 * Lists the members of one group ten per page, loading more when the user pulls up;
 * pull-to-refresh is turned off. The group id comes from the launching intent's groupId extra, or
 * -1 if it is missing. initData requests page 1, and each load-more raises pageNum before asking
 * for the next page. The shared pageNum and isFirst fields tell the one response handler whether
 * to replace or append rows, and whether to hide the skeleton and set the title from the total
 * count.
 */
package com.obdafen.soft_intercom_module.main.activity;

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

//群成员列表
public class GroupMemberActivity extends BaseActivity {

    private RecyclerView mSelectRv;
    private SmartRefreshLayout mRefreshLayout;
    private int pageNum = 1;
    private BaseGroupMemberAdapter mAdapter;
    private int mGroupId;
    private RecyclerViewSkeletonScreen mSkeletonScreen;

    @Override
    protected int getLayoutId() {
        return R.layout.soft_actvity_group_manager;
    }

    @Override
    protected void initView() {
        mSelectRv = findViewById(R.id.select_rv);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        // Stops load-more from triggering while the list is shorter than the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mAdapter = new BaseGroupMemberAdapter(true);
        mSelectRv.addItemDecoration(new RecycleViewVerticalDivider(this, UIUtils.dp2px(0.5f),
                UIUtils.getResources().getColor(R.color.gray_ff7d),
                UIUtils.dp2px(70),0));
        mSelectRv.setLayoutManager(new LinearLayoutManager(this));
        mSelectRv.setAdapter(mAdapter);
        // A skeleton placeholder covers the list until the first response, success or failure,
        // hides it.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mSelectRv, mAdapter);
        mTitleBackIv.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        mGroupId = getIntent().getIntExtra("groupId", -1);
        getMemberList();
    }
    /**
     * Stays true until the first response arrives, so the title and skeleton are handled only
     * once.
     */
    private boolean isFirst = true;
    private void getMemberList() {
        // The page size is passed as the string "10"; the size < 10 checks below depend on that
        // value to detect the last page.
        NetWorkWrapper.getMemberForGroup(MainApplication.get().getToken(),
                String.valueOf(10),
                String.valueOf(pageNum),
                String.valueOf(mGroupId),
                new HttpHandler<GroupAllMemberBean>() {
            @Override
            public void onSuccess(ServerTip tip, GroupAllMemberBean bean) {
                if(isFirst){
                    mSkeletonScreen.hide();
                    // The title shows the server's total member count from pageInfo, not the
                    // number of rows loaded so far.
                    setTitleNameTv(String.format("群成员(%d)",bean.getPageInfo().getTotal()));
                }
                isFirst = false;
                // Example: after one pull-up pageNum is 2, so the rows are appended; if that page
                // returns 4 members, the footer switches to no more data.
                if (pageNum > 1) {
                    LoggerUtils.d(bean.getMemberList().size());
                    mAdapter.addData(bean.getMemberList());
                    mRefreshLayout.finishLoadMore();
                    if (bean.getMemberList().size() < 10) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A first page with fewer than 10 members means there is nothing more to
                    // fetch, so load-more is disabled entirely.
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
                // Rolls pageNum back so the next pull-up asks for the same page again;
                // finishLoadMore(false) ends the footer animation as a failed load.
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
                // pageNum rises before the request is sent; onFailure undoes this if the request
                // fails.
                pageNum++;
                getMemberList();
            }
        });

    }
}
