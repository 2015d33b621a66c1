/*
 * Pages a ViewPager through a list of fragments that the caller builds and owns, with an optional
 * list of titles. Page count and page lookup both read that same list, and titles are indexed by
 * the same position.
 */
package com.obdafen.module_property_report.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LazyEasyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;
    private List<String> mTitles;

    public LazyEasyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public LazyEasyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        this.list = list;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, there must be one for each page position; without titles, the
        // superclass default title is used.
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of failing.
        return list == null ? 0 : list.size();
    }

}
