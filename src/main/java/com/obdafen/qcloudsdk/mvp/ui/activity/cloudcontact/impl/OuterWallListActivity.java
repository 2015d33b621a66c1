/*
 * Lists wall-machine devices and calls the one tapped. The doors arrive in the "send_intent_key01"
 * extra and are shown by BaseSimpleListAdapter with the item_outer_wall_list_sdk row layout. A tap
 * on an online device starts a video call through XCloudTalk.videoCall.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.cloudtalkpage.XCloudTalk;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.BaseSimpleListAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OuterWallListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private List<OuterDoors.Door> mDoorList;
    private BaseSimpleListAdapter<OuterDoors.Door> mAdapter;
    RecyclerView recyclerView;
    TextView topTitle;

    LinearLayout mTopBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outer_wall_list;
    }

    @Override
    protected void initView() {
        mTopBack = findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.top_title);
        recyclerView = (RecyclerView) findView(R.id.wall_recycler_view);
        topTitle.setText("围墙机");
        mDoorList = new ArrayList<>();
        mAdapter = new BaseSimpleListAdapter<>(R.layout.item_outer_wall_list_sdk, mDoorList);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A missing extra leaves the list empty.
        ArrayList<OuterDoors.Door> doors = getIntent().getParcelableArrayListExtra("send_intent_key01");
        if (doors != null) {
            mDoorList.addAll(doors);
            // The list starts empty, so the inserted range runs from 0 over the number of doors.
            mAdapter.notifyItemRangeInserted(0, mDoorList.size());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OuterDoors.Door item = mDoorList.get(position);
        // The call is marked as outgoing (CALL_TO, "callTo") in the wall-machine role and is named
        // by the machine name only.
        CallTypeBean callTypeBean = new CallTypeBean()
                .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setStatus("callTo")
                .setRole("围墙机")
                .setName(item.getMachineName());
        // Only devices whose isLogin is 1 are called; any other value shows the offline toast.
        if (item.getIsLogin()==1) {
            XCloudTalk.videoCall(this, item.getUid(), callTypeBean);
        } else {
            ToastUtil.showSingleToast("当前设备不在线,请稍后再拨");
        }
    }
}
