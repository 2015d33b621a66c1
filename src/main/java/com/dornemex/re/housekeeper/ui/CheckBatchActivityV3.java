/*
 * Builds a two-page ViewFlow whose adapter creates one CheckBatchTabViewV4 per type the first time
 * that page is asked for. The tab colors are kept in step with the page: a swipe reports the new
 * position through the switch listener, and a tab tap moves the flow and recolors directly.
 */
package com.dornemex.re.housekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.CheckBatchTabViewV4;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

/**
 * The room checks: the check batches of the first check (type "1") and of the re-check (type
 * "2"), each a page of the ViewFlow (CheckBatchTabViewV4), chosen by the tabs above it.
 */
public class CheckBatchActivityV3 extends AppCompatActivity {
    /**
     * The index in this array is both the page position and the tab index: 0 is the first check, 1
     * the re-check.
     */
    private static final String[] TYPES = {"1", "2"};

    private final CheckBatchTabViewV4[] mPages = new CheckBatchTabViewV4[TYPES.length];
    private TextView[] mTabs;
    private ViewFlow mViewFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_check_batch_v3);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.k_check_room_title);
        mTabs = new TextView[]{findViewById(R.id.tv_check_first), findViewById(R.id.tv_check_again)};
        mViewFlow = findViewById(R.id.viewflow);
        mViewFlow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public Object getItem(int position) {
                return TYPES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each page is created once and then returned again, so switching away and back
                // reuses the same view rather than building a new one.
                if (mPages[position] == null) {
                    mPages[position] = new CheckBatchTabViewV4(CheckBatchActivityV3.this, mViewFlow, TYPES[position], true);
                }
                return mPages[position];
            }
        });
        mViewFlow.setOnViewSwitchListener((view, position) -> showTab(position));
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(v -> {
                mViewFlow.setSelection(position);
                // The tapped tab is recolored at once.
                showTab(position);
            });
        }
        showTab(0);
    }

    private void showTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The tab at position turns k_green and every other tab takes the other color; e.g.
            // showTab(1) colors the re-check tab green and the first-check tab not.
            mTabs[i].setTextColor(ContextCompat.getColor(this,
                    i == position ? R.color.k_green : R.color.k_color_item_title_6));
        }
    }
}
