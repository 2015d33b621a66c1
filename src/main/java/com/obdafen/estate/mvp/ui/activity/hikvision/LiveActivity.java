/*
 * Shows a camera preview screen with a title bar, capture and call buttons, and a bottom-sheet
 * list of staff to call back, and acts as the view for an IHKVideoPresenter whose callbacks drive
 * the UI. A role-list result fills WyUsers and opens SimpleDialog; tapping a row stores
 * selectedUser and asks the presenter for that user's online state, and onGetOnlineUserSuccess
 * then passes the result and selectedUser to setParamsAndCall. For captures, compressImg
 * compresses a file with Luban, appends it to imgUrl and uploads the list, and the upload
 * callbacks re-enable the capture button and close the progress dialog. MyHandler, exposed through
 * getHandler, receives messages such as the camera record chosen in LiveProjectListFragment,
 * stores it in static sHkVo and updates the title.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IHKVideoPresenter;
import com.obdafen.estate.mvp.presenter.impl.HKVideoPresenterImpl;
import com.obdafen.estate.mvp.view.hkversion.IHKVideoView;
import com.obdafen.estate.net.bean.vo.HKImgVo;
import com.obdafen.estate.net.bean.vo.contact.CheckOnlineListVo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
预览Activity
 */
@Deprecated
public class LiveActivity extends BaseActivity implements IHKVideoView, View.OnClickListener, SurfaceHolder.Callback, BaseQuickAdapter.OnItemClickListener {
    /**
     * Message codes dispatched in MyHandler.handleMessage; the list codes are public because other
     * classes post them, and GET_CAMERA_LIST_FAILURE has no case there, so such messages are
     * ignored.
     */
    private static final int GET_CAMERA_INFO_SUCCESS = 1;
    private static final int GET_CAMERA_INFO_FAILURE = 2;
    public static final int GET_CAMERA_LIST_SUCCESS = 3;
    public static final int GET_CAMERA_LIST_FAILURE = 4;

    private CustomSurfaceView mSurfaceView1 = null;  // 现场预览窗口
    private boolean mIsAudioOpen;
    private Handler mHandler = null;    // 界面消息处理
    /**
     * Static, so the current camera record outlives this instance; written by MyHandler on
     * GET_CAMERA_LIST_SUCCESS and read for sysCode when opening the capture screen.
     */
    private static HKVo sHkVo;
    private TextView title_name_tv;
    private ImageView title_info_iv;
    private TextView live_capture_tv, live_call_tv;
    private ImageView mAudioBtn1;
    private ScheduledThreadPoolExecutor mExecutor;  // 预览回调线程池
    private String mImagePathUrl;   // 图片路径
    private SimpleDialog dialog;     //通讯录dialog
    private ImageView scan_iv;
    /**
     * Refilled on each role-list success; onItemClick indexes it with the clicked adapter
     * position.
     */
    private List<HKRoleUsersVo.User> WyUsers; //回拨人员列表 物业人员
    private HKRoleUsersVo.User mPMUser; //物业人员回拨
    public RecyclerView callRoleRv;
    /**
     * Compressed files accumulate here across captures, and each upload passes the whole list, not
     * just the newest file.
     */
    private List<File> imgUrl;  //监控照片
    private IHKVideoPresenter ihkVideoPresenter;
    /**
     * Set in onItemClick before the online check and read when that check returns, linking the two
     * asynchronous steps.
     */
    private HKRoleUsersVo.User selectedUser;
    private View currentView;   // 当前带选中边框的视图

    @Override
    protected int getLayoutId() {
        return R.layout.ac_live;
    }

    @Override
    protected void getKeyData() {
    }

