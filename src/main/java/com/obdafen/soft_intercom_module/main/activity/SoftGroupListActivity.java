/*
 * Shows the signed-in user's intercom groups as a list that loads ten groups per page, and lets
 * the user hold a row's talk icon to record a voice clip and upload it to that group. The
 * presenter loads pages, joins groups and uploads files, and reports back through the
 * SoftGroupDataView callbacks here. A press stores the row's views, bean and position in fields.
 * The static SoftHandler then uses those fields for its one-second tick, which sends the clip on
 * its own at 60 s, and for the volume images posted by SoundListenerThread. sendVoiceSuccess also
 * uses them to move the group to the top. Recording start and stop go out as
 * "com.soft.intercom.play" broadcasts, and "com.soft.intercom.list" broadcasts show or hide the
 * top speaker bar.
 */
package com.obdafen.soft_intercom_module.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.BaseEventBean;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.SoftTalkBean;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.customview.BasePopWindow;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.commonlib.utils.AudioManage;
import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.soft_intercom_module.R;
import com.obdafen.soft_intercom_module.customview.SoftListDialog;
import com.obdafen.soft_intercom_module.main.adapter.GroupListAdapter;
import com.obdafen.soft_intercom_module.main.mvp.SoftGroupDataView;
import com.obdafen.soft_intercom_module.main.mvp.SoftGroupListPresenter;
import com.obdafen.soft_intercom_module.main.mvp.impl.SoftGroupListPresenterImpl;
import com.obdafen.soft_intercom_module.network.bean.GroupCodeBean;
import com.obdafen.soft_intercom_module.network.bean.SoftGroupListBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc  ：  软对讲分组列表
 */

@Route(path = "/softIntercom/softGroup")
public class SoftGroupListActivity extends BaseMultipleActivity implements View.OnClickListener, SoftGroupDataView, GroupListAdapter.onItemChildTouchListener {

    private SmartRefreshLayout mSoftGroupRefreshLayout;
    private RecyclerView mSoftGroupRv;
    private GroupListAdapter mAdapter;
    private BasePopWindow popWindow;
    private SoftGroupListPresenter mPresenter;
    /**
     * One-based page index sent to the presenter with a page size of 10. Load-more raises it
     * before the request, and an empty or failed later page lowers it again.
     */
    private int pageNum = 1;
    private LinearLayout popStartTalkLayout;
    private LinearLayout popAddTalkLayout;
    /**
     * Request code for the member-selection screen; a RESULT_OK reply reloads the list from page
     * 1.
     */
    private static final int RequestCodeOne = 1;
    /**
     * What-code of the one-second recording tick that counts audioTime and triggers the 60 s
     * auto-send.
     */
    private static final int HANDLER_POST_DELY = 8483;

