/*
 * Shows the user's work modules as a two-column grid built from role permissions, and opens the
 * matching screen when an entry is tapped. initView sets up the adapter, the grid and a
 * placeholder that shows a progress layout. initData then either reveals the grid in guest mode or
 * creates the presenter and calls getRolePermission. Permissions come from the presenter when a
 * network is available, or otherwise from the locally stored RoleModulePermissionVo; both paths
 * end in displayRoleItemView, which refills the list the adapter reads. A reload event on the bus
 * repeats the fetch, and onDestroyView unregisters from the bus and releases the presenter.
 */
package com.obdafen.estate.mvp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.ViewReplacer;
import com.umeng.analytics.MobclickAgent;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseFragment;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.customview.BaseTipDialog;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.event.RolePermissionEventBus;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.NetworkUtil;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.helper.PermissionUtils;
import com.obdafen.decoration_module.ui.NewDecorationListActivity;
import com.obdafen.estate.R;
import com.obdafen.estate.mview.BadgeView;
import com.obdafen.estate.mvp.presenter.IHomePresenter;
import com.obdafen.estate.mvp.presenter.impl.HomePresenterImpl;
import com.obdafen.estate.mvp.ui.activity.CountWarningAndMachineActivity;
import com.obdafen.estate.mvp.ui.activity.EquipmentListActivity;
import com.obdafen.estate.mvp.ui.activity.PedstrianRouteActivity;
import com.obdafen.estate.mvp.ui.activity.SafetyDataActivity;
import com.obdafen.estate.mvp.ui.activity.UnusualPassActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.BleSettingListActivity;
import com.obdafen.estate.mvp.ui.activity.doordevice.OuterDoorDeviceListActivity;
import com.obdafen.estate.mvp.ui.activity.hikvision.IscLiveBackActivity;
import com.obdafen.estate.mvp.ui.activity.hikvision.NewIscLiveActivity;
import com.obdafen.estate.mvp.ui.activity.qcloud.ContactListActivity;
import com.obdafen.estate.mvp.ui.adapter.HomeGridViewAdapter;
import com.obdafen.estate.mvp.view.IGetCountView;
import com.obdafen.estate.mvp.view.IRolePermissionView;
import com.obdafen.estate.net.bean.vo.CountVo;
import com.obdafen.estate.net.bean.vo.home.HomeItemPermissionVo;
import com.obdafen.estate.utils.helper.DefaultViewLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives permission results from the presenter as IRolePermissionView, and receives grid taps
 * through the adapter's child-click listener; the IGetCountView callbacks are empty.
 */
public class WorkFragment extends BaseFragment implements IRolePermissionView, IGetCountView, BaseQuickAdapter.OnItemChildClickListener{

    private static final String TAG = "WorkFragment";
    RecyclerView mRecyclerView;
    View defaultView;
    private HomeGridViewAdapter mGridViewAdapter;
    /**
     * The same list instance is handed to the adapter, so it must only be changed in place with
     * clear and add and then followed by notifyDataSetChanged; assigning a new list would leave
     * the adapter showing the old one.
     */
    private List<HomeItemPermissionVo> mPermissionVoList;
    /**
     * Stays null in guest mode, which is why getRolePermission and onDestroyView check it before
     * use.
     */
    private IHomePresenter iHomePresenter;
    /**
     * Swaps defaultView for another layout, either the progress layout or the empty-state message;
     * restore puts the original view back.
     */
    private ViewReplacer mViewReplacer;
    private TextView error_pass_tv,machine_error_tv,safety_event_tv;
    private BaseTipDialog tipDialog;
    /**
     * Both arrays are filled in initData; mItemsName has ten entries, matching the ten drawables
     * in mItemsIcon.
     */
    private String[] mItemsName, mItemsDescription;
    private int[] mItemsIcon = {R.drawable.icon_home_visitor_register, R.drawable.icon_home_visitor_record,
                                R.drawable.icon_home_monitor,R.drawable.icon_home_location,
                                R.drawable.icon_home_postit,R.drawable.icon_home_list_manage,
                                R.drawable.icon_home_outdoor_device,R.drawable.icon_home_ble_setting,
                                R.drawable.icon_home_video_call,R.drawable.icon_home_channel_manage};
    /**
     * Every value in these role arrays lies in 0..9, the index range of the ten-entry mItemsIcon
     * and mItemsName arrays.
     */
    private int[] ROLE_MANAGER = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private int[] ROLE_DIRECTOR = new int[]{1, 2, 3, 4, 5, 8, 9};
    private int[] ROLE_DOOR = new int[]{0, 1, 3, 4, 5, 8};
    private int[] ROLE_PM = new int[]{1, 2, 3, 4, 5, 8, 9};
    private int[] ROLE_WORKER = new int[]{4, 6, 7, 8};
    private int[] ROLE_CUSTOMER = new int[]{4, 8};


