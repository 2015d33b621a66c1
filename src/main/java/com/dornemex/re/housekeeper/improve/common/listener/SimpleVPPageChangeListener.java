package com.dornemex.re.housekeeper.improve.common.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener with empty methods, so callers override only what they need.
 */
public class SimpleVPPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
