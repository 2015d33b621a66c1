/*
 * Shows a paged, filterable list of item release applications and keeps it in step with the
 * server. The filters live in activity fields: a status pair, a key-type signal and a keyword. The
 * two popups and the keyword box change them, and each change resets the list to page 1, mostly
 * through autoRefresh, which runs onRefresh and then getListData. getListData stamps every request
 * with a new id, so only the newest response updates the list: page 1 replaces the rows and later
 * pages append to them. Tapping a row opens the detail screen, which always refreshes the list on
 * return, while the add icon opens the apply form, which refreshes it only on RESULT_OK.
 */
package com.obdafen.module_renovation.articles.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.PopWinDownUtils
import com.obdafen.commonlib.customview.PopWinWrapDownUtils
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.articles.adapter.RenovationArticlesListAdapter
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationArticlesListBean
import com.obdafen.module_renovation.renovation.adapter.KeyTypeChooseAdapter
import com.obdafen.module_renovation.renovation.adapter.StatusSelectorAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationKeyTypeBean
import com.obdafen.module_renovation.renovation.bean.RenovationStatusBean

import kotlinx.android.synthetic.main.renovation_activity_articles_list_layout.*

/**
 * 装修易物品放行申请列表
 */
@Route(path = "/renovation/RenovationArticlesListActivity")
class RenovationArticlesListActivity : BaseMultipleActivity(), PopWinDownUtils.OnDismissListener, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener, TextWatcher, PopWinWrapDownUtils.OnDismissListener {

    // Status popup, built on the first tap of the status label and reused after that; when it is
    // dismissed, onDismiss hides the dimming back view.
    private var mPopupWindow: PopWinDownUtils? = null
    private var mKeyTypeView: View? = null
    private var mStatusView: View? = null
    // Key-type popup, built on the first tap of tv_choose and anchored under it; it is reused and
    // dismissed the same way as the status popup.
    private var mPopupWindowChoose: PopWinWrapDownUtils? = null
    private lateinit var mRefresh: SmartRefreshLayout
    private var mStatusAdapter = StatusSelectorAdapter()
    private var mKeyTypeAdapter = KeyTypeChooseAdapter()
    private var mArticlesAdapter = RenovationArticlesListAdapter()
    // 1-based page sent with each request; onRefresh and every filter change reset it to 1, and
    // onLoadMore advances it.
    private var mPageNumber = 1
    // mArticlesStatus and mWpfxStatus are the two status filters sent to the server; the status
    // popup sets at most one of them to a non-empty value, and both empty means all.
    private var mArticlesStatus = ""
    private var mWpfxStatus = ""
    // Keyword last typed or submitted, sent as the search value by refresh and load-more.
    private var mRoomName = ""
    // Key type sent as the signal; it stays "-1" until a key type is picked, and while it is "-1"
    // an Enter-key search is refused with a toast.
    private var mSignal = "-1"
    // Counter bumped by every getListData call; a response whose captured id no longer matches it
    // is treated as stale.
    private var mRequestId = 0

