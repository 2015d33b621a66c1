/*
 * Displays one renovation inspection record and lets a user whose role matches the record act on
 * it. getKeyData reads the record id and check status from the intent extras, initView builds the
 * info rows and a two-page tab pager, and initData constructs and starts the presenter, which this
 * activity holds only once setPresenter is called. When the presenter hands over an order through
 * reFreshOrder, the rows are filled, status and role decide whether the approval buttons or the
 * operation row appear, and each tab fragment gets its part of the data. finishActivity posts a
 * reload CheckBusEvent and then closes the screen.
 */
package com.obdafen.module_renovation.check.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.customview.EstateCornerTabLayout;
import com.obdafen.commonlib.customview.dialog.EditeDialog;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.EventBusUtils;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.module_renovation.R;
import com.obdafen.module_renovation.check.CheckBusEvent;
import com.obdafen.module_renovation.check.bean.RenovationCheckStateInfo;
import com.obdafen.module_renovation.check.fragment.RennovationCheckPollingRecordFragment;
import com.obdafen.module_renovation.check.fragment.RennovationPollingRecordFragment;
import com.obdafen.module_renovation.check.presenter.RenovationCheckDetailControl;
import com.obdafen.module_renovation.check.presenter.RenovationCheckDetailPressenterImp;
import com.obdafen.module_renovation.check.view.ItemMenuView;
import com.obdafen.module_renovation.network.bean.RenovationCheckOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class RenovationCheckDetailActivity extends BaseMultipleActivity implements RenovationCheckDetailControl.IRenovationCheckDetailModel {

    /**
     * Assigned only in setPresenter; the click listeners and reFreshOrder dereference it, so
     * setPresenter must have run before they fire.
     */
    private RenovationCheckDetailControl.IRenovationCheckDetailPresenter mPresenter;
    private ItemMenuView v_roomCode;
    private ItemMenuView v_state;
    private ItemMenuView v_name;
    private ItemMenuView v_phone;
    private ItemMenuView v_operation;
    private EstateCornerTabLayout renovation_tab_layout;
    private ViewPager renovation_viewpager;
    /**
     * Read from the intent and handed to the presenter through getDecoratePollingRecordId.
     */
    private String decoratePollingRecordId;
    /**
     * Compared in reFreshOrder: "1" inflates the approval buttons and "3" shows the operation row,
     * both only when the user's role matches; it must not be null there.
     */
    private String mCheckStatus;

    /**
     * Inflated lazily by initHandle, so the approval buttons exist only for status "1" with a
     * matching role.
     */
    private ViewStub vs_handle;
    private LinearLayout v_handleLayout;
    private TextView v_checkPass,v_checkOk;

    /**
     * Kept parallel to mFragmentList: index 0 is the inspection tab and index 1 is the all-records
     * tab.
     */
    private List<String> titleList;
    /**
     * reFreshOrder casts entries by position, so the add order in initPollingRecord must stay the
     * same.
     */
    private List<Fragment> mFragmentList;

    @Override
    protected void initTitle() {
        setTopWhiteBack();
    }

    @Override
    protected void getKeyData() {
        super.getKeyData();
        // Both extras are expected as strings; the intent must carry extras, because the bundle is
        // dereferenced directly.
        Bundle bundle = getIntent().getExtras();
        decoratePollingRecordId=bundle.getString("decoratePollingRecordId");
        mCheckStatus = bundle.getString("checkStatus");
    }

    @Override
    protected void initData() {
        // The presenter is not kept in this method; the activity gets its reference only through
        // setPresenter.
        new RenovationCheckDetailPressenterImp(this).start();
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.renovation_details));
        // Both must run before reFreshOrder, which writes into these rows and fragments.
        initCheckInfo();
        initPollingRecord();

    }

    /**
     * 巡检单基本信息
     */
    private void initCheckInfo(){
        v_roomCode = (ItemMenuView)findViewById(R.id.room_code);
        v_roomCode.setLeftText(getStringById(R.string.renovation_check_detail_room_code));
        v_state = (ItemMenuView)findViewById(R.id.state);
        v_state.setLeftText(getStringById(R.string.renovation_check_detail_state));
        // The state row starts empty in yellow until reFreshOrder sets its text and colour from
        // the presenter's state info.
        v_state.setRightText("",getResources().getColor(R.color.yellow_fbc02d));
        v_name= (ItemMenuView)findViewById(R.id.name);
        v_name.setLeftText(getStringById(R.string.renovation_check_detail_name));
        v_name.setRightText("");
        v_phone = (ItemMenuView)findViewById(R.id.phone);
        v_phone.setLeftText(getStringById(R.string.renovation_check_detail_phone));
        v_phone.setRightText("");
        v_operation = (ItemMenuView)findViewById(R.id.operation);

        // Confirming the dialog sends the typed opinion to savePollingRecord along with the
        // constant 1; cancelling does nothing. reFreshOrder shows this row only for status "3" and
        // a matching role.
        v_operation.setListener(new ItemMenuView.ClickBtn() {
            @Override
            public void clickBtn() {
                new EditeDialog(getContext())
                        .setTitleText("确定审批通过")
                        .setTipText("审批意见",true)
                        .setContentHint("请输入审批意见")
                        .setOnConfirmListener(new EditeDialog.OnClickConfirm() {
                            @Override
                            public void clickConfirm(String content) {
                                mPresenter.savePollingRecord(content,1);
                            }
                        }).setOnCancelListener(new EditeDialog.OnClickCancel() {
                    @Override
                    public void clickCancel(String content) {

                    }
                }).show();

            }
        });

    }


    private void initPollingRecord() {
        renovation_viewpager = (ViewPager) findViewById(R.id.renovation_viewpager);
        renovation_tab_layout = (EstateCornerTabLayout) findViewById(R.id.renovation_tab_layout);
        titleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        titleList.add(getString(R.string.renovation_check_inspection));
        RennovationCheckPollingRecordFragment pollingRecordFragment = new RennovationCheckPollingRecordFragment();
        mFragmentList.add(pollingRecordFragment);
        titleList.add(getString(R.string.renovation_check_all_record));
        RennovationPollingRecordFragment rennovationPollingRecordFragment= new RennovationPollingRecordFragment();
        mFragmentList.add(rennovationPollingRecordFragment);

        LazyFragmentPagerAdapter lazyFragmentPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList, titleList);
        renovation_viewpager.setAdapter(lazyFragmentPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached instead of destroying
        // the page that is off screen.
        renovation_viewpager.setOffscreenPageLimit(2);
        renovation_tab_layout.setupWithViewPager(renovation_viewpager);
        renovation_tab_layout.init(titleList);
    }

    /**
     * Must run at most once, because after inflate the stub leaves the view hierarchy and a second
     * lookup finds no stub. reFreshOrder calls it only on the status "1" branch.
     */
    private void initHandle(){
        vs_handle = (ViewStub)findViewById(R.id.vs_handle);
        vs_handle.inflate();
        // These views exist only after inflate, so they are looked up here and not in initView.
        v_handleLayout = (LinearLayout)findViewById(R.id.ll_handle_check);
        v_checkPass = (TextView)findViewById(R.id.tv_check_pass);
        v_checkOk = (TextView)findViewById(R.id.tv_check_ok);

        v_checkPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkPass();
            }
        });

        v_checkOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOk();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.renovation_activity_check_detail;
    }

    @Override
    public void setPresenter(RenovationCheckDetailControl.IRenovationCheckDetailPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void reFreshOrder(RenovationCheckOrderInfo info) {
        v_roomCode.setRightText(info.decoratePolling.roomName);
        // Null for a status the presenter does not map; the row then keeps the empty yellow text
        // set in initCheckInfo.
        RenovationCheckStateInfo renovationCheckStateInfo = mPresenter.getStateInfo(info.decoratePolling.decorateStatus);
        if(renovationCheckStateInfo != null){
            v_state.setRightText(renovationCheckStateInfo.getText());
            v_state.setRightTextColor(renovationCheckStateInfo.getColor());
        }
        v_name.setRightText(info.decoratePolling.yzName);
        v_phone.setRightText(info.decoratePolling.yzTel);

        LogUtils.w("HTTP","roleCode---"+MainApplication.get().getRoleCode());
        // Example: status "1" and a role code equal to the record's pollingSpRoleCode inflates the
        // buttons; status "3" with the same match shows the operation row; any other combination
        // leaves both hidden.
        if(mCheckStatus.equals("1") && (MainApplication.get().getRoleCode().equals(info.decoratePollingRecord.getPollingSpRoleCode()))){
            initHandle();
        }else if (mCheckStatus.equals("3") && (MainApplication.get().getRoleCode().equals(info.decoratePollingRecord.getPollingSpRoleCode()))){
            v_operation.setVisibility(View.VISIBLE);
        }
        // The first fragment receives the whole order and the second only its decoratePolling
        // part.
        RennovationCheckPollingRecordFragment pollingRecordFragment =(RennovationCheckPollingRecordFragment)mFragmentList.get(0);
        pollingRecordFragment.initData(info);
        RennovationPollingRecordFragment renovationPollingRecordFragment=(RennovationPollingRecordFragment)mFragmentList.get(1);
        renovationPollingRecordFragment.initData(info.decoratePolling);
    }

    @Override
    public String getDecoratePollingRecordId() {
        return decoratePollingRecordId;
    }

    @Override
    public void finishActivity() {
        // Posted before finish so that subscribers receive reload=true as this screen closes.
        EventBusUtils.post(new CheckBusEvent().setReload(true));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
