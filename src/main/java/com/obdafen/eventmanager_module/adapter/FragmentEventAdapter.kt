/*
 * Binds each event list entry to its card view, filling in the text fields, a four-column picture
 * grid and the bottom action buttons. For each row, convert first writes the plain fields, then
 * rebuilds the picture grid through setDatas. It then computes a button code with
 * EventPermissionUtils and stores it on the item. Two when blocks follow, the first keyed on
 * status and the second on that code. They pick the buttons through setBottomOneText,
 * setBottomTwoText or goneBottomButton, and the second block always ends in one of these, so the
 * button layout is chosen afresh on every bind of a recycled row.
 */
package com.obdafen.eventmanager_module.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.constant.RoleControlConstant
import com.obdafen.commonlib.uiutils.view.GridSpacingItemDecoration
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.bean.EventListBean
import com.obdafen.eventmanager_module.bean.EventPermissionUtils

/**
 * 事件列表的适配器
 */
class FragmentEventAdapter :
    BaseQuickAdapter<EventListBean.WarningVo, BaseViewHolder>(R.layout.event_manager_item_event) {

    /**
     * Holds the most recently built two-line button label; it is overwritten in each timeout
     * branch and read only within the same convert call.
     */
    private var pickSpan: SpannableString? = null
    /**
     * The three spans are created once per adapter, with colors resolved from resources at
     * construction, and the same instances are attached to every label built later.
     */
    private val colorRedSpan = ForegroundColorSpan(UIUtils.getResources().getColor(R.color.red_FA5151))
    private val colorBlueSpan = ForegroundColorSpan(UIUtils.getResources().getColor(R.color.common_base_theme_color))
    /**
     * 12sp converted to pixels, applied to the timeout line of a button label.
     */
    private val textSizeSpan = AbsoluteSizeSpan(UIUtils.sp2px(12).toInt())

    /**
     * BaseQuickAdapter calls this for each row; item is nullable here, but the createTime access
     * further down requires it to be non-null.
     */
    override fun convert(helper: BaseViewHolder, item: EventListBean.WarningVo?) {
        helper.setText(R.id.event_manager_text_man, item?.peopleName)
        //如果是用户主动发起的，销售没有受理，显示销售未受理，其余情况不显示
        if (item != null && item.status == 5 && item.salesHandle == 0) {
            // Shown only for status 5 with salesHandle 0; every other case sets GONE so a recycled
            // row does not keep the tip.
            helper.setVisible(R.id.event_manager_unprocessed_tip, true)
        } else {
            helper.getView<TextView>(R.id.event_manager_unprocessed_tip).visibility = View.GONE
        }
        helper.setText(R.id.event_manager_phone_value, item?.reportPhone)
        helper.setText(R.id.event_manager_role_value, item?.roleName)
        //地址
        helper.setText(R.id.event_manager_text_location_detail, item?.address)
        //描述信息
        if (TextUtils.isEmpty(item?.label?.labelName)) {
            helper.setText(R.id.event_manager_describe_detail, item?.remarks)
        } else {
            // A label name is prefixed as a hashtag line, e.g. labelName "A" and remarks "b" give
            // "#A" then "b" on the next line.
            helper.setText(R.id.event_manager_describe_detail, "#" + item?.label?.labelName + "\n" + item?.remarks)
        }

        //图片展示
        val recyclerView = helper.getView<View>(R.id.event_manager_img_layout) as RecyclerView
        // A fresh grid layout manager with four columns and vertical scrolling turned off, so the
        // picture grid sizes to its content inside the outer list instead of scrolling.
        val layoutManager = object : GridLayoutManager(mContext, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        // A new picture adapter is attached on each bind and then filled by setDatas below.
        val adapter = EventPictureRvAdapter(null)
        recyclerView.adapter = adapter

        // Recycled views keep their decorations, so spacing is added only the first time; adding
        // it on every bind would stack the 5dp gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                            4, UIUtils.dp2px(5F), false)
            )
        }
        val url = item?.image
        val video = item?.video
        setDatas(adapter, url, video)
        // The grid is hidden only when there is neither an image string nor a video.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(video)) {
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }

        //事件时间
        helper.setText(R.id.event_item_time, DateUtils.getMonthTime(item?.createTime!!))
        helper.setText(R.id.event_manager_text_type_detail, RoleControlConstant.getEventType(item.warningType))
        // All three buttons are registered whether or not they end up visible; their clicks go to
        // the adapter's item-child click listener.
        helper.addOnClickListener(R.id.event_manager_bottom_btn_two_left)
        helper.addOnClickListener(R.id.event_manager_bottom_btn_two_right)
        helper.addOnClickListener(R.id.event_manager_bottom_btn_one)
        //区分 我的转单，待审批的按钮状态不一样，不同按钮状态展示不同的视图
        // The computed button code is stored on the item and drives the second switch below.
        item.mButtonStatus = EventPermissionUtils.initializePermission(item.status, item.auth, item.handlerCode)
        // The strip line starts visible on every bind because goneBottomButton hides it and the
        // view may be reused.
        helper.setVisible(R.id.event_manager_text_strip_line_detail, true)
        // setTopRightText has an empty body, so in this block only the else branch has an effect:
        // any status other than 7, 11 or 12 hides the bottom buttons before the second block runs.
        when (item.status) {
            7 -> {//作废
                setTopRightText(helper, mContext.getString(R.string.event_manager_pending_pass))
            }
            11 -> {//待审核
                setTopRightText(helper, mContext.getString(R.string.event_manager_pending_approval))
            }
            12 -> {//驳回
                setTopRightText(helper, mContext.getString(R.string.event_manager_charge_back_approval))
            }
            else -> {
                goneBottomButton(helper)
            }
        }
        // Chooses the button layout from the stored code: one button, two buttons, or none. Codes
        // outside 1 to 18 hide them.
        when (item.mButtonStatus) {
            1 -> {//管理员，未指派
                setBottomOneText(helper, mContext.getString(R.string.event_manager_allocationer))
            }
            2 -> {//管理员，未开始，未超时
                // A non-empty openTimeOut adds a second line with the timeout text under the start
                // label.
                if (item.openTimeOut != "") {
                    pickSpan = SpannableString(mContext.getString(R.string.event_manager_start_work) + "\n已超时:" + item.openTimeOut)
                    // Blue covers only index 0, the first character; red and 12sp cover from index
                    // 2 to the end. For a two-character label, that range starts at the newline
                    // and runs through the timeout text, leaving the second character unstyled.
                    pickSpan?.setSpan(colorBlueSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(colorRedSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setBottomOneText(helper, pickSpan!!)
                } else {
                    setBottomOneText(helper, mContext.getString(R.string.event_manager_start_work))
                }
            }
            3 -> {//管理员，未开始，已超时
                setBottomOneText(helper, mContext.getString(R.string.event_manager_remind_start))
                setTopRightText(helper, mContext.getString(R.string.event_manager_wait_start_work))
            }
            4 -> {//管理员，未开始，转单
                setBottomTwoText(helper, mContext.getString(R.string.event_manager_return_work),
                        mContext.getString(R.string.event_manager_repealer))
            }
            5 -> {//去提醒后
                goneBottomButton(helper)
            }
            6 -> {//未开始，责任人或跟进人，未超时
                setBottomOneText(helper, mContext.getString(R.string.event_manager_handler))
            }
            7 -> {//开始，责任人或跟进人，未超时
                if (item.openTimeOut != "") {
                    pickSpan = SpannableString(mContext.getString(R.string.event_manager_start_work) + "\n已超时:" + item.openTimeOut)
                    pickSpan?.setSpan(colorBlueSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(colorRedSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setBottomOneText(helper, pickSpan!!)
                } else {
                    setBottomOneText(helper, mContext.getString(R.string.event_manager_start_work))
                }
            }
            8 -> {//责任人或跟进人，超时
                setBottomOneText(helper, mContext.getString(R.string.event_manager_remind_start))
            }
            9 -> {//责任人或跟进人，开始，未超时
                // Codes 9 and 15 use doneTimeOut and the end-work label; codes 2 and 7 use
                // openTimeOut and the start label.
                if (item.doneTimeOut != "") {
                    pickSpan = SpannableString(mContext.getString(R.string.event_manager_end_work) + "\n已超时:" + item.doneTimeOut)
                    pickSpan?.setSpan(colorBlueSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(colorRedSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setBottomOneText(helper, pickSpan!!)
                } else {
                    setBottomOneText(helper, mContext.getString(R.string.event_manager_end_work_timeout_2))
                }
                setTopRightText(helper, mContext.getString(R.string.event_manager_already_start_work))
            }
            10 -> {//责任人或跟进人，开始，超时
                setBottomOneText(helper, mContext.getString(R.string.event_manager_remind_end_work))
                setTopRightText(helper, mContext.getString(R.string.event_manager_already_start_work))
            }
            11 -> {//撤单审批
                setBottomTwoText(helper, mContext.getString(R.string.event_manager_withdrawal_pending),
                        mContext.getString(R.string.event_manager_remind_approval))
            }
            12 -> {//责任人或跟进人，开始，撤单驳回
                setBottomTwoText(helper, mContext.getString(R.string.event_manager_refuse),
                        mContext.getString(R.string.event_manager_agree))
            }
            13 -> {//参与人管理员，开始，转单审批
                setBottomTwoText(helper, mContext.getString(R.string.event_manager_withdraw_refund),
                        mContext.getString(R.string.event_manager_remind_approval))
            }
            14 -> {//责任人或跟进人，开始，转单驳回
                setBottomTwoText(helper, mContext.getString(R.string.event_manager_refuse),
                        mContext.getString(R.string.event_manager_agree))
            }
            15 -> {//责任人或跟进人，开始，未超时
                if (item.doneTimeOut != "") {
                    pickSpan = SpannableString(mContext.getString(R.string.event_manager_end_work) + "\n已超时:" + item.doneTimeOut)
                    pickSpan?.setSpan(colorBlueSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(colorRedSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setBottomOneText(helper, pickSpan!!)
                } else {
                    setBottomOneText(helper, mContext.getString(R.string.event_manager_end_work_timeout))
                }
            }
            16 -> {//未指派，状态已过期
                setBottomOneText(helper, mContext.getString(R.string.event_manager_grab_order))
            }
            17 -> {//未指派，已转单
                setBottomTwoText(helper, mContext.getString(R.string.event_manager_allocationer),
                        mContext.getString(R.string.event_manager_grab_order))
            }
            18 -> {//未指派，未接单
                // Code 18 builds the same two-line label from getOrderTimeOut; here the red span
                // is set with exclusive bounds while the others stay inclusive.
                if (item.getOrderTimeOut != "") {
                    pickSpan = SpannableString(mContext.getString(R.string.event_manager_pick_order) + "\n已超时:" + item.getOrderTimeOut)
                    pickSpan?.setSpan(colorBlueSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    pickSpan?.setSpan(colorRedSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setBottomOneText(helper, pickSpan!!)
                } else {
                    setBottomOneText(helper, mContext.getString(R.string.event_manager_pick_order))
                }
            }
            else -> {
                goneBottomButton(helper)
            }
        }
    }

    /**
     * Builds the grid's list with the video first, followed by the image URLs split on commas. For
     * example, video "v" and images "a,b" give [v, a, b]. If both are empty, the adapter receives
     * an empty list.
     */
    private fun setDatas(adapter: EventPictureRvAdapter, strs: String?, videoUrl: String?) {
        val mData = ArrayList<String>()
        if (!TextUtils.isEmpty(videoUrl) && videoUrl != null) {
            mData.add(videoUrl)
        }
        if (!TextUtils.isEmpty(strs) && strs != null) {
            if (strs.contains(",")) {
                mData.addAll(strs.split(","))
            } else {
                mData.add(strs)
            }
        }
        adapter.setNewData(mData)
    }

    /**
     * 判断当前用户是否对此事件有处理权限
     * @param--------------handlerAuthCode(状态码) handlerCode(责任人id\跟进人id)
     * @return true有处理权限 false无处理权限
     */
    private fun handlerPermission(handlerAuthCode: Int?, handlerCode: String?): Boolean {
        //责任人
        if (handlerAuthCode != null && handlerAuthCode == 1) {
            // Returns true only when the auth code is exactly 1 and the application's workCode
            // equals handlerCode; a null code or any other value gives false.
            val app = MainApplication.get()
            if (app.workCode == handlerCode) {
                return true
            }
        }
        return false
    }

    /**
     * 右上角状态文本，当前不显示
     */
    private fun setTopRightText(helper: BaseViewHolder?, value: String) {
    }

    /**
     * Hides the two-button group, shows the single button and its divider view_4, then sets the
     * label, which may be a styled SpannableString.
     */
    private fun setBottomOneText(helper: BaseViewHolder?, value: CharSequence) {
        helper?.setGone(R.id.event_manager_bottom_group, false)
        helper?.setGone(R.id.event_manager_bottom_btn_one, true)
        helper?.setVisible(R.id.event_manager_view_4, true)
        helper?.setText(R.id.event_manager_bottom_btn_one, value)
    }

    /**
     * Shows the two-button group and hides the single button; view_4 is left as an earlier call
     * set it.
     */
    private fun setBottomTwoText(helper: BaseViewHolder?, leftValue: CharSequence, rightValue: CharSequence) {
        helper?.setGone(R.id.event_manager_bottom_group, true)
        helper?.setGone(R.id.event_manager_bottom_btn_one, false)
        helper?.setText(R.id.event_manager_bottom_btn_two_left, leftValue)
        helper?.setText(R.id.event_manager_bottom_btn_two_right, rightValue)
    }

    /**
     * The group and the single button become GONE, while view_4 and the strip line become
     * INVISIBLE and so still take up their space in the layout.
     */
    private fun goneBottomButton(helper: BaseViewHolder?) {
        helper?.setGone(R.id.event_manager_bottom_group, false)
        helper?.setGone(R.id.event_manager_bottom_btn_one, false)
        helper?.setVisible(R.id.event_manager_view_4, false)
        helper?.setVisible(R.id.event_manager_text_strip_line_detail, false)
    }

}