    /**
     * Read once in initData; when true, onItemChildClick shows a login hint instead of opening any
     * module.
     */
    private boolean mGuestMode;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initView(View view) {
        // Registration lets refreshRolePermission receive bus events; onDestroyView unregisters,
        // so each created view registers once.
        EventBusUtils.register(this);
        ARouter.getInstance().inject(this);
        mPermissionVoList = new ArrayList<>();
        mGridViewAdapter = new HomeGridViewAdapter(R.layout.item_work_module,mPermissionVoList);
        mGridViewAdapter.setOnItemChildClickListener(this);
        // Vertical scrolling is turned off in the layout manager, and nested scrolling is also
        // disabled below, so the grid never scrolls on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerView = (RecyclerView) view.findViewById(R.id.work_rv);
        defaultView = view.findViewById(R.id.work_default_img);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mGridViewAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        mViewReplacer = new ViewReplacer(defaultView);
        // The progress layout stays up until permissions arrive; it is restored in guest mode, or
        // when displayRoleItemView gets a non-empty list.
        mViewReplacer.replace(R.layout.pb_layout_progress);

        // Built once here; the confirm button only dismisses the dialog.
        tipDialog = new BaseTipDialog(getContext(), BaseTipDialog.TipDialogEnum.DIALOG_CONTENT_CONFIRM);
        tipDialog.setTitle(UIUtils.getString(R.string.common_tip))
                .setContent(getString(R.string.common_not_open_forward))
                .setOnConfirmClickListener(insideView -> tipDialog.dismiss());
    }

    @Override
    public void initData() {
        mItemsName = new String[]{
                getString(R.string.common_fkdj), getString(R.string.common_fkjl),
                getString(R.string.common_ytjk), getString(R.string.common_xgaq),
                getString(R.string.common_sjgl), getString(R.string.common_mdgl),
                getString(R.string.common_mkjpz), getString(R.string.common_lypz),
                getString(R.string.common_ydj), getString(R.string.common_pdgl)
        };

        // requireNonNull throws if the fragment is no longer attached to an activity when initData
        // runs.
        mItemsDescription = Objects.requireNonNull(getActivity()).getResources().getStringArray(R.array.common_work);

        mGuestMode = MainApplication.get().isGuestMode();
        if (mGuestMode) {
            mViewReplacer.restore();
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // The cast picks the IRolePermissionView type, because this class also implements
            // IGetCountView; the presenter therefore reports back through getRolePermissionSuccess
            // and getRolePermissionFailed.
            iHomePresenter = new HomePresenterImpl((IRolePermissionView) this);
            getRolePermission();
        }
    }

