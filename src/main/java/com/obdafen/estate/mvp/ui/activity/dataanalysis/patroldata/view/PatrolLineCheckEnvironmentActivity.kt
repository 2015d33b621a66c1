/*
 * Shows the environment check points of one patrol line for a chosen date, with how many were
 * reached. getDayShifts fetches a DayEnvironmentShiftsBean for the line and date. A non-empty row
 * list fills the counters and the adapter through initNewData. An empty or failed response resets
 * them to zero through handlerNullData. Tapping the date opens CalendarSelectActivity, and a
 * returned date string updates the label and repeats the request; unlike the shift screen, there
 * is no shift picker.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.FlagConstant
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter.PatrolEnvironmentCheckPointAdapter
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayEnvironmentShiftsBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean
import com.obdafen.estate.net.network.request.NetWorkWrapper
import kotlinx.android.synthetic.main.activity_patrol_line_environment_check.*

class PatrolLineCheckEnvironmentActivity : BaseMultipleActivity() {

    // Starts empty and is replaced by each response's row, or by an empty list when there is
    // nothing to show.
    private val adapter = PatrolEnvironmentCheckPointAdapter(emptyList())
    // Defaults to -1 when the extra is missing; getKeyData fills it and every request sends it.
    private var mLineId = -1
    private var mType = -1
    private var currentList: List<DayShiftsBean.DataBean.ShiftBean>? = null

    override fun initTitle() {
        mTopTvTitle.text = getString(R.string.app_check_line)
    }

    override fun initView() {
        var dateTv = findViewById<TextView>(R.id.line_check_date_tv)
        // Starts at today to match the first request made in initData.
        dateTv.text = DateUtils.formatDate(System.currentTimeMillis())
        patrol_line_rv.layoutManager = LinearLayoutManager(this)
        patrol_line_rv.adapter = adapter
    }

    // The first load uses today's date; later loads use the date returned by the calendar screen.
    override fun initData() {
        // 初始化数据
        getDayShifts(mLineId,DateUtils.formatDate(System.currentTimeMillis()))
        // 日历选择
        line_check_date_tv.setOnClickListener {
            startActivityForResult(Intent(this, CalendarSelectActivity::class.java), FlagConstant.REQUEST_CODE)
        }
    }

    override fun getKeyData() {
        // Uses the same extra keys as the shift screen: 01 is the line id, 03 the type, 02 the
        // line name.
        mLineId = intent.getIntExtra("send_intent_key01", -1)
        mType = intent.getIntExtra("send_intent_key03", -1)
        val name = intent.getStringExtra("send_intent_key02")
        line_name_tv.text = name
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_patrol_line_environment_check
    }

    private fun handlerNullData() {
        patrol_point_count.text = String.format(getString(R.string.common_point_count, 0))
        // Progress resets to 0 of 0 alongside a point count of 0.
        patrol_point_rate.text = String.format(getString(R.string.common_point_patrol_progress, 0, 0))
        adapter.setOriginData(emptyList())
    }

    private fun initNewData(shifts: DayEnvironmentShiftsBean) {
        // total feeds both the point count and the progress denominator; for example, arrived 4
        // and total 10 fill the progress string with 4 and 10.
        patrol_point_count.text = String.format(getString(R.string.common_point_count, shifts.total))
        patrol_point_rate.text = String.format(getString(R.string.common_point_patrol_progress, shifts.arrived,shifts.total))
        adapter.setOriginData(shifts.row)
    }


    private fun assembleNameFromData(bean: DayShiftsBean.DataBean.ShiftBean, index: Int): String {
       return StringBuilder(getString(R.string.app_banci)).append((index+1).toString()).append(" ").append(DateUtils.getTimeFromDate(bean.startTime, "HH:mm"))
            .append("-").append(DateUtils.getTimeFromDate(bean.endTime, "HH:mm")).toString()
    }

    private fun getDayShifts(lineId: Int, date: String) {
        NetWorkWrapper.getEnvironmentDayShifts(date,lineId,object : HttpHandler<DayEnvironmentShiftsBean>() {
            override fun onSuccess(serverTip: ServerTip?, data: DayEnvironmentShiftsBean?) {
                // Only row is tested; when it has entries, total and arrived are shown as the
                // server sent them.
                if (data == null || data.row.isNullOrEmpty()) {
                    // 无数据
                    handlerNullData()
                } else {
                    initNewData(data)
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                // A failure clears the counters and the list, so results from the previous date do
                // not remain.
                handlerNullData()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result carrying a date string under key01 reloads for that date; without that
        // extra nothing changes.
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
