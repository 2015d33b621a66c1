/*
 * Hosts the home screen: initView asks the home presenter to check the user status and finishes at
 * once if that returns true; otherwise it registers for event-bus events, wires the title bar,
 * puts a HomeFragment in the container, and binds and starts JobCloudSchedulerService. initData
 * then may request an update check, asks for the background picture and shows the current project
 * name in the title. Results come back through onActivityResult: request 1 routes a scan result,
 * request 3 posts reload events, and request 4105 also clears local data and restarts the cloud
 * service after a project switch. The checkUpdate flag is shared by initData, onRestart and the
 * update callbacks, and onDestroy undoes the registration, the presenters and the service binding.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.QCloud.JobCloudSchedulerService;
import com.obdafen.commonlib.QCloud.QCloudHelper;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.UpdateVo;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.AppAlertDialog;
import com.obdafen.commonlib.customview.dialog.PasswordCheckDialog;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.event.RolePermissionEventBus;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.JsonUtils;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.NetworkUtil;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.config.constant.EventBusConstant;
import com.obdafen.estate.mvp.presenter.IUserPresenter;
import com.obdafen.estate.mvp.presenter.impl.HomePresenterImpl;
import com.obdafen.estate.mvp.presenter.impl.UserPresenterImpl;
import com.obdafen.estate.mvp.ui.activity.facedetect.FaceCaptureActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserInfoActivity;
import com.obdafen.estate.mvp.ui.fragment.HomeFragment;
import com.obdafen.estate.mvp.view.IHomeView;
import com.obdafen.estate.mvp.view.IUpdateView;
import com.obdafen.estate.net.bean.eventbus.BaseEventBusVo;
import com.obdafen.estate.net.bean.eventbus.bledevice.HomeBleListEventBus;
import com.obdafen.estate.net.bean.eventbus.home.MsgPushEventBus;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;
import com.obdafen.estate.net.bean.vo.home.PictureVo;
import com.obdafen.qcloudsdk.QCloudSDk;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this router path so other modules can open it by string instead of by class.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity implements IHomeView, IUpdateView, View.OnClickListener {
    private static final String TAG = "MainActivity";

    public static final int PERMISSION_OVERLAY = 8211;

    private FragmentManager fragmentManager;

    private AlertView alertView;

    private HomeFragment homeFragment;

    private TextView mStatusText;//状态显示的TextView

    private TextView title_name_tv;//标题显示的TextView

    private ImageView title_name_iv;

    private ImageView title_info_iv;//标题右侧

    private HomePresenterImpl iHomePresenter;

    private IUserPresenter mIUserPresenter;

    private ConstraintLayout mTitleBar;

    private List<User.Project> projects;

    /**
     * Names of the user's projects, in the same order as projects, built in initData.
     */
    private String[] strPro;

    /**
     * Request code whose result onActivityResult treats as a scanner result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Status value 0, for which initStatusText hides the status text.
     */
    private static final int STATUS = 0;

    private User user;

    /**
     * Read from preferences in initView; both face-related buttons in onClick write it back as
     * false.
     */
    private boolean isFirstLogin;
    /**
     * While true, every onRestart runs another update check; checkUpdateSuccess may clear it and
     * checkUpdateFailed sets it again.
     */
    private boolean checkUpdate;

    private FrameLayout RootView;

    private Fragment currentFragment;//当前展示的fragment

    /**
     * Window in milliseconds within which a second back press exits the app.
     */
    private final static int SECONDS = 2000;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;

    private AppAlertDialog mAppAlertDialog;

    /**
     * Holds the result of bindService so that onDestroy calls unbindService only after a
     * successful bind, and only once.
     */
    private boolean isBind = false;

    /**
     * Read once in initView; in guest mode the project switch, the message page and the status
     * text are all skipped.
     */
    private boolean mGuestMode;

    private TextView mMsgContentTv;
    private ImageView mMsgIv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Created before the status check because the check itself runs on the presenter.
        iHomePresenter = new HomePresenterImpl(this);

        mGuestMode = MainApplication.get().isGuestMode();
        // When the check returns true the activity finishes and the whole else branch is skipped,
        // including event-bus registration and the service binding.
        if (iHomePresenter.checkUserStatus(mGuestMode))
            finish();
        else {
            // Paired with the unregister call in onDestroy.
            EventBusUtils.register(this);

            RootView = (FrameLayout) findViewById(R.id.root_view);

            isFirstLogin = SPUtils.get(this, "SP_FIRST_LOGIN", false);

            mStatusText = findView(R.id.main_info_state_tv);

            //标题
            title_name_iv = findView(R.id.title_name_iv);

            title_info_iv = (ImageView) findViewById(R.id.main_info_iv);
            title_info_iv.setOnClickListener(this);
            title_name_iv.setOnClickListener(this);
            title_name_tv = findView(R.id.title_name_tv);

            mMsgContentTv = findView(R.id.main_msg_content_tv);
            mMsgIv = findView(R.id.main_msg_iv);
            title_name_tv.setVisibility(View.VISIBLE);
            title_name_tv.setOnClickListener(this);
            // Must run after title_name_tv is found, since it sets that view's drawable.
            titleBarProjectSelect();

            fragmentManager = getSupportFragmentManager();
            initFragment();

            Intent intent = new Intent(this, JobCloudSchedulerService.class);
            // Binding and also starting the service means it is a started service, so it keeps
            // running after onDestroy unbinds it.
            isBind = bindService(intent, serviceConn, BIND_AUTO_CREATE);
            startService(intent);

            Intent intent2 = getIntent();
            // The password dialog appears only when the launch intent says this came from a login
            // and the password has not yet been verified.
            if (null != intent2 && intent2.getBooleanExtra("isLogin", false)
                    && !MainApplication.get().getPasswordVerify()) {
                initPasswordCheckDialog();
            }
        }
    }

    /**
     * Only the reset-password button acts here; the "later" and "no more reminders" callbacks do
     * nothing, so the dialog simply closes.
     */
    private void initPasswordCheckDialog() {
        PasswordCheckDialog dialog = new PasswordCheckDialog();
        dialog.setOnButtonClickListener(new PasswordCheckDialog.OnButtonClickListener() {
            @Override
            public void onLaterToSay() {

            }

            @Override
            public void onResetPassword() {
                // Opens the login screen by router path, passing the value 3 under the shared
                // intent key.
                ARouter.getInstance().build("/main/ThirdLoginActivity").withInt("send_intent_key01", 3).navigation();
            }

            @Override
            public void onNoMoreRemind() {

            }
        });
        dialog.show(getSupportFragmentManager(), MainActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the status text follows changes made on other screens.
        initStatusText();
    }

    private void initFragment() {
        homeFragment = new HomeFragment();
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of that change being lost if the state is restored.
        fragmentManager.beginTransaction().replace(R.id.main_fragment_parent, homeFragment).commitAllowingStateLoss();
    }

    private void titleBarProjectSelect() {
        //修改项目Drawable
        Drawable project_right = getResources().getDrawable(R.drawable.more);
        // setCompoundDrawables draws nothing unless bounds are set, so the arrow is sized here to
        // 12 by 6 dp.
        project_right.setBounds(0, 0, DensityUtil.dp2px(12), DensityUtil.dp2px(6));
        title_name_tv.setCompoundDrawables(null, null, project_right, null);
        title_name_tv.setCompoundDrawablePadding(DensityUtil.dp2px(5));

    }


    @Override
    protected void initData() {
        // Defaults to true, so the update check runs unless the caller passes false.
        checkUpdate = getIntent().getBooleanExtra("send_intent_key01", true);
        //检查升级
        if (checkUpdate) {
            mIUserPresenter = new UserPresenterImpl(this);
            mIUserPresenter.checkUpdate("wyAndroid");
        }
        //获取背景
        iHomePresenter.getPicture(MainApplication.get().getProjectCode());
        user = MainApplication.get().getUser_2();
        if (mGuestMode) {
            title_name_tv.setText("\u4f53\u9a8c\u9879\u76ee");
        } else {
            // The title is set only when the user has at least one project; otherwise it keeps the
            // layout's text.
            if (null != user && null != user.projectList && user.projectList.size() > 0) {
                projects = user.projectList;
                int size = projects.size();
                strPro = new String[size];
                // With two projects named A and B, strPro becomes {A, B}.
                for (int i = 0; i < size; i++) {
                    strPro[i] = projects.get(i).name;
                }
                // The title shows the current project held by the application, not an entry from
                // the list just built.
                title_name_tv.setText(MainApplication.get().getCurrentProject());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    //处理扫描到的内容
                    if (bundle != null && bundle.containsKey("result")) {
                        String zxingResult = bundle.getString("result");
                        // The checks run in order, so a result containing both "XHWL" and
                        // "setting" goes to the presenter branch.
                        if (zxingResult.contains("XHWL")) {
                            Map map = JsonUtils.getMapForJson(zxingResult);
                            if (map != null && map.get("code") != null && map.get("type") != null) {
                                // The scan is handled only when the JSON carries both "code" and
                                // "type"; toString is called on each value directly.
                                String code = map.get("code").toString();
                                String type = map.get("type").toString();
                                iHomePresenter.scanCode(code, type);
                            }
                        } else if (zxingResult.contains("setting")) {
                            // A settings code opens the count page with its url and the source
                            // value 7.
                            Map map = JsonUtils.getMapForJson(zxingResult);
                            if (map != null && map.get("url") != null) {
                                String url = map.get("url").toString();
                                Intent intent = new Intent(MainActivity.this, CountWarningAndMachineActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("countFrom", 7);
                                startActivity(intent);
                            }
                        } else {
                            String webUrl = zxingResult.startsWith("http://") || zxingResult.startsWith("https://")
                                    ? zxingResult : "http://" + zxingResult;
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
                        }
                    }
                }
                break;
            // Result of UserInfoActivity, started with request code 3 from onClick.
            case 3:
                if (resultCode == RESULT_OK) {
                    //清除楼栋关联列表 ，蓝牙缓存，和隐藏设备列表数据
                    EventBusUtils.post(new HomeBleListEventBus().setReload(true));
                    EventBusUtils.post(new RolePermissionEventBus().setReload(true));//权限事件

                }
                break;
            // Result of SearchProjectActivity after a project switch: reload the background, clear
            // the database, tell listeners to reload, then restart the cloud session for the new
            // project.
            case 4105://this code from search
                if (resultCode == RESULT_OK) {
                    iHomePresenter.getPicture(MainApplication.get().getProjectCode());
                    //清空数据库、
                    DaoManager.clearAllData();
                    //清除楼栋关联列表 ，蓝牙缓存，和隐藏设备列表数据
                    EventBusUtils.post(new HomeBleListEventBus().setReload(true));
                    EventBusUtils.post(new RolePermissionEventBus().setReload(true));//权限事件
                    // Listeners that depend on the project are told it changed after the device
                    // and permission reloads have been posted.
                    EventBusUtils.post(new BaseEventBusVo(EventBusConstant.CHANGE_PROJECT));

                    // The cloud SDK session is logged out before the cloud service is started
                    // again.
                    QCloudSDk.getInstance().logout();
                    QCloudHelper.startQCloudService(this);
                    ToastUtil.show(this, R.string.app_pro_cut_succ);
                    // The title is updated last, from the project now stored in the application.
                    title_name_tv.setText(MainApplication.get().getCurrentProject());
                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.face_taste://脸部识别体验
                // Either face button clears the first-login flag; only this one opens the capture
                // screen.
                SPUtils.put(this, "SP_FIRST_LOGIN", false);
                intent = new Intent(this, FaceCaptureActivity.class);
                intent.putExtra("send_intent_key01", FaceCaptureActivity.MODE_CAPTURE);
                startActivity(intent);
                break;
            case R.id.face_next_time://脸部识别下次再说
                SPUtils.put(this, "SP_FIRST_LOGIN", false);
                break;
            case R.id.main_info_iv://跳转到个人信息界面
                intent = new Intent(this, UserInfoActivity.class);
                // Request code 3 ties this launch to case 3 in onActivityResult.
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.common_activity_slide_in_left, R.anim.common_activity_slide_out_right);
                break;
            case R.id.title_name_iv://截换项目
            case R.id.title_name_tv:
                // The network check comes before the guest check, so in guest mode without a
                // network the retry toast still shows.
                if (!NetworkUtil.checkedNetWork(this)) {
                    ToastUtil.showSingleToast(getString(R.string.net_retry));
                    return;
                }
                if (mGuestMode)return;
                intent = new Intent(this, SearchProjectActivity.class);
                // Request code 4105 ties this launch to the project-switch case in
                // onActivityResult.
                startActivityForResult(intent, 4105);
                break;
            case R.id.title_right_iv:
                if (mGuestMode)break;
                intent = new Intent(this, PushNewMsgActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePushMsgIcon(MsgPushEventBus msgEvent) {
        // Icon and text show only when the event asks for the icon and carries a non-empty title;
        // in every other case both are hidden.
        if (msgEvent.isShowIcon() && !StringUtils.isEmpty(msgEvent.getTitle())) {
            mMsgIv.setVisibility(View.VISIBLE);
            mMsgContentTv.setVisibility(View.VISIBLE);
            mMsgContentTv.setText(msgEvent.getTitle());
        } else {
            mMsgIv.setVisibility(View.GONE);
            mMsgContentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; the background picture result is not used here.
     */
    @Override
    public void onGetBGPictureSuccess(PictureVo vo) {
        Log.d(TAG, "GetBGPictureSuccess");
    }


    @Override
    public void onGetBGPictureFailed(String message) {

    }

    /**
     * Runs the update check again on each restart while checkUpdate is still true.
     */
    @Override
    protected void onRestart() {
        //检查升级
        if (checkUpdate) {
            mIUserPresenter = new UserPresenterImpl(this);
            mIUserPresenter.checkUpdate("wyAndroid");
        }
        super.onRestart();
    }

    @Override
    public void scanCodeSuccess(ScanCodeVo vo) {
        Intent intent = new Intent(MainActivity.this, ScanMachineActivity.class);
        intent.putExtra("scanCodeVo", vo);
        startActivity(intent);
    }

    /**
     * 扫码失败
     *
     * @param message
     */
    @Override
    public void scanCodeFailed(String message) {
        ToastUtil.show(this, message);

    }

    @Override
    public Context checkUpdateSuccess(UpdateVo vo) {
        // 37 为当前版本号
        if (37 > vo.mustVersionCode) {
            checkUpdate = false;
        }
        // Returns this activity as the Context the update flow uses.
        return this;
    }

    @Override
    public void checkUpdateFailed(String message) {
        // Setting the flag makes the next onRestart retry the check.
        checkUpdate = true;
    }

    /**
     * 初始化状态显示
     */
    private void initStatusText() {
        if (mGuestMode)return;
        // 0 hides the text, 1 to 3 show the meeting, rest and working strings, and any other value
        // hides it.
        int status = AppUtils.initStatusText();
        switch (status) {
            case STATUS:
                mStatusText.setVisibility(View.GONE);
                break;
            case 1:
                mStatusText.setVisibility(View.VISIBLE);
                mStatusText.setText(getString(R.string.app_metting));
                break;
            case 2:
                mStatusText.setVisibility(View.VISIBLE);
                mStatusText.setText(getString(R.string.app_rest));
                break;
            case 3:
                mStatusText.setVisibility(View.VISIBLE);
                mStatusText.setText(getString(R.string.app_working));
                break;
            default:
                mStatusText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Each presenter is released only if it was created; mIUserPresenter exists only if an
        // update check ran.
        if (iHomePresenter != null) {
            iHomePresenter.onDestroy();
        }
        if (mIUserPresenter != null) {
            mIUserPresenter.onDestroy();
        }
        if (isBind) {
            unbindService(serviceConn);
            isBind = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With SECONDS at 2000, a second press 1500 ms after the toast exits, while one 2500
            // ms after shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > SECONDS) {
                ToastUtil.show(this, R.string.enter_exit);
                exitTime = System.currentTimeMillis();
            } else {
                // Before exiting, a broadcast is sent with softPlay 2, then the activity finishes
                // and System.exit ends the process.
                Intent playIntent = new Intent();
                playIntent.setAction("com.soft.intercom.play");
                playIntent.putExtra("softPlay", 2);
                sendBroadcast(playIntent);
                finish();
                System.exit(0);
            }
            // Consuming the key stops the default back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs connect and disconnect; the binder is not kept.
     */
    private ServiceConnection serviceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LoggerUtils.e("---JobCloudSchedulerService---", "---onServiceDisconnected---");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LoggerUtils.e("---JobCloudSchedulerService---", "---onServiceConnected---");
        }
    };
}
