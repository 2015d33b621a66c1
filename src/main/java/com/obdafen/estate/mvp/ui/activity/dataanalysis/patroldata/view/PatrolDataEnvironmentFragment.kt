/*
 * Shows monthly patrol statistics for one environment patrol line: a pie view plus a three-row
 * list of finished, unfinished and total counts. Setting up the view requests the lines for the
 * current month. The first returned line is then selected and its totals fetched, so data flows
 * getXGLines → onGetXGLinesSuccess → getMonthTotalCount → onGetXGTotalCount. Picking a month
 * restarts that whole chain, while picking a line from the wheel dialog only refetches totals. The
 * callbacks share type, mLineId, selectCalendar, mXGLinesBeanList and mPlanList, and a failed or
 * empty line request resets them through clearAllData.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdafen.commonlib.base.BaseFragment
import com.obdafen.commonlib.customview.dialog.BottomWheelViewDialog
import com.obdafen.commonlib.customview.pickerview.TimePickerView
import com.obdafen.commonlib.customview.pickerview.listener.CustomListener
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter.PatrolDataRVAdapter
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesEnvironmentBean
import com.obdafen.estate.net.network.request.NetWorkWrapper
import kotlinx.android.synthetic.main.fragment_patrol_environment_data.*
import java.util.Calendar

class PatrolDataEnvironmentFragment : BaseFragment() {

    /**
     * Stays -1 until getKeyData reads it from the arguments. It is sent as model to getXGLines, as
     * model + 1 to getMonthTotalCount, and forwarded to the check activity.
     */
    private var type = -1

    /**
     * 0 means no line is selected. It is set from the first or the chosen line and reset by
     * clearAllData.
     */
    var mLineId: Int = 0

    /**
     * Lines for the selected month, in server order. While it is empty, the line dialog does not
     * open.
     */
    var mXGLinesBeanList: List<XGLinesBean.ListBean> = emptyList()

    lateinit var mPickViewTitle: TextView

    lateinit var mPickerView: TimePickerView

    /**
     * Three fixed rows in index order: finished, unfinished, total. onGetXGTotalCount and
     * clearAllData write them by index 0..2, so initData must add them in exactly this order.
     */
    var mPlanList: ArrayList<XPieView.XPieItem> = ArrayList()

    private lateinit var planAdapter: PatrolDataRVAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrol_environment_data
    }

    override fun initView(view: View) {
        super.initView(view)
        patrol_plan_view.setCenterText(getString(R.string.app_point_rate))
        patrol_point_rv.layoutManager = LinearLayoutManager(context)
        time_select_tv.setOnClickListener {
            // Reopens the picker on the last chosen month instead of today.
            mPickerView.setDate(selectCalendar)
            mPickerView.show()
        }
        patrol_line_selected_tv.setOnClickListener {
            showSelectLineDialog()
        }
        patrol_data_check_tv.setOnClickListener {
            // The check activity receives the line id, the line name as shown, and type under
            // numbered keys.
            val intent = Intent(context,PatrolLineCheckEnvironmentActivity::class.java)
            intent.putExtra("send_intent_key01",mLineId)
            intent.putExtra("send_intent_key02",patrol_line_selected_tv.text.toString())
            intent.putExtra("send_intent_key03",type)
            startActivity(intent)
        }

        loadTodayData()
        showYearAndMonthDialog()
    }

    /**
     * Starts as the current time and is replaced on each picker selection. Its year and month
     * drive every request after the first load.
     */
    var selectCalendar: Calendar = Calendar.getInstance()
    private fun showYearAndMonthDialog() {
        var endTimeL = Calendar.getInstance()
        var startTimeL = Calendar.getInstance()
        // The picker range runs from January (month 0) two years back to now. In year Y, the
        // earliest choice is January of Y-2 and the latest is the current month.
        startTimeL.set(endTimeL.get(Calendar.YEAR) - 2, 0, 1)
        mPickerView = TimePickerView.Builder(activity,
            TimePickerView.OnTimeSelectListener { _, _, date ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                selectCalendar = calendar
                setTitleDateText()

                // Start and end are the same "year-month" string, so exactly one month is queried.
                // Reloading the lines reselects the first line of that month.
                getXGLines(type, getCalendarString(calendar), getCalendarString(calendar))
                mPickerView.dismiss()
            })
            .setType(booleanArrayOf(true, true, false, false, false, false)) //显示类型
            .setLabel("", "", "", "", "", "") //显示文字
            .isCenterLabel(false) //是否只显示中间的label
            .setOutSideCancelable(false) // dialog模式下：点击外部是否dismiss
            .setRangDate(startTimeL, endTimeL) // 设置日期区间
            .setDividerColor(UIUtils.getResources().getColor(R.color.text_light_color))//设置线条颜色
            .setTextColorCenter(UIUtils.getResources().getColor(R.color.common_black))  //设置选中文字颜色
            .setTextColorOut(UIUtils.getResources().getColor(R.color.gray_3b3b3b)) //设置未选中文字颜色
            .setContentSize(21) //设置字体大小
            .isCyclic(false) //是否无限滚动
            .setLineSpacingMultiplier(1.2f)//设置两横线(分割线)之间的间隔倍数
            .isDialog(false)
            .gravity(Gravity.CENTER)
            .setLayoutRes(R.layout.dialog_custom_picker_date, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // mPickViewTitle is assigned only here. The read after build() therefore
                    // depends on the builder having called customLayout by then, otherwise the
                    // lateinit access throws.
                    mPickViewTitle = v.findViewById(R.id.tv_title)
                    tvConfirm.setOnClickListener {
                        // returnData hands the wheel's date to the OnTimeSelectListener above,
                        // which stores it, reloads and dismisses.
                        mPickerView.returnData()
                    }
                    tvCancel.setOnClickListener { mPickerView.dismiss() }
                }
            })
            .setDecorView(null)
            .build()

        mPickViewTitle.text = "选择日期"
    }

    override fun initData() {
        super.initData()
        mPlanList.add(
            XPieView.XPieItem(getString(R.string.app_finish_count),0f,R.color.base_blue)
        )
        mPlanList.add(
            XPieView.XPieItem(getString(R.string.app_un_finish_count),0f,R.color.red_ff5858)
        )
        mPlanList.add(
            XPieView.XPieItem(getString(R.string.app_count_all),0f,R.color.common_white)
        )

        planAdapter = PatrolDataRVAdapter(mPlanList)
        patrol_point_rv.adapter = planAdapter
    }

    override fun getKeyData() {
        super.getKeyData()
        // Missing arguments throw. A bundle without the key yields 0 from getInt, not -1.
        type = arguments?.getInt("send_intent_key01") ?: throw NullPointerException()
    }

    private fun loadTodayData() {
        val mCalendar = Calendar.getInstance()
        // The title reads selectCalendar rather than mCalendar. Both hold the current time on the
        // first load.
        setTitleDateText()
        getXGLines(type,getCalendarString(mCalendar),getCalendarString(mCalendar))
    }

    /**
     * The month is 1-based and not zero-padded: Calendar month index 2 gives "year-3", not
     * "year-03".
     */
    private fun getCalendarString(calendar: Calendar) : String{
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        return "$year-$month"
    }

    /**
     * 设置选择的时间
     * */
    private fun setTitleDateText() {
        val year = selectCalendar.get(Calendar.YEAR)
        val month = selectCalendar.get(Calendar.MONTH) + 1
        time_select_tv.setTextColor(resources.getColor(R.color.common_base_theme_blue))
        // Builds year, year label, month, month label with no separators, using the 1-based month.
        val date = year.toString() + getString(R.string.pickerview_year) + month + getString(R.string.pickerview_month)
        time_select_tv.text = date
    }

    private fun showSelectLineDialog() {
        // The dialog needs at least one loaded line, since onConfirm indexes the list.
        if (mXGLinesBeanList.isEmpty()) return
        var dialog = BottomWheelViewDialog(context ?: throw NullPointerException())
        dialog.setTitle(getString(R.string.app_line))
        dialog.setOnConfirmListener( object : BottomWheelViewDialog.OnConfirmListener{
            override fun onConfirm(position: Int) {
                // The position matches mXGLinesBeanList because the names array below is filled in
                // the same order.
                mLineId = mXGLinesBeanList[position].lineId
                patrol_line_selected_tv.text = mXGLinesBeanList[position].name
                // Only the totals are refetched. The line list for the month is kept.
                getMonthTotalCount(type,getCalendarString(selectCalendar),getCalendarString(selectCalendar),mLineId)
                dialog.dismiss()
            }
        })
        // One name per line, same length and order as mXGLinesBeanList.
        var mLinesStringList = arrayOfNulls<String>(mXGLinesBeanList.size)
        for (index in mLinesStringList.indices){
            mLinesStringList[index] = mXGLinesBeanList[index].name
        }

        dialog.setData(mLinesStringList)
        dialog.show()
    }

    companion object {
        /**
         * Stores type under the key that getKeyData reads back.
         */
        fun newInstance(type : Int): PatrolDataEnvironmentFragment {
            var bundle = Bundle()
            bundle.putInt("send_intent_key01",type)
            return newInstance(bundle)
        }

        fun newInstance(argument: Bundle): PatrolDataEnvironmentFragment {
            var fragment = PatrolDataEnvironmentFragment()
            fragment.arguments = argument
            return fragment
        }
    }

    private fun getXGLines(model: Int, startDate: String, endDate: String) {
        NetWorkWrapper.getXGLines(model, startDate,endDate,object : HttpHandler<XGLinesBean>() {

            override fun onSuccess(tip: ServerTip, data: XGLinesBean?) {
                // A successful response without data clears the view, as a failed request does.
                if (data != null) {
                    onGetXGLinesSuccess(data)
                } else {
                    clearAllData()
                }
            }

            override fun onFailure(tip: ServerTip) {
                super.onFailure(tip)
                clearAllData()
            }
        })
    }

    private fun getMonthTotalCount(model: Int, startDate: String, endDate: String,lineId : Int) {
        // The totals endpoint gets model + 1, so type 0 is sent as 1. Without an onFailure
        // override here, an error leaves the chart and list as they were.
        NetWorkWrapper.getMonthTotalCount(model + 1, startDate, endDate,lineId, object : HttpHandler<XGLinesEnvironmentBean>() {

            override fun onSuccess(tip: ServerTip, data: XGLinesEnvironmentBean?) {
                if (data != null) {
                    onGetXGTotalCount(data)
                }
            }
        })
    }

    fun onGetXGTotalCount(bean : XGLinesEnvironmentBean) {
        // The response can arrive after the view is destroyed, when the synthetic view references
        // would be null.
        if (view == null) return
        patrol_plan_view.clearData()
        // The pie gets only finished and unfinished slices. The total appears only in the list's
        // third row.
        patrol_plan_view.addItem(
            XPieView.XPieItem(getString(R.string.app_finish_count),bean.arriveCount,R.color.base_blue)
        )
        patrol_plan_view.addItem(
            XPieView.XPieItem(getString(R.string.app_un_finish_count),bean.notArriveCount,R.color.red_ff5858)
        )
        // The existing row objects are updated in place, so the adapter built in initData sees the
        // change on notify.
        mPlanList[0].value = bean.arriveCount.toFloat()
        mPlanList[1].value = bean.notArriveCount.toFloat()
        mPlanList[2].value = bean.count.toFloat()
        planAdapter.notifyDataSetChanged()
        // Animates the pie and the centre number over 3 * 1000 = 3000 ms.
        patrol_plan_view.enableAnimator(3 * 1000)
        patrol_plan_view.setCenterNum(bean.progress.toFloat())
        patrol_plan_view.startNumAnimator(3 * 1000)
    }

    fun onGetXGLinesSuccess(bean : XGLinesBean) {
        if (view == null) return
        // The list is replaced even when empty, which stops the line dialog from showing stale
        // names.
        mXGLinesBeanList = bean.list
        if (mXGLinesBeanList.isNotEmpty()) {
            patrol_line_selected_tv.text = bean.list[0].name
            mLineId = bean.list[0].lineId
            // Totals are requested for the first line and the month in selectCalendar.
            getMonthTotalCount(type,getCalendarString(selectCalendar), getCalendarString(selectCalendar),mLineId)
        } else {
            clearAllData()
        }
    }

    private fun clearAllData() {
        if (view == null) return
        // Shows the empty placeholder text, and mLineId returns to its "no line" value of 0.
        patrol_line_selected_tv.text = (UIUtils.getString(R.string.common_null))
        mLineId = 0
        patrol_plan_view.clearData()
        patrol_plan_view.invalidate()
        // The rows are zeroed rather than removed, so the list keeps its three entries.
        mPlanList[0].value = 0f
        mPlanList[1].value = 0f
        mPlanList[2].value = 0f
        planAdapter.notifyDataSetChanged()
    }


}
