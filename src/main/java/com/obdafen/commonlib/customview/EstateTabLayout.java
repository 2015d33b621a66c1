/*
 * A TabLayout whose tabs use an inflated title view (common_item_tab). Call init after the tabs
 * are added. It replaces each tab's view, gives tab 0 the selected look (20sp, bold, blue), and
 * adds a listener that switches titles between 20sp blue for the selected tab and 14sp gray for
 * the others. The fake-bold flag stays on in both states.
 */
package com.obdafen.commonlib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.R;

import java.util.List;

public class EstateTabLayout extends TabLayout {

    public EstateTabLayout(Context context) {
        super(context);
    }

    public EstateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EstateTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tabList must cover every tab index, or tabList.get(i) throws.
     */
    public void init(List<String> tabList) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, tabList));
            }
        }

        // Only views with a LinearLayout root are restyled, which matches the common_item_tab
        // views installed above.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof LinearLayout) {
                    TextView tabItemTv = tabView.findViewById(R.id.tab_item_tv);
                    tabItemTv.setTextSize(20);
                    tabItemTv.getPaint().setFakeBoldText(true);
                    tabItemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_blue));
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof LinearLayout) {
                    TextView tabItemTv = tabView.findViewById(R.id.tab_item_tv);
                    tabItemTv.setTextSize(14);
                    // Unselected titles keep fake bold on, so only size and color tell the two
                    // states apart.
                    tabItemTv.getPaint().setFakeBoldText(true);
                    tabItemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_gray));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                //do nothing
            }
        });

        // This marks the layout view selected; it does not change which tab is selected.
        setSelected(true);
    }

    private View getTabView(int i, List<String> tabList) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.common_item_tab, null);
        TextView textView = tabView.findViewById(R.id.tab_item_tv);
        textView.setText(tabList.get(i));
        // The first tab is styled as selected at inflation, since the listener fires only on later
        // changes.
        if (i == 0) {
            textView.setTextSize(20);
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_blue));
        }
        return tabView;
    }
}
