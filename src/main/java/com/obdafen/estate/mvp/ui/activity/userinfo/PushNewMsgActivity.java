/*
 * Lists the push message types the server returns for the current user and project, and opens
 * PushEventActivity for the tapped type. initData reads the token and project code once and starts
 * the first fetch; the retry button, pull-to-refresh and a qualifying return from the detail
 * screen all run the same getPushMsgTab request again with those saved values. The multiple-state
 * view moves from loading to content or to error with the result, and a missing or empty list
 * shows an empty layout inside the list.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.adapter.message.PushNewMsgAdapter;
import com.obdafen.estate.net.bean.eventbus.home.HomeNotiBarMsgEventBus;
import com.obdafen.estate.net.bean.eventbus.home.MsgPushEventBus;
import com.obdafen.estate.net.bean.vo.userinfo.PushMsgPermissionTabVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

/**
 * describe 推送页面,推送类型由接口返回
 */

public class PushNewMsgActivity extends BaseMultipleActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private PushNewMsgAdapter adapter;

    private String token;
    private String projectCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_new_msg;
    }

    @Override
    protected void initView() {
        EventBusUtils.post(new MsgPushEventBus(false, ""));
        setTopWhiteBack();
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list starts with no data; rows come only from getPushMsgTab.
        adapter = new PushNewMsgAdapter(null);
        recyclerView.setAdapter(adapter);
        // Only pull-down refresh is enabled; the list is not paged.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void setListener() {
        mTopLeftReturn.setOnClickListener(this);
        mTopTvRight.setOnClickListener(this);

        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // After an error, the retry button shows loading again and repeats the fetch.
        mMultipleStateView.setOnRetryClickListener(view -> {
            mMultipleStateView.showLoading();
            getPushMsgTab();
        });
    }

    @Override
    protected void initData() {
        EventBusUtils.post(new HomeNotiBarMsgEventBus());
        // Saved once here; every later fetch reuses these values rather than reading them again.
        token = MainApplication.get().getToken();
        projectCode = MainApplication.get().getProjectCode();
        mMultipleStateView.showLoading();
        getPushMsgTab();
    }

    private void getPushMsgTab() {
        NetWorkWrapper.getPushMsgTabPermission(token, projectCode, new HttpHandler<PushMsgPermissionTabVo>() {
            @Override
            public void onSuccess(ServerTip serverTip, PushMsgPermissionTabVo pushMsgPermissionTabVo) {
                mMultipleStateView.showContent();
                // finishRefresh runs only when this fetch came from a pull or auto refresh, not
                // from the first load or a retry.
                if (refreshLayout.getState() == RefreshState.Refreshing){
                    refreshLayout.finishRefresh();
                }
                // A null body and an empty navbar are handled the same way: the data is cleared
                // and the empty layout is attached to the list.
                if (pushMsgPermissionTabVo != null) {
                    if (!StringUtils.isEmptyList(pushMsgPermissionTabVo.getNavbar())) {
                        adapter.replaceData(pushMsgPermissionTabVo.getNavbar());
                    } else {
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.app_recycle_empty_view, recyclerView);
                    }
                } else {
                    adapter.setNewData(null);
                    adapter.setEmptyView(R.layout.app_recycle_empty_view, recyclerView);
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // A failure switches the whole screen to the error state, from which the retry
                // listener reloads.
                mMultipleStateView.showError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mTopLeftReturn){
            finish();
        }else if (v == mTopTvRight){
            startActivity(new Intent(this, MsgCenterSettingActivity.class));
        }
    }

    @Override
    protected void initTitle() {
        setTitle("消息中心");
        // The right-side text opens MsgCenterSettingActivity through onClick.
        setRightText("设置");
        mTopTvRight.setTextColor(ContextCompat.getColor(this, R.color.common_black_01));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PushMsgPermissionTabVo.Type item = (PushMsgPermissionTabVo.Type) adapter.getItem(position);
        Intent intent = new Intent(this, PushEventActivity.class);
        // The numeric type is sent as a string extra together with the display name.
        intent.putExtra("type", String.valueOf(item.getType()));
        intent.putExtra("name", item.getName());
        // Request code 201 is what onActivityResult matches on.
        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 202 from the detail screen triggers a reload; any other result code
        // leaves the list unchanged.
        if (requestCode == 201 && resultCode == 202){
            // autoRefresh puts the layout into its refreshing state and calls onRefresh, which
            // refetches the list and then finishes the refresh on success.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getPushMsgTab();
    }
}
