/*
 * Lets the user drill down from buildings to units to rooms by opening this activity again for
 * each level picked. Each screen takes its parent's level and id from the intent, adds one to get
 * its own level, and asks the presenter for pages of that level, whose results arrive in
 * onGetBuildingInfoSuccess or onGetBuildingInfoFailed. Picking a room posts one event that closes
 * each open screen of this activity and another carrying the room's name and code. pageIndex and
 * isRefresh are shared by the refresh, load-more and result callbacks.
 */
package com.obdafen.estate.mvp.ui.activity.qcloud;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.vo.BuildIdInfoVo;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IContactListPresenter;
import com.obdafen.estate.mvp.presenter.impl.ContactListPresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.base.BaseSimpleListAdapter;
import com.obdafen.estate.mvp.view.videocall.IBuildSelectView;
import com.obdafen.estate.net.bean.eventbus.qcloud.BuildingRefreshBus;
import com.obdafen.estate.net.bean.eventbus.qcloud.UserSelectEventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnerChooseListActivity extends BaseActivity implements OnRefreshLoadMoreListener, IBuildSelectView, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.title_back_iv)
    ImageView mTitleInfoIv;
    @BindView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * 1-based page number; it is reset to 1 on refresh, raised on load more, and lowered again if
     * a load more fails.
     */
    private int pageIndex = 1;
    private String id;
    private BaseSimpleListAdapter mAdapter;

    private IContactListPresenter mContactListPresenter;

    private List<BuildIdInfoVo.Build> mBuildList;

    /**
     * False until the first pull-to-refresh, so the initial load is handled as a load more: it
     * appends to the list and ends the load-more animation.
     */
    private boolean isRefresh;
    private int type = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    @Override
    protected void getKeyData() {
        type = getIntent().getIntExtra("send_intent_key01", 0);
        id = getIntent().getStringExtra("send_intent_key02");
    }

    @Override
    protected void initView() {
        EventBusUtils.register(this);

        // For example, a caller at level 0 passes 0, so this screen becomes level 1 and shows
        // units; a missing extra defaults to 0 and also gives level 1.
        type++;
        //请求下一层级，所以+1
        String titleStr = "";
        switch (type) {
            case 0:
                titleStr = "楼栋";
                break;
            case 1:
                titleStr = "单元";
                break;
            case 2:
                titleStr = "房号";
                break;
        }

        mTitleNameTv.setText(titleStr);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBuildList = new ArrayList<>();
        mAdapter = new BaseSimpleListAdapter(R.layout.item_base_text_with_button, mBuildList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mContactListPresenter = new ContactListPresenterImpl(this);
    }

    @Override
    protected void initData() {
        loadData(id, type);
    }

    private void loadData(String id, int type) {
        // Requests pages of 10 entries for the children of id at this screen's level.
        mContactListPresenter.getBuildingInfo(id, String.valueOf(10), String.valueOf(pageIndex), type);
    }

    @OnClick({R.id.title_back_iv})
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        type--;
        super.onBackPressed();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        isRefresh = false;
        loadData(id, type);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        isRefresh = true;
        loadData(id, type);

    }

    /**
     * Closes this screen when a room is picked on any screen of the chain, including the screen
     * that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishData(BuildingRefreshBus bus) {
        if (bus.isRefresh()) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rooms end the drill-down; at a lower level a new screen is opened with this level and
        // the chosen entry's id.
        if (type == 2) {
            // The closing event is posted before the selection event that carries the room's name
            // and code.
            EventBusUtils.post(new BuildingRefreshBus().setRefresh(true));
            EventBusUtils.post(new UserSelectEventBus(mBuildList.get(position).name, mBuildList.get(position).code));
        } else {
            Intent intent = new Intent(this, OwnerChooseListActivity.class);
            intent.putExtra("send_intent_key01", type);
            intent.putExtra("send_intent_key02", mBuildList.get(position).id);
            startActivity(intent);
        }
    }

    @Override
    public void onGetBuildingInfoSuccess(BuildIdInfoVo buildIdInfoVo) {
        if (buildIdInfoVo == null) {
            return;
        }

        if (isRefresh) {
            mRefreshLayout.finishRefresh();
            mBuildList.clear();
        } else {
            mRefreshLayout.finishLoadMore();
        }

        switch (type) {
            case 0:
                mBuildList.addAll(buildIdInfoVo.buildingList);
                break;
            case 1:
                mBuildList.addAll(buildIdInfoVo.unitList);
                break;
            case 2:
                mBuildList.addAll(buildIdInfoVo.roomList);
                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetBuildingInfoFailed(String message) {
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
            // Rolling back the page lets the next load more ask for the same page again; for
            // example, a failed request for page 3 leaves pageIndex at 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
        ToastUtil.showSingleToast(message);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a screen that is being destroyed; the
        // presenter is released as well.
        EventBusUtils.unregister(this);
        if (mContactListPresenter != null) {
            mContactListPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
