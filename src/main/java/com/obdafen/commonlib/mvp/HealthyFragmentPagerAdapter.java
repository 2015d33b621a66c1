/*
 * Builds pager pages from a list of Fragment classes, creating a fresh instance by reflection each
 * time the state-saving pager asks for an item. Page titles come from an optional parallel list of
 * strings.
 */
package com.obdafen.commonlib.mvp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HealthyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Class> list;
    private List<String> mTitles;

    public HealthyFragmentPagerAdapter(FragmentManager fragmentManager, List<Class> list) {
        super(fragmentManager);
        this.list = list;
    }

    public HealthyFragmentPagerAdapter(FragmentManager fragmentManager, List<Class> list, List<String> mTitles) {
        super(fragmentManager);
        this.list = list;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Instantiates through the class's accessible no-argument constructor. If that fails,
            // the stack trace is printed and null is returned.
            return (Fragment) list.get(position).newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by the same position, so the title list must be at least as long as
        // the class list.
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }
}
