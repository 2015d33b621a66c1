/*
 * Lists the meters of one building unit, takes new readings, and lets the user pick rooms to
 * generate charges for. initData asks MeterListPresenter for the list, and the presenter reports
 * back through setMeterListData, setBtnStatus, afterUpdateReading and afterGenerate. pageType is
 * mirrored into the adapter: the button first switches to PAGE_SUBMIT, where rows show checkboxes,
 * and a second press collects the checked rows and submits them. Back in submit mode returns to
 * normal mode, and location type 2 hides the sticky floor header and the button.
 */
package com.dornemex.re.housekeeper.improve.meter.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.FragmentBackHandler;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.meter.contract.MeterListContract;
import com.dornemex.re.housekeeper.improve.meter.presenter.MeterListPresenter;
import com.dornemex.re.housekeeper.improve.meter.view.adapter.MeterListRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyHeadContainer;
import com.dornemex.re.housekeeper.widget.stickyitemdecoration.StickyItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MeterListFragment extends BaseFragment<MeterListPresenter> implements MeterListContract.View, FragmentBackHandler {

    /**
     * Shared with MeterListRvAdapter, which reads them to decide row clicks and checkbox
     * visibility.
     */
    public static final int PAGE_NORMAL = 1111;
    public static final int PAGE_SUBMIT = 2222;
    TextView mTvFloorName;
    StickyHeadContainer mStickyHeadContainer;
    RecyclerView mRvMeterList;
    Button mBtnSubmit;

    private MeterListRvAdapter mMeterListRvAdapter;
    private String mMeterType;
    private int mMeterLocType;
    private String mBuildingID;
    private String mUnitID;
    private String mUnitName;
    /**
     * Kept in step with the adapter by calling setPageType after each change.
     */
    private int pageType = PAGE_NORMAL;

    public static MeterListFragment newInstance(String meterType, int meterLocType, String buildingId, String unitId, String unitName) {
        Bundle bundle = new Bundle();
        bundle.putString("meterType", meterType);
        bundle.putInt("meterLocType", meterLocType);
        bundle.putString("buildingID", buildingId);
        bundle.putString("unitID", unitId);
        bundle.putString("unitName", unitName);
        MeterListFragment fragment = new MeterListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContainerView() {
        return mRvMeterList;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_meter_list, container, false);
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMeterType = bundle.getString("meterType");
            mMeterLocType = bundle.getInt("meterLocType");
            mBuildingID = bundle.getString("buildingID");
            mUnitID = bundle.getString("unitID");
            mUnitName = bundle.getString("unitName");
        }
    }

    @Override
    protected void initView() {
        // Hidden for location type 2; for other types setBtnStatus makes the final choice once the
        // presenter reports.
        mBtnSubmit.setVisibility(mMeterLocType == 2 ? View.GONE : View.VISIBLE);
        mProgressDialog = new LoadingDialog(getContext());
    }

    @Override
    protected void initListener() {
        Context context = getContext();
        if (context != null) {
            mRvMeterList.setLayoutManager(new LinearLayoutManager(context));
            // The sticky header asks for the row at a position and shows that row's floor. The
            // adapter is assigned later in this method, before any scroll can call back.
            mStickyHeadContainer.setDataCallback(position -> {
                RoomEntity roomEntity = mMeterListRvAdapter.getData().get(position);
                mTvFloorName.setText(roomEntity.floor);
            });
            //meterLocType为2时,取消悬浮控件
            if (mMeterLocType == 2) {
                mStickyHeadContainer.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
            } else {
                // The decoration uses STICKY_TYPE rows, the first row of each floor, as header
                // anchors.
                StickyItemDecoration mDecoration = new StickyItemDecoration(mStickyHeadContainer, MeterListRvAdapter.STICKY_TYPE);
                mRvMeterList.addItemDecoration(mDecoration);
            }
        }
        mMeterListRvAdapter = new MeterListRvAdapter(mMeterLocType);
        // Readings from the input dialog go to the presenter, which is expected to answer through
        // afterUpdateReading.
        mMeterListRvAdapter.setUpdateListener(entity -> mPresenter.updateMeterReading(entity));
        mRvMeterList.setAdapter(mMeterListRvAdapter);
    }

    @Override
    protected void initData() {
        // Also called from afterGenerate, so it reloads the list and returns the button and
        // adapter to normal mode.
        mPresenter.getMeterList(mMeterType, mMeterLocType + "", mBuildingID, mUnitID);
        mBtnSubmit.setText("生成费用");
        pageType = PAGE_NORMAL;
        mMeterListRvAdapter.setPageType(pageType);
    }

    @Override
    public void userVisibleAction(boolean visible) {
        // The button status is asked for again each time the fragment becomes visible.
        if (!visible || mPresenter == null) return;
        mPresenter.getBtnStatus();
    }

    @Override
    protected MeterListPresenter getPresenter() {
        return new MeterListPresenter(this);
    }

    @Override
    public void setMeterListData(List<RoomEntity> list) {
        if (ListUtils.isEmpty(list)) {
            mLoadService.showCallback(EmptyCallback.class);
        } else {
            // Each row gets the unit name when one was passed in.
            if (mUnitName != null) {
                for (RoomEntity roomEntity : list) {
                    roomEntity.unitName = mUnitName;
                }
            }
            mLoadService.showSuccess();
            mMeterListRvAdapter.setNewData(list);
        }
    }

    @Override
    public void setBtnStatus(BtnStatusBean status) {
        // Hidden first, so a null status keeps it hidden. It shows only when appMeterChargeBut is
        // 1 and the location type is 1; a flag of 1 with type 2 stays hidden.
        mBtnSubmit.setVisibility(View.GONE);
        if (status != null)
            mBtnSubmit.setVisibility(status.appMeterChargeBut == 1 && mMeterLocType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterUpdateReading() {
        // A full rebind makes the edited row show its new reading and colour.
        mMeterListRvAdapter.notifyDataSetChanged();
    }

    /**
     * Set by submitData and read by afterGenerate; mRoomEntity holds the last checked row seen.
     */
    private int mCheckedCount;
    private RoomEntity mRoomEntity;

    @Override
    public void afterGenerate() {
        if (mCheckedCount == 1 && mRoomEntity != null) {
            String targetUrl = String.format("#/query/detail/%s/%s", mRoomEntity.roomId, mRoomEntity.customerID);
            TargetDetailUtil.startInterval(getContext(), targetUrl);
            initData();
            return;
        }
        onBackPressed();
    }

    public void onViewClicked() {
        // The first press only switches to submit mode. A press in submit mode submits, and the
        // mode stays PAGE_SUBMIT until afterGenerate or back changes it.
        if (pageType == PAGE_NORMAL) {
            pageType = PAGE_SUBMIT;
            mBtnSubmit.setText("提交");
        } else if (pageType == PAGE_SUBMIT) {
            submitData();
        } else {
            pageType = PAGE_NORMAL;
            mBtnSubmit.setText("生成费用");
        }
        mMeterListRvAdapter.setPageType(pageType);
    }

    private void submitData() {
        // Walks the rows in order; the first checked row with no reading stops with a toast and
        // nothing is sent. In that case mCheckedCount counts only up to that row. Rows 2 and 5
        // checked with readings give a count of 2, mRoomEntity row 5, and both rows submitted.
        mCheckedCount = 0;
        List<RoomEntity> data = mMeterListRvAdapter.getData();
        ArrayList<RoomEntity> list = new ArrayList<>();
        for (RoomEntity item : data) {
            if (item.bChecked) {
                mRoomEntity = item;
                mCheckedCount++;
                if (TextUtils.isEmpty(item.thisReading)) {
                    Toast.makeText(mContext, mContext.getString(R.string.checked_room_input_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                list.add(item);
            }
        }
        // No checked rows shows a hint and sends nothing.
        if (list.isEmpty()) {
            Toast.makeText(mContext, mContext.getString(R.string.please_checked_room_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.submitData(list);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only in submit mode, dropping back to normal mode; otherwise returns false
        // and lets the host handle it.
        if (pageType == PAGE_SUBMIT) {
            mBtnSubmit.setText("生成费用");
            pageType = PAGE_NORMAL;
            mMeterListRvAdapter.setPageType(pageType);
            return true;
        }
        return false;
    }
}
