/*
 * Shows the check points of each shift for one patrol line on a chosen date. getDayShifts asks for
 * the shifts of the line, type and date. If at least one shift comes back, it stores the list,
 * fills the shift picker dialog with one label per shift and shows shift 0. If the body, data or
 * shift list is empty, or the request fails, handlerNullData resets the views to placeholders. A
 * date returned from CalendarSelectActivity triggers a new request, and confirming a wheel
 * position redraws from currentList at that index.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.dialog.BottomWheelViewDialog
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.FlagConstant
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter.PatrolCheckPointAdapter
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean
import com.obdafen.estate.net.network.request.NetWorkWrapper
import kotlinx.android.synthetic.main.activity_patrol_line_check.*

class PatrolLineCheckActivity : BaseMultipleActivity() {

    // Starts empty; every display path replaces its rows through setOriginData, so the list holds
    // only the shown shift's points or nothing.
    private val adapter = PatrolCheckPointAdapter(emptyList())
    // Created in initData; its labels are built in the same order as currentList, so a wheel
    // position indexes both.
    private var mFrequencyDialog: BottomWheelViewDialog? = null
    // Both ids default to -1 when the extra is missing; getKeyData fills them and every shift
    // request sends them.
    private var mLineId = -1
    private var mType = -1
    // Last non-empty shift list; the confirm handler reads it so a picked position maps back to
    // its shift.
    private var currentList: List<DayShiftsBean.DataBean.ShiftBean>? = null

    override fun initTitle() {
        mTopTvTitle.text = getString(R.string.app_check_line)
    }

    override fun initView() {
        var dateTv = findViewById<TextView>(R.id.line_check_date_tv)
        // The label starts at today, matching the date of the first request made in initData.
        dateTv.text = DateUtils.formatDate(System.currentTimeMillis())
        patrol_line_rv.layoutManager = LinearLayoutManager(this)
        patrol_line_rv.adapter = adapter
    }

    override fun initData() {
        // 初始化数据
        getDayShifts(mLineId,DateUtils.formatDate(System.currentTimeMillis()))
        mFrequencyDialog = BottomWheelViewDialog(this)
        // 日历选择
        line_check_date_tv.setOnClickListener {
            startActivityForResult(Intent(this, CalendarSelectActivity::class.java), FlagConstant.REQUEST_CODE)
        }
        // 班次选择
        patrol_banci_name_tv.setOnClickListener {
            // handlerNullData sets the dialog data to null, so the picker stays closed until a
            // request returns at least one shift.
            if (mFrequencyDialog?.data != null) {
                mFrequencyDialog?.show()
            }
        }
    }

    override fun getKeyData() {
        // Extras are read by key: 01 is the line id, 03 the type, 02 the line name shown in the
        // header.
        mLineId = intent.getIntExtra("send_intent_key01", -1)
        mType = intent.getIntExtra("send_intent_key03", -1)
        val name = intent.getStringExtra("send_intent_key02")
        line_name_tv.text = name
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patrol_line_check
    }

    private fun handlerNullData() {
        patrol_point_count.text = String.format(getString(R.string.common_point_count, 0))
        patrol_banci_name_tv.text = getString(R.string.common_null)
        // Clearing the dialog data keeps the picker from opening on the previous date's shifts.
        mFrequencyDialog?.setData(null)
        patrol_data_rate.text = getString(R.string.common_null)
        adapter.setOriginData(emptyList())

    }

    private fun initFrequencySelectDialog(shift: List<DayShiftsBean.DataBean.ShiftBean>) {
        val listSize = shift.size
        val data = arrayOfNulls<String>(listSize)
        // Labels follow list order, so wheel position n is shift n.
        for (index in 0 until listSize) {
            data[index] = assembleNameFromData(shift[index], index)
        }
        mFrequencyDialog?.setTitle(getString(R.string.app_banci))
        mFrequencyDialog?.setData(data)
        // Registered on each successful load; on confirm it redraws the picked shift from
        // currentList, then closes the dialog.
        mFrequencyDialog?.setOnConfirmListener(object : BottomWheelViewDialog.OnConfirmListener {
            override fun onConfirm(position: Int) {
                // 更新
                currentList?.let {
                    initNewData(it, position)
                }
                mFrequencyDialog!!.dismiss()
            }
        })
    }

    // position must be valid for both shift and the dialog data; this holds because both come from
    // the same list, and the dialog data must already be set because the title is read from it.
    private fun initNewData(shift: List<DayShiftsBean.DataBean.ShiftBean>, position: Int) {
        patrol_banci_name_tv.text = mFrequencyDialog?.data!![position]
        patrol_point_count.text = String.format(getString(R.string.common_point_count, shift[position].planCheck.size))
        // Percent arrived among arrived plus not-arrived, e.g. 3 and 1 give 75.0, shown as
        // "75.00%"; both 0 give 0.0/0.0, which is NaN and is shown as common_null.
        val rate: Double = (shift[position].arriveCount.toDouble() / (shift[position].arriveCount+shift[position].notArriveCount).toDouble()) * 100.0
        patrol_data_rate.text =  if (rate.isNaN()) getString(R.string.common_null) else String.format("%.2f",rate)+"%"
        adapter.setOriginData(shift[position].planCheck)
    }


    private fun assembleNameFromData(bean: DayShiftsBean.DataBean.ShiftBean, index: Int): String {
       // index is zero-based, hence index+1. For example, the second shift running from 08:00 to
       // 12:00 gets the shift title followed by "2 08:00-12:00".
       return StringBuilder(getString(R.string.app_banci)).append((index+1).toString()).append(" ").append(DateUtils.getTimeFromDate(bean.startTime, "HH:mm"))
            .append("-").append(DateUtils.getTimeFromDate(bean.endTime, "HH:mm")).toString()
    }

    private fun getDayShifts(lineId: Int, date: String) {
        NetWorkWrapper.getDayShifts(mType, date, lineId,object : HttpHandler<DayShiftsBean>() {
            override fun onSuccess(serverTip: ServerTip?, data: DayShiftsBean?) {
                // Only the first data entry is used; a null body, empty data or an empty first
                // shift list all lead to the empty state.
                if (data == null || data.data.isNullOrEmpty() || data.data[0].shift.isNullOrEmpty()) {
                    // 无数据
                    handlerNullData()
                } else {
                    currentList = data.data[0].shift
                    // Must run before initNewData, which reads the shift label from the dialog
                    // data set here.
                    initFrequencySelectDialog(data.data[0].shift)
                    // The first shift is shown by default after each load.
                    initNewData(data.data[0].shift,0)
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                // A failed request also clears the screen, so figures from an earlier date are not
                // left showing.
                handlerNullData()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked; any OK result carrying a date under key01 updates the label
        // and reloads.
        if (Activity.RESULT_OK == resultCode) {
            val string = data?.getStringExtra("send_intent_key01")
            string?.let {
                var dateTv = findViewById<TextView>(R.id.line_check_date_tv)
                dateTv.text = string
                getDayShifts(mLineId, it)
            }
        }
    }
}
