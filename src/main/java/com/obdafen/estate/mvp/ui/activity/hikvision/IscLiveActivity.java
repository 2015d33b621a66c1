/*
 * Shows a server-provided camera list, plays the selected camera's stream in an HkPlayerView, and
 * lets the user capture a frame or call a staff member. initView wires views and builds the
 * overlay animators, and initData loads the camera list and reads the cached "VideoMonitor"
 * permission children, which decide which buttons appear. Picking a camera fetches its stream URL
 * and switches the player to it. The call button opens a bottom dialog listing staff users;
 * tapping one filters its uid, asks the server which of its cloud-talk ids are online, and then
 * starts the call. setFullChange switches between portrait list mode and landscape fullscreen, and
 * onBackPressed leaves fullscreen before it closes the screen.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.module_ezsdk.view.HkPlayerView;
import com.obdafen.estate.mvp.ui.adapter.ISCListAdapter;
import com.obdafen.estate.net.bean.vo.IscBean;
import com.obdafen.estate.net.bean.vo.IscUrlBean;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;
import com.obdafen.estate.net.network.request.NetWorkWrapper;
import com.obdafen.estate.utils.QCloudUtils;
import com.obdafen.qcloudsdk.CloudTalkUserId;

import java.util.List;

/**
 * Handles clicks on its own views through onClick, and item clicks in the dialog's staff list
 * through onItemClick; the camera list uses a separate lambda set in setListener.
 */
