/*
 * Binds each BottomDialogBaseBean to a row that shows its name in black when checked and gray
 * otherwise. setCheckStaTus keeps the single-choice rule by rewriting every bean's flag and then
 * redrawing all rows.
 */
package com.obdafen.commonlib.base.presenter.dialog

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.R

class BottomCommonDialogAdapter : BaseQuickAdapter<BottomDialogBaseBean, BaseViewHolder>(R.layout.bottom_common_item_dialog_layout){
    /**
     * 更新选中状态
     */
    fun setCheckStaTus(position: Int) {
        // For position 2 in a four-item list, only index 2 ends true; an out-of-range position
        // leaves none checked.
        for ((pos, bean) in data.withIndex()) {
            bean.isCheck = position == pos
        }
        notifyDataSetChanged()
    }


    override fun convert(helper: BaseViewHolder?, item: BottomDialogBaseBean?) {
        helper?.setText(R.id.bottom_common_dialog_text, item?.name)
        // A null item throws here.
        if (item!!.isCheck) {
            helper?.setTextColor(R.id.bottom_common_dialog_text, ContextCompat.getColor(mContext, R.color.common_black))
        } else {
            helper?.setTextColor(R.id.bottom_common_dialog_text, ContextCompat.getColor(mContext, R.color.gray_e))
        }
    }

}
