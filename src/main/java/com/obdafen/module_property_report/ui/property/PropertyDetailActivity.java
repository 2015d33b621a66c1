/*
 * Shows a property record screen with a bold title, a back button and a tab strip bound to a
 * ViewPager. initView reads the tab titles from a string array, creates one PropertyDetailFragment
 * per title and attaches an adapter. The adapter gives each page's fragment a "propertyType" byte
 * chosen by its position. setListener wires the back icon to close the activity.
 */
package com.obdafen.module_property_report.ui.property;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.base.BaseLazyMultiFragment;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.ui.property.fragment.PropertyDetailFragment;
import com.obdafen.module_property_report.view.PropertyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 物业详情
 */
public class PropertyDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topBack;
    private TextView topTitle;
    private PropertyTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds one fragment per tab title, in tab order; the adapter reads from it by page position,
     * so its size sets the page count.
     */
    private List<BaseLazyMultiFragment> mFragments = new ArrayList<>();
    /**
     * Fixed-size list backed by the title array, passed to the tab layout.
     */
    private List<String> list;

    @Override
    public int getLayoutId() {
        return R.layout.property_activity_property_detail;
    }

    @Override
    public void initView() {
        topBack = (ImageView) findViewById(R.id.title_back_iv);
        topTitle = (TextView) findViewById(R.id.title_name_tv);
        topTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topTitle.setText(MainApplication.xhString(R.string.property_property_record));

        tabLayout = (PropertyTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        String[] tabPropertyDetail = MainApplication.get().getResources().getStringArray(R.array.property_detail_tab_title);
        list = Arrays.asList(tabPropertyDetail);

        // Fragments are built up front so that getItem returns these instances instead of creating
        // new ones.
        for(int i = 0;i<tabPropertyDetail.length;i++){
            mFragments.add(new PropertyDetailFragment());
        }

        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // Pages within three positions of the current one stay attached, so nearby tabs are not
        // rebuilt when switching.
        viewPager.setOffscreenPageLimit(3);

        // 先关联 ViewPager，再传入标题集合初始化
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.init(list);

        //设置显示那个fragment
        viewPager.setCurrentItem(0);
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        topBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        if(view.getId() == R.id.title_back_iv){
            finish();
        }
    }

    private class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Reuses the prebuilt fragment and sets its arguments again on each call.
            PropertyDetailFragment fragment = (PropertyDetailFragment) mFragments.get(i);

            Bundle bundle = new Bundle();
            byte propertyType = 1;
            // Positions 0, 1 and 2 map to types 1, 2 and 3; any other position keeps the default
            // 1, so position 4 gets type 1.
            switch (i){
                case 0:
                    propertyType = 1;
                    break;
                case 1:
                    propertyType = 2;
                    break;
                case 2:
                    propertyType = 3;
                    break;
            }
            bundle.putByte("propertyType",propertyType);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
