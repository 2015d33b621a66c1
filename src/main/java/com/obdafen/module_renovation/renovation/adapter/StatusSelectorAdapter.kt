/*
 * Renders each status as a button that is blue with white text when checked and gray with black
 * text otherwise, and lets callers make a single position the checked one.
 */
package com.obdafen.module_renovation.renovation.adapter

import android.widget.Button
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.renovation.bean.RenovationStatusBean

class StatusSelectorAdapter: BaseQuickAdapter<RenovationStatusBean, BaseViewHolder>(R.layout.renovation_item_status_selector_layout) {

    override fun convert(helper: BaseViewHolder?, item: RenovationStatusBean?) {
        // Registers the button as a child view, so taps reach the adapter's item child click
        // listener.
        helper?.addOnClickListener(R.id.renovation_button_status)
        val button = helper?.getView<Button>(R.id.renovation_button_status)
        button?.text = item?.statusName
        if (item?.statusCheck!!) {
            button?.setBackgroundResource(R.drawable.renovation_shape_blue_4)
            button?.setTextColor(ContextCompat.getColor(mContext, R.color.common_white))
        } else {
            button?.setTextColor(ContextCompat.getColor(mContext, R.color.common_black))
            button?.setBackgroundResource(R.drawable.renovation_shape_gray_4)
        }
    }

    /**
     * Marks only the given index as checked and clears every other; an out-of-range position
     * leaves none checked, and the full refresh redraws all buttons.
     */
    fun setDataCheckStatus(position: Int) {
        data.forEachIndexed { index, renovationStatusBean ->
            renovationStatusBean.statusCheck = position == index
        }
        notifyDataSetChanged()
    }
}