    private FrameLayout mSoftTalkLayout;
    private User.WyUser mWyUser;
    private TextView mGroupTipTv;
    private TextView mGroupNameTv;
    private ImageView talkViewIv;
    private Drawable[] micImages;
    /**
     * Static so the nested SoftHandler can repost its own tick through it. Each initView replaces
     * it, and the handler holds the activity only weakly.
     */
    private static SoftHandler sSoftHandler;
    /**
     * Recording seconds: -1 when idle or after a rejected press, 1 on an accepted press, then
     * raised by each tick up to 60.
     */
    private int audioTime = -1;
    private AudioManage audioManage;
    /**
     * Polls the microphone level while recording. A new one is started on every accepted press.
     */
    private SoundListenerThread soundListenerThead;
    private static final int UPDATE_VOICE = 8484;
    private File audioFile;
    /**
     * Files handed to pushVoiceFile. It is cleared and refilled before each send, so it holds only
     * the current recording.
     */
    private List<File> audioFileList = new ArrayList<>();
    /**
     * Time of the last accepted press. A new press within 1000 ms of it is rejected.
     */
    private long touchTalkIconTime = 0;
    private long touchTalkIconSecTime = 0;
    private boolean isShowVoice = true;//Handler判断是否显示音量
    /**
     * The talk icon, bean, time label and position of the pressed row are kept here so the 60 s
     * handler path and sendVoiceSuccess act on the same row.
     */
    private ImageView itemTalkView;
    private TextView itemTimeTv;
    /**
     * The pressed group's record list. sendVoiceSuccess prepends the new entry here and writes it
     * back to groupListBean.
     */
    private ArrayList<SoftGroupListBean.GroupListBean.RecordListBean> recordList;
    SoftGroupListBean.GroupListBean itemVo;
    private long currentTimeMillis;//按下开始录音时的时间戳
    private TextView mSoftGroupSayingName;
    private TextView mSoftGroupSayingPeopleName;
    private LinearLayout mSoftGroupSayLayout;//软对讲顶部条目
    private UpdateUiBroadCase mUpdateUiBroadCase;
    /**
     * The adapter's own list, which sendVoiceSuccess reorders in place before notifying the
     * adapter.
     */
    List<SoftGroupListBean.GroupListBean> mAdapterData;
    SoftGroupListBean.GroupListBean groupListBean;
    private int mPosition;//发送语音的条目位置
    private static final int UPDATE_WARNING_STATE = 8485;
    private boolean isSendVoiceMsg = false;//超时已自动发送时跳过抬起处理

    @Override
    protected void initTitle() {
        setTitle("软对讲");
        // The right title icon opens the add/create popup; onClick recognises it by its view id.
        mTopIvRight.setVisibility(View.VISIBLE);
        mTopIvRight.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.soft_activity_group_list_layout;
    }

    @Override
    protected void initView() {
        // Registration for refreshList events; onDestroy removes it.
        EventBus.getDefault().register(this);
        mPresenter = new SoftGroupListPresenterImpl(this);
        // The popup is 120 dp wide. Its two rows forward clicks to onClick, which tells them apart
        // by comparing view references.
        popWindow = new BasePopWindow(this, R.layout.soft_pop_layout, UIUtils.dp2px(120), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView(View view) {
                popAddTalkLayout = view.findViewById(R.id.channel_pop_add_talk);
                popStartTalkLayout = view.findViewById(R.id.channel_pop_start_talk);
                popStartTalkLayout.setOnClickListener(SoftGroupListActivity.this);
                popAddTalkLayout.setOnClickListener(SoftGroupListActivity.this);
            }

            @Override
            protected void initEvent() {

            }
        };
        // onClick dims the window when the popup opens, and this restores the value 1.0f when it
        // closes.
        popWindow.getPopupWindow().setOnDismissListener(() -> {
            popWindow.showBackgroundDIM(getWindow(), 1.0f);
        });
        talkViewIv = findView(R.id.voice_img_iv);
        mGroupNameTv = findView(R.id.voice_group_name);
        mGroupTipTv = findView(R.id.voice_tips_tv);
        mSoftTalkLayout = findView(R.id.soft_talk_layout);
        mSoftGroupSayingName = findViewById(R.id.soft_group_saying_name);
        mSoftGroupSayingPeopleName = findViewById(R.id.soft_group_saying_people_name);
        mSoftGroupSayLayout = findViewById(R.id.soft_group_top_layout);
        mSoftGroupRv = findViewById(R.id.soft_group_rv);
        mSoftGroupRefreshLayout = findViewById(R.id.soft_group_refresh_layout);
        // Pull-to-refresh is off; full reloads go through getData, and only load-more is gesture
        // driven.
        mSoftGroupRefreshLayout.setEnableRefresh(false);
        mSoftGroupRefreshLayout.setEnableLoadMore(true);
        mSoftGroupRefreshLayout.setEnableOverScrollDrag(false);
        mAdapter = new GroupListAdapter();
        mAdapter.setListener(this);
        mSoftGroupRv.setLayoutManager(new LinearLayoutManager(this));
        mSoftGroupRv.setAdapter(mAdapter);
        mSoftGroupRv.addItemDecoration(new RecycleViewVerticalDivider(this, UIUtils.dp2px(0.5f)
                , ContextCompat.getColor(this, R.color.gray_ffb6b), UIUtils.dp2px(70), UIUtils.dp2px(0)));
        // Name and role of the current user, used for the "speaking" label and for the record
        // entry added after a send.
        mWyUser = MainApplication.get().getUser_2().wyUser;
        // Created on the main thread here, so its messages are handled there. The listener thread
        // and the touch code need it before any press.
        sSoftHandler = new SoftHandler(this);
        mSoftListDialog = new SoftListDialog(this);
        mUpdateUiBroadCase = new UpdateUiBroadCase();

        // Listens for playback-status broadcasts that drive the top speaker bar. The receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.soft.intercom.list");
        registerReceiver(mUpdateUiBroadCase,intentFilter);
    }

