/*
 * Screen that lists the user's rooms, each with a do-not-disturb switch. initView builds a list
 * that this activity shares with the adapter; initData then fetches the rooms for the stored
 * project code and telephone, and the response fills that list. Tapping a switch flips the value
 * in the list, redraws it, and sends the new state to the server, whose message is shown as a
 * toast. initData uses the views and the adapter made in initView, so initView must run first.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.NoDisturbRvAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.RoomInfoVo;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NoDisturbActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_disturb;
    }

    private NoDisturbRvAdapter mNoDisturbRvAdapter;
    /**
     * The adapter holds this same list, so changes made here appear after a notify call.
     */
    private List<RoomInfoVo.Item> mRoomInfoVoItems;
    private String telephone;
    LinearLayout mTopBack;
    TextView mTopTitle;
    RecyclerView mDisturbRoomRv;

    @Override
    protected void initView() {
        mTopBack = findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        mTopTitle = findViewById(R.id.top_title);
        mDisturbRoomRv = findViewById(R.id.disturb_room_rv_list);
        mRoomInfoVoItems = new ArrayList<>();
        mDisturbRoomRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDisturbRvAdapter = new NoDisturbRvAdapter(R.layout.disturb_room_rv_item, mRoomInfoVoItems);
        mNoDisturbRvAdapter.setOnItemChildClickListener(this);
        mDisturbRoomRv.setAdapter(mNoDisturbRvAdapter);
    }

    @Override
    protected void initData() {
        mTopTitle.setText("勿扰模式");
        // Kept in a field because each switch request sends it again.
        telephone = SpValue.getInstance().getTelephone();
        getRoomInfoByTelephone(SpValue.getInstance().getProjectCode(), telephone);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_back) {
            finish();
        }
    }

    private void getRoomInfoByTelephone(String projectCode, String telephone) {
        NetWorkWrapper.getUserRoomForUN(projectCode, telephone, new HttpHandler<RoomInfoVo>() {
            @Override
            public void onSuccess(ServerTip tip, RoomInfoVo vo) {
                // Replacing the contents rather than appending keeps a repeated fetch from listing
                // rooms twice.
                if (mRoomInfoVoItems.size()>0) {
                    mRoomInfoVoItems.clear();
                }
                List<RoomInfoVo.Item> list = vo.getList();
                if (null != list) {
                    mRoomInfoVoItems.addAll(list);
                    mNoDisturbRvAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
         //勿扰开关 0 关闭 1 打开
        if (view.getId() == R.id.user_info_cloud_switch) {
            // The list is changed and redrawn before the request is sent, so the switch flips at
            // once; only the values 0 and 1 are toggled, and other values are left alone.
            if (mRoomInfoVoItems.get(position).getNotdisturb() == 1) {
                mRoomInfoVoItems.get(position).setNotdisturb(0);
                mNoDisturbRvAdapter.notifyDataSetChanged();
                setNotDisturb(mRoomInfoVoItems.get(position).getRoomCode(), telephone, false);
            } else if(mRoomInfoVoItems.get(position).getNotdisturb()==0){
                mRoomInfoVoItems.get(position).setNotdisturb(1);
                mNoDisturbRvAdapter.notifyDataSetChanged();
                setNotDisturb(mRoomInfoVoItems.get(position).getRoomCode(), telephone, true);
            }
        }
    }

    /**
     * mSwitch true asks the server to turn do-not-disturb on for the room, and false to turn it
     * off; only the success callback is handled here.
     */
    private void setNotDisturb (String roomCode, String telephone, boolean mSwitch) {
        NetWorkWrapper.setNotDisturb(roomCode, telephone, mSwitch, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult data) {
                ToastUtil.showSingleToast(tip.message);
            }
        });
    }
}