    @Override
    protected void initView() {
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText("监控预览");
        scan_iv = findView(R.id.title_right_iv);
        scan_iv.setVisibility(View.VISIBLE);
        scan_iv.setImageResource(R.drawable.icon_monitor_history);
        scan_iv.setOnClickListener(this);
        mSurfaceView1 = (CustomSurfaceView) findViewById(R.id.surfaceView_1);
        mSurfaceView1.getHolder().addCallback(this);
        // The dialog's onCreate binds hkRoleAdapter and runs only on the first show(), which
        // happens after hkGetRoleListSuccess has assigned the adapter.
        dialog = new SimpleDialog(this);
        imgUrl = new ArrayList<>();
        // 创建任务线程池
        mExecutor = new ScheduledThreadPoolExecutor(3);
        live_capture_tv = findViewById(R.id.live_capture_tv);
        live_capture_tv.setOnClickListener(this);
        live_call_tv = findViewById(R.id.live_call_tv);
        live_call_tv.setOnClickListener(this);
        mAudioBtn1 = (ImageView) findViewById(R.id.liveAudioBtn);
        mAudioBtn1.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Until this runs, and after onDestroy clears it, getHandler returns null.
        mHandler = new MyHandler(this);
        ihkVideoPresenter = new HKVideoPresenterImpl(this);
        WyUsers = new ArrayList<>();
    }

    /**
     * Lets hosted fragments post messages that MyHandler handles on the main thread.
     */
    public Handler getHandler() {
        return mHandler;
    }

