/*
 * Shows one decoration inspection: a header with owner, room and status, a list of approval rows
 * with planned dates, and a paged list of inspection records under it. initView builds the
 * RecyclerView and its header, initData reads decoratePollingId and requests page 1, and
 * setListener wires refresh, load more, retry and the navigation clicks. mPageNumber is the shared
 * state: refresh, retry and onNewIntent reset it to 1 and load more increments it. The response
 * callback replaces the list and redraws the header on page 1, but only appends records on later
 * pages.
 */
package com.obdafen.module_renovation.renovation.activity

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationPollingDescBean
import com.obdafen.module_renovation.renovation.adapter.RenovationDecAdapter
import com.obdafen.module_renovation.renovation.util.RenovationTemUploadManage
import com.obdafen.module_renovation.renovation.view.RenovationCommonItemLayout
import com.obdafen.module_renovation.renovation.view.RenovationCommonRecordingItemLayout

/**
 * Opened through this ARouter path; initData expects a decoratePollingId string extra.
 */
@Route(path = "/renovation/RenovationInspectionDescActivity")
class RenovationInspectionDescActivity : BaseMultipleActivity(), OnLoadMoreListener,
    OnRefreshListener, RenovationDecAdapter.SetImgOnclickListener {


    /**
     * Set by showTopViewData from the latest page-1 response and sent on by the top-right click;
     * it is null until a page with content has loaded.
     */
    private var mPollingBean: RenovationPollingDescBean.DecoratePollingBean? = null


    private lateinit var mTelLayout: RenovationCommonItemLayout

    private lateinit var mRoomCodeLayout: RenovationCommonItemLayout

    private lateinit var mStatusLayout: RenovationCommonItemLayout

    private lateinit var mTvRecordTitle: TextView

    private lateinit var mLinearItemLayout: LinearLayout

    private lateinit var mRefresh: SmartRefreshLayout
    /**
     * The header inflated in initTopView is added to this adapter, so setNewData replaces the
     * records while the header stays on top.
     */
    private var mRenovationDescAdapter = RenovationDecAdapter()
    /**
     * 1-based page sent by getListData; the callback compares it with 1 to choose between
     * replacing and appending.
     */
    private var mPageNumber = 1
    /**
     * Replaced in initData by the intent extra, which may be null.
     */
    private var decoratePollingId: String? = ""


    private lateinit var mMorTemDataText: TextView

    private var mTempUploadManager: RenovationTemUploadManage? = null

    override fun initTitle() {
        this.setTitle(getString(R.string.renovation_inspection_details))
    }

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_inspection_desc_layout
    }

    /**
     * Must run before setListener, because the lateinit views used there are assigned here and in
     * initTopView; reading them earlier throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        mTempUploadManager = RenovationTemUploadManage()
        setTopWhiteBack()
        mRefresh = findViewById(R.id.renovation_desc_refresh)
        findViewById<RecyclerView>(R.id.renovation_desc_recycleView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.renovation_desc_recycleView).adapter = mRenovationDescAdapter
        initTopView()
    }


    /**
     * Inflates the header once and keeps references to its views; getListData, showTopViewData and
     * createTimeList later write into them instead of inflating again.
     */
    private fun initTopView() {
        val headerView = UIUtils.inflate(R.layout.renovation_item_inspection_desc_top_layout)
        mTelLayout = headerView.findViewById(R.id.renovation_desc_room_name)
        mTvRecordTitle = headerView.findViewById(R.id.tv_record_title)
        mRoomCodeLayout = headerView.findViewById(R.id.renovation_desc_room_code)
        mStatusLayout = headerView.findViewById(R.id.renovation_desc_room_status)
        mLinearItemLayout = headerView.findViewById(R.id.renovation_desc_layout)
        mMorTemDataText = headerView.findViewById(R.id.tv_more_tem_data)
        mRenovationDescAdapter.addHeaderView(headerView)
    }

    /**
     * Restarts from page 1 with the loading state, hiding the top-right icon before the reload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mPageNumber = 1
        mMultipleStateView.showLoading()
        mTopIvRight.visibility = View.GONE
        getListData()
    }

    override fun initData() {
        decoratePollingId = intent.getStringExtra("decoratePollingId");
        mMultipleStateView.showLoading()
        getListData()
    }

    /**
     * The callback reads mPageNumber when the response arrives, so the counter's value at that
     * moment decides between the page-1 and append branches.
     */
    private fun getListData() {
        RenovationNetWorkWrapper.getPollingRecordList(decoratePollingId, mPageNumber,
            object : HttpHandler<RenovationPollingDescBean>() {
                override fun onSuccess(tag: ServerTip?, t: RenovationPollingDescBean?) {
                    // Page 1 comes from the first load, pull-to-refresh, retry or a new intent; it
                    // ends the refresh and replaces all records.
                    if (mPageNumber == 1) {
                        mRefresh.finishRefresh(true)
                        // Called before setNewData so a short first page, for example 4 records,
                        // disables load more at once.
                        noMoreData(t?.page?.records)
                        mRenovationDescAdapter.setNewData(t?.page?.records)
                        // When page.size is 0, this shows the content and returns, so the header
                        // fields, the approval rows and the record title are left unchanged.
                        if (t?.page?.size == 0) {
                            mRenovationDescAdapter.setEmptyView(
                                R.layout.common_custom_empty_view,
                                findViewById(R.id.renovation_list_recycle)
                            )
                            mMultipleStateView.showContent()
                            return
                        }
                        mMultipleStateView.showContent()
                        showTopViewData(t?.decoratePolling)
                        // A missing decorateApproveList clears the approval rows, and a missing
                        // total counts as none.
                        createTimeList(t?.decorateApproveList ?: emptyList())
                        // A total of 23 gives the title with "(23)" appended; a total of 0 or a
                        // missing page gives the plain title.
                        if ((t?.page?.total ?: 0) > 0) {
                            mTvRecordTitle.text = "巡检记录(${t?.page?.total})"
                        } else {
                            mTvRecordTitle.text = "巡检记录"
                        }
                    } else {
                        // Later pages append; a null records list appends nothing and leaves the
                        // no-more-data state as it was, but still ends the load-more animation.
                        noMoreData(t?.page?.records)
                        mRefresh.finishLoadMore(true)
                        t?.page?.records?.let { mRenovationDescAdapter.addData(it) }

                    }
                }

                // Both finish calls run because the callback cannot tell which gesture started the
                // request; the whole screen then shows the error view.
                override fun onFailure(tag: ServerTip?) {
                    mRefresh.finishRefresh(false)
                    mRefresh.finishLoadMore(false)
                    mMultipleStateView.showError()
                }
            })
    }


    /**
     * mPollingBean is replaced even when decoratePolling is null; the apply block is then skipped
     * and the header keeps its earlier text and status.
     */
    private fun showTopViewData(decoratePolling: RenovationPollingDescBean.DecoratePollingBean?) {
        mPollingBean = decoratePolling
        // Read once here, so the dial click uses the number from this response; each later page-1
        // response registers a new listener with its own number.
        val phoneNumber: String? = decoratePolling?.yzTel
        decoratePolling?.apply {
            mTelLayout.setRightText(decoratePolling.yzName)
            mRoomCodeLayout.setRightText(decoratePolling.roomName)
            // Statuses "2", "3", "6" and "7" show the add icon and the link to the temporarily saved list.
            // Other statuses leave both as they were.
            when (decoratePolling.decorateStatus) {
                "1" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_unrenovated))
                }
                "2" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_ing))
                    // Only statuses 2, 3 and 7 set a text color; every other status keeps the
                    // color the status row already had.
                    mStatusLayout.setRightTextColor(UIUtils.getResources().getColor(R.color.common_base_theme_blue))
                    setRightImg(R.drawable.renovation_icon_add)
                    mMorTemDataText.visibility = View.VISIBLE
                }
                "3" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_check))
                    setRightImg(R.drawable.renovation_icon_add)
                    mStatusLayout.setRightTextColor(
                        UIUtils.getResources().getColor(R.color.yellow_ffa755)
                    )
                    mMorTemDataText.visibility = View.VISIBLE
                }
                "4" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_check_success))
                }
                "5" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_check_refused))
                }
                "6" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_check))
                    setRightImg(R.drawable.renovation_icon_add)
                    mMorTemDataText.visibility = View.VISIBLE
                }
                "7" -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_check_stop))
                    setRightImg(R.drawable.renovation_icon_add)
                    mMorTemDataText.visibility = View.VISIBLE
                    mStatusLayout.setRightTextColor(
                        UIUtils.getResources().getColor(R.color.yellow_ffa755)
                    )
                }
                else -> {
                    mStatusLayout.setRightText(getString(R.string.renovation_unknown))
                }
            }
        }
        mTelLayout.setRightClick(object : RenovationCommonItemLayout.OnRenovationCommonRightClick {
            override fun onRightClick(view: View?) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                startActivity(intent)
            }
        })
    }

    /**
     * Fewer than 10 records marks the end: 7 records stops load more, while exactly 10 leaves it
     * on and the next page is requested. A null list changes nothing.
     */
    private fun noMoreData(
        mList: MutableList<RenovationPollingDescBean.PageBean.RecordsBean>?
    ) {
        if (mList != null) {
            if (mList.size < 10) {
                mRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Uses mRefresh and mMorTemDataText, so it depends on initView having assigned them.
     */
    override fun setListener() {
        mRefresh.setOnRefreshListener(this)
        mRefresh.setOnLoadMoreListener(this)
        mTopIvRight.setOnClickListener {
            val intent =
                Intent(this@RenovationInspectionDescActivity, RenovationInspectionActivity::class.java)
            // The cast picks the Parcelable overload of putExtra; a null mPollingBean is sent as a
            // null extra, and temPParams is always an empty string from this screen.
            intent.putExtra("pollingBean", mPollingBean as Parcelable?)
            intent.putExtra("decoratePollingId", decoratePollingId)
            intent.putExtra("temPParams", "")
            startActivity(intent)
        }
        // Retry always restarts from page 1, whichever request failed.
        mMultipleStateView.setOnRetryClickListener {
            mPageNumber = 1
            getListData()
        }
        mRenovationDescAdapter.setImgOnclickListener(this)
        mMorTemDataText.setOnClickListener {
            val intent =
                Intent(this@RenovationInspectionDescActivity, RenovationTemUploadActivity::class.java)
            intent.putExtra("decoratePollingId", decoratePollingId)
            startActivity(intent)
        }
    }

    /**
     * Increments before the request, so the callback sees a page above 1 and appends.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPageNumber++
        getListData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPageNumber = 1
        getListData()
    }

    /**
     * Called by the adapter through SetImgOnclickListener when a record's image or video is
     * tapped; the URL goes to ImgJumpUtils unchanged.
     */
    override fun imgOrVideoClick(pathUrl: String) {
        ImgJumpUtils.jumpShowImgOrVideo(this, pathUrl)
    }


    /**
     * Clears the approval container first, so each page-1 response redraws the rows instead of
     * adding to them; an empty list leaves it empty.
     */
    fun createTimeList(mList: List<RenovationPollingDescBean.DecorateApproveBean>) {
        mLinearItemLayout.removeAllViews()
        for (bean in mList) {
            val itemView = UIUtils.inflate(R.layout.renovation_item_desc_time_layout)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 20dp on the left, top and right and none below, so each row sits 20dp under the one
            // before it.
            layoutParams.setMargins(
                UIUtils.dp2px(20f),
                UIUtils.dp2px(20f),
                UIUtils.dp2px(20f),
                0
            )
            itemView.layoutParams = layoutParams
            val projectName =
                itemView.findViewById<RenovationCommonRecordingItemLayout>(R.id.renovation_item_desc_pro)
            val time =
                itemView.findViewById<RenovationCommonRecordingItemLayout>(R.id.renovation_item_desc_time)
            projectName.setRightText(bean.decorateProjectName)
            // Start and end are each formatted by DateUtils.tomeToOtherFormat and joined with "至"
            // into one line.
            time.setRightText(
                "${DateUtils.tomeToOtherFormat(bean.predictStartTime)}至${
                    DateUtils.tomeToOtherFormat(
                        bean.predictEndTime
                    )
                }"
            )
            mLinearItemLayout.addView(itemView)
        }
    }


}
