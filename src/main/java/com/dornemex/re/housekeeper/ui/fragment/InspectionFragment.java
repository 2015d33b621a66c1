/*
 * Shows one tab of inspection items in a list: either the to-be-inspected tab or the inspected
 * tab, chosen by the page type given to newInstance. Items arrive from outside through setData.
 * For the inspected tab it counts normal and abnormal items, then pushes the list and the counts
 * to the adapter and the count views. When the fragment becomes visible, userVisibleAction shows
 * or hides the normal/abnormal checkboxes and counts by page type and refreshes. The checkboxes
 * filter by status, search filters by keyword, and resetData restores the full list; all three
 * only replace what the adapter shows and leave mData as it is.
 */
package com.dornemex.re.housekeeper.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionDetailActivity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;

/**
 * 
 * Description：点检表项页面Fragment
 */
public class InspectionFragment extends BaseFragment {

    /**
     * Page type values stored in the arguments under PAGE_TYPE; only PAGE_INSPECTED shows the
     * status filters and counts and opens the detail screen on item clicks.
     */
    public static final int PAGE_INSPECTING = 1001;
    public static final int PAGE_INSPECTED = 1002;

    public static final String TAG_INSPECTING = "inspecting";
    public static final String TAG_INSPTECTED = "inspected";

    @BindView(R.id.tv_current_time) TextView mTvCurrentTime;
    @BindView(R.id.cb_normal) CheckBox mCbNormal;
    @BindView(R.id.tv_normal_count) TextView mTvNormalCount;
    @BindView(R.id.cb_abnormal) CheckBox mCbAbnormal;
    @BindView(R.id.tv_abnormal_count) TextView mTvAbnormalCount;
    @BindView(R.id.lv_inspection) ListView mLvInspection;

    /**
     * Kept when the arguments have no PAGE_TYPE, because initBundleData only overwrites it for a
     * value other than -1.
     */
    private int mPageType = PAGE_INSPECTING; // 默认进入待点检tab

    private InspectionAdapter mInspectionAdapter;
    /**
     * The full list last given to setData; the filters and search build their results from it
     * without changing it.
     */
    private ArrayList<InspectionProjectEntity> mData;

    /**
     * Counts of items with status 1 and 0, recomputed by setData only on the inspected page and
     * otherwise left at their previous values, zero at start.
     */
    private int mNormalCount;
    private int mAbnormalCount;

    /**
     * Checkbox states captured by the listeners just before handleCheckItem reads them.
     */
    private boolean mNormalCheck;
    private boolean mAbNormalCheck;

    /**
     * Buffers reused by search for the matched items and for the cycle codes whose names match the
     * keyword; created on the first search and cleared at the start of each.
     */
    private ArrayList<InspectionProjectEntity> mResult;
    private  ArrayList<String> mCycle;

    /**
     * Builds the fragment with its page type, and the list when it is non-null, in the arguments
     * Bundle.
     */
    public static InspectionFragment newInstance(int pageType, ArrayList<InspectionProjectEntity> data) {

        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putSerializable("data", data);
        }
        bundle.putInt("PAGE_TYPE", pageType);

