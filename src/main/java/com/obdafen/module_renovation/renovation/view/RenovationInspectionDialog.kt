/*
 * Shows a bottom dialog listing RenovationDialogBean options and reports the tapped one to a
 * listener. init inflates the layout and sets up the RecyclerView; initData then attaches the
 * adapter and makes the dialog its item click handler, so init must run first because
 * mRecyclerView is only assigned there. setData replaces the list shown, and each tap updates the
 * adapter's check state before the tapped bean is passed on.
 */
package com.obdafen.module_renovation.renovation.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.customview.dialog.BaseBottomDialog
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.renovation.adapter.RenovationDialogAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationDialogBean

class RenovationInspectionDialog(mContext: Context) : BaseBottomDialog(mContext), BaseQuickAdapter.OnItemClickListener {

    /**
     * While null, taps still update the check state but nothing is reported.
     */
    private var onInspectionListener: OnInspectionListener? = null
    private lateinit var mRecyclerView: RecyclerView
    private val mAdapter = RenovationDialogAdapter()

    interface OnInspectionListener {
        fun onInspectionClick(bean: RenovationDialogBean)
    }

    override fun init() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.renovation_dialog_inspection, null, false)
        setContentView(contentView)
        mRecyclerView = contentView.findViewById(R.id.renovation_dialog_recycleView)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // Adds a gray divider between rows, with its sizes converted from dp to pixels.
        mRecyclerView.addItemDecoration(
                RecycleViewVerticalDivider(context, UIUtils.dp2px(0.5f), ContextCompat.getColor(context, R.color.gray_ff7d), UIUtils.dp2px(40f), UIUtils.dp2px(40f)))
    }

    override fun initData() {
        mRecyclerView.adapter = mAdapter
        mAdapter.onItemClickListener = this
    }

    fun setData(list: List<RenovationDialogBean>) {
        mAdapter.setNewData(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The reported bean is read from the clicked adapter's data at the tapped position.
        val beans = adapter?.data as List<RenovationDialogBean>
        // The check state changes before the listener is told, so the listener is called after the
        // row is already marked.
        mAdapter.setCheckStaTus(position)
        onInspectionListener?.let {
            onInspectionListener?.onInspectionClick(beans[position])
        }
    }

    /**
     * Passing null stops tap reports without affecting check handling.
     */
    fun setInspectionListener(listener: OnInspectionListener?) {
        onInspectionListener = listener
    }
}
