/*
 * Builds the home screen, whose buttons lead to remote opening, Bluetooth door opening, the
 * message center, visitor registration and event reporting. It also keeps the user's door list in
 * step with the server. initView binds the views and registers for EventBus, and initData, unless
 * in guest mode, creates both presenters, sets the push alias and requests all doors. The success
 * callbacks keep the door list in memory and save it with DaoManager, and the Bluetooth button
 * reads that saved record back and passes its doors and open data to AutoOpenDoorActivity.
 * onDestroy unregisters from EventBus and releases both presenters.
 */
package com.obdafen.estate.mvp.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.customview.AlertView.AlertView;
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener;
import com.obdafen.commonlib.customview.BaseTipDialog;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.utils.AudioManage;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.NetworkUtil;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.config.constant.EventBusConstant;
import com.obdafen.estate.mvp.presenter.IHomePresenter;
import com.obdafen.estate.mvp.presenter.IOneKeyOpenPresenter;
import com.obdafen.estate.mvp.presenter.impl.HomePresenterImpl;
import com.obdafen.estate.mvp.presenter.impl.ble.OneKeyOpenDoorPresenterImpl;
import com.obdafen.estate.mvp.ui.activity.PedstrianRouteActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.AutoOpenDoorActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.PushNewMsgActivity;
import com.obdafen.estate.mvp.view.IHomeView;
import com.obdafen.estate.mvp.view.IOpenDoorView;
import com.obdafen.estate.net.bean.eventbus.BaseEventBusVo;
import com.obdafen.estate.net.bean.eventbus.bledevice.HomeBleListEventBus;
import com.obdafen.estate.net.bean.vo.home.PictureVo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"deprecation", "CanBeFinal"})
public class HomeFragment extends BaseFragment
        implements IHomeView, IOpenDoorView, View.OnClickListener {
    private static final String TAG = "HomeFragment";

    private ImageView remote_open_door_iv, bt_opendoor_iv, mMsgCenterIv, mVisitorIv;
    private RelativeLayout mHomeTalkRl;//对讲

    //定位
    private double latitude = 0;
    private double longitude = 0;
    public static final int REQUEST_AUDIO_PERMISSION = 0x102;
    private AudioManage audioManage;
    private File audio;
    private static int touchSlog = 300;
    private List<File> fileList = new ArrayList<>();
    private long currentTimeMillis = 0;

    private final static int HANDLER_POST_DELY = 0x2122;

    // 声音开始,结束时间
    private int audioTime = -1;


    // Assigned only in initView; initData returns early and onClick blocks every button while it
    // is true.
    private boolean mGuestMode = false;
    private ImageView report_event_iv;
    // Built once in initView and shown by the Bluetooth button for the one project code that has
    // no Bluetooth opening here; its confirm button only dismisses it.
    private BaseTipDialog tipDialog;

    @SuppressWarnings("deprecation")
    @Override
    public void initView(View contentView) {
        // Guest mode is read only here, so a later change takes effect only when the view is built
        // again.
        mGuestMode = MainApplication.get().isGuestMode();
        // Stays registered until onDestroy, so reloadDoorList and configHomeView receive events
        // for the fragment's whole life.
        EventBusUtils.register(this);
        remote_open_door_iv = findView(contentView, R.id.remote_open_door_iv);
        remote_open_door_iv.setOnClickListener(this);
        bt_opendoor_iv = findView(contentView, R.id.bt_opendoor_iv);
        bt_opendoor_iv.setOnClickListener(this);
        mMsgCenterIv = (ImageView) contentView.findViewById(R.id.home_msg_center_iv);
        mVisitorIv = (ImageView) contentView.findViewById(R.id.home_visitor_iv);
        mMsgCenterIv.setOnClickListener(this);
        mVisitorIv.setOnClickListener(this);
        // talkPushSuccess uses this instance to delete the recorded audio.
        audioManage = AudioManage.getInstance(getActivity().getApplicationContext(), FileUtils.SAVEDIR_VOICE);

        if (mGuestMode){
            ToastUtil.showSingleToast(getString(R.string.guest_mode_login_use));
        }

        report_event_iv = findView(contentView, R.id.report_event_iv);
        report_event_iv.setOnClickListener(this);
        report_event_iv.setVisibility(View.VISIBLE);
        tipDialog = new BaseTipDialog(getContext(), BaseTipDialog.TipDialogEnum.DIALOG_CONTENT_CONFIRM);
        tipDialog.setTitle(getString(R.string.common_tip)).setContent(getString(R.string.common_not_open_forward))
                .setOnConfirmClickListener(v -> tipDialog.dismiss());

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    private IHomePresenter iHomePresenter;
    private IOneKeyOpenPresenter mIOneKeyOpenPresenter;

    @Override
    public void initData() {

        // Returns before the presenters exist, so both stay null; onDestroy checks for null before
        // releasing them.
        if (mGuestMode) {//访客模式，容错处理
            return;
        }

        iHomePresenter = new HomePresenterImpl(this);
        mIOneKeyOpenPresenter = new OneKeyOpenDoorPresenterImpl(this);
        User user = MainApplication.get().getUser_2();
        if (user != null && user.wyUser != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Uses the device's push registration ID as the alias, with sequence number 1, and
                // only when a logged-in user with property details is present.
                JPushInterface.setAlias(activity, 1, JPushInterface.getRegistrationID(activity));
            }
        }

        // 获取所有门禁
        getAllDoorRequest();
    }

    private List<MatchDoorVo.Door> mDoorList;
    private String mOpenDataStr;
    private long bleAccessTime;
    private long bleAllTime;
    private static Map<String, Object> weatherMap;

    /**
     * 获取匹配门禁
     *
     * @deprecated this function is deprecated!
     */
    @kotlin.Deprecated(message = "this function is deprecated!")
    public void requestLoadDoorList(boolean isOpenNet) {//isOpenNet从网络获取门禁列表

        // Clears the cached doors before the checks, so a missing user or account leaves both
        // fields null.
        mDoorList = null;
        mOpenDataStr = null;
        User mUser = MainApplication.get().getUser_2();

        if (mUser == null) {
            return;
        }

        User.WyUser wyUser = mUser.wyUser;

        if (wyUser == null || wyUser.wyAccount == null) {
            return;
        }
        String projectCode = MainApplication.get().getProjectCode();
        // Time in seconds, e.g. 1234567 ms gives 1234, and this same value goes into the signature
        // and the time argument.
        long time = System.currentTimeMillis() / 1000;
        // Only the network branch sends a request; the other branch just records the start time
        // that getAllDoorsSuccess subtracts when it logs elapsed time.
        if (isOpenNet) {
            bleAccessTime = System.currentTimeMillis();
            // The MD5 covers userName, phone, projectCode and time joined in this fixed order, and
            // the same raw values are sent alongside it.
            String sign = StringUtils.getMD5("userName=" + wyUser.name + "&phone=" + wyUser.telephone + "&projectCode=" + projectCode + "&time=" + time);
            mIOneKeyOpenPresenter.getMatchDoorList(sign, String.valueOf(time), projectCode, wyUser.name, wyUser.telephone);
        } else {
            bleAllTime = System.currentTimeMillis();
        }
    }

    private void getAllDoorRequest() {
        // Without a network it returns silently, and the door record saved earlier stays in place.
        if (!NetworkUtil.checkedNetWork(getActivity())) {
            return;
        }
        User mUser = MainApplication.get().getUser_2();

        if (mUser == null) {
            return;
        }

        User.WyUser wyUser = mUser.wyUser;

        // Unlike requestLoadDoorList, this does not require wyAccount to be set.
        if (wyUser == null) {
            return;
        }
        String projectCode = MainApplication.get().getProjectCode();
        long time = System.currentTimeMillis() / 1000;

        // Same signed string as requestLoadDoorList, but it asks for all doors instead of matched
        // ones.
        String sign = StringUtils.getMD5("userName=" + wyUser.name + "&phone=" + wyUser.telephone + "&projectCode=" + projectCode + "&time=" + time);
        mIOneKeyOpenPresenter.getAllDoorList(sign, String.valueOf(time), projectCode, wyUser.name, wyUser.telephone);
    }

    /**
     * 强制刷新门禁
     *
     * @param reloadDoorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadDoorList(HomeBleListEventBus reloadDoorEvent) {
        // Only events flagged for reload start a new request; other events are ignored.
        if (reloadDoorEvent.isReload()) {
            getAllDoorRequest();
        }
    }

    /**
     * 配置首页上的布局视图
     *
     * @param baseEventBusVo baseEventBusVo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void configHomeView(BaseEventBusVo baseEventBusVo) {
        // Reacts only to project changes: the remote-open button is hidden for project code ZZ0201
        // and shown again for any other code.
        if (baseEventBusVo.type == EventBusConstant.CHANGE_PROJECT) {
            //动态显示首页布局
            if (MainApplication.get().getProjectCode().equals("ZZ0201")) {
                //隐藏远程开门
                remote_open_door_iv.setVisibility(View.GONE);
            } else {
                remote_open_door_iv.setVisibility(View.VISIBLE);
            }

        }

    }

    // Rationale dialog shown by requestAudioPermission. OK asks again for RECORD_AUDIO with
    // REQUEST_AUDIO_PERMISSION, and cancel only shows a toast. The request is made from this
    // dialog fragment, so its result arrives there.
    public static class ConfirmationDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.request_audio_permission)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        //不再判断权限
                        requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                REQUEST_AUDIO_PERMISSION);
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> ToastUtil.showSingleToast(getString(R.string.common_control_not_use)))
                    .create();
        }
    }


    // Static, so one dialog reference is shared by every LocationHandler and every fragment
    // instance.
    private static AlertView alertView;

    // Holds the fragment only through a weak reference, so a pending message does not keep it
    // alive; messages that arrive after it is collected are dropped.
    private static class LocationHandler extends Handler {

        private final WeakReference<HomeFragment> mFragment;

        public LocationHandler(HomeFragment fragment) {
            mFragment = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            // What 0 is ignored, 167 shows a dialog offering settings, and any other value is only
            // logged.
            switch (msg.what) {
                case 0:
                    break;
                //定位失败
                case 167:
                    alertView = new AlertView(fragment.getString(R.string.common_warm_prompt), fragment.getString(R.string.common_location_fail_open), fragment.getStringById(R.string.common_cancel),
                            new String[]{UIUtils.getString(R.string.common_go_to_setting)}, null, fragment.getActivity(),
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClicks(Object o, int position) {
                            // Any position other than -1 runs the coarse location permission check
                            // against the fragment's activity.
                            if (position != -1) {
                                PermissionUtils.check(fragment.getActivity(), null, Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                        }
                    });
                    alertView.setOnDismissListener(o -> {
                        if (alertView != null) {
                            alertView.dismiss();
                        }
                    });
                    alertView.show();
                    break;
                default:
                    LogUtils.i(TAG, "location error:" + msg.what);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // In guest mode every button only shows the login toast.
        if (mGuestMode) {//访客模式，容错处理
            ToastUtil.showSingleToast(getString(R.string.guest_mode_login_use));
            return;
        }
        switch (v.getId()) {
            case R.id.remote_open_door_iv://远程开门
                Intent pedestrianIntent = new Intent(getActivity(), PedstrianRouteActivity.class);
                pedestrianIntent.putExtra("routeFlag", "openDoor");
                startActivity(pedestrianIntent);
                break;

            case R.id.bt_opendoor_iv://跳转蓝牙界面
                // For this project code the tip dialog replaces the Bluetooth flow, which returns
                // before the Bluetooth check.
                if (MainApplication.get().getProjectCode().equals("ZZ0201")) {
                    tipDialog.show();
                    return;
                }

                // checkBleEnable has already shown the enable dialog when it returns false because
                // Bluetooth is off.
                if (!checkBleEnable()) {//判断蓝牙
                    return;
                }
                Intent intent = new Intent(getActivity(), AutoOpenDoorActivity.class);
                //开门跳转蓝牙
                MatchDoorVo matchDoorVo = DaoManager.queryData(MatchDoorVo.class);
                if (null == matchDoorVo) {
                    if (!NetworkUtil.checkedNetWork(getActivity())) {
                        ToastUtil.showSingleToast(getString(R.string.app_switch_project_in_netless));
                    } else {
                        ToastUtil.showSingleToast(getString(R.string.app_no_authorized_door));
                    }
                    return;
                }
                mOpenDataStr = matchDoorVo.getOpenData();
                mDoorList = matchDoorVo.getDoorList();
                // The 1000 ms double-click check runs after the fields are refreshed, so a quick
                // second tap updates them but does not open a second screen.
                if (ClickUtil.isFastDoubleClick(1000)) {
                    return;
                }
                // The door list goes under send_intent_key01 and the open data under
                // send_intent_key02, so the receiving screen must read these same keys.
                intent.putParcelableArrayListExtra("send_intent_key01", (ArrayList<? extends Parcelable>) mDoorList);
                intent.putExtra("send_intent_key02", mOpenDataStr);
                startActivity(intent);
                break;

            case R.id.home_msg_center_iv://跳转消息中心
                startActivity(new Intent(getActivity(), PushNewMsgActivity.class));
                break;

            case R.id.home_visitor_iv://访客登记
                // Analytics calls only; navigation continues the same way whatever they do.
                MobclickAgent.onResume(getActivity());
                Intent i = new Intent(getActivity(), PedstrianRouteActivity.class);
                i.putExtra("routeFlag", "guestRegister");
                startActivity(i);
                break;

            case R.id.report_event_iv:
                MobclickAgent.onPageStart("c_report_page");
                MobclickAgent.onResume(getActivity());
                // Opens the report screen through the ARouter path instead of an explicit Intent.
                ARouter.getInstance().build("/property/propertyReport").navigation();
                break;
        }
    }


    /**
     * 获取匹配门禁数据成功回调
     *
     * @param matchDoorVo 匹配门禁数据
     */
    @Override
    public void getMatchDoorListSuccess(MatchDoorVo matchDoorVo) {
        // Appends the elapsed milliseconds since bleAccessTime to requestNetTime.log, then resets
        // the mark to 0.
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_BLE_LOG + File.separator + "requestNetTime.log", ("getMatchDoorListSuccess=" + (System.currentTimeMillis() - bleAccessTime) + "ms") + "\n");
        bleAccessTime = 0;
        mDoorList = matchDoorVo.getDoorList();
        mOpenDataStr = matchDoorVo.getOpenData();
        // Only the field is changed from null to an empty string; the record passed to updateData
        // keeps its own value.
        if (mOpenDataStr == null) {
            mOpenDataStr = "";
        }
        DaoManager.updateData(matchDoorVo);
    }

    @Override
    public void getMatchDoorListFailed(String error) {
    }

    @Override
    public void onGetBGPictureSuccess(PictureVo pictureVo) {//首页背景图

    }

    @Override
    public void onGetBGPictureFailed(String error) {

    }

    @Override
    public void talkPushSuccess() {
        MobclickAgent.onEvent(getActivity(), "c_software_talk");
        audioManage.deleteAudio();
        ToastUtil.show(getActivity(), R.string.common_update_voice_succ);
    }

    @Override
    public void talkPushFailed(String msg) {
        ToastUtil.show(getActivity(), msg);
    }


    /**
     * 获取所有门禁列表数据成功回调
     *
     * @param allDoorVo 所有门禁数据
     */
    @Override
    public void getAllDoorsSuccess(MatchDoorVo allDoorVo) {
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_BLE_LOG + File.separator + "requestNetTime.log", ("getAllDoorListSuccess=" + (System.currentTimeMillis() - bleAllTime) + "ms") + "\n");
        bleAllTime = 0;

        String projectCode = MainApplication.get().getProjectCode();
        String projectCode1 = allDoorVo.getProjectCode();
        // Drops responses for another project. If the user switches project while the request is
        // in flight, the response's code no longer matches the current one, so the saved record is
        // left unchanged. A response with an empty code is dropped as well.
        if (StringUtils.isEmpty(projectCode1) || !projectCode1.equals(projectCode)) {
            //如果切换了项目(projectCode)和本次门禁的projectCode不一致,返回
            return;
        }

        mDoorList = allDoorVo.getDoorList();
        mOpenDataStr = allDoorVo.getOpenData();
        if (mOpenDataStr == null) {
            mOpenDataStr = "";
        }
        DaoManager.updateData(allDoorVo);
    }

    /**
     * 获取所有门禁列表数据失败回调
     *
     * @param error 失败信息
     */
    @Override
    public void getAllDoorsFailed(String error) {
        // Clearing the saved record makes the Bluetooth button report no authorized doors, or the
        // no-network message when offline.
        DaoManager.clearData(MatchDoorVo.class);
    }


    // Returns true only when a default adapter exists and is enabled. With no adapter it returns
    // false without any message. When Bluetooth is off it shows a non-cancelable dialog whose
    // confirm button opens the Bluetooth settings.
    private boolean checkBleEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setMessage(R.string.common_ble_open_control)
                    .setCancelable(false)
                    .setNegativeButton(getStringById(R.string.common_cancel), (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getStringById(R.string.common_sure), (dialog, which) -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS))).show();
            return false;
        }
        return true;

    }

    /**
     * 请求录音权限
     */
    private void requestAudioPermission() {
        // If the user has denied the permission before, it explains first through
        // ConfirmationDialog; otherwise it asks directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            new ConfirmationDialog().show(getChildFragmentManager(), "dialog");
        } else {
            //不再判断权限
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_AUDIO_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_AUDIO_PERMISSION) {
            // An empty result array, as happens when the request is interrupted, is treated as
            // denied; the granted branch does nothing.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(getActivity(), getString(R.string.common_voice_control_not), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Results for other request codes are passed to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, and checks each presenter for null because guest mode
        // never creates them.
        EventBusUtils.unregister(this);
        if (iHomePresenter != null) {
            iHomePresenter.onDestroy();
        }
        if (mIOneKeyOpenPresenter != null) {
            mIOneKeyOpenPresenter.onDestroy();
        }
    }

}
