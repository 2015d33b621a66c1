/*
 * Shows report statistics for a date range: a pie chart with a colored legend of five status
 * counts, and a grouped bar chart that breaks the data down either by type or by member. On start
 * it builds today's range, requests the analysis over the network and fills the views inside the
 * success callback. Tapping the date title opens a calendar limited to about the last six months,
 * and the range the user picks replaces the title and sends a new request. The views must be
 * looked up in initView before the first request, because the callback writes into them.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.commonlib.utils.calendar.DialogCalenderChoose;
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean;
import com.obdafen.commonlib.utils.calendar.bean.DateBean;
import com.obdafen.commonlib.utils.calendar.callback.OnCalendarSelectResultCallback;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.adapter.PieDateDecAdapter;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramChildData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramGroupData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramView1;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataAnalysisAloneActivity extends BaseMultipleActivity implements View.OnClickListener, OnCalendarSelectResultCallback {

    private TextView mTitleDataText;
    private LinePieView linePieView;
    private MultiGroupHistogramView1 multiGroupHistogramView;

    private RecyclerView pieRecycleView;
    private PieDateDecAdapter mPieDateDecAdapter;

    /**
     * Reused on every title update; setTitleTimeText clears it first, so text from an earlier
     * range never builds up.
     */
    private SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

    /**
     * Slice colors, matched by index to pieStrings and to the value array built in
     * getAnalysisData; each one equals the legend color for the same status.
     */
    private int[] pieColors = new int[]{Color.parseColor("#8142F6"),
            Color.parseColor("#2F8FF0"),
            Color.parseColor("#FFA716"),
            Color.parseColor("#55CD99"),
            Color.parseColor("#FF7D86")};

    /**
     * Resolved once, when the activity object is created. The order puts dcl first and dfp second
     * to match the pie's value order, not the bean's field order.
     */
    private String[] pieStrings = new String[]{UIUtils.getString(R.string.common_dcl), UIUtils.getString(R.string.common_dfp),
            UIUtils.getString(R.string.common_dxx), UIUtils.getString(R.string.common_yxx), UIUtils.getString(R.string.common_zdsj)};

    /**
     * Containers for the agzr and xmjl charts; each is made visible only when data for its chart
     * arrives.
     */
    private ConstraintLayout agzrLayout;
    private ConstraintLayout xmjlLayout;

    @Override
    protected int getLayoutId() {
        // Every id looked up in initView must exist in this layout.
        return R.layout.fragment_report_matter_layout;
    }

    @Override
    protected void initTitle() {
        setTitle(getString(R.string.common_record_data));
    }

    @Override
    protected void initView() {
        mTitleDataText = (TextView) findViewById(R.id.title_report_data_text);
        linePieView = (LinePieView) findViewById(R.id.linePieView);
        multiGroupHistogramView = (MultiGroupHistogramView1) findViewById(R.id.multiGroupHistogramView);
        pieRecycleView = (RecyclerView) findViewById(R.id.pie_recycle_view);
        agzrLayout = (ConstraintLayout) findViewById(R.id.data_analysis_agzr);
        xmjlLayout = (ConstraintLayout) findViewById(R.id.data_analysis_xmjl);

        pieRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mPieDateDecAdapter = new PieDateDecAdapter();
        pieRecycleView.setAdapter(mPieDateDecAdapter);

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, so one is added; the third month reads 2 and becomes 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // The initial title shows today as both the start and the end, joined from the localized
        // year, month and day suffixes.
        setTitleTimeText(year + getString(R.string.pickerview_year) + month + getString(R.string.pickerview_month) + day + getString(R.string.pickerview_day), year + getString(R.string.pickerview_year) + month + getString(R.string.pickerview_month) + day + getString(R.string.pickerview_day));

        // Month and day are not zero-padded, so month 3 and day 5 give "-3-5" rather than
        // "-03-05"; the request sends the string exactly as built.
        String startTime = year + "-" + month + "-" + day + " 00:00:00";
        String endTime = year + "-" + month + "-" + day + " 23:59:59";
        Log.d("print", "initView: " + startTime);
        Log.d("print", "initView: " + endTime);
        // The first request is sent from initView, right after the views are bound, which is why
        // initData is left empty.
        getAnalysisData(startTime, endTime);


        mTitleDataText.setOnClickListener(this);
    }

    @Override
    protected void initData() {


    }

    /**
     * Builds start, separator, end. Both dates get the same highlight color, each span covering
     * its whole part, and the separator keeps the default text color.
     */
    private void setTitleTimeText(String start, String end) {
        stringBuilder.clear();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2F8FF0"));
        SpannableString spannableString = new SpannableString(start);
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#2F8FF0"));
        SpannableString spannableString2 = new SpannableString(end);
        spannableString2.setSpan(colorSpan2, 0, spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        stringBuilder.append(spannableString).append(getString(R.string.common_zhi)).append(spannableString2);
        mTitleDataText.setText(stringBuilder);
    }

    private void getAnalysisData(String startTime, String endTime) {
        // Results come back through HttpHandler. On failure only the server message is shown, and
        // the charts keep their previous contents.
        NetWorkWrapper.getAnalyse(startTime, endTime, new HttpHandler<DataAnalysis>() {
            @Override
            public void onSuccess(ServerTip tip, DataAnalysis data) {
                // A null body leaves everything on screen unchanged.
                if (data == null) return;

                DataAnalysis.ProjectAnalyseBean mProjectAnalyseBean = data.getAnalyse();
                if (mProjectAnalyseBean != null) {

                    // The order _3, _2, _4, _5, _6 lines each value up with the label and color at
                    // the same index in pieStrings and pieColors.
                    linePieView.setData(new int[]{mProjectAnalyseBean.get_3(),
                            mProjectAnalyseBean.get_2(), mProjectAnalyseBean.get_4(),
                            mProjectAnalyseBean.get_5(), mProjectAnalyseBean.get_6()}, pieStrings, pieColors);

                    // The legend is filled from the same summary, so it updates only when the
                    // summary is present.
                    initPieDataAndSet(mProjectAnalyseBean);

                }

                List<DataAnalysis.TypeAnalyseAllBean> allBeanList = data.getTypeAnalyseAll();
                List<DataAnalysis.MembersAnalyseList> memberList = data.getMembersAnalyseList();

                // The missing list decides which chart is drawn. No type list gives the per-member
                // histogram; no member list gives the per-type one. When both lists are present,
                // or both are absent, neither histogram is updated.
                if (allBeanList == null) {
                    if (memberList != null) initMultiGroupHistogrmViewIsAGZR(memberList);
                } else if (memberList == null) {
                    initMultiGroupHistogrmViewIsXMJL(allBeanList);
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                // Shown as a toast; nothing else is reset.
                ToastUtil.show(tip.message);
            }
        });

    }

    /**
     * Builds five legend rows, each holding a color, a status label, that status's own count and
     * the shared total. The legend lists dfp first while the pie starts with dcl, but the colors
     * still match by status. When the total is 0 every row gets 1 as its total, so a summary with
     * count 0 and all statuses at 0 gives rows of 0 out of 1.
     */
    private void initPieDataAndSet(DataAnalysis.ProjectAnalyseBean mProjectAnalyseBean) {

        List<PieListData> mPieData = new ArrayList<>();

        int countAll = 0;
        if (mProjectAnalyseBean.getCount() == 0) {
            countAll = 1;
        } else {
            countAll = mProjectAnalyseBean.getCount();
        }

        PieListData item1 = new PieListData();
        item1.setColor("#2F8FF0");
        item1.setName(getString(R.string.common_dfp));
        item1.setSingleCount(mProjectAnalyseBean.get_2());
        item1.setCount(countAll);

        mPieData.add(item1);

        PieListData item2 = new PieListData();
        item2.setColor("#8142F6");
        item2.setName(getString(R.string.common_dcl));
        item2.setSingleCount(mProjectAnalyseBean.get_3());
        item2.setCount(countAll);

        mPieData.add(item2);

        PieListData item3 = new PieListData();
        item3.setColor("#FFA716");
        item3.setName(getString(R.string.common_dxx));
        item3.setSingleCount(mProjectAnalyseBean.get_4());
        item3.setCount(countAll);

        mPieData.add(item3);

        PieListData item4 = new PieListData();
        item4.setColor("#55CD99");
        item4.setName(getString(R.string.common_yxx));
        item4.setSingleCount(mProjectAnalyseBean.get_5());
        item4.setCount(countAll);

        mPieData.add(item4);

        PieListData item5 = new PieListData();
        item5.setColor("#FF7D86");
        item5.setName(getString(R.string.common_zdsj));
        item5.setSingleCount(mProjectAnalyseBean.get_6());
        item5.setCount(countAll);

        mPieData.add(item5);

        // Replaces all legend rows at once, so rows from an earlier range do not remain.
        mPieDateDecAdapter.setNewData(mPieData);
    }

    /**
     * Turns each type into a group of four bars, _2 to _5, labelled with the type name and
     * carrying its handle ratio. Four color pairs follow, one for each bar position and each
     * repeating one color twice, so changing the number of bars means changing the number of color
     * pairs too.
     */
    private void initMultiGroupHistogrmViewIsXMJL(List<DataAnalysis.TypeAnalyseAllBean> bean) {

        List<MultiGroupHistogramGroupData> groups = new ArrayList<>();

        for (int i = 0; i < bean.size(); i++) {
            DataAnalysis.TypeAnalyseAllBean b = bean.get(i);
            List<MultiGroupHistogramChildData> children = new ArrayList<>();

            MultiGroupHistogramGroupData group = new MultiGroupHistogramGroupData();
            group.setGroupName(b.getTypeName());
            group.setHandlePercent(b.getHandlePercent());

            MultiGroupHistogramChildData child0 = new MultiGroupHistogramChildData();
            // Every bar gets an empty suffix, so only the value is labelled.
            child0.setSuffix("");
            child0.setValue(b.get_2());
            children.add(child0);

            MultiGroupHistogramChildData child1 = new MultiGroupHistogramChildData();
            child1.setSuffix("");
            child1.setValue(b.get_3());
            children.add(child1);

            MultiGroupHistogramChildData child2 = new MultiGroupHistogramChildData();
            child2.setSuffix("");
            child2.setValue(b.get_4());
            children.add(child2);

            MultiGroupHistogramChildData child3 = new MultiGroupHistogramChildData();
            child3.setSuffix("");
            child3.setValue(b.get_5());
            children.add(child3);

            group.setChildDataList(children);
            groups.add(group);
        }

        multiGroupHistogramView.setDataList(groups);
        multiGroupHistogramView.setHistogramColor(new int[]{Color.parseColor("#FF7D86"), Color.parseColor("#FF7D86")}, new int[]{Color.parseColor("#8142F6"), Color.parseColor("#8142F6")},
                new int[]{Color.parseColor("#FFA716"), Color.parseColor("#FFA716")}, new int[]{Color.parseColor("#55CD99"), Color.parseColor("#55CD99")});


        // The section is only ever shown here and never hidden again, so once visible it stays
        // visible after later range changes, even if a later response carries the other list.
        if (xmjlLayout.getVisibility() == View.GONE) xmjlLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Turns each member into a group of two bars, _3 and handled, labelled with the user name. It
     * passes two color pairs, one for each bar position.
     */
    private void initMultiGroupHistogrmViewIsAGZR(List<DataAnalysis.MembersAnalyseList> bean) {

        List<MultiGroupHistogramGroupData> groups = new ArrayList<>();

        for (int i = 0; i < bean.size(); i++) {
            DataAnalysis.MembersAnalyseList b = bean.get(i);
            List<MultiGroupHistogramChildData> children = new ArrayList<>();

            MultiGroupHistogramGroupData group = new MultiGroupHistogramGroupData();
            group.setGroupName(b.getUserName());
            group.setHandlePercent(b.getHandlePercent());

            MultiGroupHistogramChildData child0 = new MultiGroupHistogramChildData();
            child0.setSuffix("");
            child0.setValue(b.get_3());
            children.add(child0);

            MultiGroupHistogramChildData child1 = new MultiGroupHistogramChildData();
            child1.setSuffix("");
            child1.setValue(b.getHandled());
            children.add(child1);

            group.setChildDataList(children);
            groups.add(group);
        }


        multiGroupHistogramView.setDataList(groups);
        multiGroupHistogramView.setHistogramColor(new int[]{Color.parseColor("#55CD99"), Color.parseColor("#55CD99")}, new int[]{Color.parseColor("#8142F6"), Color.parseColor("#8142F6")});

        // Like the per-type section, this one is only ever shown here and never hidden.
        if (agzrLayout.getVisibility() == View.GONE) agzrLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_report_data_text) {
            showCancelDialog();
        }
    }

    /**
     * Limits the calendar to about six months back from the current one-based month. For month 6
     * or lower the start wraps into the previous year: month 4 gives startYear = year − 1 and
     * startMonth = 12 + (4 − 6) = 10, and month 6 gives 12 of the previous year. Month 9 gives
     * startMonth 3 in the same year.
     */
    public void showCancelDialog() {
        //获取当前时间
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        int startYear = 0;
        int startMonth = 0;

        if (month <= 6) {
            startYear = year - 1;
            startMonth = 12 + (month - 6);

        } else {
            startYear = year;
            startMonth = month - 6;

        }

        Log.d("print", "onClick: " + year + "--" + month + "--" + day + "--" + startYear + "--" + startMonth);

        // The allowed range is passed as start year, end year, 0, start month, end month and
        // today's day, and the dialog reports the user's pick back through onSelectResult.
        new DialogCalenderChoose((Context) this)
                .setOnCalendarResult(this)
                //设置横竖屏参数
                .serOrientation(Configuration.ORIENTATION_PORTRAIT)
                //设置可选时间范围
                .setGregorianMonth(startYear, year, 0, startMonth, month, day)
                .show();
    }

    @Override
    public void onSelectResult(CalendarSelectResultBean result) {
        DateBean.Day startDay = result.getStartDay();
        DateBean.Day endDay = result.getEndDay();

        setTitleTimeText(startDay.getYear() + getString(R.string.pickerview_year) + startDay.getMonth() + getString(R.string.pickerview_month) + startDay.getDay() + getString(R.string.pickerview_day), endDay.getYear() + getString(R.string.pickerview_year) + endDay.getMonth() + getString(R.string.pickerview_month) + endDay.getDay() + getString(R.string.pickerview_day));

        String startTime = startDay.getYear() + "-" + startDay.getMonth() + "-" + startDay.getDay() + " 00:00:00";
        String endTime = endDay.getYear() + "-" + endDay.getMonth() + "-" + endDay.getDay() + " 23:59:59";

        getAnalysisData(startTime, endTime);
    }

}
