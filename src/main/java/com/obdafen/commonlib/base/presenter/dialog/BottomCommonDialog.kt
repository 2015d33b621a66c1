/*
 * A bottom dialog that shows a single-choice list of BottomDialogBaseBean rows. init inflates the
 * layout and gives the RecyclerView a linear layout and a divider decoration. initData then
 * attaches the adapter and registers the dialog as its click listener, so init must run before
 * initData. setData hands a list to the adapter. A tap marks that row as the only checked one and
 * passes its bean to the OnInspectionListener, if one is set.
 */
package com.obdafen.commonlib.base.presenter.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.R
import com.obdafen.commonlib.customview.dialog.BaseBottomDialog
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider
import com.obdafen.commonlib.utils.UIUtils

/**
 * 通用选择dialog，单选
 */
class BottomCommonDialog(mContext: Context) : BaseBottomDialog(mContext), BaseQuickAdapter.OnItemClickListener {

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Created with the dialog, so setData can fill it before initData attaches it to the
     * RecyclerView.
     */
    private val mAdapter: BottomCommonDialogAdapter = BottomCommonDialogAdapter()

    private var onInspectionListener: OnInspectionListener? = null

    override fun init(){
        val mContentView = LayoutInflater.from(context).inflate(R.layout.bottom_common_dialog_inspection, null, false)
        setContentView(mContentView)
        mRecyclerView = mContentView.findViewById(R.id.bottom_common_dialog_recycleView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(
            RecycleViewVerticalDivider(
                context,
                UIUtils.dp2px(0.5f),
                ContextCompat.getColor(context, R.color.gray_ff7d),
                UIUtils.dp2px(40f),
                UIUtils.dp2px(40f)
            )
        )
    }
    /**
     * 数据源 列表项
     */
    fun setData(list: List<BottomDialogBaseBean>?){
        mAdapter.setNewData(list)
    }

    override fun initData() {
        // Reads the lateinit field set in init, which throws if initData runs first.
        mRecyclerView.adapter = mAdapter
        mAdapter.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The list is cast without a check, and position indexes the same list the adapter
        // received through setData.
        val data = adapter?.data as List<BottomDialogBaseBean>
        mAdapter.setCheckStaTus(position)
        // The listener is optional; with none set, a tap only updates which row is checked.
        onInspectionListener?.onInspectionClick(data[position])
    }

    fun setInspectionListener(listener: OnInspectionListener?) {
        this.onInspectionListener = listener
    }

    interface OnInspectionListener {
        fun onInspectionClick(bean: BottomDialogBaseBean)
    }
}
