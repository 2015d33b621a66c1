/*
 * Declares the callbacks a patrol data source uses to deliver patrol line, total count and day
 * shift results to a listener.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata

import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesCountBean

/**
 * Callbacks for patrol data results.
 */
interface IPatrolListener {
    fun onGetXGLinesSuccess(bean: XGLinesBean)
    /**
     * Delivers the aggregate count bean, separate from the line list result.
     */
    fun onGetXGTotalCount(bean: XGLinesCountBean)
    fun onGetDayShiftsSuccess(bean: DayShiftsBean)
}
