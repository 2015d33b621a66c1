/*
 * Shows patrol statistics for a chosen date range and patrol line, as two pie charts (tasks and
 * check points) each with a three-row list of finished, unfinished and total counts. initView
 * wires the click handlers and calls loadTodayData, which writes today's range into the time text
 * and calls getXGLines; a successful line list selects its first line and calls getTotalCount,
 * whose result onGetXGTotalCount draws. Picking a new range in the calendar dialog re-runs
 * getXGLines, and picking a line in the wheel dialog re-runs getTotalCount only. Both count
 * requests read their dates back out of the time_select_tv text, so that text is shared state
 * alongside mXGLinesBeanList and mLineId. The adapters created in initData must exist before any
 * network callback reaches clearAllData or onGetXGTotalCount, because both touch them.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obdafen.commonlib.base.BaseFragment
import com.obdafen.commonlib.customview.dialog.BottomWheelViewDialog
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.HUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.calendar.DialogCalenderChoose
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean
import com.obdafen.commonlib.utils.calendar.callback.OnCalendarSelectResultCallback
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter.PatrolDataRVAdapter
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesCountBean
import com.obdafen.estate.net.network.request.NetWorkWrapper

import java.util.Calendar

class PatrolDataFragment : BaseFragment(), OnCalendarSelectResultCallback {
    companion object {
        /**
         * Stores the type under "send_intent_key01", the same key getKeyData reads back.
         */
        fun newInstance(type: Int): PatrolDataFragment {
            val args = Bundle()
            args.putInt("send_intent_key01", type)
            return newInstance(args)
        }
        fun newInstance(argument: Bundle): PatrolDataFragment {
            val fragment = PatrolDataFragment()
            fragment.arguments = argument
            return fragment
        }
    }

    /**
     * Lines returned by the last getXGLines call; wheel dialog positions index straight into this
     * list, and it is emptied when that request fails or returns no body.
     */
    var mXGLinesBeanList: List<XGLinesBean.ListBean> = emptyList()
    /**
     * Rows are fixed by position: 0 finished, 1 unfinished, 2 total; they are changed in place and
     * the adapter is notified, never rebuilt.
     */
    var mTaskList = ArrayList<XPieView.XPieItem>()
    var mPlanList = ArrayList<XPieView.XPieItem>()
    /**
     * Zero whenever no line is selected, as clearAllData resets it; it is the line id used for
     * count requests and passed on to PatrolLineCheckActivity.
     */
    var mLineId = 0
    /**
     * Sent unchanged to getXGLines and increased by one for getTotalCount.
     */
    private var type: Int = -1
    private lateinit var taskAdapter: PatrolDataRVAdapter
    private lateinit var planAdapter: PatrolDataRVAdapter

    override fun getKeyData() {
        super.getKeyData()
        // Throws if the fragment has no arguments bundle; a bundle without the key yields
        // Bundle.getInt's default of 0.
        type = arguments?.getInt("send_intent_key01") ?: throw NullPointerException()
    }

    override fun initView(view: View) {
        super.initView(view)
        this.view!!.findViewById<XPieView>(R.id.patrol_task_view).setCenterText(resources.getString(R.string.app_task_rate))
        this.view!!.findViewById<XPieView>(R.id.patrol_plan_view).setCenterText(resources.getString(R.string.app_point_rate))

        val taskRv = this.view!!.findViewById<RecyclerView>(R.id.patrol_pie_rv)
        taskRv.layoutManager = LinearLayoutManager(context)
        val planRv = this.view!!.findViewById<RecyclerView>(R.id.patrol_point_rv)
        planRv.layoutManager = LinearLayoutManager(context)

        this.view!!.findViewById<TextView>(R.id.time_select_tv).setOnClickListener { showCalendarDialog() }
        this.view!!.findViewById<TextView>(R.id.patrol_line_selected_tv).setOnClickListener { showSelectLineDialog() }
        // Passes the current line id and the line text as displayed, so with no line loaded this
        // sends id 0 and the common_null text.
        this.view!!.findViewById<TextView>(R.id.patrol_data_check_tv).setOnClickListener {
            val intent = Intent(context, PatrolLineCheckActivity::class.java)
            intent.putExtra("send_intent_key01", mLineId)//线路相关信息
            intent.putExtra("send_intent_key02", this.view!!.findViewById<TextView>(R.id.patrol_line_selected_tv).text.toString())
            startActivity(intent)
        }

        // Starts the first network load; its callbacks later need the adapters that initData
        // creates.
        loadTodayData()
    }

    override fun initData() {
        super.initData()
        // The order of these three items must match the indices written in onGetXGTotalCount and
        // clearAllData.
        mTaskList.add(XPieView.XPieItem(resources.getString(R.string.app_finished), 0f, R.color.base_blue))
        mTaskList.add(XPieView.XPieItem(resources.getString(R.string.app_unfinished), 0f, R.color.red_ff5858))
        mTaskList.add(XPieView.XPieItem(resources.getString(R.string.app_all_task), 0f, R.color.common_white))
        taskAdapter = PatrolDataRVAdapter(mTaskList)

        mPlanList.add(XPieView.XPieItem(resources.getString(R.string.app_finish_count), 0f, R.color.base_blue))
        mPlanList.add(XPieView.XPieItem(resources.getString(R.string.app_un_finish_count), 0f, R.color.red_ff5858))
        mPlanList.add(XPieView.XPieItem(resources.getString(R.string.app_count_all), 0f, R.color.common_white))
        planAdapter = PatrolDataRVAdapter(mPlanList)

        // Looks views up through view!!, so this must run only once the fragment view exists.
        val planRv = view!!.findViewById<RecyclerView>(R.id.patrol_point_rv)
        planRv.adapter = planAdapter
        val taskRv = view!!.findViewById<RecyclerView>(R.id.patrol_pie_rv)
        taskRv.adapter = taskAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrol_data2
    }

    // 初始化今日巡更数据
    private fun loadTodayData() {

        //查询系统时间
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so a month field of 2 gives 3; numbers are not
        // zero-padded, giving strings like year-3-5.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        //设置 Title 文案
        setTitleDateText("$year${resources.getString(R.string.pickerview_year)}$month${resources.getString(R.string.pickerview_month)}$day${resources.getString(R.string.pickerview_day)}", "$year${resources.getString(R.string.pickerview_year)}$month${resources.getString(R.string.pickerview_month)}$day${resources.getString(R.string.pickerview_day)}")

        // Start and end are the same day, so the first query covers today only.
        val selectStartDate = "$year-$month-$day"//查询开始时间
        val selectEndDate = "$year-$month-$day"//查询结束时间
        getXGLines(type, selectStartDate, selectEndDate)
    }

    //设置 Title 文案
    private fun setTitleDateText(startTime: String, endTime: String) {
        // Builds start, the common_zhi separator and end, with only the two dates coloured;
        // HUtils.parseStartDateFromText and parseEndDateFromText later read this text back, so the
        // date format and separator must stay parseable by them.
        val spannableStringBuilder = SpannableStringBuilder()
        val foregroundColorSpanBlue = ForegroundColorSpan(resources.getColor(R.color.common_base_theme_blue))
        val blueSpanString = SpannableString(startTime)
        // SPAN_INCLUSIVE_EXCLUSIVE across the whole string colours every character of the date.
        blueSpanString.setSpan(foregroundColorSpanBlue, 0, blueSpanString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val foregroundColorSpanBlueTwo = ForegroundColorSpan(resources.getColor(R.color.common_base_theme_blue))
        val blueSpanStringTwo = SpannableString(endTime)
        blueSpanStringTwo.setSpan(foregroundColorSpanBlueTwo, 0, blueSpanStringTwo.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        spannableStringBuilder.append(blueSpanString)
        spannableStringBuilder.append(UIUtils.getString(R.string.common_zhi))
        spannableStringBuilder.append(blueSpanStringTwo)
        view!!.findViewById<TextView>(R.id.time_select_tv).text = spannableStringBuilder
    }

    private fun showCalendarDialog() {
        //查询系统时间
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // Debug log of today's date and the year two years back.
        Log.d("print", "onClick: $year--$month--$day--${year - 2}--1")

        // Registers this fragment as the result callback, so a picked range arrives in
        // onSelectResult; nothing opens if the fragment has no context.
        context?.let {
            DialogCalenderChoose(it)
                    .setOnCalendarResult(this)
                    .serOrientation(Configuration.ORIENTATION_PORTRAIT)
                    .setGregorianMonth(year-2, year, 1, 1,month,1,day,day)
                    .show()
        }
    }

    private fun showSelectLineDialog() {
        // Without loaded lines there is nothing to choose, so the tap is ignored.
        if (mXGLinesBeanList.isEmpty()) {
            return
        }


        val context = context ?: throw NullPointerException()
        val bottomWheelViewDialog = BottomWheelViewDialog(context)
        bottomWheelViewDialog.setTitle(resources.getString(R.string.app_line))
        // it is the chosen wheel position, which maps to the same index in mXGLinesBeanList
        // because the array below is filled in that order.
        bottomWheelViewDialog.setOnConfirmListener {
            mLineId = mXGLinesBeanList[it].lineId
            view!!.findViewById<TextView>(R.id.patrol_line_selected_tv).text = mXGLinesBeanList[it].name
            // Only the counts are refreshed; the line list and the date range stay as they are.
            getTotalCount(type, HUtils.parseStartDateFromText(view!!.findViewById<TextView>(R.id.time_select_tv).text.toString()), HUtils.parseEndDateFromText(view!!.findViewById<TextView>(R.id.time_select_tv).text.toString()), mLineId)
            bottomWheelViewDialog.dismiss()
        }
        // One slot per line, so dialog positions and list indices match one to one.
        val array = arrayOfNulls<String>(mXGLinesBeanList.size)
        for (i in array.indices) {
            array[i] = mXGLinesBeanList[i].name
        }
        bottomWheelViewDialog.setData(array)
        bottomWheelViewDialog.show()
    }

    override fun onSelectResult(calendarSelectResultBean: CalendarSelectResultBean?) {
        // The safe calls mean a null bean still runs this method and builds its strings.
        val startDate = calendarSelectResultBean?.startDay
        val endDate = calendarSelectResultBean?.endDay

        //设置Title文案
        setTitleDateText("${startDate?.year}${UIUtils.getString(R.string.pickerview_year)}${startDate?.month}${UIUtils.getString(R.string.pickerview_month)}${startDate?.day}${UIUtils.getString(R.string.pickerview_day)}", "${endDate?.year}${UIUtils.getString(R.string.pickerview_year)}${endDate?.month}${UIUtils.getString(R.string.pickerview_month)}${endDate?.day}${UIUtils.getString(R.string.pickerview_day)}")

        val selectStartDate = "${startDate?.year}-${startDate?.month}-${startDate?.day}"//查询开始时间
        val selectEndDate = "${endDate?.year}-${endDate?.month}-${endDate?.day}"//查询结束时间
        // A new range reloads the line list, which resets the selection to the first line of that
        // range.
        getXGLines(type, selectStartDate, selectEndDate)
    }

    private fun getXGLines(model: Int, startDate: String, endDate: String) {
        NetWorkWrapper.getXGLines(model, startDate, endDate, object : HttpHandler<XGLinesBean>() {
            override fun onSuccess(serverTip: ServerTip?, t: XGLinesBean?) {
                // A null body clears the view, as a failed request does.
                if (t != null) {
                    onGetXGLinesSuccess(t)
                } else {
                    mXGLinesBeanList = emptyList()
                    clearAllData()
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                mXGLinesBeanList = emptyList()
                clearAllData()
            }
        })
    }


    private fun getTotalCount(model: Int, startDate: String, endDate: String, lineId: Int) {
        // The count endpoint receives type plus one, so a type of 0 is sent as 1.
        NetWorkWrapper.getTotalCount(model + 1, startDate, endDate, lineId, object : HttpHandler<XGLinesCountBean>() {
            override fun onSuccess(serverTip: ServerTip?, t: XGLinesCountBean?) {
                // Clearing here resets the selected line text and mLineId but keeps
                // mXGLinesBeanList, so another line can still be picked.
                if (t != null) onGetXGTotalCount(t) else clearAllData()
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                clearAllData()
            }
        })
    }

    fun onGetXGTotalCount(bean: XGLinesCountBean) {
        // The response can arrive after the view is destroyed; without this check the view!!
        // lookups below would throw.
        if (view == null) return
        // Each chart is cleared before the finished and unfinished slices are added; the total
        // goes only to list row 2, not to the pie.
        view!!.findViewById<XPieView>(R.id.patrol_task_view).clearData()
        view!!.findViewById<XPieView>(R.id.patrol_task_view).addItem(XPieView.XPieItem(resources.getString(R.string.app_finished), bean.taskCount.finshCount.toFloat(), R.color.base_blue))
        view!!.findViewById<XPieView>(R.id.patrol_task_view).addItem(XPieView.XPieItem(resources.getString(R.string.app_unfinished), bean.taskCount.missCount.toFloat(), R.color.red_ff5858))
        mTaskList[0].value = bean.taskCount.finshCount.toFloat()
        mTaskList[1].value = bean.taskCount.missCount.toFloat()
        mTaskList[2].value = bean.taskCount.total.toFloat()
        taskAdapter.notifyDataSetChanged()

        // Chart and centre number animate over 3000 ms, and the centre shows the rate field from
        // the response.
        view!!.findViewById<XPieView>(R.id.patrol_task_view).enableAnimator(3000)
        view!!.findViewById<XPieView>(R.id.patrol_task_view).setCenterNum(bean.taskCount.rate.toFloat())
        view!!.findViewById<XPieView>(R.id.patrol_task_view).startNumAnimator(3000)


        view!!.findViewById<XPieView>(R.id.patrol_plan_view).clearData()
        view!!.findViewById<XPieView>(R.id.patrol_plan_view).addItem(XPieView.XPieItem(resources.getString(R.string.app_finish_count), bean.planCheckCount.finshCount.toFloat(), R.color.base_blue))
        view!!.findViewById<XPieView>(R.id.patrol_plan_view).addItem(XPieView.XPieItem(resources.getString(R.string.app_un_finish_count), bean.planCheckCount.missCount.toFloat(), R.color.red_ff5858))
        mPlanList[0].value = bean.planCheckCount.finshCount.toFloat()
        mPlanList[1].value = bean.planCheckCount.missCount.toFloat()
        mPlanList[2].value = bean.planCheckCount.total.toFloat()
        planAdapter.notifyDataSetChanged()

        view!!.findViewById<XPieView>(R.id.patrol_plan_view).enableAnimator(3000)
        view!!.findViewById<XPieView>(R.id.patrol_plan_view).setCenterNum(bean.planCheckCount.rate.toFloat())
        view!!.findViewById<XPieView>(R.id.patrol_plan_view).startNumAnimator(3000)
    }

    fun onGetXGLinesSuccess(bean: XGLinesBean) {
        if (view == null) return
        // Replaces the list wholesale so wheel indices always refer to the latest response.
        mXGLinesBeanList = bean.list
        if (mXGLinesBeanList.isNotEmpty()) {
            //显示第一个巡更线路
            view!!.findViewById<TextView>(R.id.patrol_line_selected_tv).text = bean.list[0].name
            mLineId = bean.list[0].lineId
            // Chains straight into the count request for the first line, using the range currently
            // shown in the time text.
            getTotalCount(type, HUtils.parseStartDateFromText(view!!.findViewById<TextView>(R.id.time_select_tv).text.toString()), HUtils.parseEndDateFromText(view!!.findViewById<TextView>(R.id.time_select_tv).text.toString()), mLineId)
        }else{
            // An empty list leaves charts and rows empty and the line text set to common_null.
            clearAllData()
        }
    }

    /**
     * Resets the shared state to its no-line form: line text, mLineId 0, empty charts, and all six
     * rows at zero.
     */
    private fun clearAllData(){
        if (view == null) return
        view!!.findViewById<TextView>(R.id.patrol_line_selected_tv).text = UIUtils.getString(R.string.common_null)
        mLineId = 0
        view!!.findViewById<XPieView>(R.id.patrol_task_view).clearData()
        // invalidate redraws the now empty chart, since clearData alone is not followed by a new
        // item or animation here.
        view!!.findViewById<XPieView>(R.id.patrol_task_view).invalidate()
        view!!.findViewById<XPieView>(R.id.patrol_plan_view).clearData()
        view!!.findViewById<XPieView>(R.id.patrol_plan_view).invalidate()

        mPlanList[0].value = 0.0f
        mPlanList[1].value = 0.0f
        mPlanList[2].value = 0.0f
        planAdapter.notifyDataSetChanged()

        mTaskList[0].value = 0.0f
        mTaskList[1].value = 0.0f
        mTaskList[2].value = 0.0f
        taskAdapter.notifyDataSetChanged()
    }
}
