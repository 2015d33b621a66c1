/*
 * Shows a sign-in ranking for one day and project, and lets the user pick another day. The
 * activity acts as the SignRankContract view: it exposes getDate and getProjectId to
 * SignRankPresenter and receives results through showTotalSignCount and showRankList. initView
 * attaches the adapter and seeds both the stored day and the header with today; a pick from the
 * date wheel overwrites both and calls loadSignRank again. The day is kept twice, as yyyyMMdd in
 * date and as yyyy-MM-dd in tv_month.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.SignRankContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.SignRankPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RankListAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到看板
 */
public class SignatrueRankActivity extends BaseActivity<SignRankPresenter> implements SignRankContract.View {
    /**
     * Day being queried, in yyyyMMdd form; empty until initView sets today's value.
     */
    private String date = "";
    /**
     * These views are assigned by SignatrueRankActivity_ViewBinding.
     */
    TextView tv_sign_count;
    TextView tv_month;
    RecyclerView rv_sign_rank;
    RankListAdapter rankListAdapter;

    /**
     * The one list object handed to the adapter in initAdpater; showRankList refills it in place,
     * so this field must not be reassigned.
     */
    List<SignatureMemberInfoBean> signatureMemberInfoBeans = new ArrayList<>();

    @Override
    protected SignRankPresenter getPresenter() {
        return new SignRankPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_signature_rank;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        // The adapter has to exist before initRecycleView attaches it to the list.
        initAdpater();
        initRecycleView();
        // One instant feeds both formats, so the header and the query always name the same day.
        final Date date = new Date();
        setDate(getTime(date));
        setMonth(getMonth(date));
    }

    private void initRecycleView() {
        rv_sign_rank.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_sign_rank.setAdapter(rankListAdapter);
    }

    private void initAdpater() {
        rankListAdapter = new RankListAdapter(SignatrueRankActivity.this);
        rankListAdapter.setList(signatureMemberInfoBeans);
    }


    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // Loads the ranking for the day that initView seeded.
        mPresenter.loadSignRank();

    }

    @Override
    public String getProjectId() {
        // The project comes from the stored login state, not from the intent.
        return LoginStoreUtil.getProjectId(this);
    }

    @Override
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public void setMonth(String month) {
        // Callers pass the yyyy-MM-dd string built by getMonth, so the header shows a full day.
        tv_month.setText(month);
    }

    @Override
    public void showTotalSignCount(String count) {
        tv_sign_count.setText(String.format("共统计%s人", count));
    }

    @Override
    public void showRankList(List<SignatureMemberInfoBean> signatureMemberInfoBeans) {
        // The existing list is cleared and refilled, then notifyDataSetChanged redraws every row;
        // a null argument throws at addAll.
        this.signatureMemberInfoBeans.clear();
        this.signatureMemberInfoBeans.addAll(signatureMemberInfoBeans);
        rankListAdapter.notifyDataSetChanged();
    }

    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.ll_month_select:
                // selectTime starts at the current time, so the wheel opens on today rather than
                // on the day picked last.
                Calendar selectTime = Calendar.getInstance();
                Calendar startTime = Calendar.getInstance();
                startTime.set(2000, 1, 1);
                Calendar endTime = Calendar.getInstance();
                endTime.set(2050, 1, 1);
                // On confirm, the header, the stored day and the reload run in that order, so
                // loadSignRank sees the new day through getDate.
                TimePickerView pvTime = new TimePickerBuilder(SignatrueRankActivity.this, (date, v) -> {
                    setMonth(getMonth(date));
                    setDate(getTime(date));
                    mPresenter.loadSignRank();
                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentTextSize(18)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("选择时间")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(Color.BLACK)//标题文字颜色
                        .setSubmitColor(Color.parseColor("#4DB4A2"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#4DB4A2"))//取消按钮文字颜色
                        .setTitleBgColor(Color.parseColor("#EBEBEB"))//标题背景颜色
                        .setBgColor(Color.WHITE)//滚轮背景颜色
                        .setDate(selectTime)// 默认选中当前时间
                        .setRangDate(startTime, endTime)//起始终止年月日设定
                        .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒的标签
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .isDialog(false)//是否显示为对话框样式
                        .build();
                pvTime.show();
                break;
            default:
                break;
        }
    }

    private String getTime(Date date) {
        // Query form: eight digits with no separators, as held in date.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    private String getMonth(Date date) {
        // Display form with dashes, used for the header text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
