/*
 * Lists camera records from mData in a ListView and, on a row tap, marks only that row checked,
 * starts loading the matching mSource entry and posts the row's record to the hosting
 * LiveActivity's handler as GET_CAMERA_LIST_SUCCESS, which updates that activity's title. loadData
 * takes the handler from LiveActivity.getHandler() and the node type and id from MainApplication
 * before requesting resources.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.adapter.HKProjectListAdapter;

import java.util.ArrayList;

/*
监控预览左侧项目数据列表
 */
@Deprecated
public class LiveProjectListFragment extends BaseFragment implements View.OnClickListener {

    private ListView pro_lv;
    private HKProjectListAdapter hkProjectListAdapter;
    private int currPos;

    private boolean isLoginSuccess;

    /**
     * mData and mSource are parallel lists: a tap uses the same position in both, so they must be
     * filled in the same order and length.
     */
    private ArrayList<HKVo> mData = new ArrayList<>();// 显示播放列表
    private ArrayList<Object> mSource = new ArrayList<>(); //播放列表
    private ArrayList<HKVo> selectSource = new ArrayList<>(); // 用于存放单个小区的可显示摄像机信息
    private AppAlertDialog mLoginDialog;

    private Handler mHandler = null;    // 界面消息处理

    @Override
    protected void initView(View view) {
        pro_lv = findView(view, R.id.pro_lv);
    }

    @Override
    protected void initData() {
    }

    protected void loadData() {
        // Assumes the host is LiveActivity; mHandler keeps whatever getHandler returns at this
        // moment.
        LiveActivity activity = (LiveActivity) getActivity();
        if (activity != null) {
            mHandler = activity.getHandler();
        }
        hkProjectListAdapter = new HKProjectListAdapter(getActivity(), mData);
        pro_lv.setAdapter(hkProjectListAdapter);
        int nodeType = MainApplication.get().getHkNodeType();
        int nodeId = MainApplication.get().getHkNodeId();
        getSubResourceList(nodeType, nodeId);

        hkProjectListAdapter.setOnProItemClickListener((position, m) -> {
            // Taps within 1500 ms of the previous one are ignored.
            if (!ClickUtil.isFastDoubleClick(1500)) {
                // Clearing every flag before setting the tapped one leaves exactly one row
                // checked, and notifyDataSetChanged redraws all rows.
                for (HKVo hkVo : mData) {
                    hkVo.isChecked = false;
                }
                m.isChecked = true;
                startGetLive(mSource.get(position));
                // Message.obtain reuses a pooled message instead of allocating one.
                Message message = Message.obtain();
                message.what = LiveActivity.GET_CAMERA_LIST_SUCCESS;
                message.obj = mData.get(position);
                mHandler.sendMessage(message);
                hkProjectListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void getSubResourceList(int type, int id) {
    }

    private void startGetLive(Object object) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getRootControlCenter() {
        // Shows the shared loading dialog with the host activity as context.
        UIUtils.showLoadingProgressDialog(getActivity(), R.string.loading_process_tip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_list;
    }


}
