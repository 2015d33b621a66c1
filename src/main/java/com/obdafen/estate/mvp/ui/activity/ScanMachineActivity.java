/*
 * Shows the details of a scanned code passed in the "scanCodeVo" intent extra, either an equipment
 * record or a plant record, in one shared set of text views. For equipment the name, address, code
 * and status are shown with the status row visible; for a plant the description fills the address
 * view and the status row is hidden. The post button opens the safety post screen through ARouter
 * with the shown address and closes this screen.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.estate.R;
import com.obdafen.estate.net.bean.vo.ScanCodeVo;

public class ScanMachineActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_info_iv;
    private TextView title_name_tv;
    //设备名称
    private TextView ma_name_tv;
    //所属园区
    private TextView ma_project_tv;
    //设备编码
    private TextView ma_code_tv;
    //设备位置
    private TextView ma_address_tv;
    //设备状态
    private TextView ma_state_tv;
    private LinearLayout ma_state_lay;
    private TextView post_it_tv;//发布隐患

    private ScanCodeVo scanCodeVo;

    @Override
    protected void initView() {
        post_it_tv = findView(R.id.post_it_tv);
        post_it_tv.setOnClickListener(this);
        title_info_iv = findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        ma_name_tv = findView(R.id.ma_name_tv);
        ma_address_tv = findView(R.id.ma_address_tv);
        ma_code_tv = findView(R.id.ma_code_tv);
        ma_project_tv = findView(R.id.ma_project_tv);
        ma_state_tv = findView(R.id.ma_state_tv);
        ma_state_lay = findView(R.id.ma_state_lay);
    }

    @Override
    protected void initData() {
        // With no extra, every field keeps its layout default.
        scanCodeVo = (ScanCodeVo) getIntent().getSerializableExtra("scanCodeVo");
        if (scanCodeVo != null){
            //设备二维码
            if (scanCodeVo.equipment != null){
                ScanCodeVo.Equipment equipment = scanCodeVo.equipment;
                ScanCodeVo.Equipment.SysProject sysProject = scanCodeVo.equipment.sysProject;
                if (scanCodeVo.type.equals("equipment")){
                    ma_name_tv.setText(equipment.name);
                    ma_address_tv.setText(equipment.address);
                    ma_code_tv.setText(equipment.code);
                    ma_state_tv.setText(equipment.status);
                    // The project view is filled only when the record carries a project.
                    if (sysProject != null){
                        ma_project_tv.setText(sysProject.name);
                    }
                    ma_state_lay.setVisibility(View.VISIBLE);
                }
            }else if (scanCodeVo.plant != null){//厂站二维码
                ScanCodeVo.Plant plant = scanCodeVo.plant;
                ScanCodeVo.Plant.SysProject sysProject = scanCodeVo.plant.sysProject;
                if (scanCodeVo.type.equals("plant")){
                    ma_name_tv.setText(plant.name);
                    // Plant descriptions go into the address view, so they are also what the post
                    // button sends as "address".
                    ma_address_tv.setText(plant.descriptions);
                    ma_code_tv.setText(plant.code);
                    if (sysProject != null){
                        ma_project_tv.setText(sysProject.name);
                    }
                    ma_state_lay.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (post_it_tv == v){
            // Sends the address view's current text, whatever branch filled it.
            ARouter.getInstance().build("/safety/SafetyPostItActivity")
                    .withString("address",ma_address_tv.getText().toString()).navigation();
            finish();
        } else if (title_info_iv == v){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_machine;
    }
}