    /**
     * Online, the result arrives later through the presenter callbacks. Offline, or with no
     * activity, the cached record is shown at once. If nothing is cached, the screen keeps
     * whatever it currently shows, which on first load is the progress layout.
     */
    private void getRolePermission(){
        FragmentActivity activity = getActivity();
        if (null != activity && NetworkUtil.checkedNetWork(activity)){
            //从网络上获取权限接口
            if (null != iHomePresenter) {
                iHomePresenter.getRolePermission();
            }
        }else{
            //从数据库中获取权限接口
            RoleModulePermissionVo roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
            if(null != roleModulePermissionVo){
                displayRoleItemView(roleModulePermissionVo);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d("print", "onItemChildClick: "+mGuestMode);
        if (mGuestMode) {
            ToastUtil.showSingleToast(getString(R.string.guest_mode_login_use));
            return;
        }
        // position indexes the same list the adapter renders, so tap positions match the cells as
        // long as each change to the list is followed by a notify.
        String name = mPermissionVoList.get(position).getClassName();
        if (StringUtils.isEmpty(name)) return;
        Log.d("print", "name: "+name);
        // The class name comes from the permission data; a name with no matching case does
        // nothing.
        switch (name) {
            //安全事件
            case "IncidentDetail":
                MobclickAgent.onEvent(getActivity(), "c_safety");
                ARouter.getInstance().build("/eventManager/EventManagerActivity").navigation();
                break;
            case "GuestHistory":
                //访客记录
                MobclickAgent.onEvent(getActivity(), "c_visitor_list");
                Intent intent = new Intent(getActivity(), PedstrianRouteActivity.class);
                intent.putExtra("routeFlag", "guestHistory");
                startActivity(intent);
                break;
            case "PatrolSafety":
                //巡更管理
                PermissionUtils.PermissionsResultListener listener = new PermissionUtils.PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        MobclickAgent.onEvent(getActivity(), "c_patrol");
                        ARouter.getInstance().build("/patrol/SecurityPointActivity").navigation();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {

                    }
                };
                //检查权限，定位，电话
                PermissionUtils.check(getActivity(), listener,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case "GuestRegister":
                //访客登记
                MobclickAgent.onPageStart("c_visitor_register_page");
                MobclickAgent.onResume(getActivity());
                Intent registerIntent = new Intent(getActivity(), PedstrianRouteActivity.class);
                registerIntent.putExtra("routeFlag", "guestRegister");
                startActivity(registerIntent);
                break;
            case "PersonManagement":
                //人员管理
                MobclickAgent.onEvent(getActivity(), "c_list");
                ARouter.getInstance().build("/visitor/RosterManagerActivity").navigation();
                break;
            case "VideoMonitor":
                //视频监控
                startActivity(NewIscLiveActivity.class, "", 0);
                break;
            case "OuterDoorSetting":
                //门禁设置
                startActivity(new Intent(getActivity(), OuterDoorDeviceListActivity.class));
                break;
            case "BleSetting":
                //蓝牙设置
                startActivity(new Intent(getActivity(), BleSettingListActivity.class));
                break;
            case "CloudTalk":
                //云对讲
                PermissionUtils.PermissionsResultListener listener2 = new PermissionUtils.PermissionsResultListener() {
                    @Override
                    public void onPermissionGranted() {
                        startActivity(new Intent(getActivity(), ContactListActivity.class));
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        ToastUtil.showSingleToast("请打开相关权限！");
                    }
                };
                PermissionUtils.check(getActivity(), listener2, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                break;
            case "ChannelManagement":
                //频道管理
                MobclickAgent.onEvent(getActivity(), "c_frequency");
                // Navigation is given the activity as context here, whereas the other routes use
                // the no-argument navigation call.
                ARouter.getInstance().build("/softIntercom/softGroup").navigation(getActivity());
                break;
            case "DecorateManage":
                //装修管理
                startActivity(new Intent(getActivity(), NewDecorationListActivity.class));
                break;
            case "HouseholdInformation":
                //住户信息
                ARouter.getInstance().build("/household/HouseManageActivity").navigation();
                break;
            case "VideoBackPlay":
                //视频回放
                startActivity(new Intent(getActivity(), IscLiveBackActivity.class));
                break;
            case "安环数据":
                //安环数据界面
                startActivity(SafetyDataActivity.class, "", 0);
                break;
            case "设备报警":
                //设备报警
                break;
            case "能耗统计":
                //能耗统计
                startActivity(CountWarningAndMachineActivity.class, "countFrom", 6);
                break;
            case "设备统计":
                //设备统计
                startActivity(CountWarningAndMachineActivity.class, "countFrom", 1);
                break;
            case "报警统计":
                //报警统计
                startActivity(CountWarningAndMachineActivity.class, "countFrom", 2);
                break;
            case "异常抬杆":
                //异常抬杆
                startActivity(UnusualPassActivity.class, "", 0);
                break;
            case "安防品质监控":
                //安防品质监控
                startActivity(CountWarningAndMachineActivity.class, "countFrom", 3);
                break;
            case "工程品质监控":
                //工程品质监控
                startActivity(CountWarningAndMachineActivity.class, "countFrom", 4);
                break;
            case "MachineAlarm":
                //机电报警
                ARouter.getInstance().build("/warning/WarningListActivity").navigation(getActivity());
                break;
            case "DataAnalysis":
                //数据解析
                startActivity(EquipmentListActivity.class, "type", 4);
                break;
            case "DeviceFact":
                //设备事实
                startActivity(EquipmentListActivity.class, "type", 1);
                break;
            case "MeterRecord":
                //表记记录
                startActivity(EquipmentListActivity.class, "type", 2);
                break;
            case "EstateService":
                //地产服务
                startActivity(EquipmentListActivity.class, "type", 3);
                break;
        }
    }


    /**
     * The view's current params are copied into FrameLayout params, so the gravity and margins
     * take effect only when the view's parent is a FrameLayout.
     */
    private void setLayoutParams(View view, int left, int top, int right, int bottom, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = gravity;
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * Always adds exactly one int extra under flagKey; callers that need no flag pass an empty key
     * and 0.
     */
    private void startActivity(Class clazz, String flagKey, int flag) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtra(flagKey, flag);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread because the reload can go straight to the cached path, which
     * updates views synchronously.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRolePermission(RolePermissionEventBus eventBus){
        if (eventBus.isReload()){
            getRolePermission();
        }
    }

    /**
     * The grid is shown first, and then the record is stored so that a later offline call to
     * getRolePermission finds the latest permissions. A null result changes nothing.
     */
    @Override
    public void getRolePermissionSuccess(RoleModulePermissionVo roleModulePermissionVo) {
        if(null != roleModulePermissionVo){
            displayRoleItemView(roleModulePermissionVo);
            DaoManager.updateData(roleModulePermissionVo);
        }
    }

    /**
     * The grid is first hidden behind the empty-state message and the list is cleared; only a
     * non-empty item list restores the grid. For example, three items give three visible cells,
     * while an empty or null list leaves the message showing.
     */
    private void displayRoleItemView(RoleModulePermissionVo permissionVo){
        mRecyclerView.setVisibility(View.GONE);
        DefaultViewLoader expViewLoader = new DefaultViewLoader(getActivity());
        mViewReplacer.replace(expViewLoader.loadRes(getString(R.string.common_no_other_function)));
        mPermissionVoList.clear();
        List<RoleModulePermissionVo.Item> list = permissionVo.getList();
        if(null != list && list.size() > 0){
            mViewReplacer.restore();
            mRecyclerView.setVisibility(View.VISIBLE);
            for (RoleModulePermissionVo.Item item : list) {
                // Maps name to title, detailName to content, icon to imgUrl and className to
                // className; className is what onItemChildClick switches on.
                HomeItemPermissionVo permissionVo1 = new HomeItemPermissionVo().setTitle(item.getName())
                        .setContent(item.getDetailName())
                        .setImgUrl(item.getIcon())
                        .setClassName(item.getClassName());
                mPermissionVoList.add(permissionVo1);
            }
        }
        //判断是否有频道管理这个模块
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Stores "soft_talk" as true when at least one entry is ChannelManagement. On API
            // levels below N this block is skipped, so the preference keeps its earlier value.
            List<HomeItemPermissionVo> channelManagementItems = mPermissionVoList.stream().filter(homeItemPermissionVo -> "ChannelManagement".equals(homeItemPermissionVo.getClassName())).collect(Collectors.toList());
            SPUtils.put(Objects.requireNonNull(getContext()), "soft_talk", channelManagementItems.size() != 0);
        }

        // Runs in both branches, so the adapter also sees the list after it has been cleared.
        mGridViewAdapter.notifyDataSetChanged();
    }


    /**
     * On failure the cached permissions are deleted, so a later offline load falls through without
     * showing old modules; the message is shown as a toast and the grid is hidden.
     */
    @Override
    public void getRolePermissionFailed(String msg) {
        DefaultViewLoader expViewLoader = new DefaultViewLoader(getActivity());
        mViewReplacer.replace(expViewLoader.loadRes(getString(R.string.common_no_other_function)));
        DaoManager.clearData(RoleModulePermissionVo.class);
        ToastUtil.showSingleToast(msg);
        mPermissionVoList.clear();
        mRecyclerView.setVisibility(View.GONE);
    }


    private void getRoleState(int roleType) {
    }

    @Override
    public void getCountSuccess(CountVo countVo) {

    }

    @Override
    public void getCountFailed(String msg) {

    }

    /**
     * Returns early when the fragment is detached. Otherwise it attaches a badge to the view:
     * counts above 8 are shown as "···" with the badge count capped at 8, so 12 displays as "···"
     * and 5 displays as 5.
     */
    private void showBadge(View view, int showNumber) {
        if (!isAdded() || getActivity() == null) return;
        BadgeView badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(view);
        if (showNumber > 8) {
            badgeView.setText("···");
            badgeView.setBadgeCount(8);
        } else {
            badgeView.setBadgeCount(showNumber);
        }
        badgeView.setBackground(20, getResources().getColor(R.color.red_d724d9));
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops bus events from reaching views that are being torn down. The
        // presenter is null in guest mode, hence the check before onDestroy.
        EventBusUtils.unregister(this);
        super.onDestroyView();
        if(null != iHomePresenter){
            iHomePresenter.onDestroy();
        }
    }
}