    override fun initTitle() {
        setTitle(getString(R.string.renovation_articles))
    }

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_articles_list_layout
    }

    override fun initView() {
        setRightImg(R.drawable.renovation_icon_add)
        setTopWhiteBack()
        mRefresh = findView(R.id.renovation_list_refresh)
        mStatusView = UIUtils.inflate(R.layout.renovation_pop_status_select_layout)
        val selectorView: RecyclerView? = mStatusView?.findViewById(R.id.renovation_recycler_view)
        // Three columns lay the six status options out in two rows.
        selectorView?.layoutManager = GridLayoutManager(this, 3)
        selectorView?.adapter = mStatusAdapter
        val mList = ArrayList<RenovationStatusBean>()
        // The int is the statusType read by the status click listener; "All" starts checked and
        // maps to two empty filters.
        mList.add(RenovationStatusBean(getString(R.string.renovation_all), 0, true))
        mList.add(RenovationStatusBean(getString(R.string.renovation_wait_approve), 1, false))
        mList.add(RenovationStatusBean(getString(R.string.renovation_check_adopt), 3, false))
        mList.add(RenovationStatusBean(getString(R.string.renovation_check_fail_2), 4, false))
        mList.add(RenovationStatusBean(getString(R.string.renovation_release_succ), 5, false))
        mList.add(RenovationStatusBean(getString(R.string.renovation_check_fail_3), 6, false))
        mStatusAdapter.setNewData(mList)

        mKeyTypeView = UIUtils.inflate(R.layout.renovation_pop_key_type_layout)
        val keyTypeRecycler: RecyclerView? = mKeyTypeView?.findViewById(R.id.renovation_recycler_view)
        keyTypeRecycler?.layoutManager = LinearLayoutManager(this)
        keyTypeRecycler?.adapter = mKeyTypeAdapter
        val keyTypeList = ArrayList<RenovationKeyTypeBean>()
        // The string key type becomes mSignal when picked; neither entry starts checked, which
        // matches the initial "-1".
        keyTypeList.add(RenovationKeyTypeBean(getString(R.string.renovation_room_code), "1", false))
        keyTypeList.add(RenovationKeyTypeBean(getString(R.string.renovation_release_man), "2", false))
        mKeyTypeAdapter.setNewData(keyTypeList)

        val mRecyclerView: RecyclerView = findViewById(R.id.renovation_list_recycle)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mArticlesAdapter
    }

    override fun initData() {
        // Shows the loading view until the first reply arrives; the retry button calls this method
        // again with the current page and filters.
        mMultipleStateView.showLoading()
        getListData(mSignal, mRoomName)
    }

    private fun getListData(signal: String, value: String) {
        // The page and request number are taken now, so a late response is matched to its own request.
        val page = mPageNumber
        val requestId = ++mRequestId
        RenovationNetWorkWrapper.goodReleasePage(signal, mArticlesStatus, mWpfxStatus, page, value,
                object : HttpHandler<RenovationArticlesListBean>() {
                    override fun onSuccess(serverTip: ServerTip?, t: RenovationArticlesListBean?) {
                        // Stale response: only the indicator this request used is stopped, and the
                        // list and state view stay untouched. Example: typing two characters sends
                        // ids n and n+1, and if n answers last it ends here.
                        if (requestId != mRequestId) {
                            if (page == 1) mRefresh.finishRefresh() else mRefresh.finishLoadMore()
                            return
                        }
                        if (page == 1) {
                            mRefresh.finishRefresh(true)
                            mRefresh.setNoMoreData(false)
                            mMultipleStateView.showContent()
                            // Only an explicit empty list gets the empty view; a null body or null
                            // records fails this check, reaches noMoreData(null), which counts as
                            // 0 rows, and clears the adapter.
                            if (t?.records?.size == 0) {
                                mArticlesAdapter.setNewData(null)
                                mArticlesAdapter.setEmptyView(R.layout.common_custom_empty_view, findViewById<RecyclerView>(R.id.renovation_list_recycle))
                                return
                            }
                            noMoreData(t?.records)
                            mArticlesAdapter.setNewData(t?.records ?: null)
                        } else {
                            noMoreData(t?.records ?: null)
                            mRefresh.finishLoadMore(true)
                            mMultipleStateView.showContent()
                            if (t != null && t.records != null) {
                                mArticlesAdapter.addData(t.records!!)
                            }
                        }
                    }

                    override fun onFailure(serverTip: ServerTip?) {
                        // The indicator is closed even for stale failures so it never keeps
                        // spinning; only the current request may switch the screen to the error
                        // view.
                        if (page == 1) mRefresh.finishRefresh(false) else mRefresh.finishLoadMore(false)
                        if (requestId != mRequestId) {
                            return
                        }
                        mMultipleStateView.showError()
                    }
                })
    }

    /**
     * 上下拉刷新判断
     */
    private fun noMoreData(mList: List<RenovationArticlesListBean.RecordsBean>?) {
        // A page of fewer than 10 rows is taken as the last one. For example, 7 rows stops
        // load-more, while exactly 10 keeps it on; null counts as 0.
        if ((mList?.size ?: 0) < 10) {
            mRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    override fun setListener() {
        renovation_text_all.setOnClickListener(this)
        tv_choose.setOnClickListener(this)
        mArticlesAdapter.onItemClickListener = this
        mArticlesAdapter.onItemChildClickListener = this
        mStatusAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Picking is refused while the refresh layout is refreshing or loading, so the
                // filters cannot change under a running page request.
                if (mRefresh.state == RefreshState.Refreshing || mRefresh.state == RefreshState.Loading) {
                    ToastUtil.show("加载中,请稍等")
                    return
                }
                val mData: RenovationStatusBean = adapter.data[position] as RenovationStatusBean
                renovation_text_all.text = mData.statusName
                // Mapping: 0 leaves both filters empty; 1 and 3 go into mArticlesStatus as "1" and
                // "3"; 4, 5 and 6 clear it and set mWpfxStatus to "3", "1" and "2". For example,
                // picking 5 sends mArticlesStatus "" and mWpfxStatus "1".
                mArticlesStatus = if (mData.statusType == 0) "" else "${mData.statusType}"
                if (mData.statusType == 4) {
                    mWpfxStatus = "3"
                    mArticlesStatus = ""
                } else if (mData.statusType == 5) {
                    mWpfxStatus = "1"
                    mArticlesStatus = ""
                } else if (mData.statusType == 6) {
                    mWpfxStatus = "2"
                    mArticlesStatus = ""
                } else {
                    mWpfxStatus = ""
                }
                mStatusAdapter.setDataCheckStatus(position)
                // autoRefresh starts the refresh animation and calls onRefresh, which resets the
                // page and fetches with the new filters.
                mRefresh.autoRefresh()
                mPopupWindow?.hide()
            }
        })
        mKeyTypeAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (mRefresh.state == RefreshState.Refreshing || mRefresh.state == RefreshState.Loading) {
                    ToastUtil.show("加载中,请稍等")
                    return
                }
                val mData: RenovationKeyTypeBean = adapter.data[position] as RenovationKeyTypeBean
                tv_choose.text = mData.keyName
                // The new signal is used by every later request together with the current keyword.
                mSignal = "${mData.keyType}"
                mKeyTypeAdapter.setDataCheckStatus(position)
                mRefresh.autoRefresh()
                mPopupWindowChoose?.hide()
            }
        })
        mTopIvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@RenovationArticlesListActivity, RenovationArticlesApplyForActivity::class.java)
                // Request code 1: onActivityResult refreshes the list only when the form returns
                // RESULT_OK.
                startActivityForResult(intent, 1)
            }
        })
        mRefresh.setOnRefreshListener(this)
        mRefresh.setOnLoadMoreListener(this)
        et_input_keyword.setOnEditorActionListener(this)
        et_input_keyword.addTextChangedListener(this)
        // Retry reruns initData, which shows the loading view and fetches with the current page
        // and filters.
        mMultipleStateView.setOnRetryClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                initData()
            }
        })
    }

    override fun onDismiss() {
        // Both popups share this listener because the activity registers itself with each; it
        // hides the dimming view that their show calls made visible.
        findViewById<View>(R.id.renovation_list_back_view).visibility = View.GONE
    }

    override fun onClick(view: View?) {
        var id: Int? = view?.id
        when (id) {
            R.id.renovation_text_all -> {
                // Built once with full width and anchored to the top layout, then reused on every
                // later tap.
                if (mPopupWindow == null) {
                    mPopupWindow = PopWinDownUtils(this, mStatusView,
                            findViewById(R.id.renovation_list_top_layout))
                    mPopupWindow?.init(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    mPopupWindow?.setOnDismissListener(this)
                }
                mPopupWindow?.show(0, 0, 0)
                findViewById<View>(R.id.renovation_list_back_view).visibility = View.VISIBLE
            }

            R.id.tv_choose -> {
                if (mPopupWindowChoose == null) {
                    mPopupWindowChoose = PopWinWrapDownUtils(this, mKeyTypeView,
                            tv_choose)
                    mPopupWindowChoose?.init()
                    mPopupWindowChoose?.setOnDismissListener(this)
                }
                mPopupWindowChoose?.show(0, 0, 0)
                findViewById<View>(R.id.renovation_list_back_view).visibility = View.VISIBLE
            }
        }


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page is reset before the fetch so getListData captures page 1 and replaces the rows.
        mPageNumber = 1
        getListData(mSignal, mRoomName)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the call so getListData captures the new number and appends
        // the rows.
        mPageNumber += 1
        getListData(mSignal, mRoomName)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only an Enter key-down triggers a search; actions that arrive without a KeyEvent return
        // false and are left to the default handling.
        if (null != event && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action) {
            hideSoftKeyboard(this)
            mPageNumber = 1
            mRoomName = et_input_keyword.text.toString()
            // The page and keyword are already updated before this check, so a refused search
            // still leaves them set for the next refresh.
            if (mSignal == "-1") {
                ToastUtil.show(resources.getString(R.string.renovation_please_choose_key_type))
                return true
            }
            getListData(mSignal, et_input_keyword.text.toString())
            return true
        }
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val mData = mArticlesAdapter.getItem(position)
        Log.d("print", "---item?.id---" + mData?.id)
        val intent = Intent(this, RenovationArticlesDescActivity::class.java)
        intent.putExtra("wpfxId", mData?.id)
        // The detail screen gets the row id and an empty wpfxDto; request code 2 refreshes the
        // list whenever it returns, whatever the result.
        intent.putExtra("wpfxDto","")
        startActivityForResult(intent, 2)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // A child click on a row opens the dialer prefilled with yzTel; ACTION_DIAL only fills in
        // the number and does not place the call.
        val item = adapter?.getItem(position) as RenovationArticlesListBean.RecordsBean
        val yzTel = item.yzTel
        var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$yzTel"))
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    mRefresh.autoRefresh()
                }
            }
            2 -> {
                mRefresh.autoRefresh()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Each edit resets to page 1 and fetches at once, even while mSignal is "-1"; the request
        // ids make sure only the reply for the latest text is shown.
        mPageNumber = 1
        mRoomName = s.toString()
        getListData(mSignal, mRoomName)
    }

    // Required by TextWatcher; only afterTextChanged acts on edits.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
