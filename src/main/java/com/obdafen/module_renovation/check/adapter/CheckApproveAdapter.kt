/*
 * Binds one inspection record to the item layout. Address, owner, time and inspector are shown as
 * text, each of the last three prefixed by a string resource. A status label takes its text and
 * colour from pollingSpStatus: "1", "2" and "3" each get a fixed string and colour, and any other
 * value gets a blank gray label.
 */
package com.obdafen.module_renovation.check.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.bean.RenovationCheckListBean

/**
 *@Describe：巡检审批
 */
class CheckApproveAdapter : BaseQuickAdapter<RenovationCheckListBean.RecordsBean, BaseViewHolder>(R.layout.renovation_item_check_layout) {

    override fun convert(helper: BaseViewHolder?, item: RenovationCheckListBean.RecordsBean?) {
        helper?.setText(R.id.renovation_text_address, item?.roomName)
        // The string template prints a null yzName as the text "null" after the prefix. The same
        // holds for the time and inspector lines below.
        helper?.setText(R.id.renovation_text_owner_name, mContext.getString(R.string.renovation_discharged_owner) + "${item?.yzName}")
        helper?.setText(R.id.renovation_text_inspection_time, mContext.getString(R.string.renovation_new_time) + "${item?.pollingTime}")
        helper?.setText(R.id.renovation_text_inspection_people, mContext.getString(R.string.renovation_new_people) + "${item?.pollingPeople}")
        // The match is on strings, so a null item or a null status falls through to the else
        // branch.
        when (item?.pollingSpStatus) {
            "1" -> {
                helper?.setText(R.id.renovation_text_check_status, mContext.getString(R.string.renovation_wait_approve))
                helper?.setTextColor(R.id.renovation_text_check_status, ContextCompat.getColor(mContext, R.color.orange_FFA755))
            }
            "2" -> {
                helper?.setText(R.id.renovation_text_check_status, mContext.getString(R.string.renovation_check_succ))
                helper?.setTextColor(R.id.renovation_text_check_status, ContextCompat.getColor(mContext, R.color.green_63CD9B))
            }
            "3" -> {
                helper?.setText(R.id.renovation_text_check_status, mContext.getString(R.string.renovation_check_not_pass))
                helper?.setTextColor(R.id.renovation_text_check_status, ContextCompat.getColor(mContext, R.color.red_FF6E6E))
            }
            else -> {
                // Clearing the text and resetting the colour keeps a recycled row from showing the
                // status of an earlier record.
                helper?.setText(R.id.renovation_text_check_status, "")
                helper?.setTextColor(R.id.renovation_text_check_status, ContextCompat.getColor(mContext, R.color.gray_aaaaaa))
            }
        }
    }
}
