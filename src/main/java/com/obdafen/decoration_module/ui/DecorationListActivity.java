/*
 * Shows a screen with three tabs over a ViewPager, one DecorationListFragment per tab, and a scan
 * button in the title bar. setViews builds the title list and a fragment for each index, gives
 * both lists to a lazy pager adapter and links the TabLayout to the pager. initListener then ties
 * tab selection to a separate indicator setting for the first tab. A scan result that mentions
 * deviceSetting and carries a url routes to /decoration/room_info.
 */
package com.obdafen.decoration_module.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.obdafen.commonlib.base.BaseMvpActivity;
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter;
import com.obdafen.commonlib.utils.FlagConstant;
import com.obdafen.commonlib.utils.JsonUtils;
import com.obdafen.commonlib.utils.TabLayoutUtils;
import com.obdafen.decoration_module.R;
import com.obdafen.decoration_module.R2;
import com.obdafen.decoration_module.mvp.contract.DecorationListContract;
import com.obdafen.decoration_module.mvp.presenter.DecorationListPresentImpl;
import com.obdafen.decoration_module.ui.fragment.DecorationListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @deprecated 已废弃
 */
@Deprecated
@Route(path = "/decoration/list")
public class DecorationListActivity extends BaseMvpActivity<DecorationListContract.IListInfoView, DecorationListPresentImpl> implements TabLayout.OnTabSelectedListener {

    /**
     * Unselected and selected tab text colors, passed in that order to setTabTextColors.
     */
    @BindColor(R.color.primary_material_light)
    int normalColor;
    @BindColor(R.color.color_E8E8E8)
    int selectedColor;

    @BindView(R2.id.title_name_tv)
    TextView mTitleView;
    @BindView(R2.id.title_back_iv)
    ImageView mBackView;
    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    @BindView(R2.id.title_right_iv)
    ImageView scanCodeView;
    @BindView(R2.id.title_bar)
    ConstraintLayout title_bar;

    private ViewTreeObserver.OnGlobalLayoutListener mTabListener;

    /**
     * Parallel lists: the adapter pairs the fragment at index i with the title at index i, so both
     * must keep the same length and order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    private LazyFragmentPagerAdapter myPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.decorate_activity_decoration_list_old;
    }

    @Override
    protected DecorationListPresentImpl createPresenter() {
        return null;
    }

    @Override
    protected void setViews() {
        mTitleView.setText("装修列表");
        // Padding and max height are given in pixels, not dp, so the title bar's real size varies
        // with screen density.
        title_bar.setPaddingRelative(0, 20, 0, 20);
        title_bar.setMaxHeight(130);

        mTitles.add("装修进行中");
        mTitles.add("申请验收");
        mTitles.add("验收成功");

        // One fragment per title, created with its tab index 0, 1 or 2; adding a title here adds
        // both a tab and a fragment.
        for (int i = 0; i < mTitles.size(); i++) {
            mFragments.add(DecorationListFragment.getInstance(i));
        }

        myPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(myPagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabTextColors(normalColor, selectedColor);
    }

    @Override
    protected void initListener() {
        mTabLayout.addOnTabSelectedListener(this);
        // The first-tab indicator is switched on here because the pager opens on tab 0 before this
        // listener is registered, so no selection callback reports that initial state.
        TabLayoutUtils.setVerticalTabIndicator(mTabLayout, this);
        TabLayoutUtils.setFirstTabIndicator(true, mTabLayout, this);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Only the position matters: selecting the first tab turns the indicator on, and selecting
        // any other tab turns it off.
        if (mTabLayout.getSelectedTabPosition() != 0) {
            TabLayoutUtils.setFirstTabIndicator(false, mTabLayout, this);
        } else {
            TabLayoutUtils.setFirstTabIndicator(true, mTabLayout, this);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @OnClick({R2.id.title_back_iv, R2.id.title_right_iv})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.title_right_iv) {
            // Opens the scanner for a result; FlagConstant.REQUEST_CODE is the code
            // onActivityResult checks to recognise the reply.
            ARouter.getInstance().build("/scan/scan").navigation(this, FlagConstant.REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK reply to the scan request is handled, and the scanned text is read from the
        // result extra.
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            // Routing needs the text to contain deviceSetting and to parse as a JSON map with a
            // non-null url entry; the route is then opened with the fixed extra value 111.
            if (result.contains("deviceSetting")) {
                Map<?, ?> resultMap = JsonUtils.getMapForJson(result);
                if (resultMap != null && resultMap.get("url") != null) {
                    resultMap.get("url").toString();
                    ARouter.getInstance().build("/decoration/room_info")
                            .withString("send_intent_key01", "111")
                            .navigation();
                }
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
