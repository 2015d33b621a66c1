/*
 * Shows a screen titled with a fixed Chinese label and an update time equal to the moment initData
 * ran; the back arrow closes it.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.estate.R;

import java.text.SimpleDateFormat;

public class SafetyDataActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_info_iv;
    private TextView title_name_tv;
    private TextView now_time_tv;//更新时间


    @Override
    protected void initView() {
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = findView(R.id.title_name_tv);
        title_name_tv.setText("安环数据");
        now_time_tv = findView(R.id.now_time_tv);
    }

    @Override
    protected void initData() {
        //获取系统时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        long systemTime = System.currentTimeMillis();
        String systemTimeString = sdf.format(systemTime);
        now_time_tv.setText("更新时间："+systemTimeString);
    }

    @Override
    public void onClick(View v) {
        if (title_info_iv == v){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_data;
    }
}
