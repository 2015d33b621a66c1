/*
 * Shows a paged video-call history for the phone number and project code stored in SpValue, with
 * pull-to-refresh, load-more, swipe-to-delete and two buttons that fetch outer-door device lists
 * before opening a door or wall list screen. initData registers with EventBus, reads the stored
 * values and requests page 1. Pull-to-refresh, EventBus refresh events and load-more all lead into
 * getVideoCallHistory, which uses the shared pageIndex and isRefresh fields to decide whether a
 * reply replaces the rows or is appended to them. Tapping a history row checks whether the target
 * uid is online before XCloudTalk starts a video call. The EventBus registration made in initData
 * is undone in onDestroy.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.cloudtalkpage.XCloudTalk;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.ContactHistoryAdapter;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineVo;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.net.vo.RoomInfo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;
import com.obdafen.qcloudsdk.net.vo.eventbus.RefreshHistoryBus;
import com.obdafen.qcloudsdk.utils.ClickUtil;
import com.obdafen.qcloudsdk.utils.DensityUtil;
import com.obdafen.qcloudsdk.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：视频通话
 */
public class VideoCallActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    SwipeMenuRecyclerView mRecyclerView;

    SwipeRefreshLayout mRefreshLayout;

    LinearLayout mServerCenter;

    private LinearLayout mTopBack;
    private TextView topTitle;
    private TextView topBtn;
    private TextView callOuterDoor;
    private TextView callWall;
    private View mTitleLine;

    private String phone;
    private String proCode;
    /**
     * One-based page number. Load-more increments it before the request and rolls it back if that
     * request fails. Refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Chooses the branch in the history reply: true clears the rows before appending, false treats
     * the reply as a further page. It starts false, so the first page from initData takes the
     * load-more branch.
     */
    private boolean isRefresh;
    /**
     * DOORTYPE and WALLTYPE are sent as the type to getByUserUN, and the same value picks which
     * list screen opens afterwards.
     */
    private static final int DOORTYPE = 1;
    private static final int WALLTYPE = 2;
    private String proName;

    /**
     * The adapter is given this same list instance, so changing it and then notifying the adapter
     * updates the visible rows.
     */
    private List<VideoHistoryVo.Item> mHistoryList;
    private ContactHistoryAdapter mAdapter;
    private RoomInfo roomInfo;
    private List<RoomInfo> mRoomInfos = new ArrayList<>();

    /**
     * Holds the devices from the latest successful getByUserUN reply and is passed to either list
     * screen. On error code 111 it keeps whatever an earlier reply left in it.
     */
    private ArrayList<OuterDoors.Door> mOuterDoors = new ArrayList<>();
    private List<WorkUserInfoVo.User> mWebAllList;
    private ArrayList<WorkUserInfoVo.User> mWebList = new ArrayList<>();
    private static final String TAG = "VideoCallActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initView() {
        mTopBack = findViewById(R.id.top_back);
        mTopBack.setOnClickListener(this);
        topTitle = findViewById(R.id.top_title);
        topBtn = findViewById(R.id.top_btn);
        topBtn.setOnClickListener(this);
        callOuterDoor = findViewById(R.id.call_outer_door);
        callOuterDoor.setOnClickListener(this);
        callWall = findViewById(R.id.call_wall);
        callWall.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mServerCenter = findViewById(R.id.server_center);

        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryList = new ArrayList<>();
        mAdapter = new ContactHistoryAdapter(R.layout.item_contact_history, mHistoryList);
        mAdapter.setOnItemChildClickListener(this);
        // loadMoreListener is a field initializer, so it already exists when initView passes it to
        // the adapter.
        mAdapter.setOnLoadMoreListener(loadMoreListener, mRecyclerView);
        // Each row gets a single red delete button, 60 dp wide, in its right swipe menu.
        mRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(VideoCallActivity.this);
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setImage(R.drawable.icon_rubbish);
            deleteItem.setWidth(DensityUtil.dip2px(VideoCallActivity.this, 60));
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        });
        // The menu closes first. The bounds check skips a position that is negative or no longer
        // inside the list, so no delete request is sent for a stale row.
        mRecyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            if (adapterPosition >= 0 && mHistoryList.size() > adapterPosition) {
                deleteHistoryItem(mHistoryList.get(adapterPosition).getId(),
                        mHistoryList.get(adapterPosition).getCallType());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mServerCenter.setVisibility(View.VISIBLE);
        mTitleLine = findViewById(R.id.title_line);
        mTitleLine.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // This registration lets refreshHistory receive events and must be matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        phone = SpValue.getInstance().getTelephone();
        proCode = SpValue.getInstance().getProjectCode();
        proName = SpValue.getInstance().getProjectName();
        topTitle.setText("云对讲");
        topBtn.setText("勿扰");
        topBtn.setTextColor(getResources().getColor(R.color.color_FF7E00));
        topBtn.setVisibility(View.VISIBLE);
        // Initial request: page size 10, pageIndex 1.
        getVideoCallHistory(phone, proCode, 10, pageIndex);
    }

    private void getVideoCallHistory(String phone, String proCode, int pageSize, int pageIndex) {
        NetWorkWrapper.getUserVideoHistory(phone, proCode, String.valueOf(pageSize),
                String.valueOf(pageIndex), new HttpHandler<VideoHistoryVo>() {
            @Override
            public void onSuccess(ServerTip rescode, VideoHistoryVo result) {
                // If the refresh layout field is null, the reply is dropped and the list is left
                // untouched.
                if (mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // On refresh, the old rows are cleared and load-more is turned back on, because an
                // earlier empty page may have ended it. The reply's rows are then appended below,
                // so a refresh returning 10 rows leaves exactly those 10.
                if (isRefresh) {
                    mHistoryList.clear();
                    mAdapter.setNewData(mHistoryList);
                    mAdapter.setEnableLoadMore(true);
                } else {
                    // On a load-more page, an empty reply puts the adapter in its end-of-data
                    // state. A non-empty reply completes the load, so page 3 with 10 rows grows
                    // the list from 20 to 30.
                    if (result.getRows().size() == 0) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
                mHistoryList.addAll(result.getRows());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ServerTip rescode) {
                super.onFailure(rescode);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Only a failed load-more rolls back the page: a failed request for page 3 sets
                // pageIndex back to 2, so the next load-more asks for page 3 again. A failed
                // refresh only stops the spinner.
                if (!isRefresh) {
                    VideoCallActivity.this.pageIndex--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void deleteHistoryItem(String id, String type) {
        // Only success is handled here. Failures go to HttpHandler's default onFailure.
        NetWorkWrapper.deleteUserVideoHistory(id, type, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip rescode, BaseResult result) {
                // Removes the row whose id and type were sent, looked up when the reply arrives.
                for (int i = 0; i < mHistoryList.size(); i++) {
                    VideoHistoryVo.Item item = mHistoryList.get(i);
                    if (id.equals(item.getId()) && type.equals(item.getCallType())) {
                        mHistoryList.remove(i);
                        mAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
                // The success toast shows even if no row matched, for example when the row was
                // already gone after a refresh.
                ToastUtil.showSingleToast("删除成功");
            }
        });
    }

    private void getOuterDoorUid(String proCode, String phone, final int type) {
        NetWorkWrapper.getByUserUN(proCode, phone, type, new HttpHandler<OuterDoors>() {
            @Override
            public void onSuccess(ServerTip rescode, OuterDoors result) {
                mOuterDoors.clear();
                // When the reply or its list is null, the device list stays empty and no screen
                // opens.
                if (result != null && result.getList() != null) {
                    mOuterDoors.addAll(result.getList());
                    if (type == DOORTYPE) {
                        startToDoorActivity();
                    } else if (type == WALLTYPE) {
                        startToWallActivity();
                    }
                }
            }

            @Override
            public void onFailure(ServerTip rescode) {
                // Error code 111 still opens the chosen screen, using mOuterDoors as it stands.
                // Any other failure falls back to the default handler.
                if (rescode != null && rescode.errorCode == 111) {
                    if (type == DOORTYPE) {
                        startToDoorActivity();
                    } else if (type == WALLTYPE) {
                        startToWallActivity();
                    }
                } else {
                    super.onFailure(rescode);
                }
            }
        });
    }

    private <T> String getStringBuilder(List<T> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            T data = list.get(i);
            if (data instanceof WorkUserInfoVo.User) {
                stringBuilder.append(((WorkUserInfoVo.User) data).uid);
                stringBuilder.append(",");
            } else if (data instanceof OuterDoors.Door) {
                stringBuilder.append(((OuterDoors.Door) data).getUid());
                stringBuilder.append(",");
            }
        }
        int length = stringBuilder.length();
        if (length > 0) {
            stringBuilder.deleteCharAt(length - 1);
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.call_wall) {
            // Both call buttons throttle with the same 1000 value before asking for devices.
            if (!ClickUtil.isFastDoubleClick(1000)) {
                getOuterDoorUid(proCode, phone, WALLTYPE);
            }
        } else if (id == R.id.call_outer_door) {
            if (!ClickUtil.isFastDoubleClick(1000)) {
                Log.w(TAG, "onViewClicked: " + proCode);
                getOuterDoorUid(proCode, phone, DOORTYPE);
            }
        } else if (id == R.id.top_btn) {
            startActivity(new Intent(VideoCallActivity.this, NoDisturbActivity.class));
        }
    }

    private void startToDoorActivity() {
        Intent intent = new Intent(VideoCallActivity.this, OuterDoorListActivity.class);
        // The door and wall screens both receive the device list under the same extra key.
        intent.putParcelableArrayListExtra("send_intent_key01", mOuterDoors);
        startActivity(intent);
    }

    private void startToWallActivity() {
        Intent intent = new Intent(VideoCallActivity.this, OuterWallListActivity.class);
        intent.putParcelableArrayListExtra("send_intent_key01", mOuterDoors);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Sets the state that getVideoCallHistory's reply reads to replace the list with a fresh
        // first page.
        isRefresh = true;
        pageIndex = 1;
        getVideoCallHistory(phone, proCode, 10, pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHistory(RefreshHistoryBus bus) {
        if (bus.isRefresh()) {
            // The spinner is switched on here because an event-driven refresh has no pull gesture
            // to show it.
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further refresh events from reaching this
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.history_item) {
            Log.w(TAG, mHistoryList.get(position).getUid() + "");
            // Rows whose uid contains "staffweb" place no call; only the fast-click check runs for
            // them.
            if (mHistoryList.get(position).getUid().contains("staffweb")) {
                ClickUtil.isFastDoubleClick(1000);
            } else {
                final VideoHistoryVo.Item data = mHistoryList.get(position);
                // Other rows build an outgoing-call bean with the fixed role and the row's name.
                // The call itself waits for the online check.
                CallTypeBean callTypeBean = new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                        .setStatus("callTo")
                        .setRole("门口机")
                        .setName(mHistoryList.get(position).getName());
                getUserOnlineList(mHistoryList.get(position).getUid(), callTypeBean);
            }
        }
    }

    /**
     * Asks the server for the online state of toUid. XCloudTalk.videoCall receives the same uid
     * and the bean passed in here.
     */
    private void getUserOnlineList(String toUid, CallTypeBean callTypeBean) {
        NetWorkWrapper.getUserOnlineList(toUid, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip rescode, CheckOnlineListVo result) {
                List<CheckOnlineVo> uidData = result.getUid();
                // The call starts if any entry matches toUid and is online. Otherwise the offline
                // toast shows once, also when the list is empty.
                boolean online = false;
                for (CheckOnlineVo data : uidData) {
                    if (toUid.equals(data.getUserId()) && data.isStatus()) {
                        online = true;
                        break;
                    }
                }
                if (online) {
                    XCloudTalk.videoCall(VideoCallActivity.this, toUid, callTypeBean);
                } else {
                    ToastUtil.showSingleToast("当前设备不在线，请稍后再拨");
                }

            }
        });
    }

    /**
     * Advances the page and marks the request as a further page before fetching, so a failure can
     * step pageIndex back by one.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = () -> {
        pageIndex++;
        isRefresh = false;
        getVideoCallHistory(phone, proCode, 10, pageIndex);
    };

}
