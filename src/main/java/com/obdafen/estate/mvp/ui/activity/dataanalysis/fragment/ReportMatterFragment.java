/*
 * A fragment that shows event statistics for a chosen date range: a pie chart with a legend list,
 * and a grouped bar chart. On creation it labels the title with today's date as both ends of the
 * range and requests today's statistics. Tapping the title opens a calendar dialog; the chosen
 * range relabels the title and requests that range through the same getAnalysisData path. The
 * response fills the pie view and its list from one summary object. It then builds either a
 * two-bar per-member chart or a four-bar per-type chart, depending on which list the response
 * carries. pieStrings and pieColors are read by index and must stay aligned with the order of the
 * pie values.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.calendar.DialogCalenderChoose;
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean;
import com.obdafen.commonlib.utils.calendar.bean.DateBean;
import com.obdafen.commonlib.utils.calendar.callback.OnCalendarSelectResultCallback;
import com.obdafen.estate.R;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.DataAnalysis;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.LinePieView;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.PieListData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.adapter.PieDateDecAdapter;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramChildData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramGroupData;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.MultiGroupHistogramView1;
import com.obdafen.estate.net.network.request.NetWorkWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as its own click listener for the title and as the calendar dialog's result callback, so a
 * selection in the dialog comes back through onSelectResult.
 */
public class ReportMatterFragment extends Fragment implements View.OnClickListener, OnCalendarSelectResultCallback {

