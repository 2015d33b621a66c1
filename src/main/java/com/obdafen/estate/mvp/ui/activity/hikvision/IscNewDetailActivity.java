/*
 * Shows one alarm's details, loaded by the id and device type from the launching intent. Its
 * images appear in a ViewPager with a dot for each page, and text fields show type, place,
 * content, time and status. When the alarm is unhandled, two buttons open the wrong-report or
 * report screens for a result. If that screen returns RESULT_OK, this one passes RESULT_OK back
 * and closes.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.base.BaseLazyFragment;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.warning.BannerHklFragment;
import com.obdafen.warning_module.NetWorkWrapper;
import com.obdafen.warning_module.bean.WarningInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/isc/RIscBannerDetailActivity")
public class IscNewDetailActivity extends BaseMultipleActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Used both as the request code for the opened screens and as the "key" extra sent to them.
     */
    private static final int RESULTCODE = 1;

    private ViewPager mViewPager;
    //小点布局
    private LinearLayout mLlPoint;
    private ImageView ivCut;
    private WarningInfoBean mWarningBean;
    private LinearLayout mLlButtons;
    private TextView mTvInfoType, mTvInfoLocation, mTvInfoContent, mTvInfoTimeText, mTvInfoTypeText, mButtonWrong, mButtonReport;
    private List<String> imageUrlList = new ArrayList<>();
    private List<BaseLazyFragment> mFragments = new ArrayList<>();
    private int mId;
    private int mDeviceType;

    /**
     * 声明接口
     */
    public interface HkVideoViewCutListener {
        void onCutClick(View view);
    }

    private HkVideoViewCutListener mHkVideoViewCutListener;

    /**
     * 对外提供接口
     *
     * @param listener HkVideoViewCutListener
     */
    public void setmHkVideoViewCutListener(HkVideoViewCutListener listener) {
        this.mHkVideoViewCutListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_isc_banner_detail;
    }

    @Override
    protected void initTitle() {
        setTitle("告警详情");
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ivCut = (ImageView) findViewById(R.id.isc_live_full);

        mLlPoint = (LinearLayout) findViewById(R.id.ll_point);
        mLlButtons = (LinearLayout) findViewById(R.id.isc_buttons_layout);
        mTvInfoType = (TextView) findViewById(R.id.isc_info_2_type_text);
        mTvInfoLocation = (TextView) findViewById(R.id.isc_info_2_location_text);
        mTvInfoContent = (TextView) findViewById(R.id.isc_info_2_content_text);
        mTvInfoTimeText = (TextView) findViewById(R.id.isc_info_2_time_text);
        mTvInfoTypeText = (TextView) findViewById(R.id.isc_info_type_text);
        mButtonWrong = (TextView) findViewById(R.id.isc_button_wrong);
        mButtonReport = (TextView) findViewById(R.id.isc_button_report);

        // A missing extra becomes -1, which is sent to the server as the string "-1".
        mId = getIntent().getIntExtra("id", -1);
        mDeviceType = getIntent().getIntExtra("deviceType", -1);

        ivCut.setOnClickListener(this);
        mButtonWrong.setOnClickListener(this);
        mButtonReport.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        NetWorkWrapper.getAlarmInfo(String.valueOf(mId), String.valueOf(mDeviceType), new HttpHandler<WarningInfoBean>() {
            @Override
            public void onSuccess(ServerTip tip, WarningInfoBean meta) {
                initViewData(meta);
            }

            @Override
            public void onFailure(ServerTip tip) {
                mMultipleStateView.showError();
            }
        });
    }

    /**
     * A null bean shows the error state and stops before any view is filled.
     */
    private void initViewData(WarningInfoBean bean) {
        if (bean == null) {
            mMultipleStateView.showError();
            return;
        }
        mWarningBean = bean;
        if (bean.getImageUrl() != null) {
            // Spaces are removed and the string split on commas, so "a.jpg, b.jpg" gives two URLs,
            // two pages and two dots. If the URL is null the list stays empty and no page is
            // added.
            imageUrlList = Arrays.asList(bean.getImageUrl().replace(" ", "").split(","));
        }
        setViewPager();
        mTvInfoType.setText(bean.getAlarmType());
        mTvInfoLocation.setText(bean.getAddress());
        mTvInfoContent.setText(bean.getContent());
        //时间需要处理
        mTvInfoTimeText.setText(bean.getStartTime());
        // Status 4 and 3 show a finished state and a schedule link on the right; 2 marks a wrong
        // report and also changes the title. Any other value counts as unhandled, and only that
        // branch shows the action buttons.
        if (bean.getStatus() == 4) {
            mTvInfoTypeText.setText(getString(R.string.warning_output));
            mTvInfoTypeText.setTextColor(UIUtils.getColor(R.color.green_09BB07));
            setRightText(getString(R.string.warning_check_schedule));
            mTopTvRight.setTextColor(UIUtils.getResources().getColor(R.color.textColor_alert_button_others));
        } else if (bean.getStatus() == 3) {
            mTvInfoTypeText.setText(getString(R.string.warning_report));
            mTvInfoTypeText.setTextColor(UIUtils.getColor(R.color.green_09BB07));
            setRightText(getString(R.string.warning_check_schedule));
            mTopTvRight.setTextColor(UIUtils.getResources().getColor(R.color.textColor_alert_button_others));
        } else if (bean.getStatus() == 2) {
            mTopTvTitle.setText(getString(R.string.warning_wrong_report));
            mTvInfoTypeText.setText(getString(R.string.warning_wrong_report));
            mTvInfoTypeText.setTextColor(UIUtils.getColor(R.color.yellow_FFA800));
        } else {
            mTvInfoTypeText.setText(getString(R.string.warning_no_dealwith));
            mTvInfoTypeText.setTextColor(UIUtils.getColor(R.color.red_FA5151));
            mLlButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置ViewPager显示图片
     */
    private void setViewPager() {
        // One fragment per URL; the adapter reads mFragments and imageUrlList by the same index,
        // so both lists must have the same length.
        for (int i = 0; i < imageUrlList.size(); i++) {
            BannerHklFragment bannerFragment = new BannerHklFragment();
            mFragments.add(bannerFragment);
        }
        BannerHkAdapter mBannerAdapter = new BannerHkAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mBannerAdapter);
        // Keeps up to four pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);
        initPoint(imageUrlList);
    }

    /**
     * 初始化小点
     */
    private void initPoint(List<String> imageUrlList) {
        // With fewer than two images no dots are drawn, and onPageSelected then finds no children.
        if (imageUrlList == null || imageUrlList.size() < 2) {
            return;
        }
        for (int i = 0; i < imageUrlList.size(); i++) {
            View view = new View(this);
            //小点选择器
            view.setBackgroundResource(R.drawable.btn_point_select);
            // Each dot is 20×20 pixels with 14 pixels of right margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.rightMargin = 14;
            mLlPoint.addView(view, lp);
        }
        // The first dot is disabled to mark page 0 as current, matching the rule in
        // onPageSelected.
        mLlPoint.getChildAt(0).setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.isc_live_full:
                if (mHkVideoViewCutListener != null) {
                    mHkVideoViewCutListener.onCutClick(v);
                }
                break;
            case R.id.isc_button_wrong:
                ARouter.getInstance().build("/warning/WarningNewWrongActivity")
                        .withSerializable("warningInfoBean", mWarningBean)
                        .withInt("key", RESULTCODE)
                        .navigation(this, RESULTCODE);
                break;
            case R.id.isc_button_report:
                ARouter.getInstance().build("/warning/WarningNewReportActivity")
                        .withSerializable("warningInfoBean", mWarningBean)
                        .withInt("key", RESULTCODE)
                        .navigation(this, RESULTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when the opened screen returned RESULT_OK for this request, and passes the
        // OK result on to the caller.
        if (requestCode == RESULTCODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private class BannerHkAdapter extends FragmentStatePagerAdapter {

        public BannerHkAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The image URL is attached as an argument each time a page is created, taken from the
            // same position in imageUrlList.
            BannerHklFragment mPagerFrag = (BannerHklFragment) mFragments.get(position);
            Bundle mBundle = new Bundle();
            mBundle.putString("imageUrl", imageUrlList.get(position));
            mPagerFrag.setArguments(mBundle);
            return mPagerFrag;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        int childCount = mLlPoint.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //当前页对应的小点设为选中状态
            mLlPoint.getChildAt(i).setEnabled(i != position);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result.
        finish();
    }
}
