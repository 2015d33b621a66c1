/*
 * Pages a fixed list of prebuilt Fragment instances through a FragmentStatePagerAdapter, which
 * removes fragments that move out of range and saves their state. Titles come from an optional
 * parallel list.
 */
package com.obdafen.commonlib.mvp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class LazyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> list;
    private List<String> mTitles;

    public LazyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.list = list;
    }

    public LazyFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list, List<String> mTitles) {
        super(fragmentManager);
        this.list = list;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance rather than a new one, so every Fragment stays referenced
        // by the list even after the pager removes it.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must cover every position of the fragment list.
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }
}
