/*
 * Shows the alarms of one device, whose id and name come from the intent. initView wires the two
 * tab labels and a list backed by mWarnings. initData creates the presenter and selects the
 * current-alarms tab through onClick. onClick recolours the tabs and asks for either the current
 * alarms or this month's history. Every success and failure callback refills mWarnings through
 * showWarnings, and tapping a row opens WarningInfoActivity with that row.
 */
package com.obdafen.estate.mvp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.presenter.IMachinePresenter;
import com.obdafen.estate.mvp.presenter.impl.MachinePresenterImpl;
import com.obdafen.estate.mvp.ui.adapter.CurWarningAdapter;
import com.obdafen.estate.mvp.view.IMachineView;
import com.obdafen.estate.net.bean.vo.MachineVo;
import com.obdafen.estate.net.bean.vo.MachineWarningVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One machine room device (extras deviceId and deviceName): its current alarms, or this month's
 * alarm history; an alarm opens its details.
 */
public class MachineInfoActivity extends BaseMultipleActivity implements IMachineView, View.OnClickListener {

    private TextView mCurTab;
    private TextView mHisTab;
    private final List<MachineWarningVo.Rows> mWarnings = new ArrayList<>();
    private CurWarningAdapter mAdapter;
    private IMachinePresenter mMachinePresenter;
    /**
     * Kept as a string for the requests; a missing extra gives "0".
     */
    private String mDeviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_info;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void getKeyData() {
        mDeviceId = String.valueOf(getIntent().getIntExtra("deviceId", 0));
        // The title is set here because initTitle does nothing.
        setTitle(getIntent().getStringExtra("deviceName"));
    }

    @Override
    protected void initView() {
        mCurTab = findViewById(R.id.tv_cur_warning);
        mHisTab = findViewById(R.id.tv_his_warning);
        mCurTab.setOnClickListener(this);
        mHisTab.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CurWarningAdapter(mWarnings);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, WarningInfoActivity.class);
            // The position indexes mWarnings directly, since the adapter was built over this same
            // list.
            intent.putExtra("warningData", mWarnings.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        mMachinePresenter = new MachinePresenterImpl(this);
        // This must run after the presenter is created, because onClick calls it straight away.
        onClick(mCurTab);
    }

    @Override
    public void onClick(View v) {
        // Any view other than mCurTab counts as the history tab.
        boolean current = v == mCurTab;
        mCurTab.setTextColor(ContextCompat.getColor(this, current ? R.color.common_base_theme_color : R.color.gray_999999));
        mHisTab.setTextColor(ContextCompat.getColor(this, current ? R.color.gray_999999 : R.color.common_base_theme_color));
        String projectCode = MainApplication.get().getProjectCode();
        if (current) {
            mMachinePresenter.getCurWarning(projectCode, mDeviceId);
        } else {
            // The current month as a four-digit year, a dash and a two-digit month.
            String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
            mMachinePresenter.getHisWarning(projectCode, mDeviceId, month);
        }
    }

    private void showWarnings(MachineWarningVo data) {
        // Clearing first means a failed or empty answer shows no alarms, instead of the other
        // tab's list.
        mWarnings.clear();
        if (data != null && data.rows != null) {
            mWarnings.addAll(data.rows);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCurWarningSuccess(MachineWarningVo data) {
        showWarnings(data);
    }

    @Override
    public void getCurWarningFailed(String errorMessage) {
        // A failure empties the list before the toast.
        showWarnings(null);
        ToastUtil.showSingleToast(errorMessage);
    }

    @Override
    public void getHisWarningSuccess(MachineWarningVo data) {
        showWarnings(data);
    }

    @Override
    public void getHisWarningFailed(String errorMessage) {
        showWarnings(null);
        ToastUtil.showSingleToast(errorMessage);
    }

    @Override
    public void getMachineListSuccess(MachineVo data) {
    }

    @Override
    public void getMachineListFailed(String errorMessage) {
    }

    @Override
    protected void onDestroy() {
        if (mMachinePresenter != null) {
            mMachinePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
