/*
 * Shows three rosters (yellow, gray and black list) as tabs over a pager that is set not to
 * scroll, and each page is a ListManagerFragment created from its tab's title. initView builds the
 * titles and wires the title bar and the TabLayout to the pager. initData then creates the
 * fragments from those same titles and attaches the adapter, so initView must run first or tabName
 * is still null. Tab changes switch a special indicator on the first tab on or off, and the add
 * icon opens RosterCreateActivity.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.NoScrollViewPager;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.TabLayoutUtils;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.mvp.ui.fragment.ListManagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 名单管理
 */
@Route(path = "/visitor/RosterManagerActivity")
public class RosterManagerActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private ImageView title_info_iv, add_iv;
    private TextView title_name_tv;
    private TabLayout mTabLayout;
    private NoScrollViewPager ro_vp;
    private List<Fragment> fragments;
    private LazyFragmentPagerAdapter pagerAdapter;
    private String[] tabName;

    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_roster_manager;
    }

    @Override
    protected void initView() {
        // The order here fixes the tab order and the fragment index, 0 to 2, used in initData.
        tabName = new String[]{getString(R.string.common_list_yellow), getString(R.string.common_list_gray), getString(R.string.common_list_black)};
        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setText(getStringById(R.string.visitor_list_manage));

        add_iv = (ImageView) findView(R.id.title_right_iv);
        add_iv.setVisibility(View.VISIBLE);
        add_iv.setImageResource(R.drawable.common_icon_add);
        add_iv.setOnClickListener(this);

        ro_vp = (NoScrollViewPager) findView(R.id.ro_vp);
        ro_vp.setNoScroll(true);
        mTabLayout = (TabLayout) findView(R.id.tab_layout);

        //属于tablayout联动viewPager
        mTabLayout.setupWithViewPager(ro_vp);
        // Added after setupWithViewPager so that this listener runs alongside the pager link on
        // each tab change.
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();

        fragments.add(ListManagerFragment.getInstance(tabName[0]));
        fragments.add(ListManagerFragment.getInstance(tabName[1]));
        fragments.add(ListManagerFragment.getInstance(tabName[2]));

        // The same titles are passed again, so tab i shows the title its fragment was built with.
        pagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabName));

        ro_vp.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive once it has been created,
        // whichever tab is selected.
        ro_vp.setOffscreenPageLimit(2);

        //设置TabLayout第一个Tab的底部指示器背景
        TabLayoutUtils.setFirstTabIndicator(true, mTabLayout, this);
    }

    @Override
    protected void getKeyData() {
        super.getKeyData();
        // Fills route parameters into this activity's fields after the base class has read its key
        // data.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onClick(View v) {
        // Compares references, since both views were stored in initView.
        if (title_info_iv == v){
            finish();
        } else if (add_iv == v){
            startActivity(new Intent(this, RosterCreateActivity.class));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the selected position instead of the tab argument; the first-tab indicator is on
        // only when tab 0 is selected.
        if (mTabLayout.getSelectedTabPosition() != 0){
            TabLayoutUtils.setFirstTabIndicator(false, mTabLayout, this);
        } else {
            TabLayoutUtils.setFirstTabIndicator(true, mTabLayout, this);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
