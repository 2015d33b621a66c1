/*
 * Shows the first-run guide: three full-screen images in a ViewPager, with an enter button whose
 * label changes on the last page. initData builds one ImageView per drawable and hands them to
 * GuidePageAdapter, which adds and removes those same views. It also records the first-login flag,
 * and a tap on the enter button sends the user to the login route or to MainActivity depending on
 * the stored token.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 引导页面
 */

public class GuidedActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int[] imgIdArray;
    private List<View> mImageViews;
    private LinearLayout enter;
    private TextView enterName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guided;
    }

    @Override
    protected boolean showStatusBar() {
        // Switches to full screen here and returns false so that no status bar is shown.
        fullScreen(this, false);
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return ContextCompat.getColor(this, R.color.common_base_theme_color);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findView(R.id.viewpager);
        enterName = (TextView) findView(R.id.enter_name);
        enter = (LinearLayout) findView(R.id.enter);
        // The alpha is set once here, and nothing in this class changes it afterwards.
        enter.setAlpha(0.5f);
        enter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        imgIdArray = new int[]{R.drawable.bg_guide_01, R.drawable.bg_guide_02, R.drawable.bg_guide_05};
        mImageViews = new ArrayList<>();
        //将图片填充到集合中
        for (int imgId : imgIdArray) {
            // Each drawable gets one ImageView, created once and kept for as long as the adapter
            // exists.
            ImageView view = new ImageView(this);
            mImageViews.add(view);
            view.setImageResource(imgId);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        //设置Adapter
        viewPager.setAdapter(new GuidePageAdapter(mImageViews));
        //设置监听，切换入口按钮文字
        viewPager.addOnPageChangeListener(this);
        // The flag is written as soon as the guide's data loads, not when the enter button is
        // tapped.
        SPUtils.put(this, "SP_FIRST_LOGIN", true);
    }

    @Override
    public void onClick(View v) {
        if (v == enter) {
            // An empty token or a needLogin result leads to the login route; otherwise
            // MainActivity opens. Both paths finish this activity, so Back does not return to the
            // guide.
            if (StringUtils.isEmpty(MainApplication.get().getToken()) || MainApplication.get().needLogin()) {
                ARouter.getInstance().build("/main/ThirdLoginActivity").navigation();
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images, only index 2 shows the "experience now" text, and any other page
        // shows the skip text.
        if (position == imgIdArray.length - 1) {
            enterName.setText(UIUtils.getString(R.string.common_liji_tiyan));
        } else {
            enterName.setText(getString(R.string.common_jump_guide));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the drawable id array once the activity is destroyed.
        if (imgIdArray != null && imgIdArray.length > 0) {
            imgIdArray = null;
        }
    }

    /**
     * viewpager适配器
     */
    public class GuidePageAdapter extends PagerAdapter {

        //界面列表
        private List<View> viewList;

        public GuidePageAdapter(List<View> views) {
            viewList = views;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A plain identity check is enough because instantiateItem returns the page view
            // itself as the key.
            return arg0 == (arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored views are reused rather than inflated. destroyItem removes the same
            // instance, so adding it again later is valid.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
