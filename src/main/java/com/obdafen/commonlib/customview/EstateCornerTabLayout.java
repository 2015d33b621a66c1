/*
 * A TabLayout whose tabs show an inflated custom view with a title and a red count badge. init
 * must run after the tabs exist: it swaps each tab's view for an inflated one and styles tab 0 as
 * selected (20sp, bold, blue). It then adds a listener that moves titles between that style and
 * 14sp, plain, gray, and applies TabLayoutUtils.setVerticalTabIndicator. setTabCount fills the
 * badges afterwards from a list indexed by tab position. It only changes views whose root is a
 * ConstraintLayout, which are the ones init installs.
 */
package com.obdafen.commonlib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.utils.TabLayoutUtils;

import java.util.List;

public class EstateCornerTabLayout extends TabLayout {

    public EstateCornerTabLayout(Context context) {
        this(context, null);
    }

    public EstateCornerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EstateCornerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list must have an entry for every tab index; a shorter list makes list.get(i) throw, and
     * a null entry fails when it is unboxed to int.
     */
    public void setTabCount(List<Integer> list){
        for (int i = 0; i < this.getTabCount(); i++) {
            Tab tab = this.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View tabView = tab.getCustomView();
            if (tabView instanceof ConstraintLayout) {
                TextView countTv =  tabView.findViewById(R.id.tab_item_red_tv);
                Log.d("print", "setTabCount: ----i==="+i+"==="+list.get(i));
                int count = list.get(i);
                // A badge is hidden for zero or negative counts, and it is always hidden at index
                // 3, whatever the count.
                if (count <= 0 || i == 3) {//第4个tab不展示数量
                    countTv.setVisibility(View.GONE);
                }else {
                    countTv.setVisibility(View.VISIBLE);
                    String content;
                    // Counts from 1 to 99 show as they are; a count of 150 shows "99+".
                    if (count > 0 && count <= 99) {
                        content = "" + count;
                    }else {
                        content = "99+";
                    }
                    countTv.setText(content);
                }
            }
        }
    }

    /**
     * tabList is indexed by tab position and must have at least getTabCount() entries.
     */
    public void init(List<String> tabList) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, tabList));
            }
        }

         // Each call adds another listener, so calling init twice registers the styling twice.
         addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof ConstraintLayout) {
                    TextView tabItemTv = tabView.findViewById(R.id.tab_item_tv);
                    tabItemTv.setTextSize(20);
                    tabItemTv.getPaint().setFakeBoldText(true);
                    tabItemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_blue));
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof ConstraintLayout) {
                    TextView tabItemTv = tabView.findViewById(R.id.tab_item_tv);
                    tabItemTv.setTextSize(14);
                    tabItemTv.getPaint().setFakeBoldText(false);
                    tabItemTv.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_gray));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // This sets the View selected state on the layout itself; it does not select any tab.
        setSelected(true);
        TabLayoutUtils.setVerticalTabIndicator(this, getContext());
    }

    /**
     * The view is inflated without a parent, so the tab supplies its layout params when the view
     * is set.
     */
    private View getTabView(int i, List<String> tabList) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.common_corner_tab_layout, null);
        TextView textView = tabView.findViewById(R.id.tab_item_tv);
        textView.setText(tabList.get(i));
        // Tab 0 gets the selected style up front because the listener only reacts to later
        // selection changes; this matches the default where the first tab starts selected.
        if (i == 0) {
            textView.setTextSize(20);
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_base_theme_blue));
        }
        return tabView;
    }

}
