/*
 * Binds rooms under renovation into list rows showing the room name, the latest inspection time
 * and inspector, the record count and a status badge. The badge style, and whether a per-row
 * button is visible, are decided from decorateStatus. Taps on that button go through the adapter's
 * child-click handling, which is registered here.
 */
package com.obdafen.module_renovation.renovation.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.bean.RenovationRoomBean

class RenovationListAdapter : BaseQuickAdapter<RenovationRoomBean.RecordsBean, BaseViewHolder>(R.layout.renovation_item_list_layout) {

    override fun convert(helper: BaseViewHolder?, item: RenovationRoomBean.RecordsBean?) {
        helper?.setText(R.id.renovation_text_address, item?.roomName)
        // With no latest time, only the label is shown; otherwise the time is appended directly
        // after the label.
        if (item?.newPollingTime == null) {
            helper?.setText(R.id.renovation_text_inspection_time, mContext.getString(R.string.renovation_new_time))
        } else {
            helper?.setText(R.id.renovation_text_inspection_time, mContext.getString(R.string.renovation_new_time) + item.newPollingTime)
        }

        // A null inspector name becomes an empty string, so only the label shows.
        helper?.setText(R.id.renovation_text_inspection_people, mContext.getString(R.string.renovation_new_people) + (item?.newPollingPeople ?: ""))
        helper?.setText(R.id.renovation_text_inspection_recording, mContext.getString(R.string.renovation_inspection_recording) + "：" + item?.recordNum)
        // Both views are reset on every bind because holders are recycled; without this, a badge
        // or button shown for an earlier room could stay on this one.
        helper?.setGone(R.id.renovation_text_status, true)
        helper?.setVisible(R.id.renovation_articles_apple_for_check, false)
        helper?.addOnClickListener(R.id.renovation_articles_apple_for_check)
        // Code "1" and any unknown code hide the badge. Each remaining code sets the background,
        // text colour and text together, so no style carries over from a previous row.
        when (item?.decorateStatus) {
            "1" -> {//待签入
                helper?.setGone(R.id.renovation_text_status, false)
            }
            "2" -> {//装修中
                helper?.setBackgroundRes(R.id.renovation_text_status, R.drawable.renovation_shape_blue_white_20)
                helper?.setTextColor(R.id.renovation_text_status, ContextCompat.getColor(mContext, R.color.common_base_theme_blue))
                helper?.setText(R.id.renovation_text_status, mContext.getString(R.string.renovation_ing))
                // The button becomes visible only while the room is being renovated and only when
                // the row's wyAccount equals the application's workCode. In every other case it
                // stays invisible but still takes up space.
                if (item?.wyAccount == MainApplication.get().workCode) {
                    helper?.setVisible(R.id.renovation_articles_apple_for_check, true)
                }
            }
            "3" -> {//待巡检
                helper?.setBackgroundRes(R.id.renovation_text_status, R.drawable.renovation_shape_yellow_white_20)
                helper?.setTextColor(R.id.renovation_text_status, ContextCompat.getColor(mContext, R.color.yellow_ffa755))
                helper?.setText(R.id.renovation_text_status, mContext.getString(R.string.renovation_check))
            }
            "4" -> {//巡检成功
                helper?.setBackgroundRes(R.id.renovation_text_status, R.drawable.renovation_shape_gray_white_20)
                helper?.setTextColor(R.id.renovation_text_status, ContextCompat.getColor(mContext, R.color.gray_aaaaaa))
                helper?.setText(R.id.renovation_text_status, mContext.getString(R.string.renovation_check_succ))
            }
            "5" -> {//巡检失败
                helper?.setBackgroundRes(R.id.renovation_text_status, R.drawable.renovation_shape_red_white_20)
                helper?.setTextColor(R.id.renovation_text_status, ContextCompat.getColor(mContext, R.color.common_red))
                helper?.setText(R.id.renovation_text_status, mContext.getString(R.string.renovation_check_fail))
            }
            "6" -> {//巡检初始化
                // Code "6" reuses exactly the badge style and text of code "3".
                helper?.setBackgroundRes(R.id.renovation_text_status, R.drawable.renovation_shape_yellow_white_20)
                helper?.setTextColor(R.id.renovation_text_status, ContextCompat.getColor(mContext, R.color.yellow_ffa755))
                helper?.setText(R.id.renovation_text_status, mContext.getString(R.string.renovation_check))
            }
            "7" -> {//巡检终止
                // Code "7" keeps the yellow background of "3" but uses the orange_FFA755 colour
                // and its own text.
                helper?.setBackgroundRes(R.id.renovation_text_status, R.drawable.renovation_shape_yellow_white_20)
                helper?.setTextColor(R.id.renovation_text_status, ContextCompat.getColor(mContext, R.color.orange_FFA755))
                helper?.setText(R.id.renovation_text_status, mContext.getString(R.string.renovation_check_stop))
            }
            else -> {
                helper?.setGone(R.id.renovation_text_status, false)
            }
        }
    }
}
