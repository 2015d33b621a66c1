/*
 * Renders each BaseOptionVo as a single title row, drawing the name in blue when isChecked is true
 * and black otherwise, so the highlight follows whatever isChecked holds on the next bind.
 */
package com.obdafen.safetyevent_module.mvp.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.bean.vo.BaseOptionVo
import com.obdafen.safetyevent_module.R

class SafetyEventListAdapter(mTopList: MutableList<BaseOptionVo>) : BaseQuickAdapter<BaseOptionVo, BaseViewHolder>(
    R.layout.item_base_text_with_button, mTopList) {

    internal var mTopList = mTopList

    override fun convert(helper: BaseViewHolder?, item: BaseOptionVo?) {
        val bean = item as BaseOptionVo
        helper!!.setTextColor(R.id.title, if (bean.isChecked) Color.parseColor("#2F82FF") else Color.BLACK)
        helper.setText(R.id.title, bean.name)
    }

}
