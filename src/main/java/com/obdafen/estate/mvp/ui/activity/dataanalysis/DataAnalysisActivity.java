/*
 * Shows two swipeable tabs, one for report data and one for charge data, each backed by its own
 * fragment. initView must look up the tab strip and the pager before initData builds the pager
 * adapter and ties the tabs to it. Titles and fragments are added to two lists in matching order,
 * so the first title goes with the first fragment.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.mvp.LazyEasyFragmentPagerAdapter;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.fragment.ChargesMatterFragment;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.fragment.ReportMatterFragment;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisActivity extends BaseMultipleActivity {

    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    private ViewPager mDataAnalysisViewpager;
    private TabLayout mDataAnalysisTablayout;

    private LazyEasyFragmentPagerAdapter mEasyPagerAdapter;

    @Override
    protected void initTitle() {
        // The screen title reuses the label of the first tab.
        setTitle(getString(R.string.common_record_data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_analysis;
    }

    @Override
    protected void initView() {
        mDataAnalysisTablayout = (TabLayout) findViewById(R.id.data_analysis_tablayout);
        mDataAnalysisViewpager = (ViewPager) findViewById(R.id.data_analysis_viewpager);

    }

    @Override
    protected void initData() {

        mTitles.add(getString(R.string.common_record_data));
        mTitles.add(getString(R.string.common_charge_data));

        fragmentList.add(new ReportMatterFragment());
        fragmentList.add(new ChargesMatterFragment());

        // Built only after both lists are filled, and given the fragment manager along with both
        // lists.
        mEasyPagerAdapter = new LazyEasyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        mDataAnalysisViewpager.setAdapter(mEasyPagerAdapter);
        // setupWithViewPager takes the tab labels from the adapter's page titles, so it has to run
        // after setAdapter.
        mDataAnalysisTablayout.setupWithViewPager(mDataAnalysisViewpager);
    }
}