    @Override
    protected void initData() {
        // The loading view stays until the presenter reports success or failure for page 1.
        mMultipleStateView.showLoading();
        mPresenter.getGroupListData(10, pageNum);
        // Recorder shared through AudioManage.getInstance; voice files are saved under
        // FileUtils.SAVEDIR_VOICE.
        audioManage = AudioManage.getInstance(getApplication(), FileUtils.SAVEDIR_VOICE);
        // Seven volume frames indexed 0 to 6 by SoftHandler; any level of 6 or more shows the last
        // frame.
        micImages = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.soft_voice_001), ContextCompat.getDrawable(this, R.drawable.soft_voice_002),
                ContextCompat.getDrawable(this, R.drawable.soft_voice_003), ContextCompat.getDrawable(this, R.drawable.soft_voice_004),
                ContextCompat.getDrawable(this, R.drawable.soft_voice_005), ContextCompat.getDrawable(this, R.drawable.soft_voice_006),
                ContextCompat.getDrawable(this, R.drawable.soft_voice_007)
        };
    }

    //收到事件后刷新分组列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(BaseEventBean bean) {
        // Always asks for the first page of 10 groups and resets pageNum to 1.
        pageNum = 1;
        mPresenter.getGroupListData(10, pageNum);
    }

    @Override
    protected void setListener() {
        // Retry from the error view calls getData, which also turns load-more back on.
        mMultipleStateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        mSoftGroupRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; getGroupListDataSuccess or
                // getGroupListDataFail lowers it again when that page brings nothing.
                pageNum++;
                mPresenter.getGroupListData(10, pageNum);
            }
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clears the talk icon's pressed look on the tapped row before the settings screen
            // opens.
            View talkIcon = adapter.getViewByPosition(mSoftGroupRv, position, R.id.soft_item_talk_iv);
            talkIcon.setPressed(false);
            SoftGroupListBean.GroupListBean bean = mAdapter.getData().get(position);
            Intent intent = new Intent(SoftGroupListActivity.this, GroupSettingActivity.class);
            intent.putExtra("groupCode", bean.getCode());
            intent.putExtra("groupId", bean.getId());
            intent.putExtra("groupCode", bean);
            // A RESULT_OK reply (leaving the group) reloads the list through onActivityResult.
            startActivityForResult(intent, FlagConstant.REQUEST_CODE_TWO);
        });
        // Child clicks open a dialog listing the tapped group's voice records.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SoftGroupListBean.GroupListBean bean = mAdapter.getData().get(position);
            mSoftListDialog.show();
            mSoftListDialog.setData(bean.getRecordList());
        });
    }

    @Override
    public void onClick(View v) {
        if (popAddTalkLayout == v) {// 添加对讲组
            // Opens the scanner with a flag marking an add-group scan; the result comes back under
            // FlagConstant.REQUEST_CODE.
            Intent intent = new Intent(this, ScanCodeActivity.class);
            intent.putExtra("flag",Constant.ScanCode.SOFT_TALK_ADD_GROUNP_ACTIVITY);
            startActivityForResult(intent, FlagConstant.REQUEST_CODE);
            popWindow.getPopupWindow().dismiss();
        } else if (popStartTalkLayout == v) {// 创建对讲组
            Intent intent = new Intent(this, SelectorIntercomMemberActivity.class);
            startActivityForResult(intent, RequestCodeOne);
            popWindow.getPopupWindow().dismiss();
        }
        if (v.getId() == R.id.common_title_right_iv) {
            // Shows the popup anchored to the title icon, offset by -15 dp and -8 dp, and dims the
            // window with value 0.
            BasePopWindow.LayoutGravity gravity = new BasePopWindow.LayoutGravity(132);
            popWindow.showBashOfAnchor(mTopIvRight, gravity, -UIUtils.dp2px(15), -UIUtils.dp2px(8));
            popWindow.showBackgroundDIM(getWindow(), 0);
        }
    }

    private SoftListDialog mSoftListDialog;

    /**
     * A null result changes nothing. For pages after the first, rows are appended and the
     * load-more spinner is stopped. An empty later page lowers pageNum, so the next load-more asks
     * for the same page again. On page 1, an empty list shows the empty view; otherwise the rows
     * replace the adapter data. A short first page turns load-more off: with 7 groups there is no
     * page 2. Only getData turns it back on.
     */
    @Override
    public void getGroupListDataSuccess(SoftGroupListBean softGroupListBean) {
        if (softGroupListBean != null) {
            if (pageNum > 1) {
                mAdapter.addData(softGroupListBean.getGroupList());
                if (mSoftGroupRefreshLayout.getState() == RefreshState.Loading) {
                    mSoftGroupRefreshLayout.finishLoadMore();
                }
                if (softGroupListBean.getGroupList().size() == 0) {
                    pageNum--;
                    ToastUtil.show("无更多数据");
                }
            } else {
                if (softGroupListBean.getGroupList().size() == 0) {
                    mMultipleStateView.showEmpty(R.drawable.soft_empty_list, "您还没有任何对讲，点击右上角去添加吧");
                } else {
                    mMultipleStateView.showContent();
                    mAdapter.setNewData(softGroupListBean.getGroupList());
                    if (softGroupListBean.getGroupList().size() < 10) {
                        mSoftGroupRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        }
    }

    @Override
    public void getGroupListDataFail(String message) {
        // A failed later page lowers the index and marks load-more as failed. A failed first page
        // shows the error view, whose retry calls getData.
        if (pageNum > 1) {
            pageNum--;
            mSoftGroupRefreshLayout.finishLoadMore(false);
        } else {
            mMultipleStateView.showError();
        }
    }

    /**
     * Relies on the fields set by the last press: itemTimeTv, recordList, groupListBean,
     * mAdapterData and currentTimeMillis. It prepends a record named "user-role" stamped with the
     * press time, stamps the group with that time, and moves the group from the sent position to
     * the top. For example, a send from position 3 puts that group at index 0 and shifts rows 0 to
     * 2 down by one. It then deletes the local audio.
     */
    @Override
    public void sendVoiceSuccess(String msg, int position) {
        MobclickAgent.onEvent(SoftGroupListActivity.this, "c_software_talk");
        ToastUtil.showSingleToast(msg);
        itemTimeTv.setText(DateUtils.format(System.currentTimeMillis()));
        SoftGroupListBean.GroupListBean.RecordListBean recordListBean = new SoftGroupListBean.GroupListBean.RecordListBean();
        recordListBean.setName(mWyUser.name + "-" + mWyUser.wyAccount.wyRole.name);
        recordListBean.setCreateTime(currentTimeMillis);
        recordList.add(0, recordListBean);
        groupListBean.setCreateTime(currentTimeMillis);
        groupListBean.setRecordList(recordList);
        mAdapterData.remove(position);
        mAdapterData.add(0, groupListBean);
        audioManage.deleteAudio();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void sendVoiceFail(String msg) {
        ToastUtil.showSingleToast(msg);
    }

    @Override
    public void jionGroupSuccess(String msg) {
        ToastUtil.showSingleToast(msg);
        dismissDialog();
        // Reloads page 1 only while the list is on the first page. Unlike getData, it leaves
        // load-more as it is.
        if (pageNum == 1) {
            mMultipleStateView.showLoading();
            mPresenter.getGroupListData(10, 1);
        }
    }

    @Override
    public void jionGroupFail(String msg) {
        ToastUtil.showSingleToast(msg);
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops pending tick, volume and warning messages so none of them reach the views after
        // destroy.
        sSoftHandler.removeCallbacksAndMessages(null);
        // Matches the registerReceiver call in initView.
        unregisterReceiver(mUpdateUiBroadCase);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodeOne) {//选人成功
            if (resultCode == RESULT_OK) {//更新页面
                getData();
            }
        } else if (requestCode == FlagConstant.REQUEST_CODE) {//扫码加入对讲组
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                // The scanner returns either an int code under "resultInt", with -1 meaning
                // absent, or a JSON string under "result" that is parsed into GroupCodeBean.
                int resultInt = bundle.getInt("resultInt", -1);
                if (resultInt != -1) {
                    mPresenter.jionGroupByCode(resultInt);
                    showProgressDialog("加入中");
                } else if (result != null) {
                    try {
                        Gson gson = new Gson();
                        GroupCodeBean groupCodeBean = gson.fromJson(result, GroupCodeBean.class);
                        mPresenter.jionGroupByCode(groupCodeBean.getCode());
                        showProgressDialog("加入中");
                    } catch (Exception e) {
                        ToastUtil.show("扫码失败,请重试");
                    }
                } else {
                    ToastUtil.show("扫码失败,请重试");
                }
            }
        } else if (requestCode == FlagConstant.REQUEST_CODE_TWO) {
            if (resultCode == RESULT_OK) {//退出成功
                getData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Full reload: turns load-more back on, since a short page or a touch may have turned it off,
     * then asks for page 1.
     */
    private void getData() {
        mMultipleStateView.showLoading();
        mSoftGroupRefreshLayout.setEnableLoadMore(true);
        pageNum = 1;
        mPresenter.getGroupListData(10, pageNum);
    }


    @Override
    public void onTalkViewTouch(SoftGroupListBean.GroupListBean item, ImageView talkView, TextView timeTv, TextView saying_name, int position) {
        // Called by the adapter with the row's views; setting a new listener replaces the previous
        // one on that icon.
        talkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A local variable, so it is 0 for every event. event.getY is measured from the
                // icon's top, so a point counts as "swiped up" only when it is at least 150 px
                // above that edge. For example, y = -200 gives 0 - (-200) = 200, which is 150 or
                // more, so the release tip shows.
                float startY = 0;
                // Load-more stays off for the gesture so a page load cannot shift positions;
                // release and cancel turn it back on.
                mSoftGroupRefreshLayout.setEnableLoadMore(false);
                // Every event re-reads the row at position into the shared fields. The cast needs
                // the record list to be an ArrayList, and a null list becomes an empty one.
                mAdapterData = mAdapter.getData();
                groupListBean = mAdapterData.get(position);
                recordList = (ArrayList<SoftGroupListBean.GroupListBean.RecordListBean>) groupListBean.getRecordList();
                if (recordList == null) {
                    recordList = new ArrayList<>();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Saves the row views, bean and position so the 60 s tick and sendVoiceSuccess
                    // can reach them after the finger is lifted.
                    itemTalkView = talkView;
                    itemVo = item;
                    itemTimeTv = timeTv;
                    mPosition = position;
                    mSoftTalkLayout.setVisibility(View.INVISIBLE);
                    /*开始录音前先记录开始录音的时间来为发送字符的时间提供基准*/
                    currentTimeMillis = System.currentTimeMillis();
                    saying_name.setText("正在讲话：" + mWyUser.name + "-" + mWyUser.wyAccount.wyRole.name);
                    talkView.setImageDrawable(ContextCompat.getDrawable(SoftGroupListActivity.this, R.drawable.soft_icon_voice_press));
                    // The tick starts before the rapid-press check, and a rejected press removes
                    // it again.
                    sSoftHandler.sendEmptyMessageDelayed(HANDLER_POST_DELY, 1000);
                    audioTime = 1;
                    touchTalkIconSecTime = Calendar.getInstance().getTimeInMillis();
                    // Rapid-press rule: touchTalkIconTime only moves when a press is accepted.
                    // With presses at 0, 600 and 1100 ms, the 600 ms press is rejected (600 <
                    // 1000) and the 1100 ms press is accepted (1100 - 0 >= 1000).
                    if (touchTalkIconSecTime - touchTalkIconTime < 1000) {
                        ToastUtil.showSingleToast("点击太快啦");
                        sSoftHandler.removeMessages(HANDLER_POST_DELY);
                        audioTime = -1;
                        audioManage.setRecording(false);
                        talkView.setImageDrawable(ContextCompat.getDrawable(SoftGroupListActivity.this, R.drawable.soft_icon_voice));
                        return true;
                    }
                    // Sends recording state 1; the release paths later send 0.
                    sendRecordBroad(1);
                    isShowVoice = true;
                    talkViewIv.setImageDrawable(micImages[0]);
                    mGroupNameTv.setText("【" + item.getName() + "】");
                    mGroupTipTv.setText(R.string.soft_voice_cancel_tip);
                    mGroupTipTv.setTextColor(getColors(R.color.text_gray_color));
                    mGroupTipTv.setBackground(null);
                    // The listener thread loops while isRecording() is true; the release and
                    // cancel paths call setRecording(false).
                    audioFile = audioManage.prepareAudio();
                    soundListenerThead = new SoundListenerThread();
                    soundListenerThead.start();
                    touchTalkIconTime = touchTalkIconSecTime;
                    mSoftTalkLayout.setVisibility(View.VISIBLE);
                    LogUtils.e("Touch Test", "ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float currentY = event.getY();
                    if (startY - currentY < 150) {
                        mGroupTipTv.setText(R.string.soft_voice_cancel_tip);
                        mGroupTipTv.setTextColor(getColors(R.color.text_gray_color));
                        mGroupTipTv.setBackground(null);
                        isShowVoice = true;
                    } else {
                        mGroupTipTv.setText(R.string.soft_voice_release_tip);
                        mGroupTipTv.setTextColor(getColors(R.color.common_white));
                        mGroupTipTv.setBackground(ContextCompat.getDrawable(SoftGroupListActivity.this, R.drawable.soft_bg_talk_view_warning));
                        talkViewIv.setImageResource(R.drawable.soft_icon_voice_back);
                        isShowVoice = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // This flag is set when the 60 s tick has already sent the recording. The
                    // release then only closes the recording state, so the same file is not sent a
                    // second time, and the flag is cleared for the next press.
                    if (isSendVoiceMsg) {
                        isSendVoiceMsg = false;
                        mSoftGroupRefreshLayout.setEnableLoadMore(true);
                        mSoftTalkLayout.setVisibility(View.INVISIBLE);
                        sendRecordBroad(0);
                        return false;
                    }
                    talkView.setImageDrawable(ContextCompat.getDrawable(SoftGroupListActivity.this, R.drawable.soft_icon_voice));
                    mSoftGroupRefreshLayout.setEnableLoadMore(true);
                    sSoftHandler.removeMessages(HANDLER_POST_DELY);
                    // A release less than 1000 ms after the press, for example at 700 ms, sends
                    // nothing and shows the short-recording warning.
                    if (System.currentTimeMillis() - currentTimeMillis < 1000) {//语音时间小于1秒
                        showShortTimeWarning();
                    } else {
                        float endY = event.getY();
                        // Sends only when the finger was not swiped up and a tick session is
                        // running; audioTime is -1 after a rejected press.
                        if (startY - endY < 150 && audioTime > 0) {//发送录音
                            if (audioFileList.size() > 0) {
                                audioFileList.clear();
                            }
                            audioFileList.add(audioFile);
                            audioManage.cancel();
                            // Refreshed here because sendVoiceSuccess stamps the send time into
                            // this label.
                            itemTimeTv = timeTv;
                            Log.d("print", "onTouch: action-up----" + position);
                            mPresenter.pushVoiceFile(audioFileList, item.getId(), position);
                            sendRecordBroad(0);
                        } else {//取消发送
                            audioManage.cancel();
                            mAdapter.notifyDataSetChanged();
                            ToastUtil.showSingleToast("取消发送");
                            sendRecordBroad(0);
                        }
                        mSoftTalkLayout.setVisibility(View.INVISIBLE);
                    }
                    LogUtils.e("Touch Test", "ACTION_UP" + event.getY());
                    // Returns to the idle state so the next press starts counting from 1.
                    audioTime = -1;
                    audioManage.setRecording(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    talkView.setImageDrawable(ContextCompat.getDrawable(SoftGroupListActivity.this, R.drawable.soft_icon_voice));
                    mSoftGroupRefreshLayout.setEnableLoadMore(true);
                    audioManage.cancel();
                    mSoftTalkLayout.setVisibility(View.INVISIBLE);
                    audioManage.setRecording(false);
                    sSoftHandler.removeMessages(HANDLER_POST_DELY);
                }
                return false;
            }
        });
    }

    /**
     * Shows the warning overlay for about one second. UPDATE_WARNING_STATE hides it only if the
     * tip still shows the short-time text, so a new press within that second, which resets the
     * tip, keeps the overlay visible.
     */
    private void showShortTimeWarning() {
        sendRecordBroad(0);

        // The adapter is refreshed when the list is idle or not in a layout pass, so the pressed
        // icon redraws.
        if (mSoftGroupRv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mSoftGroupRv.isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        }
        audioManage.cancel();
        mSoftTalkLayout.setVisibility(View.VISIBLE);
        mGroupTipTv.setText(R.string.soft_voice_short_time_tip);
        mGroupTipTv.setTextColor(getColors(R.color.text_gray_color));
        mGroupTipTv.setBackground(null);
        talkViewIv.setImageResource(R.drawable.soft_icon_gray_warning);
        isShowVoice = false;
        Message message = Message.obtain();
        message.what = UPDATE_WARNING_STATE;
        sSoftHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Static, and holds the activity through a WeakReference. When the activity has been
     * collected, messages are dropped at the null check.
     */
    public static class SoftHandler extends Handler {
        private WeakReference<SoftGroupListActivity> mWeakReference;

        SoftHandler(SoftGroupListActivity softGroupListActivity) {
            mWeakReference = new WeakReference<>(softGroupListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SoftGroupListActivity activity = mWeakReference.get();
            if (activity == null) return;
            super.handleMessage(msg);
            //在这里处理消息，每次判断音量
            if (msg.what == UPDATE_VOICE) {
                if (!activity.isShowVoice) return;
                // arg1 is the sampled microphone level. Levels 0 to 5 pick the matching frame, and
                // any higher level, such as 9, shows micImages[6].
                if (msg.arg1 < 6) {//音量增强.如果小于6个就显示相应的图片
                    activity.talkViewIv.setImageDrawable(activity.micImages[msg.arg1]);
                } else {
                    activity.talkViewIv.setImageDrawable(activity.micImages[6]);
                }
            } else if (msg.what == HANDLER_POST_DELY) {//handler计时60S
                // A press sets audioTime to 1. The tick at second k finds k and raises it, so the
                // tick at second 60 finds 60 and takes the auto-send branch about 60 s after the
                // press.
                if (activity.audioTime < 60) {
                    activity.audioTime++;
                    sendEmptyMessageDelayed(HANDLER_POST_DELY, 1000);
                } else {
                    // Auto-send: resets the icon, turns load-more back on and stops the tick.
                    // After the clear, the list holds only the current file, which is uploaded for
                    // the stored group and position.
                    activity.itemTalkView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.soft_icon_voice));
                    activity.mSoftGroupRefreshLayout.setEnableLoadMore(true);
                    activity.audioFileList.add(activity.audioFile);
                    activity.audioManage.cancel();
                    ToastUtil.showSingleToast("超过60s限制");
                    sSoftHandler.removeMessages(HANDLER_POST_DELY);
                    LogUtils.e("Touch Test", "overTime");
                    if (activity.audioFileList.size() > 0) {
                        activity.audioFileList.clear();
                    }
                    activity.audioFileList.add(activity.audioFile);
                    activity.audioManage.cancel();
                    if (activity.recordList == null) {
                        activity.recordList = new ArrayList<>();
                    }
                    // Set before the upload so the coming release only closes the recording state
                    // and does not send again.
                    activity.isSendVoiceMsg = true;
                    Log.d("print", "initView: handler --  mPosition" + activity.mPosition);
                    activity.mPresenter.pushVoiceFile(activity.audioFileList, activity.itemVo.getId(), activity.mPosition);
                }
            } else if (msg.what == UPDATE_WARNING_STATE) { // 恢复UI到正常状态
                // Hides the overlay only if the short-recording tip is still shown, so a newer
                // press's overlay is left alone.
                if (activity.mGroupTipTv.getText().equals(activity.getString(R.string.soft_voice_short_time_tip))) {
                    activity.mSoftTalkLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 进行前景音量大小变化
     */
    class SoundListenerThread extends Thread {
        @Override
        public void run() {
            try {
                while (audioManage.isRecording()) {
                    Message message = Message.obtain();
                    message.what = UPDATE_VOICE;
                    if (audioManage != null) {
                        message.arg1 = audioManage.getMicVoice();
                    } else {
                        message.arg1 = 0;
                    }
                    SystemClock.sleep(100);
                    sSoftHandler.sendMessage(message);
                }
                LogUtils.e("SoundListenerThead", "END");
            } catch (Exception e) {
                Log.e("voice", e.toString());
            }
        }
    }

    /**
     * Broadcasts the recording state under the action "com.soft.intercom.play" and the extra
     * "softPlay": 1 when a press starts recording, 0 when it ends.
     */
    private void sendRecordBroad(int recordingState) {
        Intent intent = new Intent();
        intent.putExtra("softPlay", recordingState);
        intent.setAction("com.soft.intercom.play");
        sendBroadcast(intent);
    }

    /**
     * Drives the top speaker bar from "com.soft.intercom.list" broadcasts. A missing
     * "softPlayStatus" counts as 0 and hides the bar. Any other value shows the bar and fills the
     * channel and speaker names from the "softVoice" SoftTalkBean.
     */
    class UpdateUiBroadCase extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("print", "onReceive: 更新UI嘀嘀嘀");
            //获取软对讲设置信息和播放数据
            int softPlayStatus = intent.getIntExtra("softPlayStatus",0);
            SoftTalkBean softVoice= intent.getParcelableExtra("softVoice");
            //刷新页面
            if (softPlayStatus==0){//已经暂停或者完成
                if (mSoftGroupSayLayout.getVisibility()==View.VISIBLE) {
                    mSoftGroupSayLayout.setVisibility(View.GONE);
                    LoggerUtils.d("隐藏");
                }
            }else{//显示UI
                if (mSoftGroupSayLayout.getVisibility()==View.GONE){//没有显示
                    LoggerUtils.d("显示");
                    mSoftGroupSayLayout.setVisibility(View.VISIBLE);
                }
                mSoftGroupSayingPeopleName.setText(String.format("当前频道:%s",softVoice.getTalkGroupName()));
                mSoftGroupSayingName.setText(String.format("正在讲话:%s",softVoice.getTalkName()));
            }
        }
    }
}
