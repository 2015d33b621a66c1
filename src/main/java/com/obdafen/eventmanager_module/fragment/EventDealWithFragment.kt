/*
 * Shows a paged, pull-to-refresh list of event warnings fetched through
 * EventNetWorkWrapper.getWarningAboutMe, with loading, empty and error states shown through
 * mMultipleStateView. The filter values status, type and isMajor come in as arguments from
 * getInstance or setType, and lazyInit copies them into fields before the first request. Refresh
 * and load-more share mPageNumber: refresh sets it to 1 and load-more raises it, and the response
 * handler checks it to decide whether results replace or extend the adapter data. A failed later
 * page lowers it again. Item child buttons either open EventOperatingActivity for a result or send
 * commonRequest directly, and each path ends in an autoRefresh of page 1 when it succeeds.
 */
package com.obdafen.eventmanager_module.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obdafen.commonlib.base.BaseLazyFragment
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.activity.EventManagerDetailsActivity
import com.obdafen.eventmanager_module.activity.EventOperatingActivity
import com.obdafen.eventmanager_module.adapter.FragmentEventAdapter
import com.obdafen.eventmanager_module.bean.EventListBean
import com.obdafen.eventmanager_module.http.EventNetWorkWrapper

class EventDealWithFragment : BaseLazyFragment(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var refreshView: SmartRefreshLayout
    /**
     * Created with the fragment instead of in initView, so the same adapter and its data are
     * attached again if the view is rebuilt.
     */
    private var eventAdapter: FragmentEventAdapter = FragmentEventAdapter()
    private var mList: ArrayList<String> = ArrayList()
    /**
     * Page to request, counted from 1. The success and failure handlers compare it with 1, so it
     * must already hold the requested page before getListData is called.
     */
    private var mPageNumber: Int = 1
    private var mStatus = 0
    private var mType = 0
    /**
     * When true, getListData ignores mType and mStatus and sends an empty type with status 6.
     */
    private var isMajor = false
    /**
     * Request code used for every EventOperatingActivity launch. onActivityResult matches it to
     * decide whether to reload.
     */
    private val RESQUESTCODE = 0x01

    /**
     * 获取总数据的回调接口
     */
    var mTopCountTotal: setTopCountListener? = null

    /**
     * Lets the host receive the list's totalCount after a successful first page, or a failure
     * signal after any failed page.
     */
    interface setTopCountListener {
        fun getCountDataSuccess(bean: EventListBean.TotalCount?)
        fun getCountDataFail()
    }


    /**
     * 更新参数并刷新
     */
    fun setType(mStatus: Int, mType: Int, isMajor: Boolean) {
        // Arguments can't be replaced on a detached fragment, so the update is skipped entirely in
        // that state.
        if (!isDetached) {
            val bundle = Bundle()
            bundle.putInt("status", mStatus)
            bundle.putInt("type", mType)
            bundle.putBoolean("isMajor", isMajor)
            // Arguments are rewritten so that a later lazyInit reads the new values. The fields
            // are copied here too, so a refresh after lazyInit uses the new values.
            arguments = bundle
            this.mStatus = mStatus
            this.isMajor = isMajor
            this.mType = mType
            // mMultipleStateView is null until the view exists, so a call made before that only
            // stores values for lazyInit. Otherwise autoRefresh(0) starts a refresh at once, which
            // runs onRefresh through the listener set in setListener and reloads from page 1.
            if (mMultipleStateView != null) {
                mMultipleStateView.showLoading()
                refreshView.autoRefresh(0)
            }
        }
    }


    companion object {
        /**
         * The three values are only read later, in lazyInit, so a fragment made here sends no
         * request until then.
         */
        fun getInstance(mStatus: Int, mType: Int, isMajor: Boolean): EventDealWithFragment {
            val fragment = EventDealWithFragment()
            val bundle = Bundle()
            bundle.putInt("status", mStatus)
            bundle.putInt("type", mType)
            bundle.putBoolean("isMajor", isMajor)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.event_manager_fragment_details
    }


    override fun initView(view: View?) {
        // Throws if the base class passes a null view. Everything that later touches refreshView
        // depends on this assignment, because the field is lateinit.
        refreshView = view!!.findViewById(R.id.event_manager_fm_refresh)
        requireView().findViewById<RecyclerView>(R.id.event_manager_fm_recycle).layoutManager =
            LinearLayoutManager(
                context
            )
        requireView().findViewById<RecyclerView>(R.id.event_manager_fm_recycle).adapter =
            eventAdapter


    }

    /**
     *  设置网络请求
     */
    override fun lazyInit() {
        mMultipleStateView.showLoading()
        // Missing keys read as 0 (or false), which then become the request's status and type
        // values.
        if (arguments != null) {
            mStatus = arguments!!.getInt("status")
            mType = arguments!!.getInt("type")
            isMajor = arguments!!.getBoolean("isMajor", false)
        }
        // Returns an empty salesType unless mStatus is 4 or 5 and upDataLaunch has already stored
        // a value.
        getListData(getSalesType())
    }

    // 状态为 4、5 时才会用到
    private var tempSalesType = ""
    /**
     * Stores launch as a string, resets to page 1 and requests at once without changing the
     * loading or refresh state.
     */
    fun upDataLaunch(launch: Int) {
        LogUtils.d("EventDealWithFragment", "launch: $launch")
        LogUtils.d("EventDealWithFragment", "status: $mStatus")
        // Kept so that later refreshes and load-mores for status 4 or 5 reuse the same salesType.
        // The request here sends it whatever the status, starting again from page 1.
        tempSalesType = launch.toString()
        mPageNumber = 1
        getListData(tempSalesType)
    }

    /**
     * 获取搜索接口的 salesType 参数，仅状态为 4、5 时生效
     */
    private fun getSalesType(): String {
        // For example, mStatus 4 after upDataLaunch(2) gives "2", while mStatus 3 gives "" even
        // after upDataLaunch.
        return when (mStatus) {
            4, 5 ->
                tempSalesType
            else ->
                ""
        }
    }

    /**
     * 刷新数据
     * 获取数据
     */
    private fun getListData(salesType: String) {
        // With isMajor false, mType 3 and mStatus 2, the request gets type "3" and status 2. With
        // isMajor true it gets type "" and status 6, whatever the fields hold.
        EventNetWorkWrapper.getWarningAboutMe(
            if (isMajor) "" else mType.toString(),
            if (isMajor) 6 else mStatus,
            salesType,
            mPageNumber,
            object : HttpHandler<EventListBean>() {
                override fun onSuccess(code: ServerTip?, t: EventListBean?) {
                    // This lookup only logs. The code below still uses refreshView whether or not
                    // the view is present.
                    if (this@EventDealWithFragment.view?.findViewById<SmartRefreshLayout>(R.id.event_manager_fm_refresh) == null
                    ) {
                        Log.d("fragment", "refreshView == null")
                    }
                    // Page 1 is a refresh: its results replace the adapter data, while later pages
                    // are appended in the else branch.
                    if (mPageNumber == 1) {
                        refreshView.finishRefresh(true)
                        // Clears any earlier no-more-data flag first, so noMoreData can set it
                        // again only if this first page is short.
                        refreshView.setNoMoreData(false)
                        // noMoreData dereferences the list with !!, so a response without warnings
                        // throws here before the adapter is touched.
                        noMoreData(t?.warnings)

                        eventAdapter.setNewData(t?.warnings)
                        // 获取总数据的回调
                        if (mTopCountTotal != null) {
                            mTopCountTotal?.getCountDataSuccess(t?.totalCount)
                        }

                        // An empty first page shows the empty view. Its text is null when the
                        // fragment has no activity.
                        if (t?.warnings?.size == 0) {
                            mMultipleStateView.showEmpty(if (activity != null) activity!!.getString(R.string.event_manager_no_data) else null,true)
                        } else {
                            mMultipleStateView.showContent()
                        }
                    } else {
                        noMoreData(t?.warnings)
                        // A later page adds to the items already shown. noMoreData has already
                        // ended the load-more animation.
                        eventAdapter.addData(t?.warnings!!)
                    }

                }


                // Runs for every failed page. The count listener is told, and then page-specific
                // cleanup follows.
                override fun onFailure(code: ServerTip?) {

                    if (mTopCountTotal != null) {
                        mTopCountTotal?.getCountDataFail()
                    }
                    ToastUtil.show(code!!.message)
                    // A failed first page ends the refresh and shows the error state.
                    if (mPageNumber == 1) {
                        refreshView.finishRefresh(false)
                        mMultipleStateView.showError()
                    }
                    // Steps back so the next load-more asks for the same page again. For example,
                    // a failed page 3 leaves mPageNumber at 2, and the next load-more requests 3.
                    if (mPageNumber > 1) {
                        mPageNumber--
                    }
                    // Called for page 1 failures as well as later ones.
                    refreshView.finishLoadMore(false)
                    super.onFailure(code)
                }
            })

    }


    /**
     * 判断有没有更多的数据
     */
    private fun noMoreData(warnings: List<EventListBean.WarningVo>?) {

        // Stops a load-more animation that is still running before deciding whether more data
        // exists.
        if (refreshView.state === RefreshState.Loading) {
            refreshView.finishLoadMore()
        }
        //告知用户暂无更多数据
        if (warnings!!.size < 10) {
            refreshView.finishLoadMoreWithNoMoreData()
            refreshView.setNoMoreData(true)
        }
    }


    /**
     * This method and the lifecycle overrides below only call super and write log lines. They hold
     * no list state.
     */
    override fun onResume() {
        super.onResume()

        Log.d("fragment", "onResume---isDetached===" + isDetached)
        Log.d("fragment", "onResume---isHidden===" + isHidden)
        Log.d("fragment", "onResume---isVisible===" + isVisible)
    }

    override fun onStop() {
        super.onStop()
        Log.d("fragment", "stop")
        Log.d("fragment", "onStop---isVisible===" + isVisible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("fragment", "onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("fragment", "onDestroy")
        Log.d("fragment", "onDestroy---isVisible===" + isVisible)
    }

    override fun onDetach() {
        super.onDetach()
        Log.d("fragment", "onDetach")
        Log.d("fragment", "onDetach---isDetached===" + isDetached)
    }


    /**
     * Wires the list, retry and refresh callbacks. It uses refreshView, so initView must have run
     * first.
     */
    override fun setListener() {
        /**
         *  列表item点击,跳转到事件管理详情页面
         */
        eventAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Assumes every adapter item is an EventListBean.WarningVo. Any other type fails
                // the cast.
                val warningVo = adapter.data[position] as EventListBean.WarningVo
                val mWarningId = warningVo.id
                // 点击跳转到 预警详情
                val intent = Intent(activity, EventManagerDetailsActivity::class.java)
                intent.putExtra("waringId", mWarningId)
                intent.putExtra("status", mStatus)
                startActivity(intent)

            }
        })
        /**
         *  列表item子控件点击,跳转到事件管理操作的页面或直接发起请求
         */
        eventAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val warningVo = adapter.data[position] as EventListBean.WarningVo
                // 按钮状态值
                val mButtonStatus = warningVo.mButtonStatus
                // 事件类别
                val mEventType = warningVo.type
                // 预警Id
                val mWarningId = warningVo.id
                Log.d("print", "===按钮状态值===$mButtonStatus")
                // Built before the status switch, but only the branches that call
                // startActivityForResult use it. Branches that call commonRequest leave it unused.
                val intent = Intent(activity, EventOperatingActivity::class.java)
                intent.putExtra("waringId", mWarningId)
                intent.putExtra("type", mEventType)
                // The button state picks the action. For two-button states, view.id picks the left
                // or right action, and a click on any other child view in those states does
                // nothing.
                when (mButtonStatus) {

                    1 -> {
                        intent.putExtra("operatingType", 7)
                        intent.putExtra(
                            "titleName",
                            (if (activity == null) null else activity!!.getString(R.string.event_manager_task_allocationer))
                        )
                        // Status 1 opens the operating screen with operatingType 7 and the
                        // allocation title. Its result is handled in onActivityResult.
                        startActivityForResult(intent, RESQUESTCODE)
                    }

                    4 -> {
                        if (view.id == R.id.event_manager_bottom_btn_two_left) {
                            intent.putExtra("operatingType", 8)
                            intent.putExtra(
                                "titleName",
                                if (activity == null) null else activity!!.getString(R.string.event_manager_task_return)
                            )
                            startActivityForResult(intent, RESQUESTCODE)
                        } else if (view.id == R.id.event_manager_bottom_btn_two_right) {
                            //撤销
                            intent.putExtra("operatingType", 3)
                            intent.putExtra(
                                "titleName",
                                if (activity == null) null else activity!!.getString(R.string.event_manager_task_repealer)
                            )
                            startActivityForResult(intent, RESQUESTCODE)
                        }
                    }

                    // 不做处理
                    5 -> {
                    }

                    6 -> {
                        intent.putExtra("operatingType", 10)
                        intent.putExtra(
                            "titleName",
                            if (activity == null) null else activity!!.getString(R.string.event_manager_major_event_handler)
                        )
                        startActivityForResult(intent, RESQUESTCODE)
                    }

                    9 -> {
                        intent.putExtra("operatingType", 9)
                        intent.putExtra(
                            "titleName",
                            if (activity == null) null else activity!!.getString(R.string.event_manager_task_complete)
                        )
                        startActivityForResult(intent, RESQUESTCODE)
                    }

                    11 -> {
                        if (view.id == R.id.event_manager_bottom_btn_two_left) {
                            // Status 11: the left button sends 11 and the right button sends 8,
                            // both with approve -1.
                            commonRequest(11, mWarningId, -1)
                        } else if (view.id == R.id.event_manager_bottom_btn_two_right) {
                            commonRequest(8, mWarningId, -1)
                        }
                    }

                    12 -> {
                        if (view.id == R.id.event_manager_bottom_btn_two_left) {
                            // Status 12 sends 12 either way. The left button sends approve 0 and
                            // the right button sends approve 1, and status 14 below follows the
                            // same pattern.
                            commonRequest(12, mWarningId, 0)
                        } else if (view.id == R.id.event_manager_bottom_btn_two_right) {
                            commonRequest(12, mWarningId, 1)
                        }
                    }

                    13 -> {
                        if (view.id == R.id.event_manager_bottom_btn_two_left) {
                            commonRequest(13, mWarningId, -1)
                        } else if (view.id == R.id.event_manager_bottom_btn_two_right) {
                            commonRequest(8, mWarningId, -1)
                        }
                    }

                    14 -> {
                        if (view.id == R.id.event_manager_bottom_btn_two_left) {
                            commonRequest(14, mWarningId, 0)
                        } else if (view.id == R.id.event_manager_bottom_btn_two_right) {
                            commonRequest(14, mWarningId, 1)
                        }
                    }

                    15 -> {
                        intent.putExtra("operatingType", 9)
                        intent.putExtra(
                            "titleName",
                            if (activity == null) null else activity!!.getString(R.string.event_manager_task_complete_timeout)
                        )
                        startActivityForResult(intent, RESQUESTCODE)
                    }

                    // Status 17: the left button opens the same allocation screen as status 1, and
                    // the right button sends status 16 with approve 1.
                    17 -> {
                        if (view.id == R.id.event_manager_bottom_btn_two_left) {
                            intent.putExtra("operatingType", 7)
                            intent.putExtra(
                                "titleName",
                                if (activity == null) null else activity!!.getString(R.string.event_manager_task_allocationer)
                            )
                            startActivityForResult(intent, RESQUESTCODE)
                        } else if (view.id == R.id.event_manager_bottom_btn_two_right) {
                            commonRequest(16, mWarningId, 1)
                        }

                    }

                        else -> {
                            // Any state without its own branch, for example 2 or 3, is sent
                            // unchanged as the request status with approve -1. State 5 is excluded
                            // by its empty branch.
                            commonRequest(mButtonStatus, mWarningId, -1)
                        }
                    }
            }
        })

        // Retry shows loading and starts a refresh, which resets to page 1 through onRefresh.
        mMultipleStateView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mMultipleStateView.showLoading()
                refreshView.autoRefresh()
            }

        })

        refreshView.setOnRefreshListener(this)
        refreshView.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Skips the refresh while a load-more is running, so mPageNumber isn't reset to 1 while a
        // later page is still on its way.
        if (refreshLayout.state === RefreshState.Loading) {
            return
        }
        mPageNumber = 1
        getListData(getSalesType())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Skips a load-more that starts during a refresh, so the page counter can't move while
        // page 1 is being reloaded.
        if (refreshLayout.state === RefreshState.Refreshing) {
            return
        }
        // Raised before the request. onFailure lowers it again if this page fails.
        mPageNumber++
        getListData(getSalesType())
    }

    /**
     *  公共请求接口
     */
    private fun commonRequest(status: Int, mWarningId: Int, approve: Int) {

        // approve goes as a string, so -1 becomes "-1" for actions with no approve choice.
        EventNetWorkWrapper.commonRequest(
            status,
            mWarningId,
            approve.toString(),
            object : HttpHandler<String>() {
                override fun onSuccess(code: ServerTip?, t: String?) {
                    ToastUtil.show(code?.message)
                    // A successful action reloads the list from page 1 after a 20 ms delay.
                    refreshView.autoRefresh(20)
                }

                // A failure only shows the server message. The list and paging state stay as they
                // were.
                override fun onFailure(code: ServerTip?) {
                    ToastUtil.show(code?.message)
                }
            })
    }

    //事件管理操作界面返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the operating screen reloads the list. A cancelled screen leaves it
        // as it is.
        if (requestCode == RESQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {

                refreshView.autoRefresh(50)
            }
        }
    }
}
