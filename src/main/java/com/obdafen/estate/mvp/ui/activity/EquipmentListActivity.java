package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.LoggerUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.DataAnalysisAloneActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolDataActivity;
import com.obdafen.estate.mvp.ui.adapter.EquipmentListAdapter;
import com.obdafen.estate.net.bean.vo.EquipmentBean;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentListActivity extends BaseMultipleActivity {
    private EquipmentListAdapter mEquipmentListAdapter;
    /**
     * Backs the adapter, and click positions index into it. Entries are appended here by
     * initData's loops and by getNumData's callback, so it must stay the same list instance the
     * adapter was given.
     */
    private List<EquipmentBean> mEquipmentBeanList = new ArrayList<>();
    /**
     * Format string with two %s slots, filled in getAccessToken's default branch with the token
     * and the entry's type path; for example, type "/meter/1" becomes the menu value.
     */
    private String baseWoJiaCloud = "";
    /**
     * Set only in getAccessToken's success callback. The click handler's "/unHandler" branch uses
     * whatever value the last fetch left here.
     */
    private String mAccessToken;
    private String env;
    /**
     * Loaded in initData. getNumData reads it later and relies on initData's null check having
     * passed.
     */
    private RoleModulePermissionVo roleModulePermissionVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_layout;
    }


    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findView(R.id.equipment_recycle);
        mEquipmentListAdapter = new EquipmentListAdapter();
        recyclerView.setAdapter(mEquipmentListAdapter);
        // Three columns, so for example five entries take two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        setTopWhiteBack();
    }


    @Override
    protected void initData() {
        // The loading state stays until showError or showContent below replaces it.
        mMultipleStateView.showLoading();
        baseWoJiaCloud = "https://cloud.example/users/login?access_token=%s&menu=%s";
        env = "prod";
        // Selects which module's entries are built. With no extra it is -1, which hits the default
        // case and leaves the grid empty.
        int type = getIntent().getIntExtra("type", -1);

        //获取当前项目的模块权限
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);
        // Without the permission record nothing is built, and the early return also skips
        // attaching the click listener.
        if (roleModulePermissionVo == null) {
            mMultipleStateView.showError();
            return;
        }

        switch (type) {
            // Type 1 adds no entries here. The grid is first shown empty and is filled by
            // getNumData once the token request succeeds.
            case 1:
                //待办
                getAccessToken("", "/unHandler");
                break;

            case 2:
                //抄表
                setTitle(getString(R.string.common_eq_cb));

                // Only modules whose className is "MeterRecord" are used. Each recognised child
                // adds one entry, and unknown child names are skipped.
                for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                    if ("MeterRecord".equals(item.getClassName())) {

                        // A true result ends the loop over the modules. setNewData, showContent
                        // and the click listener that follow still run, with no entries for this
                        // module.
                        if (initializationModel(item))
                            break;

                        for (RoleModulePermissionVo.Item childItem : item.getChilds()) {

                            switch (childItem.getClassName()) {
                                case "df_water":
                                    //抄水表
                                    EquipmentBean waterEquipmentBean = new EquipmentBean(getString(R.string.common_eq_csb), "/meter/1", R.drawable.equipment_csb);
                                    mEquipmentBeanList.add(waterEquipmentBean);
                                    break;

                                case "df_charge":
                                    //抄电表
                                    EquipmentBean chargeEquipmentBean = new EquipmentBean(getString(R.string.common_eq_cdb), "/meter/2", R.drawable.equipment_cdb);
                                    mEquipmentBeanList.add(chargeEquipmentBean);
                                    break;

                                case "df_fuel":
                                    //抄燃气表
                                    EquipmentBean fuelEquipmentBean = new EquipmentBean(getString(R.string.common_eq_crqb), "/meter/3", R.drawable.equipment_crqb);
                                    mEquipmentBeanList.add(fuelEquipmentBean);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
                break;

            case 3:
                //物业服务
                setTitle(getString(R.string.common_eq_wyfw));

                for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                    if ("EstateService".equals(item.getClassName())) {

                        // The same rule applies as in the meter case: on true, the outer loop ends
                        // and the grid is still shown with whatever was added.
                        if (initializationModel(item))
                            break;

                        for (RoleModulePermissionVo.Item childItem : item.getChilds()) {

                            switch (childItem.getClassName()) {
                                case "df_granted":
                                    //物品放行
                                    EquipmentBean granted = new EquipmentBean("物品放行", "/articles", R.drawable.equipment_wpfx_2);
                                    mEquipmentBeanList.add(granted);
                                    break;

                                case "df_decorate":
                                    //装修巡检
                                    EquipmentBean decorate = new EquipmentBean("装修巡检", "/renovation", R.drawable.equipment_zxxj_2);
                                    mEquipmentBeanList.add(decorate);

                                    break;

                                case "df_check":
                                    //验收审批
                                    EquipmentBean check = new EquipmentBean("验收审批", "/check", R.drawable.equipment_yssp_2);
                                    mEquipmentBeanList.add(check);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }

                break;

            case 4:
                //数据分析
                setTitle(getString(R.string.common_eq_data_analysis));

                for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                    if ("DataAnalysis".equals(item.getClassName())) {

                        if (initializationModel(item))
                            break;

                        for (RoleModulePermissionVo.Item childItem : item.getChilds()) {
                            switch (childItem.getClassName()) {
                                case "da_incidentData":
                                    //异常数据
                                    EquipmentBean rentReport = new EquipmentBean(getString(R.string.common_record_data), "/rentReport", R.drawable.equipment_bssj);
                                    mEquipmentBeanList.add(rentReport);
                                    break;

                                case "da_chargeData":
                                    //收费数据
                                    EquipmentBean chartChart = new EquipmentBean(getString(R.string.common_charge_data), "/chargeChart", R.drawable.equipment_sfsj);
                                    mEquipmentBeanList.add(chartChart);
                                    break;

                                case "da_deviceData":
                                    //设备数据
                                    EquipmentBean equipmentChart = new EquipmentBean(getString(R.string.common_eq_data), "/equipmentChart", R.drawable.equipment_sbsj);
                                    mEquipmentBeanList.add(equipmentChart);
                                    break;

                                case "da_patrol_data":
                                    //巡查数据
                                    EquipmentBean patrolChart = new EquipmentBean(getString(R.string.app_patrol_data), "/patrolChart", R.drawable.common_icon_patrol_data);
                                    mEquipmentBeanList.add(patrolChart);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Runs for every type, including type 1 and unknown types, where the list may still be
        // empty at this point.
        mEquipmentListAdapter.setNewData(mEquipmentBeanList);
        mMultipleStateView.showContent();

        //添加监听事件
        mEquipmentListAdapter.setOnItemClickListener((adapter, view, position) -> {

            //"/inspection/type", "/service/type","/repair/0" 对应设备巡检 设备维保 设备维修
            switch (mEquipmentBeanList.get(position).getType()) {
                // Example: a tap on the "/meter/2" entry matches no case here and goes to the
                // default, which calls getAccessToken with that entry's title and "/meter/2".
                case "/check":
                    //验收审批
                    ARouter.getInstance().build("/renovation/RenovationCheckApproveActivity").navigation();

                    break;

                case "/articles":

                    //物品放行
                    ARouter.getInstance().build("/renovation/RenovationArticlesListActivity").navigation();

                    break;

                case "/renovation":
                    //装修巡检
                    ARouter.getInstance().build("/renovation/RenovationInspectionListActivity").navigation();

                    break;
                case "/rentReport":
                    //异常数据
                    startActivity(new Intent(EquipmentListActivity.this, DataAnalysisAloneActivity.class));
                    break;

                case "/unHandler":
                    //待办
                    KingdeeManager.enterByActionType(this, env, mAccessToken, TodoManager.ActionType.TODO_PAGE);
                    break;

                case "/patrolChart":
                    //巡查数据
                    startActivity(new Intent(EquipmentListActivity.this, PatrolDataActivity.class));

                    break;

                default:
                    // Fetches a fresh token before navigating. getAccessToken then chooses between
                    // a workbench page and the web page by type.
                    getAccessToken(mEquipmentBeanList.get(position).getTitle(), mEquipmentBeanList.get(position).getType());
            }
            // Runs after navigation has been started, for every branch.
            Log.d("print", "initData: 名称:" + mEquipmentBeanList.get(position).getTitle() + "---后缀---:" + mEquipmentBeanList.get(position).getType());
        });
    }

    //获取待办数量并加载设备设施模块
    private void getNumData() {
        // Called only from getAccessToken's "/unHandler" success branch, so mAccessToken is
        // already non-empty here.
        setTitle("设备设施");
        setRightImg(R.drawable.ic_todo_scan);
        // The scan button goes through a fresh token request with the type "scan", which
        // getAccessToken maps to the common scan page.
        mTopIvRight.setOnClickListener(v -> {
            //扫码
            getAccessToken("", "scan");
        });

        // The list is built inside the callback, so the grid keeps the empty content set by
        // initData until the count arrives.
        TodoManager.fetchTodoCount(this, env, mAccessToken, count -> {
            LoggerUtils.d("角标数量===" + count);

            for (RoleModulePermissionVo.Item item : roleModulePermissionVo.getList()) {
                if ("DeviceFact".equals(item.getClassName())) {

                    // Here true returns from the whole callback, so setNewData below is skipped
                    // and the grid keeps what it already showed.
                    if (initializationModel(item))
                        return;

                    for (RoleModulePermissionVo.Item childItem : item.getChilds()) {

                        switch (childItem.getClassName()) {
                            case "df_inspect":
                                //设备巡检
                                EquipmentBean equipmentBean = new EquipmentBean("设备巡检", "/inspection/type", R.drawable.equipment_sbxj);
                                mEquipmentBeanList.add(equipmentBean);
                                break;

                            case "df_equipProtect":
                                //设备维保
                                EquipmentBean equipmentMaintenance = new EquipmentBean("设备维保", "/service/type", R.drawable.equipment_sbwb);
                                mEquipmentBeanList.add(equipmentMaintenance);
                                break;

                            case "df_equipModify":
                                //设备维修
                                EquipmentBean equipmentRepair = new EquipmentBean("设备维修", "/repair/" + 0, R.drawable.equipment_sbwx);
                                mEquipmentBeanList.add(equipmentRepair);
                                break;

                            case "df_maintenance":
                                //维修查验
                                EquipmentBean inspectionWork = new EquipmentBean("维修查验", "/repairCheck/" + 0, R.drawable.equipment_sbcy);
                                mEquipmentBeanList.add(inspectionWork);
                                break;

                            case "df_equipDispatch":
                                //设备维修派工
                                EquipmentBean devicesSendWork = new EquipmentBean("设备维修派工", "/repairDispatch/" + 0, R.drawable.equipment_wxpg);
                                mEquipmentBeanList.add(devicesSendWork);
                                break;

                            case "df_handle":
                                //工单处理
                                EquipmentBean orderHandle = new EquipmentBean("工单处理", "/repairJob/handle/" + 0, R.drawable.equipment_gdcl);
                                mEquipmentBeanList.add(orderHandle);
                                break;
                            case "df_equipPatrol":
                                //设备巡查
                                EquipmentBean equipmentPatrol = new EquipmentBean("设备巡查", "/patrol", R.drawable.equipment_sbxc);
                                mEquipmentBeanList.add(equipmentPatrol);
                                break;

                            case "df_unHandle":
                                //待办
                                EquipmentBean unHandler = new EquipmentBean("待办任务", "/unHandler", R.drawable.equipment_dbrw);
                                unHandler.setMessageNum(count);
                                mEquipmentBeanList.add(unHandler);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            // Passes the same list instance again, so positions in the click handler stay aligned
            // with what is shown.
            mEquipmentListAdapter.setNewData(mEquipmentBeanList);
        });
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Shows a progress dialog, requests a token and on success routes by type. The title is used
     * only for the web page in the default branch.
     */
    private void getAccessToken(String title, String type) {
        showProgressDialog("请稍后");
        NetWorkWrapper.getAssessToken(new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                dismissDialog();
                try {
                    String result = data.toString();
                    JSONObject jsonObject = new JSONObject(result);
                    mAccessToken = mAccessToken;
                    // The token is read from the "token" field of the response's string form. If
                    // parsing throws, mAccessToken keeps its earlier value, and the empty check
                    // below tests that value.
                    mAccessToken = jsonObject.getString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null or empty token shows a toast and ends here with no navigation.
                if (TextUtils.isEmpty(mAccessToken)) {
                    ToastUtil.show(getString(R.string.common_token_null));
                    return;
                }

                switch (type) {
                    case "/service/type":
                        //设备维保
                        KingdeeManager.enterByActionType(EquipmentListActivity.this, env, mAccessToken, TodoManager.ActionType.MAINTENANCE_PAGE);
                        break;

                    case "/inspection/type":
                        //设备巡检
                        KingdeeManager.enterByActionType(EquipmentListActivity.this, env, mAccessToken, TodoManager.ActionType.INSPECTION_PAGE);
                        break;
                    case "/unHandler":
                        //待办
                        getNumData();
                        break;

                    case "/rentReport":
                        //异常数据
                        startActivity(new Intent(EquipmentListActivity.this, DataAnalysisAloneActivity.class));
                        break;

                    case "scan":
                        //扫码
                        KingdeeManager.enterByActionType(EquipmentListActivity.this, env, mAccessToken, TodoManager.ActionType.COMMON_SCAN);
                        break;

                    case "/patrol":
                        //设备巡查
                        KingdeeManager.enterByActionType(EquipmentListActivity.this, env, mAccessToken, TodoManager.ActionType.DEVICES_PATROL_PAGE);

                        break;

                    default:
                        // The URL carrying the real token goes into the intent, while the logged
                        // copy has the token replaced by "***".
                        String format = String.format(baseWoJiaCloud, mAccessToken, type);
                        //日志中隐藏token
                        Log.d("print", "onSuccess: 跳转的H5链接为:" + String.format(baseWoJiaCloud, "***", type));
                        Intent intent = new Intent(EquipmentListActivity.this, H5EquipmentActivity.class);
                        // Passes the full URL and the tapped entry's title under these two extra
                        // keys.
                        intent.putExtra("send_intent_key01", format);
                        intent.putExtra("send_intent_key02", title);
                        startActivity(intent);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // A failure dismisses the dialog and shows the server's message; nothing
                // navigates.
                super.onFailure(tip);
                dismissDialog();
                ToastUtil.show(tip.message);
            }
        });
    }

    /**
     * Treats null and empty children alike. Callers stop on true, which also ends their loop
     * over the other modules.
     */
    private boolean initializationModel(RoleModulePermissionVo.Item item) {
        //没有配置子模块时提示并返回true
        if (item.getChilds() == null || item.getChilds().size() == 0) {
            // Shows a single toast asking for the module's business setup before any entries are
            // added.
            ToastUtil.showSingleToast("请先配置该模块业务");
            return true;
        }

        return false;
    }
}
