/*
 * Shows a building's meter rooms as one tab per unit. The building and meter type come from the
 * Intent, the title becomes the building name, and initData asks the presenter for the unit list
 * and the cost status. When setUnitData receives units, it rebuilds one MeterListFragment per
 * unit, refreshes the pager adapter and re-attaches the tab strip. An empty unit list shows the
 * empty view, a missing building shows the error view, and back presses go first to the fragment
 * on the visible page.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.meter.contract.RoomMeterContract;
import com.dornemex.re.housekeeper.improve.meter.presenter.RoomMeterPresenter;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterListFragment;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 计费房间页面
 */
public class RoomMeterActivity extends BaseActivity<RoomMeterPresenter> implements RoomMeterContract.View {

    SlidingTabLayout mTlUnit;
    ViewPager mVpUnit;
    View mContainer;

    private String mMeterType;
    private BuildingEntity mEntity;
    private FragmentPagerAdapter mUnitPagerAdapter;
    /**
     * mFragments backs the pager and mUnitData supplies the tab titles. Both share positions
     * because setUnitData builds one fragment per unit in list order.
     */
    ArrayList<MeterListFragment> mFragments = new ArrayList<>();
    private List<UnitEntity> mUnitData;

    @Override
    protected RoomMeterPresenter getPresenter() {
        return new RoomMeterPresenter(this);
    }

    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_room_meter;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMeterType = getIntent().getStringExtra("meterType");
            // The "BuildingEntity" extra must hold a BuildingEntity. Without it, initData shows
            // the error view instead of loading.
            mEntity = (BuildingEntity) intent.getSerializableExtra("BuildingEntity");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        if (mEntity != null) {
            // Allows up to three title lines so long building names fit.
            mTitleTv.setMaxLines(3);
            setTitle(mEntity.buildingName);
        }
    }

    @Override
    protected void initListener() {
        // The adapter reads mFragments each time it is asked, so it can be created while the list
        // is empty and filled later by setUnitData.
        mUnitPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A tab takes its unit's name when a unit exists at that position, and an empty
                // title otherwise.
                if (mUnitData != null && mUnitData.size() > position)
                    return mUnitData.get(position).unitName;
                return "";
            }
        };
        mVpUnit.setAdapter(mUnitPagerAdapter);
        mTlUnit.setViewPager(mVpUnit);
    }

    @Override
    protected void initData() {
        if (mEntity != null) {
            mPresenter.fetchUnitList(mMeterType, mEntity.buildingId);
            mPresenter.fetchCostStatus();
        } else {
            mLoadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void setUnitData(List<UnitEntity> unitEntities) {
        this.mUnitData = unitEntities;
        if (!ListUtils.isEmpty(mUnitData)) {
            mLoadService.showSuccess();
            mFragments.clear();
            for (UnitEntity unitEntity : mUnitData) {
                // Each fragment gets the meter type, location type 1, and the unit's building id,
                // unit id and name.
                mFragments.add(MeterListFragment.newInstance(mMeterType, 1, unitEntity.buildingId, unitEntity.unitId, unitEntity.unitName));
            }
            // Notifying the adapter before setViewPager lets the tab strip rebuild from the new
            // count and titles.
            mUnitPagerAdapter.notifyDataSetChanged();
            mTlUnit.setViewPager(mVpUnit);
        } else {
            mLoadService.showCallback(EmptyCallback.class);
        }
    }

    @Override
    protected boolean handleBackEvent() {
        // If the current page's fragment handles back, it consumes the press; otherwise the base
        // handler decides. An exception during the lookup, such as no fragment at that index,
        // falls back to the base handler.
        try {   // 异常保护
            MeterListFragment fragment = mFragments.get(mVpUnit.getCurrentItem());
            if (mFragments.size() > 0 && fragment != null) {
                return fragment.onBackPressed() || super.handleBackEvent();
            }
            else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.handleBackEvent();
        }
    }
}
