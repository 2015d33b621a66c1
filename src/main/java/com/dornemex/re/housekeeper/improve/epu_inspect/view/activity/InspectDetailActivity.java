/*
 * Shows the details of one inspection device and three tabbed pages for it. The device arrives
 * either as an entity extra or as an id that is looked up in the local database when no entity was
 * passed. initBundleData must run before initListener and initData, because both read the fields
 * it sets. The header fields are filled only when the device loads; otherwise an empty state is
 * shown. A check-in button opens the entry screen, and returning from any started activity
 * switches the pager to its third page.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment.EquInspectFragment;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment.EquInspectionFragment;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment.EquMainFragment;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;

import java.util.ArrayList;

/**
 * 巡检设备详情页
 */
public class InspectDetailActivity extends BaseActivity {

    View container;
    TextView mTvDeviceName;
    TextView mTvDeviceLevel;
    TextView mTvDeviceLocation;
    TextView mTvProduceDate;
    TextView mTvInstallDate;
    TextView mTvVendor;
    ViewPager mVpInspectDetail;
    SlidingTabLayout mTabLayout;


    /**
     * Its length sets the page count, so it must match the three fragments added in initListener;
     * index 0 titles EquInspectionFragment, 1 EquMainFragment and 2 EquInspectFragment.
     */
    private String[] titles = {"巡检", "维保", "巡查"};
    private ArrayList<Fragment> mFragments;
    private InspectEquipmentEntity mDeviceEntity; //设备实体
    /**
     * Read from the intent only when no entity extra is present.
     */
    private String mEquID; //设备ID
    private String mEquName; //设备名称


    /**
     * With only an id, initData loads the device from the local database.
     */
    public static void show(Context context, String equID){
        Intent intent = new Intent(context, InspectDetailActivity.class);
        intent.putExtra("equID", equID);
        context.startActivity(intent);
    }

    /**
     * When this extra is present, initBundleData reads neither the id nor the name extra.
     */
    public static void show(Context context, InspectEquipmentEntity deviceTreeEntity){
        Intent intent = new Intent(context, InspectDetailActivity.class);
        intent.putExtra("device_entity", deviceTreeEntity);
        context.startActivity(intent);
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter is used; the device is read straight from the DAO.
        return null;
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inspect_detail;
    }

    @Override
    protected void initBundleData() {
        if(getIntent() != null){
            // The entity extra takes precedence; the id and name extras are read only when it is
            // absent.
            mDeviceEntity = (InspectEquipmentEntity)getIntent().getSerializableExtra("device_entity");
            if(mDeviceEntity == null){
                mEquName = getIntent().getStringExtra("equName");
                mEquID = getIntent().getStringExtra("equID");
            }
        }
    }

    @Override
    protected void initView() {
        // The second call sets the final solid white status bar color.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        mFragments = new ArrayList<>();
        // Comes from the entity when one was passed, else from the extra; it is null if neither
        // was given, and the fragments then receive null.
        String equID = mDeviceEntity != null ? mDeviceEntity.equID : mEquID;
        mFragments.add(EquInspectionFragment.newInstance(equID));
        mFragments.add(EquMainFragment.newInstance(equID));
        mFragments.add(EquInspectFragment.newInstance(equID));
        // getItem hands back the fragments built above rather than new ones; since getCount uses
        // titles.length, a title with no matching fragment makes getItem fail with an index error.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mVpInspectDetail.setAdapter(adapter);
        // Attached after the adapter is set, so the tabs can read the page titles.
        mTabLayout.setViewPager(mVpInspectDetail);
    }

    @Override
    protected void initData() {
        //没有传入设备实体时,按设备ID从数据库查询
        if(mDeviceEntity == null && mEquID != null){
            // queryByID may return null, which is handled below.
            mDeviceEntity = new InspectEquipmentDao().queryByID(mEquID);
        }


        // For example, show(context, id) with an id that is not in the local table leaves the
        // entity null, so a message and the empty state appear and no header fields are filled.
        if(mDeviceEntity == null){
            showMessage("查询设备信息失败,请重新下载设备数据!");
            mLoadService.showCallback(EmptyCallback.class);
        }
        else{
            mLoadService.showSuccess();
            setTitle(mDeviceEntity.equName);
            initEquInfo();
        }

    }

    private void initEquInfo() {
        // Each optional field below is hidden with GONE when it is empty, so a missing value
        // leaves no blank label.
        mTvDeviceName.setText(String.format("设备名称:%s", mDeviceEntity.equName));
        if(!TextUtils.isEmpty(mDeviceEntity.installAddress)){
            mTvDeviceLocation.setText(String.format("安装位置:%s", mDeviceEntity.installAddress));
        }
        else{
            mTvDeviceLocation.setVisibility(View.GONE);
        }


        // The three known levels map to red, orange and blue styling. The comparison is exact and
        // case-sensitive, so any other value, such as "Important", hides the label just as an
        // empty one does.
        if(!TextUtils.isEmpty(mDeviceEntity.level)){
            mTvDeviceLevel.setVisibility(View.VISIBLE);
            if("important".equals(mDeviceEntity.level)) {
                mTvDeviceLevel.setBackgroundResource(R.drawable.level_red_bg);
                mTvDeviceLevel.setText("重要设备");
                mTvDeviceLevel.setTextColor(getResources().getColor(R.color.level_red));
            }
            else if("key".equals(mDeviceEntity.level)){
                mTvDeviceLevel.setText("关键设备");
                mTvDeviceLevel.setBackgroundResource(R.drawable.level_orange_bg);
                mTvDeviceLevel.setTextColor(getResources().getColor(R.color.level_orange));
            }
            else if("ordinary".equals(mDeviceEntity.level)){
                mTvDeviceLevel.setText("普通设备");
                mTvDeviceLevel.setBackgroundResource(R.drawable.level_blue_bg);
                mTvDeviceLevel.setTextColor(getResources().getColor(R.color.level_blue));
            }
            else{
                mTvDeviceLevel.setVisibility(View.GONE);
            }
        }
        else{
            mTvDeviceLevel.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(mDeviceEntity.factoryTime)){
            mTvProduceDate.setText(String.format("出厂日期:%s", mDeviceEntity.factoryTime));
        }
        else{
            mTvProduceDate.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mDeviceEntity.installDate)){
            mTvInstallDate.setText(String.format("安装日期:%s", mDeviceEntity.installDate));
        }
        else{
            mTvInstallDate.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mDeviceEntity.customer)){
            mTvVendor.setText(String.format("供应商:%s", mDeviceEntity.customer));
        }
        else{
            mTvVendor.setVisibility(View.GONE);
        }
    }

    /**
     * Wired to the check-in button by the binding class; it takes no view argument.
     */
    public void onViewClicked() {
        checkIn();
    }

    /**
     * 巡检录入
     */
    private void checkIn() {
        // Does nothing when the device failed to load.
        if(mDeviceEntity != null){
            EquCheckInActivity.show(InspectDetailActivity.this, mDeviceEntity);
        }
    }




    /**
     * Empty and without a super call, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity, whatever the request or result code, and selects
        // index 2, the EquInspectFragment page.
        mVpInspectDetail.setCurrentItem(2);
    }
}
