/*
 * Shows visitor records in two tabs, all visitors and retained visitors, each backed by a fragment
 * in a pager, and offers a popup for choosing what the search box searches by. initView creates
 * the popup and the empty tab lists, and initData fills those lists and wires the pager and tab
 * layout, so initView has to run first. The activity handles every click itself: the back arrow,
 * the search-type label, and the three popup options. Each popup option sets the label text and
 * closes the popup.
 */
package com.obdafen.visitor_module.mvp.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.customview.BasePopWindow;
import com.obdafen.commonlib.customview.EstateTabLayout;
import com.obdafen.commonlib.customview.NoScrollViewPager;
import com.obdafen.commonlib.mvp.LazyEasyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.TabLayoutUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.visitor_module.R;
import com.obdafen.visitor_module.R2;
import com.obdafen.visitor_module.mvp.ui.fragment.RetentionVisitorFragment;
import com.obdafen.visitor_module.mvp.ui.fragment.VisitorRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 访客记录
 * **/

@Route(path = "/visitor/VisitorRecordActivity")
public class VisitorRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R2.id.visitor_view_pager)
    NoScrollViewPager viewPager;
    @BindView(R2.id.tab_layout)
    EstateTabLayout mTabLayout;
    private TextView title_name_tv;
    private ImageView title_info_iv;
    /**
     * Popup listing the three search types, 120 dp wide and as tall as its content; built once in
     * initView.
     */
    private BasePopWindow popWindow;
    private BasePopWindow.LayoutGravity popGravity;
    private TextView vi_search_select_type;
    /**
     * Option rows inside the popup; found in its initView and given click listeners in its
     * initEvent.
     */
    LinearLayout nameLayout, cardNumLayout, idLayout;

    private List<Fragment> mFragments;
    private List<String> mTitles;

    private LazyEasyFragmentPagerAdapter mEasyPagerAdapter;
    private ViewTreeObserver.OnGlobalLayoutListener mTabglobalLayoutListener;

    @BindView(R2.id.search_et)
    EditText mSearchEditext;


    @Override
    protected int getLayoutId() {
        return R.layout.visitor_activity_visitor_record;
    }


    @Override
    protected void initView() {
        title_info_iv = (ImageView) findView(R.id.title_back_iv);
        title_info_iv.setOnClickListener(this);
        vi_search_select_type = (TextView) findView(R.id.vi_search_type_tv);
        vi_search_select_type.setOnClickListener(this);
        title_name_tv = (TextView) findView(R.id.title_name_tv);
        title_name_tv.setText(getStringById(R.string.visitor_record));

        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();

        //pop
        popWindow = new BasePopWindow(this, R.layout.visitor_pop_search, DensityUtil.dp2px(120.0F), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView(View view) {
                //弹出窗初始值 以及 点击事件

                nameLayout = (LinearLayout) view.findViewById(R.id.vi_searh_name_layout);

                // The layouts must be found here, because initEvent attaches listeners to them.
                cardNumLayout = (LinearLayout) view.findViewById(R.id.vi_searh_cardNum_layout);
                idLayout = (LinearLayout) view.findViewById(R.id.vi_searh_id_layout);

            }

            @Override
            protected void initEvent() {
                // The activity's onClick tells the three rows apart by their ids.
                nameLayout.setOnClickListener(VisitorRecordActivity.this);
                cardNumLayout.setOnClickListener(VisitorRecordActivity.this);
                idLayout.setOnClickListener(VisitorRecordActivity.this);

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // When the popup closes, the window's alpha returns to 1 and the dim flag is
                // removed.
                getPopupWindow().setOnDismissListener(() -> {
                    WindowManager.LayoutParams lp1 = VisitorRecordActivity.this.getWindow().getAttributes();
                    lp1.alpha = 1.0f;
                    VisitorRecordActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    VisitorRecordActivity.this.getWindow().setAttributes(lp1);
                });
            }
        };

        popGravity = new BasePopWindow.LayoutGravity(129);


    }
    @Override
    protected void initData() {
        // Titles and fragments are added in matching order, so tab 0 shows all records and tab 1
        // shows retained visitors.
        mTitles.add(getStringById(R.string.common_all));
        mTitles.add(getStringById(R.string.visitor_retention));
        mFragments.add(new VisitorRecordFragment());
        mFragments.add(new RetentionVisitorFragment());

        // The adapter takes both lists; setupWithViewPager then ties each tab to its pager page.
        mEasyPagerAdapter = new LazyEasyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(mEasyPagerAdapter);
        mTabLayout.setupWithViewPager(viewPager);
        // A limit of 4 exceeds the two pages, so neither fragment is dropped when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setNoScroll(false);// 设置true禁止滚动
        mTabLayout.init(mTitles);

    }

    @Override
    protected void getKeyData() {
        super.getKeyData();
        // ARouter injects route arguments into this activity's fields.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.vi_search_type_tv) {
            //弹出列表供选择
            popWindow.showBashOfAnchor(v, popGravity, 0, UIUtils.dp2px(5.0F));
            // The popup is anchored to the tapped label with a 5 dp vertical offset, and the
            // dimming is undone by the dismiss listener set in initWindow.
            popWindow.showBackgroundDIM(getWindow(), 0.0f);

        } else if (id == R.id.vi_searh_name_layout) {
            // Each option only changes the label text and closes the popup; no field here stores
            // the chosen type.
            vi_search_select_type.setText(getStringById(R.string.common_name));
            popWindow.getPopupWindow().dismiss();
        } else if (id == R.id.vi_searh_id_layout) {
            vi_search_select_type.setText(getStringById(R.string.common_id_card));
            popWindow.getPopupWindow().dismiss();
        } else if (id == R.id.vi_searh_cardNum_layout) {
            vi_search_select_type.setText(getStringById(R.string.common_card_no));
            popWindow.getPopupWindow().dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the tab layout's global layout listener when one is held, before the base class
        // tears the activity down.
        if (mTabglobalLayoutListener != null) {
            TabLayoutUtils.removeTabGlobalLayoutListener(mTabglobalLayoutListener, mTabLayout);
        }
        super.onDestroy();
    }
}
