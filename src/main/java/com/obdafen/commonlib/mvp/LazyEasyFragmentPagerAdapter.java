/*
 * Pages a fixed list of prebuilt Fragment instances through a FragmentPagerAdapter, which keeps
 * each visited fragment in the FragmentManager. Titles come from an optional parallel list.
 */
package com.obdafen.commonlib.mvp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LazyEasyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private List<String> mTitles;

    public LazyEasyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.list = list;
    }

    public LazyEasyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list, List<String> mTitles) {
        super(fragmentManager);
        this.list = list;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, and the pager asks for it only when no fragment exists yet
        // for that position.
        return list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of throwing.
        return list == null ? 0 : list.size();
    }
}
