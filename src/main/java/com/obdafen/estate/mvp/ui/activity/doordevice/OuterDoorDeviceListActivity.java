/*
 * Shows the outdoor intercom devices in a three-column grid with sticky group headers, and lets
 * the user open a device, refresh the list or scan a code to configure a new device. initView
 * builds the grid, the header decoration and the loading placeholder. initData creates the
 * presenter with this activity as its view and requests the list. The callbacks
 * getDeviceListSuccess and getDeviceListFailed then rebuild mDeviceList or show an error view. The
 * adapter, the header callbacks and the click handler all read mDeviceList by position, so its
 * order defines both the groups and the grid rows.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.ViewReplacer;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.PowerGroupListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.JsonUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IOuterDevicePresenter;
import com.obdafen.estate.mvp.presenter.impl.OuterDevicePresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.base.BaseGridListAdapter;
import com.obdafen.estate.mvp.view.videocall.IOuterDeviceView;
import com.obdafen.estate.net.bean.vo.contact.OuterDeviceVo;
import com.obdafen.estate.utils.helper.DefaultViewLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OuterDoorDeviceListActivity extends BaseActivity implements IOuterDeviceView, OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_right_iv)
    ImageView scanIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading)
    View loading;

    private IOuterDevicePresenter mPresenter;
    /**
     * Flat list holding every group in turn, placeholders included. It is cleared and refilled in
     * place, never reassigned, and notifyDataSetChanged follows each rebuild.
     */
    private List<OuterDeviceVo.Device> mDeviceList;

    private BaseGridListAdapter<OuterDeviceVo.Device> mGridListAdapter;
    /**
     * Swaps the `loading` view for a progress, empty or error layout; restore() brings back the
     * original content.
     */
    private ViewReplacer mViewReplacer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outer_door_device_list;
    }

    @Override
    protected void initView() {
        scanIv.setVisibility(View.VISIBLE);
        scanIv.setImageResource(R.drawable.common_icon_add);
        titleNameTv.setText(getString(R.string.common_intercom_ep_mg));

        mDeviceList = new ArrayList<>();

        mGridListAdapter = new BaseGridListAdapter<>(R.layout.item_base_grid_img_with_text, mDeviceList);
        // The span count of 3 must stay equal to the 3 used in addEmptyBean, or the placeholder
        // padding no longer ends each group on a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mGridListAdapter);

        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the list has no paging.
        refreshLayout.setEnableLoadMore(false);

        // The decoration starts a header wherever the typeName of consecutive items changes, so
        // each group's items must be contiguous in mDeviceList.
        PowerfulStickyDecoration decoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取群组名
                if (mDeviceList.size() == 0) {
                    return "";
                }
                return mDeviceList.get(position).getTypeName();
            }

            @Override
            public View getGroupView(int position) {
                //获取自定定义的组View
                if (mDeviceList.size() == 0) {
                    // An empty list gets a blank View rather than an inflated label.
                    return new View(OuterDoorDeviceListActivity.this);
                }
                View view = getLayoutInflater().inflate(R.layout.item_outer_device_label,
                        null, false);
                TextView tvTile = view.findViewById(R.id.label_title);
                tvTile.setText(mDeviceList.get(position).getTypeName());
                // Position 0 heads the first group, so its divider line is hidden.
                if (position == 0) {
                    View vWhiteLine = view.findViewById(R.id.label_line);
                    vWhiteLine.setVisibility(View.INVISIBLE);
                }
                return view;
            }

        }).resetSpan(recyclerView, gridLayoutManager).build();

        recyclerView.addItemDecoration(decoration);

        mViewReplacer = new ViewReplacer(loading);
        // The progress layout covers the content until the first result or failure arrives.
        mViewReplacer.replace(R.layout.pb_layout_progress);

        mGridListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new OuterDevicePresenterImpl(this);
        mPresenter.getOuterDeviceList();
    }

    @OnClick({R.id.title_back_iv, R.id.title_right_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_iv://添加设备
                Intent intent = new Intent(this, ScanCodeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag", Constant.ScanCode.OUTDOOR_DEVICE_LIST_ACTIVITY);
                // The reply is handled in onActivityResult under the same
                // FlagConstant.REQUEST_CODE.
                startActivityForResult(intent, FlagConstant.REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request is handled; data and its extras are then read without
        // null checks.
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            String scanResult = extras.getString("result");
            // A result must contain "deviceSetting" and parse to a map with a non-null "url"
            // entry; any other scan is silently ignored.
            if (scanResult.contains("deviceSetting")) {
                Map map = JsonUtils.getMapForJson(scanResult);
                if (map != null && map.get("url") != null) {
                    String url = map.get("url").toString();
                    Intent intent = new Intent(this, OuterDoorMachineConfigurationActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void getDeviceListSuccess(OuterDeviceVo outerDeviceVo) {
        // The refresh spinner is stopped and the placeholder removed before the data is rebuilt,
        // so a repeated success never leaves the progress layout shown.
        refreshLayout.finishRefresh();
        mViewReplacer.restore();
        refreshLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps refreshes, onRestart reloads and retries from adding duplicate
        // devices.
        mDeviceList.clear();
        // Groups are appended in a fixed order, offline then wall machines then door machines,
        // with type set to 0, 1 and 2, each group padded to a full row. Example: 4 offline devices
        // get 2 placeholders, so wall machines start at position 6, the first cell of row three.
        if (outerDeviceVo != null) {
            //离线设备
            List<OuterDeviceVo.Device> offlineList = outerDeviceVo.getOfflineList();
            if (offlineList != null) {
                for (OuterDeviceVo.Device device : offlineList) {
                    // Each device's typeName is overwritten with the group label, which is what
                    // the header decoration reads. An offline device therefore gets type 0
                    // whatever kind of device it is.
                    device.setTypeName(getString(R.string.common_abnormal_ep));
                    device.setType(0);
                    mDeviceList.add(device);
                }
                addEmptyBean(offlineList,getString(R.string.common_abnormal_ep));
            }
            //围墙机
            List<OuterDeviceVo.Device> wallMachineList = outerDeviceVo.getWallMachineList();
            if (wallMachineList != null) {
                for (OuterDeviceVo.Device device : wallMachineList) {
                    device.setTypeName(getString(R.string.common_wqj));
                    device.setType(1);
                    mDeviceList.add(device);
                }
                addEmptyBean(wallMachineList,getString(R.string.common_wqj));
            }
            //门口机
            List<OuterDeviceVo.Device> doorMachineList = outerDeviceVo.getDoorMachineList();
            if (doorMachineList != null) {
                for (OuterDeviceVo.Device device : doorMachineList) {
                    device.setTypeName(getString(R.string.common_mkj));
                    device.setType(2);
                    mDeviceList.add(device);
                }
                addEmptyBean(doorMachineList,getString(R.string.common_mkj));
            }
        }

        mGridListAdapter.notifyDataSetChanged();

        // The list is empty when the response is null or all three lists are null or empty. The
        // grid is then hidden behind a "no content" view; a later success makes it visible again.
        if (mDeviceList.size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            DefaultViewLoader defaultViewLoader = new DefaultViewLoader(this);
            mViewReplacer.replace(defaultViewLoader.loadRes(getString(R.string.common_no_more_content)));
        }
    }

    // Pads the group with placeholder items so it fills complete rows of three
    private void addEmptyBean(List<OuterDeviceVo.Device> devices,String label) {
        int size = devices.size();
        // Example: 5 devices give an excess of 2, so 1 placeholder is added. 0 devices give an
        // excess of 0, so nothing is added and an empty group gets no header cells.
        int excess = size % 3;
        if (excess == 0) {
            return;
        }
        int expectCount = 3 - excess;
        for (int i = 0; i < expectCount; i++) {
            OuterDeviceVo.Device device = new OuterDeviceVo.Device();
            device.setTypeName(label);
            // -9 is the marker onItemClick checks to ignore taps on placeholders.
            device.setIsLogin(-9);
            mDeviceList.add(device);
        }
    }

    @Override
    public void getDeviceListFailed(String tip) {
        refreshLayout.finishRefresh();
        // Tapping the error view requests the list again. The refresh layout's visibility is left
        // unchanged here.
        DefaultViewLoader defaultViewLoader = new DefaultViewLoader(this);
        View view = defaultViewLoader.loadRes(tip);
        view.setOnClickListener(v -> {
            mPresenter.getOuterDeviceList();
        });
        mViewReplacer.replace(view);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getOuterDeviceList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Placeholder cells carry no device data, so taps on them do nothing.
        if (mDeviceList.get(position).getIsLogin() == -9) {
            return;
        }
        // Passes the name, id, group type and login state under numbered keys that the detail
        // route must read back under the same names.
        ARouter.getInstance().build("/base/device_door_detail")
                .withString("send_intent_key01",mDeviceList.get(position).getMachineName())
                .withInt("send_intent_key02",mDeviceList.get(position).getId())
                .withInt("send_intent_key03",mDeviceList.get(position).getType())
                .withInt("send_intent_key04",mDeviceList.get(position).getIsLogin())
                .navigation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches whenever the activity returns from being stopped, for example after the detail
        // screen opened by onItemClick closes.
        mPresenter.getOuterDeviceList();
    }
}