        InspectionFragment fragment = new InspectionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_inspection, container, false);
    }

    @Override
    protected void initBundleData() {
        Bundle args = getArguments();
        if (args != null) {
            // -1 marks a missing key, which leaves the default page type in place.
            int pageType = args.getInt("PAGE_TYPE", -1);
            if (pageType != -1) {
                mPageType = pageType;
            }
        }
    }

    @Override
    protected void initView() {

        // The header shows today's date formatted into the devices_today string.
        mTvCurrentTime.setText(getString(R.string.devices_today, CalendarTools.getCurrentDate()));

        if (getContext()!=null){
            mLvInspection.setDivider(getContext().getResources().getDrawable(R.drawable.ic_driver));
        }

        Bundle bundle = getArguments();
        // The adapter is created only when arguments exist, which is always the case for fragments
        // built through newInstance.
        if (bundle != null) {
            mInspectionAdapter = new InspectionAdapter();
            // Clicks open the detail screen only on the inspected page. The position indexes the
            // adapter's current list, so it still points at the tapped item while a filter or
            // search shows a subset.
            mLvInspection.setOnItemClickListener((parent, view, position, id) -> {
                if (mPageType == PAGE_INSPECTED) {
                    ArrayList<InspectionProjectEntity> data = mInspectionAdapter.getData();
                    InspectionDetailActivity.show(getContext(), data.get(position));
                }
            });
            mLvInspection.setAdapter(mInspectionAdapter);
        }
    }

    @Override
    protected void userVisibleAction(boolean isVisibleToUser) {
        super.userVisibleAction(isVisibleToUser);
        // The mView check keeps the view-touching code below from running while the base class has
        // no view yet.
        if (mView!=null && isVisibleToUser) { // 只有当前视图可见时，才更新视图

            // Any other page type leaves the filter controls as laid out and only refreshes.
            switch (mPageType) {
                case PAGE_INSPECTING:

                    mCbNormal.setVisibility(View.GONE);
                    mCbAbnormal.setVisibility(View.GONE);
                    mTvNormalCount.setVisibility(View.GONE);
                    mTvAbnormalCount.setVisibility(View.GONE);

                    break;
                case PAGE_INSPECTED:

                    mCbNormal.setVisibility(View.VISIBLE);
                    mCbAbnormal.setVisibility(View.VISIBLE);
                    mTvNormalCount.setVisibility(View.VISIBLE);
                    mTvAbnormalCount.setVisibility(View.VISIBLE);

                    break;
            }

            // Refreshing here shows the full mData again, replacing any filtered or searched list
            // shown before.
            refreshData();
        }
    }

    /**
     * Pushes mData and both counts to the views. The null checks let setData call this before the
     * view or adapter exists; the data then waits in the fields until the next visible refresh.
     */
    private void refreshData() {
        if (mInspectionAdapter != null) {
            mInspectionAdapter.updateData(mData);
        }

        if (mTvNormalCount != null) {
            // Both counts go through the same format string; a count of 3 becomes
            // common_semicolon_count formatted with 3.
            mTvNormalCount.setText(getString(R.string.common_semicolon_count, mNormalCount));
        }

        if (mTvAbnormalCount != null) {
            mTvAbnormalCount.setText(getString(R.string.common_semicolon_count, mAbnormalCount));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Each listener takes its own new state from isChecked and reads the other checkbox
        // directly, so both flags are current when handleCheckItem runs.
        mCbNormal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mNormalCheck = isChecked;
            mAbNormalCheck = mCbAbnormal.isChecked();
            handleCheckItem();
        });

        mCbAbnormal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mNormalCheck = mCbNormal.isChecked();
            mAbNormalCheck = isChecked;
            handleCheckItem();
        });
    }

    /**
     * Rebuilds the shown list from mData by status. Example: with statuses [1, 0, 1] and only
     * normal checked, the two status-1 items are shown. Items whose status is neither 0 nor 1
     * appear only when both boxes are checked.
     */
    private void handleCheckItem() {

        // There is nothing to filter before setData has supplied a list.
        if (mData == null) {
            return;
        }

        if (mNormalCheck && mAbNormalCheck) { // 如果两个都选中时显示全部
            mInspectionAdapter.updateData(mData);
        } else if (mNormalCheck) { // 如果只选中正常就在列表中只显示正常的项
            ArrayList<InspectionProjectEntity> projectEntityArrayList = new ArrayList<>();
            for (InspectionProjectEntity projectEntity : mData) {
                // equals is called on status, so every item needs a non-null status here and in
                // setData.
                if (projectEntity.status.equals("1")) { // 如果状态为1，则添加到列表
                    projectEntityArrayList.add(projectEntity);
                }
            }
            mInspectionAdapter.updateData(projectEntityArrayList);
        } else if (mAbNormalCheck) { // 如果只选中异常就在列表中只显示异常的项
            ArrayList<InspectionProjectEntity> projectEntityArrayList = new ArrayList<>();
            for (InspectionProjectEntity projectEntity : mData) {
                if (projectEntity.status.equals("0")) { // 如果状态为0，则添加到列表
                    projectEntityArrayList.add(projectEntity);
                }
            }
            mInspectionAdapter.updateData(projectEntityArrayList);
        } else { // 两个都不选时不显示list数据
            mInspectionAdapter.updateData(new ArrayList<>());
        }
    }

    /**
     * Stores the list and, for the inspected page only, recounts both statuses from zero so
     * repeated calls do not add up. It then refreshes the views.
     */
    public void setData(ArrayList<InspectionProjectEntity> data) {
        mData = data;

        if (mData != null && mPageType == PAGE_INSPECTED) { // 已点检

            mNormalCount = 0;
            mAbnormalCount = 0;

            for (InspectionProjectEntity item : mData) {

                if (item.status.equals("0")) { // 状态为0代表异常
                    mAbnormalCount++;
                } else if (item.status.equals("1")) { // 状态为1代表正常
                    mNormalCount++;
                }
            }
        }

        refreshData();
    }

    /**
     * Shows the full mData again after a search or filter, without touching the counts or the
     * checkboxes.
     */
    public void resetData() {
        if (mInspectionAdapter != null) {
            mInspectionAdapter.updateData(mData); // 重置点检表列表项
        }
    }

    /**
     * Matches the keyword against equipment names, install addresses and cycle names, each either
     * as typed or through its pinyin form compared with the upper-cased keyword. If the keyword
     * matches one InspectionCycle name, every item with that cycle is shown, even when its name
     * and address do not match.
     */
    public void search(String keyword) {

        // With no data the list already shown is left unchanged.
        if (ListUtils.isEmpty(mData)) {
            return;
        }

        if (mResult==null){
            mResult=new ArrayList<>();
            mCycle=new ArrayList<>();
        }

        mResult.clear();
        mCycle.clear();

        // A first pass collects the cycle codes whose display names match, so the item loop can
        // test each entity's cycle with a list lookup.
        for (InspectionCycle inspectionCycle : InspectionCycle.values()) {
            if (inspectionCycle.mName.contains(keyword) || PinyinUtils.getPinYin(inspectionCycle.mName).contains(keyword.toUpperCase())) {
                mCycle.add(inspectionCycle.mCycle);
            }
        }


        for (InspectionProjectEntity entity : mData) {

            if (entity.equName.contains(keyword) ||
               containsLocation(entity, keyword) ||
               mCycle.contains(entity.cycle) ||
                 PinyinUtils.getPinYin(entity.equName).contains(keyword.toUpperCase())) {

                 mResult.add(entity);
            }
        }

        // The adapter receives mResult itself, which the next search clears and refills.
        mInspectionAdapter.updateData(mResult);

    }

    /**
     * Returns false for a null or empty address, so such items can match only through name, cycle
     * or pinyin name.
     */
    private boolean containsLocation(InspectionProjectEntity entity, String keyword) {
        if (TextUtils.isEmpty(entity.installAddress)) {
            return false;
        }

        if (entity.installAddress.contains(keyword) ||
                PinyinUtils.getPinYin(entity.installAddress).contains(keyword.toUpperCase())) {

            return true;

        }

        return false;
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter is used; the data arrives through setData.
        return null;
    }
}
