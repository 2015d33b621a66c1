/*
 * Shows the details of one patrol sign record that arrives as JSON under the "info" extra.
 * initBundleData parses the record into dataListBean, and initView fills the six text views from
 * it and asks the presenter to load the sign photos. The presenter reads the record id through
 * getId. Photo paths come back through showFeedBackPhoto, which refills the list shown in a
 * three-column grid. dataListBean must be set before initView runs, because every display step and
 * getId read it.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignInfoContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.LeakSignInfoPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.FeedBackPhotoAdapter;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LeakSignatureInfoActivity extends BaseActivity<LeakSignInfoPresenter> implements LeakSignInfoContract.View {

    TextView tv_patrol_way_name;
    TextView tv_patrol_way_date;
    TextView tv_patrol_way_time;
    TextView tv_patrol_member_name;
    TextView tv_patrol_point_name;
    TextView tv_feedback_msg;
    RecyclerView rv_image_res;

    /**
     * Parsed record; a thrown parse error replaces it with an empty bean rather than leaving the
     * screen without one.
     */
    private LeakSignBean.DataListBean dataListBean;
    private FeedBackPhotoAdapter feedBackPhotoAdapter;

    /**
     * The adapter gets this list in initAdapter, and showFeedBackPhoto clears and refills this
     * same list before notifying the adapter.
     */
    private List<String> stringList = new ArrayList<>();


    @Override
    protected LeakSignInfoPresenter getPresenter() {
        return new LeakSignInfoPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_leak_signature;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        String data = bundle.getString("info");
        try {
            // Any exception while parsing falls through to an empty bean, so the display code in
            // initView still has a bean to read.
            dataListBean = GsonUtils.fromJson(data, LeakSignBean.DataListBean.class);
        } catch (Exception e) {
            dataListBean = new LeakSignBean.DataListBean();
        }
    }

    @Override
    protected void initView() {
        // The adapter must exist first, because initRecycleView attaches feedBackPhotoAdapter to
        // the grid.
        initAdapter();
        initRecycleView();
        showPatrolWayName(dataListBean.getLineName());
        showPatrolWayDate(String.valueOf(dataListBean.getDate()));
        showPatrolWayTime(dataListBean.getSeqTime());
        showPatrolMember(dataListBean.getEmpName());
        showLeakPoint(dataListBean.getPointName());
        showFeedBackTxt(dataListBean.getFeedback());
        // Called after the views and adapter are ready, since the photos are displayed through the
        // adapter when showFeedBackPhoto runs.
        mPresenter.loadSignPicture();
    }

    private void initRecycleView() {
        // The grid shows three photos per row.
        rv_image_res.setLayoutManager(new GridLayoutManager(this, 3));
        rv_image_res.setAdapter(feedBackPhotoAdapter);
    }

    private void initAdapter() {
        feedBackPhotoAdapter = new FeedBackPhotoAdapter(this);
        feedBackPhotoAdapter.setList(stringList);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public String getId() {
        // Exposes the parsed record's id through the view contract.
        return dataListBean.getId();
    }

    @Override
    public void showPatrolWayName(String patrolWayName) {
        tv_patrol_way_name.setText(patrolWayName);
    }

    @Override
    public void showPatrolWayDate(String patrolWayDate) {
        tv_patrol_way_date.setText(patrolWayDate);
    }

    @Override
    public void showPatrolWayTime(String patrolWayTime) {
        tv_patrol_way_time.setText(patrolWayTime);
    }

    @Override
    public void showPatrolMember(String patrolMember) {
        tv_patrol_member_name.setText(patrolMember);
    }

    @Override
    public void showLeakPoint(String patrolLeakPoint) {
        tv_patrol_point_name.setText(patrolLeakPoint);
    }

    @Override
    public void showFeedBackTxt(String feedBackMsg) {
        tv_feedback_msg.setText(feedBackMsg);
    }

    @Override
    public void showFeedBackPhoto(List<String> photoList) {
        // The new list replaces the old one, so a second delivery overwrites the earlier photos
        // instead of appending to them.
        stringList.clear();
        stringList.addAll(photoList);
        feedBackPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the toolbar back button and simply closes the screen.
     */
    public void onClicked(View view) {
        finish();
    }
}
