/*
 * A TabLayout that styles its selected tab by bold text and color alone, and reports each new
 * selection to an optional listener. Call init after the tabs are added. It sets a 4dp indicator
 * with a drawable, swaps in common_item_tab_x title views, and bolds tab 0 in blue. A selection
 * listener then toggles bold and blue or gray, and passes tab.getPosition() to mListener. Text
 * size is left to the layout.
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
import com.obdafen.commonlib.utils.UIUtils;

import java.util.List;

public class EstateTabLayoutX extends TabLayout {
    /**
     * Stays null until the setter is called; the selection callback checks it each time, so it can
     * be set before or after init.
     */
    private SeletedTableListener mListener;
    public void setSeletedTableListener(SeletedTableListener listener){
        mListener = listener;
    }

    public EstateTabLayoutX(Context context) {
        super(context);
    }

    public EstateTabLayoutX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EstateTabLayoutX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(List<String> tabList) {
        // The indicator height, color and drawable are applied before the tab views are built;
        // they come from UIUtils rather than the layout context.
        setSelectedTabIndicatorHeight(UIUtils.dp2px(4));
        setSelectedTabIndicatorColor(UIUtils.getResources().getColor(R.color.blue_ff2f8));
        setSelectedTabIndicator(UIUtils.getResources().getDrawable(R.drawable.warnning_tab_indicator));
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, tabList));
            }
        }

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof LinearLayout) {
                    // These views use tab_item_tv_x, not the tab_item_tv id of the other tab
                    // layouts.
                    TextView tabItemTv = tabView.findViewById(R.id.tab_item_tv_x);
                    tabItemTv.getPaint().setFakeBoldText(true);
                    tabItemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_blue));
                }
                // The listener hears only real selection changes; reselecting the current tab does
                // not call it, and the initial first tab is not reported.
                if (mListener != null){
                    mListener.onSelectedTabInde(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof LinearLayout) {
                    TextView tabItemTv = tabView.findViewById(R.id.tab_item_tv_x);
                    tabItemTv.getPaint().setFakeBoldText(false);
                    tabItemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_gray));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                //do nothing
            }
        });

        setSelected(true);
    }

    /**
     * The view is inflated with no parent; tabList must cover index i.
     */
    private View getTabView(int i, List<String> tabList) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.common_item_tab_x, null);
        TextView textView = tabView.findViewById(R.id.tab_item_tv_x);
        textView.setText(tabList.get(i));
        // Tab 0 starts bold and blue because the listener only handles later changes.
        if (i == 0) {
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_blue));
        }
        return tabView;
    }

    /**
     * Receives the position of the newly selected tab.
     */
    public interface SeletedTableListener{
        public void onSelectedTabInde(int position);
    }
}
