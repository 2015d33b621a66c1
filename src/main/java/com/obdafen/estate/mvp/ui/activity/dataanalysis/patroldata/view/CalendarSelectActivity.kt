/*
 * Shows a calendar and returns the first day the user taps to the calling activity as an OK
 * result. The date goes back as a plain string, and the activity then closes itself.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.CalendarView

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.estate.R

class CalendarSelectActivity : BaseMultipleActivity() {
    private var date: String = ""
    override fun initTitle() {
        mTopTvTitle.text = "选择日期"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calendar_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_select)
        (findViewById<CalendarView>(R.id.cal)).setOnDateChangeListener(object : CalendarView.OnDateChangeListener {
            override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
                // CalendarView months are zero-based, so one is added. Parts are not zero-padded,
                // so the fifth of January becomes "year-1-5".
                date = "${year}-${month+1}-$dayOfMonth"
                val data = Intent()
                // The caller reads the date back under this exact key.
                data.putExtra("send_intent_key01", date)
                setResult(Activity.RESULT_OK, data) // 设置结果数据的方法
            // Finishing inside the listener means every pick closes the screen right away. There
            // is no confirm step.
            finish()}
        })
    }
}
