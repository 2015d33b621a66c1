/*
 * Drives a patrol statistics screen: choosing a date range in a calendar dialog sets a title and
 * requests the line list, the first line is selected and its counts requested, and the counts
 * become two pie datasets plus two completion rates posted to LiveData. The view model is its own
 * IPatrolListener and calendar callback, so repository responses and dialog results come back into
 * it. Count requests read the date range back from the current text of mDateTitleText through
 * HUtils, and use mLineId together with mXGLinesBeanList as the shared selection state.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.vm

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obdafen.commonlib.customview.dialog.BottomWheelViewDialog
import com.obdafen.commonlib.utils.HUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.calendar.DialogCalenderChoose
import com.obdafen.commonlib.utils.calendar.bean.CalendarSelectResultBean
import com.obdafen.commonlib.utils.calendar.callback.OnCalendarSelectResultCallback
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.IPatrolListener
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesCountBean
import java.util.ArrayList
import java.util.Calendar

/**
 * type is sent unchanged as the model when lines are requested, and as type + 1 when counts are
 * requested.
 */
class PatrolDataViewModel(private var type:Int
                          , private val context:Context
                          ,private val repository: PatrolDataRepository)
    : ViewModel() ,IPatrolListener
    ,OnCalendarSelectResultCallback {

    // xpieview 展示的数据
    var mXPieViewData = MutableLiveData<List<XPieView.XPieItem>?>()
    // 打点 xpieview 展示的数据
    var mXPieViewPointData = MutableLiveData<List<XPieView.XPieItem>?>()
    // 点击日历之后dialog中日历选择日期
    var mDateTitleText = MutableLiveData<String>()
    // 线路列表
    var mXGLinesBeanList = emptyList<XGLinesBean.ListBean>()
    // 线路
    var mLineText = MutableLiveData<String>()

    // lineId of the selected line, sent with every count request; it is 0 when the last line list
    // came back empty.
    var mLineId = 0

    //任务巡检完成率
    var mXPieViewTaskRate = MutableLiveData<Double?>()

    //打点巡检完成率
    var mXPieViewPointRate = MutableLiveData<Double?>()

    fun getXGLines(model: Int, startDate: String, endDate: String) {
        repository.getXGLines(model, startDate, endDate, this)
    }

    // For example, type 0 requests counts with model 1, while the line list for the same screen
    // was requested with model 0.
    fun getXGTotalCount(startDate: String, endDate: String) {
        repository.getTotalCount(type + 1, startDate, endDate, mLineId, this)
    }

    // The posted text is the start string, the common_zhi separator and the end string, in that
    // order, and the count requests later parse their dates back out of it.
    fun setTitleDateText(startTime: String, endTime: String) {
        val stringBuilder = SpannableStringBuilder()
        val startSpan = ForegroundColorSpan(Color.parseColor("#2F8FF0"))
        val ss1 = SpannableString(startTime)
        ss1.setSpan(startSpan, 0, ss1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val endSpan = ForegroundColorSpan(Color.parseColor("#2F8FF0"))
        val ss2 = SpannableString(endTime)
        ss2.setSpan(endSpan, 0, ss2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        stringBuilder.append(ss1)
        stringBuilder.append(UIUtils.getString(R.string.common_zhi))
        stringBuilder.append(ss2)
        // postValue can be called from any thread, but the new value is only delivered later on
        // the main thread.
        mDateTitleText.postValue(stringBuilder.toString())
    }

    // Calendar.MONTH is zero-based, so 1 is added; in month index 2 nowM is 3. The dialog receives
    // the year two years back, the current year, month and day, and reports the picked range to
    // onSelectResult.
    private fun showCalendarDialog() {
        val now = Calendar.getInstance()
        val nowY = now.get(Calendar.YEAR)
        val nowM = now.get(Calendar.MONTH) + 1
        val nowD = now.get(Calendar.DAY_OF_MONTH)
        val nextY = nowY - 2
        val nextM = nowM
        Log.d("print", "onClick: $nowY--$nowM--$nowD--$nextY--$nextM")
        DialogCalenderChoose(context).setOnCalendarResult(this)
            .serOrientation(Configuration.ORIENTATION_PORTRAIT)
            .setGregorianMonth(nextY, nowY, 0, nowM, nextM, nowD)
            .show()
    }

    private fun showSelectLineDialog() {
        // With no lines loaded yet, or an empty list, no dialog opens.
        if (mXGLinesBeanList.isEmpty()) return
        val bottomWheelViewDialog = BottomWheelViewDialog(context)
        bottomWheelViewDialog.setTitle("线路")
        bottomWheelViewDialog.setOnConfirmListener(object : BottomWheelViewDialog.OnConfirmListener {
            override fun onConfirm(index: Int) {
                // The wheel data is built from this same list in the same order, so the confirmed
                // index picks the matching line.
                mLineId = mXGLinesBeanList[index].lineId
                mLineText.postValue(mXGLinesBeanList[index].name)
                // The current date range is re-read from the title text, so changing the line
                // refreshes counts without picking dates again.
                val startTime = HUtils.parseStartDateFromText(mDateTitleText.value)
                val endTime = HUtils.parseEndDateFromText(mDateTitleText.value)
                getXGTotalCount(startTime, endTime)
                bottomWheelViewDialog.dismiss()
            }

        })
        // One name per line, in list order, for the wheel.
        val data = Array(mXGLinesBeanList.size) {
            mXGLinesBeanList[it].name
        }
        bottomWheelViewDialog.setData(data)
        bottomWheelViewDialog.show()
    }

    // Day shift results are ignored.
    override fun onGetDayShiftsSuccess(bean: DayShiftsBean) {

    }

    override fun onGetXGLinesSuccess(bean: XGLinesBean) {
        // A non-empty list selects its first line and reloads counts for that line. An empty list
        // resets the line id to 0 and posts null to both pies and both rates.
        mXGLinesBeanList = bean.list
        if (mXGLinesBeanList.isNotEmpty()) {
            mLineText.postValue(bean.list[0].name)
            mLineId = bean.list[0].lineId
            val startTime = HUtils.parseStartDateFromText(mDateTitleText.value)
            val endTime = HUtils.parseEndDateFromText(mDateTitleText.value)
            getXGTotalCount(startTime, endTime)
        } else {
            mLineText.postValue(UIUtils.getString(R.string.common_null))
            mLineId = 0
            mXPieViewData.postValue(null)
            mXPieViewPointData.postValue(null)
            mXPieViewTaskRate.postValue(null)
            mXPieViewPointRate.postValue(null)
        }
    }

    // Builds two pies, one from taskCount and one from planCheckCount, each with a finished slice
    // in base_blue and a missed slice in red_ff5858, and posts each rate next to its pie.
    override fun onGetXGTotalCount(bean: XGLinesCountBean) {
        val pieItems = ArrayList<XPieView.XPieItem>()
        pieItems.add(XPieView.XPieItem("已完成", bean.taskCount.finshCount, R.color.base_blue))
        pieItems.add(XPieView.XPieItem("未完成", bean.taskCount.missCount, R.color.red_ff5858))
        mXPieViewData.postValue(pieItems)
        mXPieViewTaskRate.postValue(bean.taskCount.rate)
        val pointItems = ArrayList<XPieView.XPieItem>()
        pointItems.add(XPieView.XPieItem("已打点", bean.planCheckCount.finshCount, R.color.base_blue))
        pointItems.add(XPieView.XPieItem("未打点", bean.planCheckCount.missCount, R.color.red_ff5858))
        mXPieViewPointData.postValue(pointItems)
        mXPieViewPointRate.postValue(bean.planCheckCount.rate)
    }

    // Exposed as a property so the layout can bind it as the date click handler.
    var clickDate = View.OnClickListener {
        // 展示日历组件
        showCalendarDialog()
    }

    // Exposed for binding like clickDate; it opens the line picker.
    var clickLine = View.OnClickListener {
        showSelectLineDialog()
    }

    // Both days are nullable, so each part is read with a safe call.
    override fun onSelectResult(calendarSelectResultBean: CalendarSelectResultBean?) {
        val startDate = calendarSelectResultBean?.startDay
        val endDate = calendarSelectResultBean?.endDay

        // The display form joins year, month and day with the pickerview unit strings, and the
        // same range is then sent as request strings.
        setTitleDateText(
            startDate?.year.toString() + UIUtils.getString(
                R.string.pickerview_year
            ) + startDate?.month + UIUtils.getString(R.string.pickerview_month) +
                    startDate?.day + UIUtils.getString(R.string.pickerview_day),
            endDate?.year.toString() + UIUtils.getString(
                R.string.pickerview_year
            ) +
                    endDate?.month + UIUtils.getString(R.string.pickerview_month) +
                    endDate?.day + UIUtils.getString(R.string.pickerview_day)
        )
        //获取线路日期
        val requestStart = startDate?.year.toString() + "-" + startDate?.month + "-" + startDate?.day + " 00:00:00"
        // Start is padded to 00:00:00 and end to 23:59:59 so both whole days are covered: year Y,
        // month M, day D gives "Y-M-D 00:00:00", with no zero padding on M or D.
        val requestEnd = endDate?.year.toString() + "-" + endDate?.month + "-" + endDate?.day + " 23:59:59"

        // 获取线路
        getXGLines(type , requestStart , requestEnd)
    }
}
