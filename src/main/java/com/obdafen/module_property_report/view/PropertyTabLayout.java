/*
 * Replaces the view of every tab already present with an inflated label layout, then restyles the
 * labels as the selection changes. init must run after the tabs have been added, because it only
 * walks the tabs that exist when it is called. names is read by tab position, so it needs at least
 * as many entries as there are tabs. Tab 0 is given the selected look at inflation, and from then
 * on a listener switches labels between 16sp bold blue and 14sp regular grey.
 */
package com.obdafen.module_property_report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.module_property_report.R;

import java.util.List;

public class PropertyTabLayout extends TabLayout {

    public PropertyTabLayout(Context context) {
        super(context);
    }

    public PropertyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PropertyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If names is shorter than getTabCount(), names.get throws IndexOutOfBoundsException partway
     * through. Each call adds one more selection listener.
     */
    public void init(List<String> names) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                View view = getTabView(i, names);
                tab.setCustomView(view);
            }
        }
        // The listener restyles only on selection changes, so the starting look comes from
        // getTabView. Reselecting a tab leaves it as it is.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View mView = tab.getCustomView();
                // A tab with no custom view, such as one added after init, fails this instanceof
                // check and keeps its default look.
                if (mView instanceof LinearLayout) {
                    TextView mTextView = mView.findViewById(R.id.tab_item_tv);
                    // setTextSize(float) uses sp units, so this is 16sp against 14sp for
                    // unselected tabs.
                    mTextView.setTextSize(16);
                    mTextView.getPaint().setFakeBoldText(true);
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2F82FF));
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View mView = tab.getCustomView();
                if (mView instanceof LinearLayout) {
                    TextView mTextView = mView.findViewById(R.id.tab_item_tv);
                    mTextView.setTextSize(14);
                    mTextView.getPaint().setFakeBoldText(false);
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9f9f9f));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
        // This sets the View-level selected state of the whole layout and does not change which
        // tab is selected.
        setSelected(true);
    }

    private View getTabView(int position, List<String> names) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.property_detail_item_tab, null);
        TextView mTextView = mView.findViewById(R.id.tab_item_tv);
        mTextView.setText(names.get(position));
        // Only tab 0 gets the selected style here, which matches tabs whose initial selection is
        // the first one. Other tabs keep whatever styling the layout file gives them.
        if (position == 0) {
            mTextView.setTextSize(16);
            mTextView.getPaint().setFakeBoldText(true);
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2F82FF));
        }
        return mView;
    }
}
