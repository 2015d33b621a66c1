/*
 * A TabLayout that gives each tab an inflated custom view holding a title and a red badge, and
 * restyles the title when the selection changes. init must run after the tabs exist. It installs
 * one custom view per current tab, adds a listener that switches titles between the selected and
 * unselected styles, and applies a vertical indicator through TabLayoutUtils. setTabCount then
 * fills in the badges, but only for tabs whose custom view is a ConstraintLayout. The public
 * getTabView reads a tab's internal view by reflection.
 */
package com.obdafen.eventmanager_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.utils.TabLayoutUtils;
import com.obdafen.eventmanager_module.R;

import java.lang.reflect.Field;
import java.util.List;

public class EstateEventTabLayout extends TabLayout {

    public EstateEventTabLayout(Context context) {
        this(context,null);
    }

    public EstateEventTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EstateEventTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * @Description: 设置小红点的数量
     */
    public void setTabCount(List<Integer> tabTitleCount){
        // tabTitleCount is read by tab index, so it needs an entry for every tab that has a
        // ConstraintLayout custom view. A shorter list throws IndexOutOfBoundsException, and a
        // null entry fails when it is unboxed.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = this.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View tabView = tab.getCustomView();
            if (tabView instanceof ConstraintLayout){
                TextView tvRed = tabView.findViewById(R.id.tab_item_red_tv);
                Log.d("print", "setTabCount: ----i==="+i+"==="+tabTitleCount.get(i));
                int choiceTabCount = tabTitleCount.get(i);
                // A zero or negative count hides the badge. The tab at index 3 never shows one, whatever its
                // count.
                if (choiceTabCount <= 0 || i == 3){
                    tvRed.setVisibility(GONE);
                    continue;
                }
                tvRed.setVisibility(VISIBLE);
                // Counts from 1 to 99 are shown as is; a larger count shows "99+".
                if (choiceTabCount > 0 && choiceTabCount <=99){
                    tvRed.setText(choiceTabCount+"");
                }
                else {
                    tvRed.setText("99+");
                }

            }
        }
    }

    /**
     * @Description: 设置tab的自定义视图及选中时的文字样式
     */
    public void init(List<String> tabTitle) {
        // tabTitle must hold a title for each tab index. Each call replaces the custom views and
        // adds one more selection listener, so repeated calls stack listeners.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = this.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(this.getTabView(i,tabTitle));
        }

        // The selected style is bold, 20sp and theme blue; the unselected style is normal weight,
        // 14sp and gray.
        this.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof ConstraintLayout){
                    TextView tvTabItem = tabView.findViewById(R.id.tab_item_tv);
                    tvTabItem.setTextSize(20);
                    tvTabItem.getPaint().setFakeBoldText(true);
                    tvTabItem.setTextColor(ContextCompat.getColor(getContext(),R.color.common_base_theme_blue));
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView instanceof ConstraintLayout){
                    TextView tvTabItem = tabView.findViewById(R.id.tab_item_tv);
                    tvTabItem.setTextSize(14);
                    tvTabItem.getPaint().setFakeBoldText(false);
                    tvTabItem.setTextColor(ContextCompat.getColor(getContext(),R.color.common_base_theme_gray));
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        this.setSelected(true);
        // 设置TabLayout指示器
        TabLayoutUtils.setVerticalTabIndicator(this,this.getContext());
    }

    /**
     * 初始化设置 为某一项设置选中状态
     *
     */
    private View getTabView(int currentPosition,List<String> tabTitle) {
        // Inflating with a null parent means the root's XML layout params are not applied. Only
        // position 0 starts in the selected style; the other tabs keep the layout's defaults until
        // the listener restyles them.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.event_tab_layout_item_3, null);
        TextView tvTitle = v.findViewById(R.id.tab_item_tv);
        tvTitle.setText(tabTitle.get(currentPosition));
        if (currentPosition == 0){
            tvTitle.setTextSize(20);
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setTextColor(ContextCompat.getColor(this.getContext(),R.color.common_base_theme_blue));
        }
        return v;
    }

    /**
     * Reads TabLayout.Tab's private field mView by reflection. It returns null when that field is
     * absent or cannot be read. An out-of-range position gives a null tab, which Field.get rejects
     * with NullPointerException.
     */
    public View getTabView(TabLayout tabs, int position) {
        Tab tab = tabs.getTabAt(position);
        Field mTabView = null;
        try {
            mTabView = TabLayout.Tab.class.getDeclaredField("mView");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        }

        mTabView.setAccessible(true);
        View view = null;
        try {
            view = (View) mTabView.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return view;
    }

}
