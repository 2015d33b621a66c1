/*
 * Lists dialog options as text rows with one chosen entry. setCheckStaTus sets isCheck true only
 * at the given position and redraws every row, and convert shows the checked row in black and the
 * rest in light gray.
 */
package com.obdafen.module_renovation.renovation.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.renovation.bean.RenovationDialogBean

class RenovationDialogAdapter : BaseQuickAdapter<RenovationDialogBean, BaseViewHolder>(R.layout.renovation_item_dialog_layout) {

    /**
     * A position outside the list unchecks all options.
     */
    fun setCheckStaTus(position: Int) {

        for (mIndex in data.indices) {
            data[mIndex].isCheck = position == mIndex
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: RenovationDialogBean?) {
        helper?.setText(R.id.renovation_dialog_text, item?.name)
        if (item!!.isCheck) {
            helper?.setTextColor(R.id.renovation_dialog_text, ContextCompat.getColor(mContext, R.color.common_black))
        } else {
            helper?.setTextColor(R.id.renovation_dialog_text, ContextCompat.getColor(mContext, R.color.gray_e))
        }
    }
}
