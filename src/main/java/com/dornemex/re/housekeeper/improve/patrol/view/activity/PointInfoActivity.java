/*
 * Shows one patrol point's name, address, sign-in count and list of patrol line records for a date
 * range, with PatrolPointInfoPresenter loading the data. The view contract's getters supply the
 * project id, the point id and the start and end dates, while the setters and showPointSignList
 * receive the results. The range starts as today only. The picker dialog replaces it and reloads,
 * but only after a two-month limit check passes.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointInfoContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolPointInfoPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.PatrolPointInfoAdapter;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.dialog.DateInternalDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class PointInfoActivity extends BaseActivity<PatrolPointInfoPresenter> implements PatrolPointInfoContract.View {
    /**
     * Replaced in initBundleData by the "pointId" extra.
     */
    private String pointId = "";
    /**
     * mLocalStartDate and mLocalEndDate stay null until initView runs, so getStartDate and
     * getEndDate must not be called before then.
     */
    private LocalDate mLocalStartDate;
    private LocalDate mLocalEndDate;
    TextView tv_point_name;
    TextView tv_point_address;
    TextView tv_point_time;
    TextView tv_sign_count;
    RecyclerView rv_patrol_line;
    private DateInternalDialog mPeriodDialog;
    private PatrolPointInfoAdapter patrolPointInfoAdapter;
    /**
     * Backing list handed to the adapter and refilled in place on each load.
     */
    private List<PatrolWayBean.PatrolLineTaskPointVoListBean> patrolLineTaskPointVoListBeans = new ArrayList<>();

    @Override
    protected PatrolPointInfoPresenter getPresenter() {
        return new PatrolPointInfoPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_point_info;
    }

    @Override
    protected void initBundleData() {
        pointId = getIntent().getExtras().getString("pointId");
    }

    @Override
    protected void initView() {
        // A one-day range covering today, kept until the user picks another.
        mLocalStartDate = mLocalEndDate = LocalDate.now();
        tv_point_time.setText(mLocalStartDate.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        initAdapter();
        initRecycleView();
        // Sets the label to today in year-month-day form.
        setQueryDate(getTime(new Date()));
    }

    private void initRecycleView() {
        rv_patrol_line.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_patrol_line.setAdapter(patrolPointInfoAdapter);
    }

    private void initAdapter() {
        patrolPointInfoAdapter = new PatrolPointInfoAdapter();
        // The adapter receives this list before any data arrives, so it starts empty.
        patrolPointInfoAdapter.setList(patrolLineTaskPointVoListBeans);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        mPresenter.loadPatrolPointInfo();
    }

    @Override
    public String getProjectId() {
        return LoginStoreUtil.getProjectId(this);
    }

    @Override
    public String getStartDate() {
        // LocalDate.toString gives the ISO year-month-day form with zero padding.
        return mLocalStartDate.toString();
    }

    @Override
    public String getEndDate() {
        return mLocalEndDate.toString();
    }

    @Override
    public String getPointId() {
        return pointId;
    }

    @Override
    public void setPointName(String pointName) {
        tv_point_name.setText(pointName);
    }

    @Override
    public void setPointAddress(String pointAddress) {
        tv_point_address.setText(pointAddress);
    }

    @Override
    public void setQueryDate(String queryDate) {
        tv_point_time.setText(queryDate);
    }

    @Override
    public void setSignCount(String count) {
        tv_sign_count.setText(count);
    }

    @Override
    public void showPointSignList(List<PatrolWayBean.PatrolLineTaskPointVoListBean> patrolLineTaskPointVoList) {
        // Clearing and then adding replaces the previous result instead of appending to it, and
        // the list object stays the one given to the adapter in initAdapter.
        patrolLineTaskPointVoListBeans.clear();
        patrolLineTaskPointVoListBeans.addAll(patrolLineTaskPointVoList);
        patrolPointInfoAdapter.notifyDataSetChanged();
    }

    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();
        } else if (id == R.id.iv_select_time) {
            //选择时间
            showTimePicker();
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // The dialog and its listener are created once and reused when the picker opens again.
        if (mPeriodDialog == null) {
            mPeriodDialog = new DateInternalDialog(this);
            mPeriodDialog.setListener((dateStart, dateEnd) -> {
                try {
                    // The single-letter fields let the pattern accept unpadded months, days and
                    // time fields.
                    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");
                    mLocalStartDate = LocalDateTime.parse(dateStart, dateTimeFormatter).toLocalDate();
                    mLocalEndDate = LocalDateTime.parse(dateEnd, dateTimeFormatter).toLocalDate();
                    // Ranges of up to exactly two months pass: a start on the 10th allows an end
                    // on the 10th two months later but rejects the 11th.
                    if (mLocalStartDate.plusMonths(2).compareTo(mLocalEndDate) < 0) {
                        showMessage("查看时间范围需要在两个月以内!");
                        return;
                    }
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd");
                    tv_point_time.setText(String.format("%s - %s", mLocalStartDate.format(formatter), mLocalEndDate.format(formatter)));
                    mPresenter.loadPatrolPointInfo();
                } catch (Exception e) {
                    // A string that does not match the pattern lands here; it is logged and
                    // nothing is reloaded.
                    LogUtils.e("点位查看时间", e);
                }
            });
        }
        mPeriodDialog.show();
    }

    private String getTime(Date date) {
        // This pattern uses dashes, unlike the dotted range label built in showTimePicker.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
