/*
 * Declares a callback that receives ready-made pie chart items.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata

import com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView

interface OnGetPieDataListener {
    fun getDataSuccess(data: List<XPieView.XPieItem>)
}
