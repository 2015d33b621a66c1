/*
 * Pages a fixed list of prebuilt Fragment instances through a FragmentPagerAdapter, which keeps
 * visited fragments in the FragmentManager. Titles come from an optional parallel list.
 */
package com.obdafen.commonlib.mvp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class StandardFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;
    private List<String> mTitles;

    public StandardFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.list = list;
    }

    public StandardFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list, List<String> mTitles) {
        super(fragmentManager);
        this.list = list;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance, and the pager requests it only when no fragment exists
        // for that position.
        return this.list.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as the fragment list.
        return mTitles != null ? this.mTitles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager.
        return list == null ? 0 : list.size();
    }
}
