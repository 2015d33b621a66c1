/*
 * Shows the details of one alarm record passed in by the launching screen. initView binds the
 * title bar and the detail text views and registers click handling. initData then reads the
 * serialized record from the intent extra "warningData" and fills those views. onClick either
 * closes the screen or opens the status screen, and the fields bound in initView must exist before
 * initData writes to them.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

/**
 * @ClassName: WarningInfoActivity
 * @description: 告警详情
 */
public class WarningInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_info_iv;
    private TextView title_name_tv;

    private TextView ma_status_tv;
    private TextView warning_level_tv;
    private TextView warning_project_tv;
    private TextView warning_room_tv;
    private TextView warning_device_name_tv;
    private TextView warning_device_type_tv;
    private TextView warning_info_tv;
    private TextView warning_time_tv;

    /**
     * Record received through the intent. It is null when the extra is absent, and then the detail
     * views keep their layout defaults.
     */
    private MachineWarningVo.Rows warningVo;


    @Override
    protected void initView() {
        // The back arrow of the shared title bar is kept in title_info_iv; onClick compares the
        // clicked view against it by reference to close the screen.
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText("告警详情");

        ma_status_tv = findView(R.id.ma_status_tv);
        ma_status_tv.setOnClickListener(this);
        warning_level_tv = findView(R.id.warning_level_tv);
        warning_project_tv = findView(R.id.warning_project_tv);
        warning_room_tv = findView(R.id.warning_room_tv);
        warning_device_name_tv = findView(R.id.warning_device_name_tv);
        warning_device_type_tv = findView(R.id.warning_device_type_tv);
        warning_info_tv = findView(R.id.warning_info_tv);
        warning_time_tv = findView(R.id.warning_time_tv);

    }

    @Override
    protected void initData() {
        // The cast expects the sender to have put a MachineWarningVo.Rows under this key; any
        // other Serializable type throws ClassCastException here.
        warningVo = (MachineWarningVo.Rows) getIntent().getSerializableExtra("warningData");
        if (warningVo != null) {
            // Appending an empty string makes the argument a String, so the level is shown as text
            // whatever its field type is.
            warning_level_tv.setText(warningVo.AlarmLevel+"");
            // The project name comes from application state, not from the alarm record.
            warning_project_tv.setText(MainApplication.get().getCurrentProject());
            // Room and device name are fixed strings rather than values taken from the record.
            warning_room_tv.setText("低压配电房");
            warning_device_name_tv.setText("变压器");
            warning_device_type_tv.setText(warningVo.AlarmType);
            warning_info_tv.setText(warningVo.AlarmInfo);
            warning_time_tv.setText(warningVo.Alarmtime);
        }
    }


    @Override
    public void onClick(View v) {
        if (title_info_iv == v) {
            finish();
        } else if (ma_status_tv == v) {//点击跳转状态
            // The status screen is opened without passing the alarm record along.
            startActivity(new Intent(WarningInfoActivity.this, ElectricActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waring_info;
    }
}
