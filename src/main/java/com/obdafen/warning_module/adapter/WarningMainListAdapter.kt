/*
 * Binds one WarningMainBean to a row of the home alarm list: deviceType picks the icon and title,
 * then time, alarm type, address and a count badge are filled in. The adapter keeps no state of
 * its own, and each row is rebuilt from its bean on every bind. Because rows are recycled, every
 * deviceType branch sets both the icon and the title, and every badge case sets the badge's
 * visibility, so nothing from an earlier row can remain.
 */
package com.obdafen.warning_module.adapter

import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.warning_module.R
import com.obdafen.warning_module.bean.WarningMainBean

/**
@description 首页适配器
 */
class WarningMainListAdapter :
        BaseQuickAdapter<WarningMainBean, BaseViewHolder>(R.layout.warning_item_main_list) {

    override fun convert(helper: BaseViewHolder?, item: WarningMainBean?) {
        // A null item leaves the recycled row untouched, so it keeps whatever the previous bean
        // put in its views.
        if (item != null) {
            // deviceType values 1 to 6 each have their own icon and title. Any other value,
            // including 0, falls to else, which reuses the type-5 icon with the generic
            // other-alarm title.
            when (item.deviceType) {
                1 -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_yt))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.warning_yt_warning))
                }
                2 -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_zj))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.common_zj_waring))
                }
                3 -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_in_out))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.warning_in_out_warning))
                }
                4 -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_ai))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.common_ai_waring))
                }
                5 -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_computer))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.warning_computer_warning))
                }
                6 -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_fire))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.warning_fire_warning))
                }
                else -> {
                    helper?.setImageDrawable(R.id.warning_main_detail_iv, ContextCompat.getDrawable(mContext, R.drawable.warning_icon_computer))
                    helper?.setText(R.id.warning_main_title_tv, UIUtils.getString(R.string.warning_other_warning))
                }
            }
            helper?.setText(R.id.warning_main_time_tv, item.time)

            // TextUtils.isEmpty treats both null and an empty string as missing. In either case
            // the row shows the label followed by the literal 无 instead of a value; the address
            // line below follows the same rule.
            if (TextUtils.isEmpty(item.alarmType)) {
                helper?.setText(R.id.warning_main_type_tv, UIUtils.getString(R.string.common_warning_type) + "无")
            } else {
                helper?.setText(R.id.warning_main_type_tv, UIUtils.getString(R.string.common_warning_type) + item.alarmType)
            }
            if (TextUtils.isEmpty(item.address)) {
                helper?.setText(R.id.warning_main_locate_tv, UIUtils.getString(R.string.common_warning_locate) + "无")
            } else {
                helper?.setText(R.id.warning_main_locate_tv, UIUtils.getString(R.string.common_warning_locate) + item.address)
            }
            val textView = helper?.getView<TextView>(R.id.warning_main_point_tv)
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            // Badge rule: a total above 99 is capped as the text 99+ (for example, 150 shows 99+),
            // exactly 0 hides the badge, and anything else shows its own value (for example, 7). A
            // negative total also falls to the last branch and is shown as its number.
            if (item.total > 99) {
                helper?.setText(R.id.warning_main_point_tv, "99+")
                helper?.setVisible(R.id.warning_main_point_tv, true)
            } else if (item.total == 0) {
                // Visibility is set in every branch because rows are recycled. Without this, a row
                // with total 0 could keep the visible badge of an earlier row.
                helper?.setVisible(R.id.warning_main_point_tv, false)
            } else {
                helper?.setText(R.id.warning_main_point_tv, item.total.toString())
                helper?.setVisible(R.id.warning_main_point_tv, true)
            }
        }
    }
}