    // 播放视频，子线程进行
    private void play(final CustomSurfaceView surfaceView) {
        // The loading dialog opened here is closed by MyHandler on GET_CAMERA_INFO_SUCCESS or
        // GET_CAMERA_INFO_FAILURE.
        UIUtils.showLoadingProgressDialog(LiveActivity.this, R.string.loading_process_tip);
        Thread cameraThread = new Thread("monitor") {
            @Override
            public void run() {
                super.run();
            }
        };
        mExecutor.execute(cameraThread);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onGetOnlineUserSuccess(CheckOnlineListVo checkOnlineListVo) {
        // A false result from setParamsAndCall means the chosen user could not be called, so the
        // offline message is shown.
        if (!ihkVideoPresenter.setParamsAndCall(checkOnlineListVo, selectedUser, this, 2)) {
            ToastUtil.showSingleToast(getResources().getString(R.string.user_offline));
        }
    }

    @Override
    public void onGetOnlineUserFailed(String errMsg) {
        ToastUtil.show(errMsg);
    }


    /**
     * 图片上传成功
     */
    @Override
    public void hkUploadImgSuccess() {
        // Records an analytics event before resetting the UI; the progress dialog closed here is
        // the one opened in compressImg's onStart.
        MobclickAgent.onEvent(this, "c_monitor_photo");
        live_capture_tv.setEnabled(true);
        UIUtils.cancelProgressDialog();
        ToastUtil.show(this, "上传成功");
    }

    /**
     * 跳转至处理界面
     */
    private void jumptoHandleCaptureActivity() {
        if (mImagePathUrl != null) {
            Intent intent = new Intent(this, MonitorCaptureActivity.class);
            intent.putExtra("send_intent_key01", title_name_tv.getText().toString());
            intent.setDataAndType(Uri.parse(mImagePathUrl), "image/*");
            intent.putExtra("send_intent_key02", sHkVo.sysCode);
            startActivity(intent);
        }
    }

    @Override
    public void hkUploadImgFailed(String message) {
        live_capture_tv.setEnabled(true);
        UIUtils.cancelProgressDialog();
        ToastUtil.show(this, message);
    }

    @Override
    public void hkDeleteImgSuccess() {

    }

    @Override
    public void hkDeleteImgFailed(String message) {

    }

    @Override
    public void hkGetImgSuccess(HKImgVo hkImgVo) {

    }

    @Override
    public void hkGetImgFailed(String message) {

    }

    //压缩图片
    private void compressImg(File f) {
        // ignoreBy(100) makes Luban skip files under 100 KB, and the filter excludes empty paths
        // and GIFs, matched case-insensitively, so "A.GIF" is excluded too.
        Luban.with(this)
                .load(f)                     //传人要压缩的图片
                .ignoreBy(100)
                .filter(path -> !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，显示 loading
                        UIUtils.showLoadingProgressDialog(LiveActivity.this, "上传图片中...请稍候");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Only a successfully compressed file is added, then the whole accumulated
                        // list is sent to the presenter.
                        imgUrl.add(file);
                        // 压缩成功后上传压缩后的图片文件
                        ihkVideoPresenter.hkUploadImg(imgUrl);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        UIUtils.cancelProgressDialog();
                        UIUtils.showToast(LiveActivity.this, "上传失败");
                    }
                }).launch();
    }


    private View getView(int layouid) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        return inflater.inflate(layouid, null);
    }

    public void handleView(View view) {
        // Resource 0 removes the previous view's border before the new one is drawn, so at most
        // one view carries the border at a time.
        if (currentView != null) {
            currentView.setBackgroundResource(0);
        }
        view.setBackgroundResource(R.drawable.hk_border);
        currentView = view;
    }

    public void setLiveTitle(String liveTitle) {
        title_name_tv.setText(liveTitle);
    }

    public TextView getTitleName() {
        return title_name_tv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping pending messages keeps MyHandler from acting after destroy, and nulling the
            // field makes getHandler return null to fragments.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (ihkVideoPresenter != null) {
            ihkVideoPresenter.onDestroy();
        }
        UIUtils.cancelProgressDialog();
    }

    /**
     * 获取可调度人员列表成功
     */
    @Override
    public void hkGetRoleListSuccess(HKRoleUsersVo hkRoleUsersVo) {
        // Clearing first means repeated fetches replace the list instead of appending duplicates;
        // an empty result shows a toast instead of the dialog.
        WyUsers.clear();
        WyUsers.addAll(hkRoleUsersVo.wyUsers);
        hkRoleAdapter = new HKRoleAdapter();
        if (WyUsers.size() != 0) {
            dialog.show();
        } else {
            ToastUtil.showSingleToast("无可调度人员");
        }
    }

    @Override
    public void hkGetRoleListFail(String msg) {
        ToastUtil.show(msg);
    }

    private HKRoleAdapter hkRoleAdapter;

    /**
     * 调度人员列表dialog
     */
    private class SimpleDialog extends Dialog {
        Context mContext;

        public SimpleDialog(Context context) {
            super(context, R.style.bottom_dialog);
            mContext = context;
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_monitor_calllist);
            callRoleRv = (RecyclerView) findViewById(R.id.live_call_rv);
            callRoleRv.setLayoutManager(new LinearLayoutManager(LiveActivity.this));
            callRoleRv.setAdapter(hkRoleAdapter);
            hkRoleAdapter.notifyDataSetChanged();
            hkRoleAdapter.setOnItemClickListener(LiveActivity.this);
        }

        @Override
        public void show() {
            super.show();
            // Window attributes are applied after super.show(), giving a full-width,
            // content-height sheet pinned to the bottom with no padding or background.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setBackground(null);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //一键呼叫物业管理人员
        selectedUser = WyUsers.get(position);
        String uid = selectedUser.uid;
        // Only uids accepted by checkUidEnable continue; the workCode is converted by
        // checkUidOnlineStr and queried, and the answer returns through onGetOnlineUserSuccess or
        // onGetOnlineUserFailed.
        if (ihkVideoPresenter.checkUidEnable(uid)) {
            String covertUid = ihkVideoPresenter.checkUidOnlineStr(selectedUser.workCode, true);
            ihkVideoPresenter.getOnlineUser(covertUid);
        }
    }

    /**
     * Static with a WeakReference so queued messages do not keep a destroyed activity alive; once
     * the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<LiveActivity> mActivityReference;

        MyHandler(LiveActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final LiveActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case GET_CAMERA_INFO_SUCCESS:
                        UIUtils.cancelProgressDialog();
                        UIUtils.showToast(activity, R.string.rtsp_success);
                        break;
                    case GET_CAMERA_INFO_FAILURE:
                        UIUtils.cancelProgressDialog();
                        UIUtils.showToast(activity, R.string.rtsp_fail);
                        break;
                    case GET_CAMERA_LIST_SUCCESS:// 获取摄像机列表成功
                        // A null msg.obj still overwrites sHkVo with null but leaves the title
                        // unchanged.
                        sHkVo = (HKVo) msg.obj;
                        if (sHkVo != null) {
                            activity.setLiveTitle(sHkVo.name);
                        }
                        break;
                }
            }
        }
    }


}
