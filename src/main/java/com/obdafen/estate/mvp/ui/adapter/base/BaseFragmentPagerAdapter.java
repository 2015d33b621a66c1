/*
 * Serves a fixed list of fragments to a ViewPager by position, with optional page titles. The page
 * count comes only from the fragment list, with a null list counting as zero pages.
 */
package com.obdafen.estate.mvp.ui.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;
    private List<String> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<String> mTitles) {
        super(fm);
        this.list = list;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, they need an entry for every fragment position, or get fails;
        // without titles, the base default is used.
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
