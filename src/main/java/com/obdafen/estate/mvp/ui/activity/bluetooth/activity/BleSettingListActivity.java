/*
 * Lists the Bluetooth door devices of the current project in a pull-to-refresh list and opens the
 * detail screen for a tapped row. initView sets up the adapter over mList and shows a skeleton
 * placeholder; initData creates the presenter and asks it for the list. getBleSettingListSuccess
 * and getBleSettingListFailed hide the skeleton and end any refresh. A pull-down repeats the same
 * request through loadData.
 */
package com.obdafen.estate.mvp.ui.activity.bluetooth.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.SpacesItemDecoration;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.SkeletonHelper;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IBleSettingPresenter;
import com.obdafen.estate.mvp.presenter.impl.BleSettingPresenterImpl;
import com.obdafen.estate.mvp.ui.activity.bluetooth.adapter.BindCardAdapter;
import com.obdafen.estate.mvp.view.IBleSettingView;
import com.obdafen.estate.net.bean.vo.ble.BleSettingDetailVo;
import com.obdafen.estate.net.bean.vo.ble.BleSettingListVo;

import java.util.ArrayList;
import java.util.List;

public class BleSettingListActivity extends BaseActivity implements IBleSettingView, View.OnClickListener, BindCardAdapter.OnItemClickListener, OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.title_back_iv)
    ImageView backView;

    @BindView(R.id.title_name_tv)
    TextView titleView;

    /**
     * The adapter holds this same list instance, so responses clear and refill it in place rather
     * than replacing it.
     */
    List<BleSettingListVo.Door> mList;

    private BindCardAdapter mAdapter;
    private RecyclerViewSkeletonScreen mSkeletonScreen;
    private IBleSettingPresenter bleSettingPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_setting_list;
    }

    @Override
    public void initView() {
        // The title shows the current project name, not a fixed string.
        String currentProject = MainApplication.get().getCurrentProject();
        titleView.setText(currentProject);

        mList = new ArrayList<>();
        mAdapter = new BindCardAdapter(mList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dp2px(7)));
        mAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The skeleton is shown straight away and stays until either list callback calls hide.
        mSkeletonScreen = SkeletonHelper.setDefaultRvSkeleton(mRecyclerView, mAdapter);
    }

    @Override
    protected void initData() {
        // The presenter is created here rather than in initView, so onDestroy checks it for null.
        bleSettingPresenter = new BleSettingPresenterImpl(this);
        bleSettingPresenter.getBleSettingList(MainApplication.get().getProjectCode());
    }

    /**
     * Same request as initData, used for pull-to-refresh.
     */
    private void loadData() {
        bleSettingPresenter.getBleSettingList(MainApplication.get().getProjectCode());
    }

    @OnClick({R.id.title_back_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes mList directly, so it must match the adapter's current data.
        int deviceId = mList.get(position).getId();
        int deviceType = mList.get(position).getDeviceTyp();
        Intent intent = new Intent(this, BleSettingInfoActivity.class);
        // These keys and order match what BleSettingInfoActivity.getKeyData reads: key01 is the
        // id, key02 the type.
        intent.putExtra("send_intent_key01", deviceId);
        intent.putExtra("send_intent_key02", deviceType);
        startActivity(intent);
    }

    @Override
    public void getBleSettingListSuccess(BleSettingListVo vo) {
        mSkeletonScreen.hide();
        // A null response or null rows leaves the old list on screen, but the refresh still
        // finishes.
        if (vo != null && vo.rows != null) {
            List<BleSettingListVo.Door> rows = vo.rows;
            mList.clear();
            mList.addAll(rows);
            mAdapter.notifyDataSetChanged();
        }
        // Called on both success paths so the pull-down indicator never stays spinning.
        refreshLayout.finishRefresh();
    }

    @Override
    public void getBleSettingListFailed(String s) {
        mSkeletonScreen.hide();
        refreshLayout.finishRefresh();
        ToastUtil.show(s);
    }

    /**
     * This screen only asks for the list, so the detail callbacks have nothing to do.
     */
    @Override
    public void getBleSettingDetailSuccess(BleSettingDetailVo doorVo) {

    }

    @Override
    public void getBleSettingDetailFailed(String s) {

    }

    @Override
    protected void onDestroy() {
        if (bleSettingPresenter != null) {
            bleSettingPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

}
