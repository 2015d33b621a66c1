/*
 * Screen that lists the unit-door devices received in the starting Intent and starts an outgoing
 * video call to the one tapped. initView creates the empty list and the adapter, and initData
 * copies the Parcelable door list from the "send_intent_key01" extra into that list.
 * onItemChildClick builds the call description and passes it, with the device uid, to
 * XCloudTalk.videoCall, but only when the device is logged in.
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
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.OuterDoorListAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OuterDoorListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private List<OuterDoors.Door> mDoorList;
    private OuterDoorListAdapter<OuterDoors.Door> mAdapter;
    RecyclerView recyclerView;
    TextView topTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outer_door_list;
    }

    LinearLayout mTopBack;

    @Override
    protected void initView() {
        mTopBack = findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.top_title);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        topTitle.setText("单元门口机");
        mDoorList = new ArrayList<>();
        mAdapter = new OuterDoorListAdapter<>(R.layout.item_door_list_text_button, mDoorList);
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
            // The list was empty before this, so the inserted range starts at 0 and covers every
            // door.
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
        if (view.getId() == R.id.door_list_item) {
            OuterDoors.Door item = mDoorList.get(position);
            // The call carries the CALL_TO message type, the "callTo" status, the role label for a
            // unit-door machine and the machine name, without the device-name fallback that the
            // adapter shows.
            CallTypeBean callTypeBean = new CallTypeBean()
                    .setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                    .setStatus("callTo")
                    .setRole("门口机")
                    .setName(item.getMachineName());
            // A device whose isLogin is anything other than 1 is not called; the user gets an
            // offline toast asking them to dial again later.
            if (item.getIsLogin()==1) {
                XCloudTalk.videoCall(this, item.getUid(), callTypeBean);
            } else {
                ToastUtil.showSingleToast("当前设备不在线,请稍后再拨");
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
