/*
 * Shows keyword types as buttons in a single-choice list. setDataCheckStatus marks only the row at
 * the given position as checked and redraws the list, and convert colours each button from that
 * flag. The selection is therefore kept in the data items, not in the adapter.
 */
package com.obdafen.module_renovation.renovation.adapter

import android.widget.Button
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.renovation.bean.RenovationKeyTypeBean

class KeyTypeChooseAdapter : BaseQuickAdapter<RenovationKeyTypeBean, BaseViewHolder>(R.layout.renovation_item_key_word_layout) {


    fun setDataCheckStatus(position: Int) {

        // A position outside the list, such as -1, leaves every item unchecked.
        for (index in data.indices) {
            data[index].keyCheck = position == index
        }
        notifyDataSetChanged()

    }

    override fun convert(helper: BaseViewHolder?, item: RenovationKeyTypeBean?) {
        helper?.addOnClickListener(R.id.renovation_button_status)
        val button = helper?.getView<Button>(R.id.renovation_button_status)
        button?.text = item?.keyName
        if (item?.keyCheck!!) {
            button?.setTextColor(ContextCompat.getColor(mContext, R.color.common_btn_pressed_color))
        } else {
            button?.setTextColor(ContextCompat.getColor(mContext, R.color.common_black))
        }
    }
}