    private TextView mTitleDataText;
    /**
     * One builder is reused for every title update; setTitleTimeText clears it first, so old
     * ranges do not pile up.
     */
    private SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
    private LinePieView linePieView;
    private MultiGroupHistogramView1 multiGroupHistogramView;
    private RecyclerView pieRecycleView;
    private PieDateDecAdapter mPieDateDecAdapter;
    private ConstraintLayout agzrLayout, xmjlLayout;
    /**
     * Index i colours the pie slice whose label is pieStrings[i] and whose value is pieValues[i]
     * in getAnalysisData.
     */
    private int[] pieColors = {Color.parseColor("#8142F6"),Color.parseColor("#2F8FF0"),Color.parseColor("#FFA716"),
            Color.parseColor("#55CD99"),Color.parseColor("#FF7D86")};
    // 需要已附加的Context，在initView中赋值
    private String[] pieStrings;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_report_matter_layout, container, false);
        // initView also starts the first network request, so every view field it looks up must be
        // set before getAnalysisData can call back.
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        // Order must match pieColors and the pieValues array: pending, distributed, un-output,
        // output, important.
        pieStrings = new String[]{getString(R.string.common_pending_event), getString(R.string.common_distributed_event),
                getString(R.string.common_un_output_event), getString(R.string.common_out_event), getString(R.string.common_important_event)};

        mTitleDataText = view.findViewById(R.id.title_report_data_text);
        linePieView = view.findViewById(R.id.linePieView);
        multiGroupHistogramView = view.findViewById(R.id.multiGroupHistogramView);
        pieRecycleView = view.findViewById(R.id.pie_recycle_view);
        agzrLayout = view.findViewById(R.id.data_analysis_agzr);
        xmjlLayout = view.findViewById(R.id.data_analysis_xmjl);


        // The legend list gets a vertical linear layout; the adapter is created empty and is
        // filled later by initPieDataAndSet.
        pieRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPieDateDecAdapter = new PieDateDecAdapter();
        pieRecycleView.setAdapter(mPieDateDecAdapter);

        Calendar calendar = Calendar.getInstance(); //得到日历
        int year = calendar.get(Calendar.YEAR);//获取年
        int month = calendar.get(Calendar.MONTH) + 1;//获取月，月份以0开始，需要加1
        int day = calendar.get(Calendar.DATE);//获取日

        // Both ends are today, so the first title shows a one-day range.
        setTitleTimeText(year + "年" + month + "月" + day + "日", year + "年" + month + "月" + day + "日");

        // Month and day are not zero-padded, so single-digit values stay one digit. onSelectResult
        // builds strings in the same format, so both paths send the same shape.
        String startTime = year + "-" + month + "-" + day + " 00:00:00";
        String endTime = year + "-" + month + "-" + day + " 23:59:59";
        Log.d("print", "initView: " + startTime);
        Log.d("print", "initView: " + endTime);

        // Covers the whole of today, from 00:00:00 to 23:59:59.
        getAnalysisData(startTime, endTime);

    }

    private void setTitleTimeText(String startTime, String endTime) {
        // Clearing also drops the spans from the previous call, because they live on the removed
        // text.
        stringBuilder.clear();
        ForegroundColorSpan startSpan = new ForegroundColorSpan(Color.parseColor("#2F8FF0"));
        SpannableString keyWordSpan_1 = new SpannableString(startTime);
        // INCLUSIVE_EXCLUSIVE makes text inserted at the start take the colour and text appended
        // at the end not take it, so the following "至" stays in the default colour.
        keyWordSpan_1.setSpan(startSpan, 0, keyWordSpan_1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        ForegroundColorSpan endSpan = new ForegroundColorSpan(Color.parseColor("#2F8FF0"));
        SpannableString keyWordSpan_2 = new SpannableString(endTime);
        keyWordSpan_2.setSpan(endSpan, 0, keyWordSpan_2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        stringBuilder.append(keyWordSpan_1);
        // Only the separator is left without a colour span; both dates are coloured.
        stringBuilder.append("至");
        stringBuilder.append(keyWordSpan_2);

        // The builder is passed to the TextView with its spans, so both dates show in colour.
        mTitleDataText.setText(stringBuilder);
    }

    private void setListener() {
        // Only the title text is wired to this listener, so onClick sees just that id in practice.
        mTitleDataText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.title_report_data_text:
                showCancelDialog();
                break;
            default:
                break;
        }
    }


    public void showCancelDialog() {

        Calendar calendar = Calendar.getInstance(); //得到日历
        int year = calendar.get(Calendar.YEAR);//获取年
        int month = calendar.get(Calendar.MONTH) + 1;//获取月，月份以0开始，需要加1
        int date = calendar.get(Calendar.DATE);//获取日

        int firstYear = year;
        int firstMonths = month;
        // Sets the earliest selectable month to six months before the current one. For example,
        // month 4 rolls back into the previous year at month 10, while month 9 stays in the same
        // year at month 3.
        if (month <= 6) {
            firstYear = year - 1;
            // month is 1..6 here, so the result is 7..12 and never goes past December.
            firstMonths = (month + 6);
        } else {
            // month is 7..12 here, so the result is 1..6 in the same year.
            firstMonths = (month - 6);
        }

        Log.d("print", "onClick: " + year + "--" + month + "--" + date + "--" + firstYear + "--" + firstMonths);

        // 显示选择日历弹框
        DialogCalenderChoose dialogCalenderChoose = new DialogCalenderChoose(Objects.requireNonNull(getActivity()));
        // The dialog gets the computed start year and month, the current year, month and day, and
        // a fixed 0 as the third argument; its result comes back to onSelectResult because of
        // setOnCalendarResult(this).
        dialogCalenderChoose.setOnCalendarResult(this)
                .serOrientation(Configuration.ORIENTATION_PORTRAIT)
                .setGregorianMonth(firstYear, year, 0, firstMonths, month, date)
                .show();
    }


    @Override
    public void onSelectResult(CalendarSelectResultBean calendarSelectResultBean) {
        // The range's start and end come straight from the dialog's result; the title and request
        // below reuse these fields with no reordering or checks.
        DateBean.Day startDay = calendarSelectResultBean.getStartDay();
        DateBean.Day endDay = calendarSelectResultBean.getEndDay();

        setTitleTimeText(startDay.getYear() + "年" + startDay.getMonth() + "月" + startDay.getDay() + "日", endDay.getYear() + "年" + endDay.getMonth() + "月" + endDay.getDay() + "日");

        // The start is padded to midnight and the end to the last second, so the end day is
        // counted in full.
        String startTime = startDay.getYear() + "-" + startDay.getMonth() + "-" + startDay.getDay() + " 00:00:00";
        String endTime = endDay.getYear() + "-" + endDay.getMonth() + "-" + endDay.getDay() + " 23:59:59";

        // Each selection sends a new request, and its response replaces the charts as described in
        // getAnalysisData.
        getAnalysisData(startTime, endTime);
    }

    /**
     * 获取统计数据
     */
    private void getAnalysisData(String startTime, String endTime) {
        // 获取统计数据
        NetWorkWrapper.getAnalyse(startTime,endTime,new HttpHandler<DataAnalysis>() {
            @Override
            public void onSuccess(ServerTip tip, DataAnalysis data) {
                // A null body changes nothing, so the previous charts and list stay as they were.
                if(data != null){
                    // 获取饼状图所需数据和列表数据
                    DataAnalysis.ProjectAnalyseBean projectAnalyse = data.getAnalyse();
                    // The pie values are read in the order get_3, get_2, get_4, get_5, get_6 so
                    // that each lines up with pieStrings and pieColors index 0 to 4. A null
                    // summary leaves both the pie and the list as they were.
                    if(projectAnalyse != null){
                        // 饼状图数据{待报件，已分派，未输出，已输出，重要事件}
                        int[] pieValues = {projectAnalyse.get_3(),projectAnalyse.get_2(),projectAnalyse.get_4(),projectAnalyse.get_5(),projectAnalyse.get_6()};
                        // 饼状图
                        linePieView.setData(pieValues,pieStrings,pieColors);
                        // The legend list is built from the same summary as the pie, so the two
                        // always show the same response.
                        initPieDataAndSet(projectAnalyse);
                    }
                    // 获取直方图所需数据
                    List<DataAnalysis.TypeAnalyseAllBean> typeAnalyseAll = data.getTypeAnalyseAll();
                    // 获取直方图所需数据
                    List<DataAnalysis.MembersAnalyseList> membersAnalyseList = data.getMembersAnalyseList();

                    // The two lists select the role. With typeAnalyseAll null, the two-bar
                    // per-member chart is built. With only membersAnalyseList null, the four-bar
                    // per-type chart is built. With both present, or both absent, neither chart is
                    // rebuilt and the previous one stays on screen.
                    if(typeAnalyseAll == null){
                        // 显示安管主任的直方图
                        if(membersAnalyseList != null) initMultiGroupHistogrmViewIsAGZR(membersAnalyseList);
                    } else if(membersAnalyseList == null){
                        // 显示项目经理的直方图
                        initMultiGroupHistogrmViewIsXMJL(typeAnalyseAll);
                    }
                }

            }

            @Override
            public void onFailure(ServerTip tip) {
                // A failure only shows the server message; the charts and title keep their
                // previous content, even though the title already shows the new range.
                ToastUtil.show(tip.message);
            }
        });
    }

    /**
     * 初始化饼状图数据和rv
     * @param projectAnalyseBean
     */
    private void initPieDataAndSet(DataAnalysis.ProjectAnalyseBean projectAnalyseBean) {
        // Rows are added in list order: distributed first, then pending, then the other three.
        // This differs from the pie's index order, so each row sets its colour by hand to match
        // its slice.
        ArrayList<PieListData> listDate = new ArrayList<>();

        // A zero total is replaced by 1, so each row's total is at least 1. If count is 0, every
        // row gets total 1 alongside its own value.
        int sumTotle = projectAnalyseBean.getCount() == 0 ? 1 : projectAnalyseBean.getCount();

        // Each row pairs a label, a colour, the count for that one event type, and the shared
        // total.
        PieListData pieListData1 = new PieListData();
        pieListData1.setColor("#2F8FF0");
        pieListData1.setName(pieStrings[1]);
        pieListData1.setSingleCount(projectAnalyseBean.get_2());
        pieListData1.setCount(sumTotle);
        listDate.add(pieListData1);

        PieListData pieListData2 = new PieListData();
        pieListData2.setColor("#8142F6");
        pieListData2.setName(pieStrings[0]);
        pieListData2.setSingleCount(projectAnalyseBean.get_3());
        pieListData2.setCount(sumTotle);
        listDate.add(pieListData2);

        PieListData pieListData3 = new PieListData();
        pieListData3.setColor("#FFA716");
        pieListData3.setName(pieStrings[2]);
        pieListData3.setSingleCount(projectAnalyseBean.get_4());
        pieListData3.setCount(sumTotle);
        listDate.add(pieListData3);

        PieListData pieListData4 =new PieListData();
        pieListData4.setColor("#55CD99");
        pieListData4.setName(pieStrings[3]);
        pieListData4.setSingleCount(projectAnalyseBean.get_5());
        pieListData4.setCount(sumTotle);
        listDate.add(pieListData4);

        PieListData pieListData5 = new PieListData();
        pieListData5.setColor("#FF7D86");
        pieListData5.setName(pieStrings[4]);
        pieListData5.setSingleCount(projectAnalyseBean.get_6());
        pieListData5.setCount(sumTotle);
        listDate.add(pieListData5);

        // The whole list is handed over at once, replacing the previous response's rows.
        mPieDateDecAdapter.setNewData(listDate);
    }

    /**
     * 显示项目经理的直方图
     * @param typeAnalyse
     */
    private void initMultiGroupHistogrmViewIsXMJL(List<DataAnalysis.TypeAnalyseAllBean> typeAnalyse) {

        List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();

        // One group per type entry, in server order; an empty list gives an empty chart.
        for(int i = 0;i < typeAnalyse.size();++i){
            DataAnalysis.TypeAnalyseAllBean typeAnalyseAllBean = typeAnalyse.get(i);

            List<MultiGroupHistogramChildData> childDataList = new ArrayList<>();
            MultiGroupHistogramGroupData multiGroupHistogramGroupData = new MultiGroupHistogramGroupData();
            multiGroupHistogramGroupData.setGroupName(typeAnalyseAllBean.getTypeName());
            // Each group carries its own handle percentage next to its bars.
            multiGroupHistogramGroupData.setHandlePercent(typeAnalyseAllBean.getHandlePercent());


            MultiGroupHistogramChildData multiGroupChild1 = new MultiGroupHistogramChildData();
            multiGroupChild1.setSuffix("");
            // The four bars take get_2, get_3, get_4 and get_5 in that order; setHistogramColor
            // below colours them by the same position.
            multiGroupChild1.setValue(typeAnalyseAllBean.get_2());

            MultiGroupHistogramChildData multiGroupChild2 = new MultiGroupHistogramChildData();
            multiGroupChild2.setSuffix("");
            multiGroupChild2.setValue(typeAnalyseAllBean.get_3());

            MultiGroupHistogramChildData multiGroupChild3 = new MultiGroupHistogramChildData();
            multiGroupChild3.setSuffix("");
            multiGroupChild3.setValue(typeAnalyseAllBean.get_4());

            MultiGroupHistogramChildData multiGroupChild4 = new MultiGroupHistogramChildData();
            multiGroupChild4.setSuffix("");
            multiGroupChild4.setValue(typeAnalyseAllBean.get_5());

            // Children are added in the order of their values, so bar position follows get_2 to
            // get_5.
            childDataList.add(multiGroupChild1);
            childDataList.add(multiGroupChild2);
            childDataList.add(multiGroupChild3);
            childDataList.add(multiGroupChild4);

            multiGroupHistogramGroupData.setChildDataList(childDataList);
            dataList.add(multiGroupHistogramGroupData);
        }


        // Data is set before the colours; both replace what the previous response drew.
        multiGroupHistogramView.setDataList(dataList);
        // Four colour pairs, one per bar position, with the same colour used twice in each pair.
        // The count matches the four children built per group.
        multiGroupHistogramView.setHistogramColor(new int[]{Color.parseColor("#FF7D86"), Color.parseColor("#FF7D86")},
                new int[]{Color.parseColor("#8142F6"), Color.parseColor("#8142F6")},
                new int[]{Color.parseColor("#FFA716"), Color.parseColor("#FFA716")},
                new int[]{Color.parseColor("#55CD99"), Color.parseColor("#55CD99")});

        // The project-manager layout is only ever made visible here; nothing in this class hides
        // it again.
        if(xmjlLayout.getVisibility() == View.GONE){
            xmjlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示安管主任的直方图
     * @param membersAnalyseList
     */
    private void initMultiGroupHistogrmViewIsAGZR(List<DataAnalysis.MembersAnalyseList> membersAnalyseList) {
        //安管主任显示的是已上报和待上报的直方图

        // 直方图初始化一般以下内容
        List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();
        // 多少组，对应直方图的一组
        for (int a = 0; a < membersAnalyseList.size(); a++) {
            // 此处在for循环添加显示组

            DataAnalysis.MembersAnalyseList membersAnalyse = membersAnalyseList.get(a);

            // 每一组中的几组小数据
            List<MultiGroupHistogramChildData> groupData = new ArrayList<>();
            MultiGroupHistogramGroupData multiGroupHistogramGroupData = new MultiGroupHistogramGroupData();


            // 每组名称
            multiGroupHistogramGroupData.setGroupName(membersAnalyse.getUserName());
            // 处理率
            multiGroupHistogramGroupData.setHandlePercent(membersAnalyse.getHandlePercent());

            // 待上报
            MultiGroupHistogramChildData multiGroupChild1 = new MultiGroupHistogramChildData();
            // 单位
            multiGroupChild1.setSuffix("");

            // The first bar is get_3, the pending count, and is coloured by the first colour pair
            // below.
            multiGroupChild1.setValue(membersAnalyse.get_3());
            groupData.add(multiGroupChild1);

            // 已上报
            MultiGroupHistogramChildData multiGroupChild2 = new MultiGroupHistogramChildData();
            multiGroupChild2.setSuffix("");
            // The second bar is getHandled, the reported count, and is coloured by the second
            // pair.
            multiGroupChild2.setValue(membersAnalyse.getHandled());
            groupData.add(multiGroupChild2);

            // 绑定
            multiGroupHistogramGroupData.setChildDataList(groupData);
            //添加到集
            dataList.add(multiGroupHistogramGroupData);

        }

        // Two colour pairs, matching the two children built per member.
        multiGroupHistogramView.setDataList(dataList);
        //已上报和待上报的直方图颜色
        multiGroupHistogramView.setHistogramColor(new int[]{Color.parseColor("#55CD99"), Color.parseColor("#55CD99")},
                new int[]{Color.parseColor("#8142F6"), Color.parseColor("#8142F6")});

        // As with the other chart, the director layout is shown the first time data arrives and
        // stays visible afterwards.
        if(agzrLayout.getVisibility() == View.GONE){
            agzrLayout.setVisibility(View.VISIBLE);
        }
    }



    private void initMultiGroupHistogramView() {

        // 直方图初始化一般以下内容
        List<MultiGroupHistogramGroupData> dataList = new ArrayList<>();

        //模拟多少组，对应直方图的一组
        //此处生成随机调剂  类型随机
        Random random = new Random();
        int groupNum = 10 + random.nextInt(5);

        // 组数
        for (int a = 0; a < groupNum; a++) {
            // 此处在for循环添加显示组

            // 每一组中的几组小数据
            List<MultiGroupHistogramChildData> groupData = new ArrayList<>();
            MultiGroupHistogramGroupData multiGroupHistogramGroupData = new MultiGroupHistogramGroupData();


            // 每组名称
            multiGroupHistogramGroupData.setGroupName("第 " +"组");
            // 处理率
            multiGroupHistogramGroupData.setHandlePercent((10 * a));

            // 每组中显示的条形图关联的数据和单位
            MultiGroupHistogramChildData multiGroupChild1 = new MultiGroupHistogramChildData();
            multiGroupChild1.setSuffix("分");

            // 试用的数据，取值大于50
            int randomValue1 = 51 + random.nextInt(50);
            multiGroupChild1.setValue(randomValue1);
            groupData.add(multiGroupChild1);
            MultiGroupHistogramChildData multiGroupChild2 = new MultiGroupHistogramChildData();
            multiGroupChild2.setSuffix("%");
            int randomValue2 = 51 + random.nextInt(50);
            multiGroupChild2.setValue(randomValue2);
            groupData.add(multiGroupChild2);
            MultiGroupHistogramChildData multiGroupChild3 = new MultiGroupHistogramChildData();
            multiGroupChild3.setSuffix("#");
            int randomValue3 = 51 + random.nextInt(50);
            multiGroupChild3.setValue(randomValue3);
            groupData.add(multiGroupChild3);
            MultiGroupHistogramChildData multiGroupChild4 = new MultiGroupHistogramChildData();
            multiGroupChild4.setSuffix("&");
            int randomValue4 = 51 + random.nextInt(50);
            multiGroupChild4.setValue(randomValue4);
            groupData.add(multiGroupChild4);


            // 绑定
            multiGroupHistogramGroupData.setChildDataList(groupData);
            //添加到集
            dataList.add(multiGroupHistogramGroupData);
        }

        multiGroupHistogramView.setDataList(dataList);
        //需要根据直方图的数量来确定颜色，此处四个
        multiGroupHistogramView.setHistogramColor(new int[]{Color.parseColor("#FF7D86"), Color.parseColor("#FF7D86")},
                new int[]{Color.parseColor("#8142F6"), Color.parseColor("#8142F6")},
                new int[]{Color.parseColor("#FFA716"), Color.parseColor("#FFA716")},
                new int[]{Color.parseColor("#55CD99"), Color.parseColor("#55CD99")});

    }

}
