/*
 * Shows one decorated room: the owner's name, phone and room path, a tappable icon that opens a
 * dialog of the decoration unit's details, and a list of patrol records fetched from the server.
 * The DecorationListVo.Records passed as the "curDecor" extra is read in getKeyData and then used
 * by every other method, so getKeyData has to run before initView and the list fetch. Permissions
 * stored through DaoManager decide whether the title's right button for patrol registration
 * appears and whether the first record opens with the destroy option. The records reload on every
 * onResume, and a RESULT_OK from a record's detail screen closes this screen too.
 */
package com.obdafen.decoration_module.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.bean.vo.DecorationListVo;
import com.obdafen.commonlib.bean.vo.PatrolVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;
import com.obdafen.commonlib.customview.DivideItemDecoration;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.decoration_module.NetWorkWrapper;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.adapter.DecorRecordAdapter;
import com.obdafen.decoration_module.custonview.DecorRoomInfoDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 装修房间信息界面
 */
@Route(path = "/decoration/room_info")
public class DecorRoomActivity extends BaseMultipleActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Written in two places: by ARouter injection from "send_intent_key01" during initView, and
     * from the "type" intent extra in initTitle. Whichever assignment runs last is the value
     * forwarded to PatrolInfoActivity.
     */
    @Autowired(name = "send_intent_key01")
    int type;
    private DecorRecordAdapter mSimpleListAdapter;//进场巡查情况列表adapter
    ImageView icon;
    TextView name;
    TextView nameDec;
    TextView tel;
    TextView telDec;
    TextView address;
    RecyclerView mRecyclerView;
    /**
     * Holds ten display strings built in getKeyData in a fixed order (unit, level label, licence
     * number, head count, unit head and phone, renovation head and phone, start and expected end
     * time) and handed as-is to DecorRoomInfoDialog.
     */
    private List<String> mDecorDetailList = new ArrayList<>();
    /**
     * Set in initView when the dm_d_destroy permission is found, and read in onItemClick.
     */
    private boolean destroyPermission = false;

    @Override
    protected int getLayoutId() {
        return R.layout.decorate_activity_room;
    }

    @Override
    protected void initData() {
        mSimpleListAdapter = new DecorRecordAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSimpleListAdapter);
        int lineColor = getResources().getColor(R.color.gray_dddddd);
        // Adds a 1dp gray divider between rows; the two zeros are passed to DivideItemDecoration
        // as given.
        mRecyclerView.addItemDecoration(new DivideItemDecoration(DensityUtil.dp2px(1), 0, 0).setColor(lineColor));
        mSimpleListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void getKeyData() {
        // The extra must be present, because every later line and method dereferences curDecor
        // without a null check.
        curDecor = (DecorationListVo.Records) getIntent().getSerializableExtra("curDecor");
        mDecorDetailList.add(curDecor.renovationUnity);
        // Maps levels 1 to 3 to their labels; any other value, such as 0, shows the "no level"
        // label, so the list always gets ten entries.
        switch (curDecor.qualityLevel) {
            case 1:
                mDecorDetailList.add("一级");
                break;
            case 2:
                mDecorDetailList.add("二级");
                break;
            case 3:
                mDecorDetailList.add("三级");
                break;
            default:
                mDecorDetailList.add("暂无等级");
                break;
        }
        mDecorDetailList.add(curDecor.licenseNO);
        // Concatenation turns the numeric count into text, so 12 becomes "12".
        mDecorDetailList.add(curDecor.personCount+"");
        mDecorDetailList.add(curDecor.unitHead);
        mDecorDetailList.add(curDecor.unitHeadPhoneNO);
        mDecorDetailList.add(curDecor.renovationHeadName);
        mDecorDetailList.add(curDecor.renovationHeadPhoneNO);
        mDecorDetailList.add(curDecor.startTime);
        mDecorDetailList.add(curDecor.expectEndTime);

    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the @Autowired type field from the route's "send_intent_key01" extra.
        ARouter.getInstance().inject(this);
        mRecyclerView = findView(R.id.recycler_view);
        icon = findView(R.id.icon);
        nameDec = findView(R.id.name_dec);
        telDec = findView(R.id.tel_dec);
        address = findView(R.id.address);
        icon.setOnClickListener(this);
        // curDecor comes from getKeyData, so these lines assume that method already ran.
        nameDec.setText(curDecor.ownerName);
        telDec.setText(curDecor.ownerPhoneNO);
        address.setText(curDecor.roomPath);
        //控制巡查检测的权限
        roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo.class);//获取权限信息
        Iterator<RoleModulePermissionVo.Item> iterator = roleModulePermissionVo.getList().iterator();
        while (iterator.hasNext()) {
            RoleModulePermissionVo.Item vo = iterator.next();
            String className = vo.getClassName();
            if ("DecorateManage".equals(className)) {
                Iterator<RoleModulePermissionVo.Item> itor = vo.getChilds().iterator();
                while (itor.hasNext()) {
                    RoleModulePermissionVo.Item itor_vo = itor.next();
                    String item_className = itor_vo.getClassName();
                    if ("dm_decorating".equals(item_className)) {
                        Iterator<RoleModulePermissionVo.Item> record_itor = itor_vo.getChilds().iterator();
                        while (record_itor.hasNext()){
                            RoleModulePermissionVo.Item record_vo = record_itor.next();
                            if ("dm_d_register".equals(record_vo.getClassName())){
                                // The title's right text view becomes the patrol registration
                                // entry, and clicks on it reach onClick through its
                                // common_title_right_tv id.
                                mTopTvRight.setVisibility(View.VISIBLE);
                                mTopTvRight.setText("巡检登记");
                                mTopTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                                mTopTvRight.setOnClickListener(this);
                            }
                            if ("dm_d_destroy".equals(record_vo.getClassName())){
                                destroyPermission = true;
                            }
                        }
                    }
                }
                // Only the first DecorateManage entry is examined; later entries with the same
                // class name are ignored.
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at creation refreshes the list whenever the screen comes
        // back, for example after the patrol registration screen closes.
        getPatrolRecord();
    }

    private DecorationListVo.Records curDecor;
    private void getPatrolRecord() {
        NetWorkWrapper.getPatrolRecord(MainApplication.get().getProjectCode(), curDecor.roomID,
                curDecor.id, 20, 1, new HttpHandler<PatrolVo>() {
                    @Override
                    public void onSuccess(ServerTip tip, PatrolVo object) {
                        // A null body leaves the list already shown; otherwise the adapter's data
                        // is replaced wholesale.
                        if (object != null)
                            mSimpleListAdapter.setNewData(object.records);
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        ToastUtil.show(tip.message);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions index the adapter's current data, which is the records list last set by
        // getPatrolRecord.
        PatrolVo.PatrolRecords item = (PatrolVo.PatrolRecords) adapter.getData().get(position);
        Intent intent = new Intent(this, PatrolInfoActivity.class);
        //第一条巡查记录且有销毁权限时，显示“销毁”按钮
        if (position == 0 && destroyPermission){
            intent.putExtra("isShow", true);
        }
        intent.putExtra("curDecor", curDecor);
        intent.putExtra("curPatrol", item);
        intent.putExtra("type", type);
        intent.putExtra("roomPath",curDecor.roomPath);
        intent.putExtra("roomId",curDecor.roomID);
        // The result is handled in onActivityResult, matched by REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initTitle() {
        // Overwrites any value ARouter injected; a missing "type" extra yields 0.
        type = getIntent().getIntExtra("type",0);
        mTopTvTitle.setText("房间信息");
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // This button is only clickable when initView wired the listener after finding
        // dm_d_register.
        if (viewId == R.id.common_title_right_tv) {
            Intent intent = new Intent(DecorRoomActivity.this, EditDecorPatrolActivity.class);
            intent.putExtra("roomPath",curDecor.roomPath);
            intent.putExtra("roomID",curDecor.roomID);
            startActivity(intent);
        } else if (viewId == R.id.icon) {
            if (mDecorDetailList.size() == 0) { //没有单位信息，不显示dialog
                return;
            }
            DecorRoomInfoDialog dialog = new DecorRoomInfoDialog(this, mDecorDetailList);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the patrol detail screen reports RESULT_OK, this room screen closes as well instead
        // of reloading its list.
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK){
            finish();
        }
    }

    public static final int REQUEST_CODE = 1;

    private RoleModulePermissionVo roleModulePermissionVo;
}
