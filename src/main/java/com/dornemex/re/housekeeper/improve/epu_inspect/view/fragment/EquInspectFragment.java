/*
 * Shows one device's locally stored check-ins in a list that is rebuilt from two local tables on
 * every resume. The pending-upload table is filtered by the logged-in customer and the device, and
 * the uploaded table by the device only. Each group is sorted newest first by its date text, and
 * pending ones are listed first. The device ID comes from the arguments set by newInstance and
 * read in initBundleData, and initView must build the adapter before onResume first calls
 * loadRecords. Tapping a row hands that entity to the check-in screen, and coming back here
 * reloads the list.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.EquCheckInActivity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 巡查: the check-ins of a device kept on the device, downloaded or entered here, newest first;
 * those not yet uploaded come first. A tap opens a check-in for changes.
 */
public class EquInspectFragment extends BaseFragment {
    /**
     * Argument key used by both newInstance and initBundleData, so the two must keep the same
     * string.
     */
    private static final String KEY_EQU_ID = "equID";

    private BaseQuickAdapter<InspectProjectEntity, BaseViewHolder> mAdapter;
    /**
     * Device whose records are shown; it stays null when no arguments were set, and then only
     * entities with a null equipment ID pass the filters.
     */
    private String mEquID;

    public static EquInspectFragment newInstance(String equID) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EQU_ID, equID);
        EquInspectFragment fragment = new EquInspectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_equ_record, container, false);
    }

    @Override
    public View getContainerView() {
        return mView.findViewById(R.id.rv_equ_record);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            mEquID = getArguments().getString(KEY_EQU_ID);
        }
    }

    @Override
    protected void initView() {
        RecyclerView rvRecord = mView.findViewById(R.id.rv_equ_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRecord.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new BaseQuickAdapter<InspectProjectEntity, BaseViewHolder>(R.layout.k_item_equ_record) {
            @Override
            protected void convert(BaseViewHolder helper, InspectProjectEntity item) {
                helper.setText(R.id.tv_record_date, item.inspectDate);
                // The stored code is turned into display text here, and an unknown or null code
                // shows as empty.
                helper.setText(R.id.tv_record_status, statusName(item.status));
                helper.setText(R.id.tv_record_person, item.inspectorName);
                helper.setText(R.id.tv_record_desc, item.description);
            }
        };
        mAdapter.bindToRecyclerView(rvRecord);
        // The position indexes the adapter's current data, so the entity handed to the check-in
        // screen is the one this row shows, and the screen is opened from this fragment.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                EquCheckInActivity.show(this, mAdapter.getData().get(position)));
    }

    /**
     * "1" normal, "2" under maintenance, "3" abnormal, as the check-in screen sets them.
     */
    private String statusName(String status) {
        if ("1".equals(status)) {
            return getString(R.string.devices_ins_normal);
        } else if ("2".equals(status)) {
            return getString(R.string.k_check_status_repairing);
        } else if ("3".equals(status)) {
            return getString(R.string.devices_ins_abnormal);
        }
        // Any other value, null included, gives no text; calling equals on the literal means a
        // null status needs no separate check.
        return "";
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume, not only once, lets changes made in the check-in screen show
        // when the user comes back.
        loadRecords();
    }

    private void loadRecords() {
        List<InspectProjectEntity> waiting = new ArrayList<>();
        for (InspectProjectEntity entity : new InspectProjectSubmitDao().findAllByUserId(LoginStoreUtil.getCustomerId(getContext()))) {
            if (TextUtils.equals(mEquID, entity.equipmentId)) {
                waiting.add(entity);
            }
        }
        List<InspectProjectEntity> done = new ArrayList<>();
        for (InspectProjectEntity entity : new InspectProjectDao().queryAll()) {
            if (TextUtils.equals(mEquID, entity.equipmentId)) {
                done.add(entity);
            }
        }
        // Dates compare as text in descending order, so newest first holds only while all dates
        // share one fixed-width format; String.valueOf turns a null date into the text "null"
        // instead of throwing.
        Collections.sort(waiting, (a, b) -> String.valueOf(b.inspectDate).compareTo(String.valueOf(a.inspectDate)));
        Collections.sort(done, (a, b) -> String.valueOf(b.inspectDate).compareTo(String.valueOf(a.inspectDate)));
        // Pending records go before uploaded ones, whatever their dates.
        List<InspectProjectEntity> records = new ArrayList<>(waiting);
        records.addAll(done);
        // The adapter is replaced even when the list is empty, so stale rows never stay behind the
        // empty screen.
        mAdapter.setNewData(records);
        if (records.isEmpty()) {
            mLoadService.showCallback(EmptyCallback.class);
        } else {
            mLoadService.showSuccess();
        }
    }
}
