/*
 * Singleton that forwards patrol-data requests to NetWorkWrapper and relays each non-null response
 * body to the IPatrolListener passed with the call. Each method wraps the listener in an anonymous
 * HttpHandler whose onSuccess drops a null body, so the listener only ever receives data. Failures
 * get the HttpHandler base handling, and the listener has no failure callback, so a failed request
 * leaves the caller's state as it was.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.vm

import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.IPatrolListener
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.DayShiftsBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesBean
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.bean.XGLinesCountBean
import com.obdafen.estate.net.network.request.NetWorkWrapper

class PatrolDataRepository private constructor() {
    companion object {
        @Volatile
        private var instance: PatrolDataRepository? = null

        /**
         * Double-checked locking: the volatile field is read once without a lock, then checked
         * again inside synchronized, so concurrent first calls still create only one instance.
         */
        fun getInstance(): PatrolDataRepository {
            return instance ?: synchronized(this) {
                instance ?: PatrolDataRepository().also {
                    instance = it
                }
            }
        }
    }

    fun getXGLines(model: Int, startDate: String, endDate: String, listener: IPatrolListener) {
        NetWorkWrapper.getXGLines(model, startDate, endDate, object : HttpHandler<XGLinesBean>() {
            override fun onFailure(httpError: ServerTip?) {
                super.onFailure(httpError)
            }

            override fun onSuccess(serverTip: ServerTip?, t: XGLinesBean?) {
                // A null body returns early, so the listener is not called and keeps its previous
                // data.
                t ?: return
                listener.onGetXGLinesSuccess(t)
            }
        })
    }

    fun getDayShifts(date: String, lineId: Int, listener: IPatrolListener) {
        // The first argument is the constant 1 here, while the other two methods pass the caller's
        // model.
        NetWorkWrapper.getDayShifts(1, date, lineId, object : HttpHandler<DayShiftsBean>() {
            override fun onSuccess(serverTip: ServerTip?, t: DayShiftsBean?) {
                // As in getXGLines, a null body is skipped and the listener is not called.
                t ?: return
                listener.onGetDayShiftsSuccess(t)
            }
        })
    }

    fun getTotalCount(model: Int, startDate: String, endDate: String, lineId: Int, listener: IPatrolListener) {
        NetWorkWrapper.getTotalCount(model, startDate, endDate, lineId, object : HttpHandler<XGLinesCountBean>() {
            override fun onSuccess(serverTip: ServerTip?, t: XGLinesCountBean?) {
                t ?: return
                listener.onGetXGTotalCount(t)
            }
        })
    }
}
