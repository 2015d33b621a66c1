/*
 * Shows a paged list of renovation acceptance records that can be filtered by status and room
 * name. From the list the user can open a record, request acceptance for one, or jump to a record
 * by scanning a code. initView builds the status filter grid and the list, setListener wires the
 * refresh, load-more, search, filter, scan and retry handlers, and initData starts the first load.
 * The load paths set or advance mPageNumber and then call getListData, which reads mPageNumber and
 * mDecorateStatus. getListData tags each request with mRequestId so that only the newest response
 * changes the list. The filter popup, the dim background view and the confirm dialog are shared
 * between onClick, onDismiss and onItemChildClick.
 */
package com.obdafen.module_renovation.renovation.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.BaseDialog
import com.obdafen.commonlib.customview.ClearEditText
import com.obdafen.commonlib.customview.PopWinDownUtils
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity
import com.obdafen.commonlib.utils.FlagConstant
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationRoomBean
import com.obdafen.module_renovation.renovation.adapter.RenovationListAdapter
import com.obdafen.module_renovation.renovation.adapter.StatusSelectorAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationStatusBean

/**
 * 装修验收：验收列表
 */
@Route(path = "/renovation/RenovationInspectionListActivity")
class RenovationInspectionListActivity : BaseMultipleActivity(), PopWinDownUtils.OnDismissListener,
    View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener,
    TextView.OnEditorActionListener, TextWatcher, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Assigned in initView; setListener and every load callback use it, so initView has to run
     * before any of them.
     */
    private lateinit var mRefresh: SmartRefreshLayout
    /**
     * Inflated once in initView and reused as the content of the status popup each time it opens.
     */
    private var mStatusView: View? = null
    private var mStatusAdapter: StatusSelectorAdapter = StatusSelectorAdapter()
    private var mRenovationAdapter: RenovationListAdapter = RenovationListAdapter()
    /**
     * Created on the first tap of the status label in onClick and reused after that.
     */
    private var mPopupWindow : PopWinDownUtils? = null
    // 装修状态请求参数
    private var mDecorateStatus = ""
    // 房间名称
    private var mRoomName = ""
    // 装修Id
    private var mDecorateId = 0

    /**
     * Page number sent to the server, starting at 1. Page 1 replaces the list contents; any higher
     * page is appended to them.
     */
    private var mPageNumber = 1
    /**
     * Incremented for each request. A response changes the list only if the id it captured still
     * equals this value.
     */
    private var mRequestId = 0
    /**
     * Holds the acceptance confirm dialog. Its confirm button calls back into onClick because the
     * activity is passed as the confirm listener.
     */
    private var mDeleteDialog: BaseDialog? = null

    override fun initTitle() {
        setTitle(getString(R.string.renovation_inspecting))
    }

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_inspection_list_layout
    }

    override fun initView() {
        // 右上角扫描
        setRightImg(R.drawable.renovation_icon_scan)
        setTopWhiteBack()
        // Needs the layout from getLayoutId to be set already, because the view is looked up by id
        // here.
        mRefresh = findView(R.id.renovation_list_refresh) as SmartRefreshLayout

        mStatusView = UIUtils.inflate(R.layout.renovation_pop_status_select_layout)
        mStatusView?.findViewById<RecyclerView>(R.id.renovation_recycler_view)?.apply {
            // Three columns, so the six statuses below fill two rows.
            layoutManager = GridLayoutManager(this@RenovationInspectionListActivity, 3)
            adapter = mStatusAdapter
        }

        // 状态数据
        val list = arrayListOf<RenovationStatusBean>()
        val allStatus = getString(R.string.renovation_all)
        // Type 1 stands for all statuses and starts checked. The filter handler turns it into an
        // empty mDecorateStatus, while every other type is sent as its number.
        list.add(RenovationStatusBean(allStatus, 1, true))
        val renovationing = getString(R.string.renovation_ing)
        list.add(RenovationStatusBean(renovationing, 2, false))
        val renovation_check = getString(R.string.renovation_check)
        list.add(RenovationStatusBean(renovation_check, 3, false))
        val renovation_check_succ = getString(R.string.renovation_check_succ)
        list.add(RenovationStatusBean(renovation_check_succ, 4, false))
        val renovation_check_fail = getString(R.string.renovation_check_fail)
        list.add(RenovationStatusBean(renovation_check_fail, 5, false))
        val renovation_check_stop = getString(R.string.renovation_check_stop)
        // The type number, not the position in the list, is what gets sent as the filter. This
        // entry sends "7".
        list.add(RenovationStatusBean(renovation_check_stop, 7, false))

        mStatusAdapter.setNewData(list)


        findViewById<RecyclerView>(R.id.renovation_list_recycle).apply {
            layoutManager = LinearLayoutManager(this@RenovationInspectionListActivity)
            adapter = mRenovationAdapter
        }

    }

    override fun initData() {
        // The full-screen loading state is used only here. Refresh and load-more use the refresh
        // layout's own indicators instead.
        mMultipleStateView.showLoading()
        getListData(mRoomName)
    }

    /**
     * 验收列表
     */
    private fun getListData(roomName: String) {
        // The page and request number are taken now, so a late response is matched to its own request.
        val page = mPageNumber
        val requestId = ++mRequestId
        RenovationNetWorkWrapper.getPollingList(page.toString(),roomName, mDecorateStatus, object :
            HttpHandler<RenovationRoomBean>() {
            override fun onSuccess(serverTip: ServerTip?, t: RenovationRoomBean?) {
                // A superseded response still closes the indicator that matches its page, so the
                // spinner does not hang. It leaves the list untouched.
                if (requestId != mRequestId) {
                    if (page == 1) mRefresh.finishRefresh() else mRefresh.finishLoadMore()
                    return
                }
                if (page == 1) {
                    mRefresh.finishRefresh(true)
                    // Turns load-more back on in case an earlier page had marked the end of the
                    // data.
                    mRefresh.setNoMoreData(false)
                    mMultipleStateView.showContent()

                    // Only a non-null, empty record list shows the empty view. Null records go to
                    // the else branch, where noMoreData treats them as zero rows and the adapter
                    // gets null.
                    if (t?.records != null && t.records.size == 0) {
                        mRenovationAdapter.setNewData(null)
                        mRenovationAdapter.setEmptyView(R.layout.common_custom_empty_view,
                            findViewById<RecyclerView>(R.id.renovation_list_recycle))
                    } else {
                        noMoreData(t?.records)
                        mRenovationAdapter.setNewData(t?.records)
                    }

                } else {
                    // Pages after the first are appended. If the records are null, nothing is
                    // added, but paging still ends because noMoreData counts null as zero rows.
                    noMoreData(t?.records)
                    mRefresh.finishLoadMore(true)
                    if (t?.records != null) mRenovationAdapter.addData(t.records)
                }

            }

            override fun onFailure(serverTip: ServerTip?) {
                Log.d("prints", serverTip?.message)
                // Both indicators are closed, whichever one was started, and this happens before
                // the staleness check. A superseded failure therefore still stops the spinners,
                // and only the current request switches to the error view.
                mRefresh.finishRefresh(false)
                mRefresh.finishLoadMore(false)
                if (requestId != mRequestId) {
                    return
                }
                mMultipleStateView.showError()
            }
        })
    }

    /**
     * 数据全部加载完毕
     */
    private fun noMoreData(mList: List<RenovationRoomBean.RecordsBean>?) {
        // A null list counts as empty. Fewer than 10 records ends paging: 7
        // returned rows, for example, means load-more stops offering further pages.
        if ((mList?.size ?: 0) < 10) {
            mRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    override fun setListener() {
        findViewById<AppCompatTextView>(R.id.renovation_text_all).setOnClickListener(this)
        mRenovationAdapter.setOnItemChildClickListener(this)
        mRenovationAdapter.setOnItemClickListener(this)
        // Taps are ignored while a refresh or load is running, and a toast is shown instead.
        // Picking type 3, for example, sets the label, sets mDecorateStatus to "3", moves the
        // check mark and triggers a refresh that reloads page 1.
        mStatusAdapter.setOnItemChildClickListener { adapter, _, position ->
            if (mRefresh.state != RefreshState.Refreshing && mRefresh.state != RefreshState.Loading) {
                (adapter.data as MutableList<RenovationStatusBean>)[position].apply {
                    findViewById<AppCompatTextView>(R.id.renovation_text_all).text = this.statusName
                    mDecorateStatus = if (this.statusType == 1) {
                        ""
                    } else this.statusType.toString()
                }
                mStatusAdapter.setDataCheckStatus(position)
                mRefresh.autoRefresh()
                mPopupWindow?.hide()
            } else {
                ToastUtil.show("加载中,请稍等")
            }
        }

        // 右上角扫描点击事件
        mTopIvRight.setOnClickListener(object :View.OnClickListener {
            override fun onClick(p0: View?) {
                // The scan result comes back through onActivityResult under
                // FlagConstant.REQUEST_CODE.
                var intent = Intent(this@RenovationInspectionListActivity, ScanCodeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra("flag", 0x30)
                startActivityForResult(intent, FlagConstant.REQUEST_CODE)
            }
        })
        mRefresh.setOnRefreshListener(this)
        mRefresh.setOnLoadMoreListener(this)

        findViewById<ClearEditText>(R.id.renovation_edit_text_search).setOnEditorActionListener(this)
        findViewById<ClearEditText>(R.id.renovation_edit_text_search).addTextChangedListener(this)
        // 重新加载
        mMultipleStateView.setOnRetryClickListener(object : View.OnClickListener {
            // Going back to page 1 before initData makes the retry reload from the first page with
            // the loading state shown.
            override fun onClick(v: View?) {
                mPageNumber = 1
                initData()
            }
        })

    }

    /**
     * Hides the dim background view that onClick shows when the popup opens.
     */
    override fun onDismiss() {
        findViewById<View>(R.id.renovation_list_back_view).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.renovation_text_all -> {
                // The popup is built once, anchored to the top layout, and given full width and
                // content height.
                if (mPopupWindow == null) {
                    mPopupWindow = PopWinDownUtils(
                        this,
                        mStatusView, findViewById(R.id.renovation_list_top_layout)
                    )
                    mPopupWindow?.init(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    mPopupWindow?.setOnDismissListener(this)
                }
                mPopupWindow?.show(0, 0, 0)
                findViewById<View>(R.id.renovation_list_back_view).visibility = View.VISIBLE
            }
            // This is the confirm button of mDeleteDialog. It uses the mDecorateId that
            // onItemChildClick stored for the tapped row.
            com.obdafen.commonlib.R.id.dialog_confirm_btn -> {
                // 申请验收

                mDeleteDialog?.dismiss()
                showProgressDialog("申请中")
                RenovationNetWorkWrapper.updateDecorateStatus(mDecorateId.toString(), object : HttpHandler<String>() {
                    override fun onSuccess(serverTip: ServerTip?, t: String?) {
                        // The refresh reloads page 1 so the row shows its new status.
                        mRefresh.autoRefresh()
                        ToastUtil.show(getString(R.string.renovation_success))
                        dismissDialog()
                    }

                    override fun onFailure(serverTip: ServerTip?) {
                        ToastUtil.show(serverTip?.message)
                        dismissDialog()
                        super.onFailure(serverTip)
                    }
                })
            }
        }
    }

    /**
     * Opens the detail screen and passes the row's decoratePollingId as a string.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.data as List<RenovationRoomBean.RecordsBean>)[position].apply {
            var intent = Intent(this@RenovationInspectionListActivity, RenovationInspectionDescActivity::class.java)
            intent.putExtra("decoratePollingId", this.decoratePollingId.toString())
            startActivity(intent)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the apply-for-acceptance button is handled. Each tap stores that row's decorateId
        // and builds a new dialog naming the room.
        if (view?.id == R.id.renovation_articles_apple_for_check) {
            (adapter?.data as List<RenovationRoomBean.RecordsBean>)[position].apply {
                mDecorateId = this.decorateId
                mDeleteDialog =
                    BaseDialog(this@RenovationInspectionListActivity).setTitleText("${this.roomName}装修已经确认完工，申请验收")
                        .setOnConfirmListener(this@RenovationInspectionListActivity).setWidth(3000)
                mDeleteDialog?.show()
            }
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageNumber = 1
        getListData(mRoomName)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before the request; getListData captures the new value.
        mPageNumber ++
        getListData(mRoomName)
    }

    /**
     * 软键盘回车时按输入的房间名称搜索
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        event?.apply {
            // Only an ENTER key-down is consumed. Any other action, or a null event, returns false
            // so the default handling still runs.
            if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {
                hideSoftKeyboard(this@RenovationInspectionListActivity)
                mPageNumber = 1
                mRoomName = findViewById<ClearEditText>(R.id.renovation_edit_text_search).text.toString()
                // Reads the field again, which gives the same text as mRoomName. Because
                // afterTextChanged has already loaded this name, ENTER sends the same request a
                // second time.
                getListData(findViewById<ClearEditText>(R.id.renovation_edit_text_search).text.toString())
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's request code is handled. Any other result
        // falls through to the base class.
        if (requestCode == FlagConstant.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The first 18 characters of the scan result are dropped and the rest is passed on as
            // decoratePollingId. A result shorter than 18 characters leaves an empty id.
            LoggerUtils.d(data?.getStringExtra("result")?.drop(18))
            var intent = Intent(this@RenovationInspectionListActivity, RenovationInspectionDescActivity::class.java)
            intent.putExtra("decoratePollingId", data?.getStringExtra("result")?.drop(18))
            startActivity(intent)
        }
    }

    /**
     * Every text change resets to page 1 and sends a request for the new name. When typing fires
     * many requests, mRequestId makes sure only the last response fills the list.
     */
    override fun afterTextChanged(p0: Editable?) {
        mPageNumber = 1
        mRoomName = p0.toString()
        getListData(mRoomName)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }
}