@Deprecated
public class IscLiveActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * True while in landscape fullscreen; only setFullChange flips it, and onBackPressed and the
     * player tap handler read it.
     */
    private boolean isFull;
    private ConstraintLayout title_bar;
    private ImageView title_info_iv;
    private TextView title_name_tv;
    private ImageView scan_iv;
    private HkPlayerView mHkPlayerView;
    private TextView mLiveCaptureTv;
    private TextView mLiveCallTv;
    private ImageView mLiveAudioBtn;
    private ImageView mLiveFullBtn;
    /**
     * Overlay bar holding the back button and camera name; it is visible only in fullscreen.
     */
    private ConstraintLayout mLiveTopLay;
    private TextView mPlayerTitle;
    private ImageView mBackIv;
    private LinearLayout mLiveBottomLay;

    private RoleModulePermissionVo roleModulePermissionVo;
    /**
     * Sub-permissions of the "VideoMonitor" module; null when no permission record or no matching
     * item exists, and then no optional control is enabled.
     */
    private List<RoleModulePermissionVo.Item> childs;

    private RecyclerView mLiveListRecycle;
    private ISCListAdapter mISCListAdapter;
    /**
     * True while the overlay controls are slid out of view by the out animators. It starts false,
     * meaning they are in place.
     */
    private boolean isBarHidden = false;
    /**
     * Length in milliseconds shared by all four slide animators.
     */
    private int duration = 500;
    private ObjectAnimator inFromTop;
    private ObjectAnimator outFromTop;
    private ObjectAnimator inFromBottom;
    private ObjectAnimator outFromBottom;
    /**
     * Portrait screen width in pixels, used as the player height in landscape, where that width
     * becomes the screen height.
     */
    private int mFullHigh;
    private View mEmptyView;
    /**
     * Stays true unless a "vm_show" permission is found; initData then shows a permission-denied
     * toast.
     */
    private boolean isEmpty = true;
    /**
     * Index code of the last selected camera, forwarded to the capture screen.
     */
    private String mUuid;
    private HKRoleAdapter hkRoleAdapter;
    private SimpleDialog mSimpleDialog;
    public RecyclerView callRoleRv;
    /**
     * Set on each staff-list tap; the online-check callback reads it when the response arrives, so
     * it uses whichever user was tapped last.
     */
    private HKRoleUsersVo.User mSelectedUser;
    /**
     * Portrait player height (220dp in pixels), restored when leaving fullscreen.
     */
    private int mVideoHight;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_isc_live_layout;
    }

    @Override
    protected void initView() {
        // Lookups are mixed between findView and findViewById; both only resolve ids in the
        // activity layout.
        title_info_iv = findView(R.id.title_back_iv);
        mLiveFullBtn = findView(R.id.liveFullBtn);
        title_bar = findView(R.id.title);
        title_info_iv.setOnClickListener(this);

        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText(getResources().getString(R.string.common_isc_priview));

        scan_iv = findView(R.id.title_right_iv);
        // Hidden by default; only the "vm_captureLog" permission makes the history icon visible.
        scan_iv.setVisibility(View.INVISIBLE);
        scan_iv.setImageResource(R.drawable.icon_monitor_history);
        scan_iv.setOnClickListener(this);

        mHkPlayerView = findViewById(R.id.surfaceView_1);
        mLiveAudioBtn = findViewById(R.id.liveAudioBtn);
        mLiveListRecycle = findViewById(R.id.live_list_recycle);
        mLiveCallTv = findViewById(R.id.live_call_tv);
        mLiveCaptureTv = findViewById(R.id.live_capture_tv);
        mLiveBottomLay = findViewById(R.id.live_bottom_lay);
        mLiveTopLay = findView(R.id.live_top_lay);
        mPlayerTitle = findView(R.id.live_play_name);
        mBackIv = findView(R.id.live_back_iv);
        mEmptyView = findView(R.id.empty_view);
        mBackIv.setOnClickListener(this);
        mHkPlayerView.setOnClickListener(this);
        mLiveFullBtn.setOnClickListener(this);

        mLiveListRecycle.setLayoutManager(new LinearLayoutManager(this));
        mISCListAdapter = new ISCListAdapter();
        mLiveListRecycle.setAdapter(mISCListAdapter);
        hkRoleAdapter = new HKRoleAdapter();
        // The dialog's content and list are not created until its first show, which triggers its
        // onCreate.
        mSimpleDialog = new SimpleDialog(this);

        // Each in/out pair slides by 45dp: the top overlay moves up out of view, and the audio
        // button moves down. "in" animators go from the offset back to 0.
        inFromTop = ObjectAnimator.ofFloat(mLiveTopLay, "translationY", -DensityUtil.dp2px(45), 0);
        outFromTop = ObjectAnimator.ofFloat(mLiveTopLay, "translationY", 0, -DensityUtil.dp2px(45));

        inFromBottom = ObjectAnimator.ofFloat(mLiveAudioBtn, "translationY", DensityUtil.dp2px(45), 0);
        outFromBottom = ObjectAnimator.ofFloat(mLiveAudioBtn, "translationY", 0, DensityUtil.dp2px(45));

        inFromTop.setDuration(duration);
        outFromTop.setDuration(duration);
        inFromBottom.setDuration(duration);
        outFromBottom.setDuration(duration);
        mVideoHight = UIUtils.dp2px(220);
    }

    @Override
    protected void initData() {
        // Metrics are read in the starting portrait orientation, so widthPixels is the short side;
        // e.g. 1080 x 2340 gives mFullHigh 1080.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mFullHigh = displayMetrics.widthPixels;
        // Asynchronous; the list fills in getPlayList's callback while the rest of this method
        // runs.
        getPlayList();
        mLiveTopLay.setVisibility(View.GONE);
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        if (roleModulePermissionVo != null) {
            List<RoleModulePermissionVo.Item> selectItems = roleModulePermissionVo.getList();
            // The first item named "VideoMonitor" wins and the loop stops there.
            for (RoleModulePermissionVo.Item selectItem : selectItems) {
                if ("VideoMonitor".equals(selectItem.getClassName())) {
                    childs = selectItem.getChilds();
                    break;
                }
            }
        }
        // Each child's class name may turn on one control; unknown names fall through and are
        // ignored.
        if (childs != null)
            for (RoleModulePermissionVo.Item childItem : childs) {
                initButtonConfig(childItem.getClassName());
            }
        // With no "vm_show" permission, the empty view stays visible and the toast explains why.
        if (isEmpty) {
            ToastUtil.show(getResources().getString(R.string.config_permission_deny));
        }
    }

    @Override
    protected void setListener() {
        mLiveAudioBtn.setOnClickListener(this);
        mLiveCaptureTv.setOnClickListener(this);
        mLiveCallTv.setOnClickListener(this);
        scan_iv.setOnClickListener(this);
        mISCListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps within 500 ms of the last one are ignored, so one tap cannot start two URL
            // requests.
            if (!ClickUtil.isFastDoubleClick(500)) {
                // The progress indicator is shown before the request and the highlight moves at
                // once, before the URL arrives.
                mHkPlayerView.showProgress();
                IscBean.ListBean listBean = (IscBean.ListBean) adapter.getData().get(position);
                String value = listBean.getIndex_code();
                mUuid = listBean.getIndex_code();
                mPlayerTitle.setText(((IscBean.ListBean) adapter.getData().get(position)).getName());
                // isCut true switches the stream on the running player instead of starting a fresh
                // one.
                getCameraUrl(value, true);
                mISCListAdapter.setCheck(position);
            }
        });
    }

    /**
     * Loads the camera list into the adapter; when the result is null or empty, the adapter is
     * bound to the list and shows the shared empty layout instead.
     */
    private void getPlayList() {
        NetWorkWrapper.getCameraInfo(new HttpHandler<IscBean>() {
            @Override
            public void onSuccess(ServerTip tip, IscBean iscBean) {
                mISCListAdapter.setNewData(iscBean.getList());
                if (iscBean.getList() == null || iscBean.getList().size() == 0) {
                    mISCListAdapter.bindToRecyclerView(mLiveListRecycle);
                    mISCListAdapter.setEmptyView(R.layout.common_custom_empty_view, mLiveListRecycle);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                ToastUtil.show(tip.message);
            }
        });
    }

    /**
     * Toggles fullscreen. On entry it hides the portrait chrome, shows the top overlay, asks for
     * landscape, sets the player height to mFullHigh and adds FLAG_FULLSCREEN. On exit it reverses
     * each step and restores mVideoHight. isFull is set before the try block, so even if a step
     * throws, the state stays fullscreen and the next call exits.
     */
    public void setFullChange() {
        if (!isFull) {
            isFull = true;
            title_bar.setVisibility(View.GONE);
            mLiveBottomLay.setVisibility(View.GONE);
            mLiveListRecycle.setVisibility(View.GONE);
            mLiveFullBtn.setVisibility(View.GONE);
            mLiveTopLay.setVisibility(View.VISIBLE);
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewGroup.LayoutParams layoutParams = mHkPlayerView.getLayoutParams();
                layoutParams.height = mFullHigh;
                mHkPlayerView.setLayoutParams(layoutParams);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

        } else {
            isFull = false;
            title_bar.setVisibility(View.VISIBLE);
            mLiveBottomLay.setVisibility(View.VISIBLE);
            mLiveListRecycle.setVisibility(View.VISIBLE);
            mLiveFullBtn.setVisibility(View.VISIBLE);
            mLiveTopLay.setVisibility(View.GONE);
            // Translations persist while the views are hidden; sliding them back here keeps the
            // audio button and overlay in place for portrait mode and the next fullscreen.
            if (isBarHidden) {
                inFromBottom.start();
                inFromTop.start();
                isBarHidden = false;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams layoutParams = mHkPlayerView.getLayoutParams();
            layoutParams.height = mVideoHight;
            mHkPlayerView.setLayoutParams(layoutParams);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Clearing only this bit leaves the other window flags as they were.
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Shows one control per permission name. Both capture and call reveal the shared bottom
     * layout, so either one alone is enough to show it.
     */
    private void initButtonConfig(String btnName) {
        if (childs != null) {
            switch (btnName) {
                case "vm_capture":
                    mLiveBottomLay.setVisibility(View.VISIBLE);
                    mLiveCaptureTv.setVisibility(View.VISIBLE);
                    break;
                case "vm_captureLog":
                    scan_iv.setVisibility(View.VISIBLE);
                    break;
                case "vm_callScheduling":
                    mLiveBottomLay.setVisibility(View.VISIBLE);
                    mLiveCallTv.setVisibility(View.VISIBLE);
                    break;
                case "vm_show":
                    mEmptyView.setVisibility(View.GONE);
                    // Cleared only here, which suppresses the permission-denied toast in initData.
                    isEmpty = false;
                    break;
                default:
            }
        }
    }

    /**
     * Fetches a stream URL for a camera index code. On success, isCut true resets the audio icon
     * to mute and switches the running stream, while false starts real play. On failure, the error
     * text appears on the player, a toast is shown and playback stops.
     */
    private void getCameraUrl(String value, boolean isCut) {
        NetWorkWrapper.getCameraUrl(value, 0, new HttpHandler<IscUrlBean>() {
            @Override
            public void onSuccess(ServerTip tip, IscUrlBean iscUrlBean) {
                String url = iscUrlBean.getUrl();
                if (isCut) {
                    mLiveAudioBtn.setImageResource(R.drawable.common_icon_mute);
                    mHkPlayerView.cutPlayerUri(url);
                } else {
                    mHkPlayerView.startRealPlay(url);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // 显示错误提示
                mHkPlayerView.showErrorTipText(tip.message);
                ToastUtil.show(tip.message);
                mHkPlayerView.onStop();
            }

        });
    }


    /**
     * Loads the staff users for a role id into the dialog adapter; the caller passes the
     * application's current type.
     */
    private void getRoleList(int roleId) {
        NetWorkWrapper.getHKCallList(roleId, new HttpHandler<HKRoleUsersVo>() {
            @Override
            public void onSuccess(ServerTip tip, HKRoleUsersVo hkRoleUsersVo) {
                // An empty list leaves the dialog's earlier data in place and only shows a toast.
                if (hkRoleUsersVo.wyUsers.size() != 0){
                    hkRoleAdapter.setNewData(hkRoleUsersVo.wyUsers);
                }else {
                    ToastUtil.showSingleToast(getString(R.string.common_no_personnel_moment));
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                ToastUtil.show(tip.message);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.liveAudioBtn:
                // executeSoundEvent's result picks the icon: true shows the audio icon, false the
                // mute icon.
                if (mHkPlayerView.executeSoundEvent()) {
                    mLiveAudioBtn.setImageResource(R.drawable.common_icon_audio);
                } else {
                    mLiveAudioBtn.setImageResource(R.drawable.common_icon_mute);
                }
                break;
            case R.id.liveFullBtn:
                setFullChange();
                break;
            case R.id.live_back_iv:
                onBackPressed();
                break;
            case R.id.live_call_tv:
                // The dialog opens before the staff list arrives; its adapter is attached in
                // onCreate, so data set later still appears.
                mSimpleDialog.show();
                getRoleList(MainApplication.get().getType());
                break;
            case R.id.live_capture_tv:
                // Capture writes a frame to a file path, which is then decoded, inserted into
                // MediaStore and announced with a scan broadcast. The returned image URI opens the
                // capture screen, and exceptions are only printed.
                String capturePath = FileUtils.getCaptureImagePath(this);
                if (mHkPlayerView.executeCaptureEvent(capturePath)) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(capturePath);
                        String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                                FileUtils.getFileName("cut"), null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + url)));
                        jumpToHandleCaptureActivity(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.surfaceView_1:
                // Player taps toggle the overlays only in fullscreen, with the same 500 ms
                // debounce as the camera list.
                if (isFull && (!ClickUtil.isFastDoubleClick(500))) {
                    if (isBarHidden) {
                        inFromBottom.start();
                        inFromTop.start();
                        isBarHidden = false;
                    } else {
                        outFromBottom.start();
                        outFromTop.start();
                        isBarHidden = true;
                    }
                }
                break;
            case R.id.title_back_iv:
                onBackPressed();
                break;
            case R.id.title_right_iv:
                MobclickAgent.onEvent(this, "c_monitor_picture");
                startActivity(new Intent(this, MonitorListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the capture screen with the image URI as data, the screen title text under key01 and
     * the selected camera's index code under key02. A null URI, which insertImage returns when the
     * insert fails, opens nothing.
     */
    private void jumpToHandleCaptureActivity(String uri) {
        if (uri != null) {
            Intent intent = new Intent(this, MonitorCaptureActivity.class);
            intent.putExtra("send_intent_key01", title_name_tv.getText().toString());
            intent.setDataAndType(Uri.parse(uri), "image/*");
            intent.putExtra("send_intent_key02", mUuid);
            startActivity(intent);
        }
    }

    /**
     * Staff-list tap: after a 500 ms debounce, checkUidEnable screens the uid, then both the web
     * and phone cloud-talk ids for the user's work code go to the online check.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastDoubleClick(500))
            return;
        mSelectedUser = (HKRoleUsersVo.User) adapter.getData().get(position);
        if (checkUidEnable(mSelectedUser.uid)) {
            String id = checkUidOnlineStr(mSelectedUser.workCode, true);
            checkUserOnline(id);
        }
    }

    /**
     * A repeat within 1000 ms for the same tag returns true, so the caller shows no offline toast.
     * Otherwise the result of starting the cloud call is returned, and false means the caller
     * shows the offline message.
     */
    public boolean setParamsAndCall(CheckOnlineListVo vo, HKRoleUsersVo.User userEntity, Context context, int callFrom) {
        String TAG = "startCallVideo";
        if (ClickUtil.isFastDoubleClick(1000, TAG)) {
            return true;
        }
        return QCloudUtils.startQCloudActivity(context, callFrom, vo.getUid(),
                userEntity.name, userEntity.workCode, true);
    }

    /**
     * Sends the comma-joined ids to the server; when the call cannot start, the success path shows
     * an offline toast, and failures are ignored.
     */
    public void checkUserOnline(String uid) {
        NetWorkWrapper.getUserOnlineList(uid, new HttpHandler<CheckOnlineListVo>() {
            @Override
            public void onSuccess(ServerTip tip, CheckOnlineListVo checkOnlineListVo) {
                if (!setParamsAndCall(checkOnlineListVo, mSelectedUser, IscLiveActivity.this, 2)) {
                    ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
                }
            }

            @Override
            public void onFailure(ServerTip tip) {

            }
        });
    }

    /*
     * 查询用户在线的id
     */
    private String checkUidOnlineStr(String workCode, boolean phone) {
        // Builds both ids for one work code and joins them with a comma, e.g. "<webId>,<phoneId>";
        // the false branch returns a single id.
        if (phone) {
            String loginQCloudIdPc = CloudTalkUserId.getLoginQCloudId(workCode, "-staffweb-");
            String loginQCloudIdPhone = CloudTalkUserId.getLoginQCloudId(workCode, "-staffphone-");
            return loginQCloudIdPc + "," + loginQCloudIdPhone;
        } else {
            return CloudTalkUserId.getLoginQCloudId(workCode);
        }
    }

    /**
     * Screens a uid before calling. Empty uids are rejected silently; the current user's own phone
     * id, "-door-" ids and "-user-" ids are rejected with a toast each; any other uid is allowed.
     */
    private boolean checkUidEnable(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return false;
        }

        // Both checks must hold: the uid contains the logged-in user's work code and also the
        // staff-phone marker.
        if (uid.contains(MainApplication.get().getWorkCode()) && uid.contains("-staffphone-")) {
            ToastUtil.showSingleToast(getString(R.string.common_qcloud_call_me));
            return false;
        }

        if (uid.contains("-door-")) {
            ToastUtil.showSingleToast(getString(R.string.common_not_support_callback));
            return false;
        }

        if (uid.contains("-user-")) {
            ToastUtil.showSingleToast(getString(R.string.common_call_no_yz));
            return false;
        }
        return true;
    }


    /**
     * Passes lifecycle events on to the player so playback follows the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("print", "onResume: ");
        mHkPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("print", "onPause: ");
        mHkPlayerView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("print", "onStop: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("print", "onConfigurationChanged: ");
    }

    /**
     * In fullscreen, the first back press only returns to portrait; a second one finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isFull) {
            setFullChange();
        } else {
            finish();
        }
    }

    /**
     * Bottom-styled dialog holding the staff list. callRoleRv stays null until the first show runs
     * onCreate, which also registers the activity as the adapter's item listener.
     */
    private class SimpleDialog extends Dialog {
        Context mContext;

        SimpleDialog(Context context) {
            super(context, R.style.bottom_dialog);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_monitor_calllist);
            callRoleRv = findViewById(R.id.live_call_rv);
            callRoleRv.setLayoutManager(new LinearLayoutManager(IscLiveActivity.this));
            callRoleRv.setAdapter(hkRoleAdapter);
            hkRoleAdapter.setOnItemClickListener(IscLiveActivity.this);
        }

        @Override
        public void show() {
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
            getWindow().getDecorView().setBackground(null);
        }
    }
}
