/*
 * Shows one status-filtered, paged list of inspection records. getInstance stores the status code
 * under "checkType", and initData reads it back and loads page 1. Pull-to-refresh and
 * CheckBusEvent reloads reset mPageNumber to 1, while load-more increments it. getListData then
 * uses that value both to build the request and to decide whether the response replaces or extends
 * the list. Tapping a row opens RenovationCheckDetailActivity with that record's status and id.
 */
package com.obdafen.module_renovation.check.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obdafen.commonlib.base.BaseLazyMultiFragment
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.EventBusUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.check.CheckBusEvent
import com.obdafen.module_renovation.check.activity.RenovationCheckDetailActivity
import com.obdafen.module_renovation.check.adapter.CheckApproveAdapter
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationCheckListBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Describe：装修巡检(各条件下分类fragment)
 */
class RenovationCheckFragment : BaseLazyMultiFragment(), OnRefreshListener, OnLoadMoreListener {

    private var mCheckAdapter = CheckApproveAdapter()
    private var mRefresh: SmartRefreshLayout? = null
    /**
     * Page being requested, starting at 1. Callers must set it before calling getListData, because
     * the response handlers read it again.
     */
    private var mPageNumber = 1
    /**
     * Status filter from the arguments. It falls back to "" when the key is absent.
     */
    private var mCheckStatus: String? = ""

    override fun setLayoutId(): Int {
        return R.layout.renovation_fragment_check_list_layout
    }

    override fun initView(view: View?) {
        // Registration happens here, and onDestroy removes it, so reloadDoorList receives events
        // only between those two points.
        EventBusUtils.register(this)
        mRefresh = view?.findViewById(R.id.renovation_check_list_refresh)
        requireView().findViewById<RecyclerView>(R.id.renovation_check_list_recycle).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.renovation_check_list_recycle).adapter = mCheckAdapter
    }

    override fun initData() {
        // The loading view stays up until the first response switches to content, empty or error.
        mMultipleStateView.showLoading()
        mCheckStatus = arguments?.getString("checkType", "")
        getListData()
    }

    private fun getListData() {
        RenovationNetWorkWrapper.getPollingCheckList(mCheckStatus, mPageNumber, "", object : HttpHandler<RenovationCheckListBean?>() {
            override fun onSuccess(serverTip: ServerTip?, t: RenovationCheckListBean?) {
                if (mPageNumber == 1) {
                    mRefresh?.finishRefresh(true)
                    // The no-more flag is cleared before noMoreData may set it again. This lets a
                    // refresh turn load-more back on after an earlier page hit the end.
                    mRefresh?.setNoMoreData(false)
                    noMoreData(t?.records)
                    mCheckAdapter.setNewData(t?.records)
                    // A first page with no records shows the empty view instead of an empty list.
                    if (t?.records!!.size == 0) {
                        mMultipleStateView.showEmpty()
                    } else {
                        mMultipleStateView.showContent()
                    }
                } else {
                    // Later pages are appended to the records already shown.
                    noMoreData(t?.records)
                    mRefresh?.finishLoadMore(true)
                    mCheckAdapter.addData(t?.records!!)
                }
            }

            override fun onFailure(serverTip: ServerTip?) {
                if (mPageNumber == 1) {
                    mRefresh?.finishRefresh(false)
                    // A failed refresh shows the error view only when nothing is loaded. An
                    // existing list stays visible.
                    if (mCheckAdapter.data.isEmpty()) {
                        mMultipleStateView.showError()
                    }
                } else {
                    // Rolling back lets the next load-more ask for the same page again. For
                    // example, if page 3 fails, mPageNumber returns to 2 and the next swipe
                    // requests 3.
                    mPageNumber--
                    mRefresh?.finishLoadMore(false)
                }
            }
        })
    }

    private fun noMoreData(mList: List<RenovationCheckListBean.RecordsBean>?) {
        // A page with fewer than 10 records marks the end; for example, 7 records stops load-more.
        // With exactly 10, load-more stays on, and a following page of 0 records then marks the
        // end.
        if (mList?.size!! < 10) {
            mRefresh?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun setListener() {
        mCheckAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, RenovationCheckDetailActivity::class.java)
            val b = Bundle()
            b.putString("checkStatus", (adapter.data as MutableList<RenovationCheckListBean.RecordsBean>)[position].pollingSpStatus)
            // The id is sent as a string through toString, next to the record's status, for the
            // detail screen to read.
            b.putString("decoratePollingRecordId", (adapter.data as MutableList<RenovationCheckListBean.RecordsBean>)[position].decoratePollingRecordId.toString())
            intent.putExtras(b)
            startActivity(intent)
        }
        mRefresh?.setOnRefreshListener(this)
        mRefresh?.setOnLoadMoreListener(this)
    }

    companion object {
        fun getInstance(type: String): RenovationCheckFragment {
            val fragment = RenovationCheckFragment()
            val bundle = Bundle()
            // The code is kept in the fragment arguments, which initData reads later.
            bundle.putString("checkType", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageNumber = 1
        getListData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request, and onFailure undoes this if the request fails.
        mPageNumber++
        getListData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadDoorList(bus: CheckBusEvent) {
        // Runs on the main thread. Only an event whose isReload is true restarts the list from
        // page 1.
        if (bus.isReload) {
            mPageNumber = 1
            getListData()
        }
    }

}
