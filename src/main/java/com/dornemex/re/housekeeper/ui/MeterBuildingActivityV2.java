/*
 * Meter reading for one meter type, taken from the "meterType" extra. The toolbar names the type
 * from METER_NAMES, and a ViewPager with two MeterBuildingFragment pages is tied to the TabLayout,
 * so each tab shows its own page. Both pages get the same meter type and differ only in location
 * type.
 */
package com.dornemex.re.housekeeper.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterBuildingFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Meter reading of one kind of meter ("meterType": 1 water, 2 electricity, 3 gas, 4 hot water,
 * 5 heating, 6 air-conditioning electricity): the buildings of the room meters (meterLocType 1) in
 * one tab and of the public-area meters (meterLocType 2) in the other.
 */
public class MeterBuildingActivityV2 extends AppCompatActivity {
    /**
     * Ordered by meter type, so type n is at index n - 1.
     */
    private static final String[] METER_NAMES = {"水表", "电表", "气表", "热水表", "供热表", "空调电表"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_meter_building_v2);
        final String meterType = getIntent().getStringExtra("meterType");
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(meterName(meterType) + "抄表");

        // The title order fixes the location type: the room tab is position 0 and the public tab
        // is position 1.
        final String[] titles = {getString(R.string.k_meter_room), getString(R.string.k_meter_public)};
        ViewPager pager = findViewById(R.id.vp_meter_building);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // position + 1 turns the tab index into the location type, so 0 gives 1 for rooms
                // and 1 gives 2 for the public area.
                return MeterBuildingFragment.newInstance(meterType, position + 1);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tl_meter_building);
        tabs.setupWithViewPager(pager);
    }

    /**
     * "2" gives index 1 and METER_NAMES[1]. "7" gives index 6, which is out of range, so the name
     * is empty. A null or non-numeric type throws NumberFormatException and also gives "", so the
     * title is just the reading suffix.
     */
    private static String meterName(String meterType) {
        try {
            int index = Integer.parseInt(meterType) - 1;
            if (index >= 0 && index < METER_NAMES.length) {
                return METER_NAMES[index];
            }
        } catch (NumberFormatException e) {
            // an unknown type is named plainly
        }
        return "";
    }
}
