/*
 * Binds one timeline step into a recycled row. Time, operation and operator go into text views,
 * and the operation is coloured by whether the step was performed. Content is joined with remarks,
 * and an outside contact is shown or hidden. A horizontal strip gets one thumbnail per image URL.
 * The view fields are reassigned at the start of each convert, so they only point at the row being
 * bound. Thumbnail taps go to the single listener set through setImgOnclickListener, which is read
 * when the tap happens.
 */
package com.obdafen.module_renovation.articles.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.articles.bean.RenovationStepBean

/**
 *  Description：This is RenovationDescAdapter
 */
class RenovationDescAdapter: BaseQuickAdapter<RenovationStepBean, BaseViewHolder>(R.layout.renovation_item_time_line) {

    /**
     * This field is shared by all rows and overwritten on each bind, like the other view fields
     * below. Outside convert it refers to whichever row was bound last.
     */
    private var textName : TextView? = null

    private var textDec : TextView? = null

    private var textOuterName : TextView? = null

    private var textOuterPhone : TextView? = null

    private var textTime : TextView? = null

    private var textStatus : TextView? = null

    private var mBottomImgLayout: LinearLayout? = null

    private var mScrollView: HorizontalScrollView? = null

    private var mImgOnclickListener: SetImgOnclickListener? = null

    override fun convert(helper: BaseViewHolder?, item: RenovationStepBean?) {
        textName = helper?.getView(R.id.renovation_item_line_name)
        textDec = helper?.getView(R.id.renovation_item_line_result)

        textOuterName = helper?.getView(R.id.outer_name)
        textOuterPhone = helper?.getView(R.id.outer_phone)

        textTime = helper?.getView(R.id.renovation_item_line_time)
        textStatus = helper?.getView(R.id.renovation_item_line_status)

        //底部图片布局
        mBottomImgLayout = helper?.getView(R.id.renovation_item_img_layout)
        mScrollView = helper?.getView(R.id.renovation_item_event_img_hs)

        textTime?.text = item?.createTime
        textStatus?.text = item?.operation
        textName?.text = item?.operater

        //是否操作
        if (item?.isDO!!) {
            textStatus?.setTextColor(mContext.resources.getColor(R.color.base_blue))
        }else{
            textStatus?.setTextColor(mContext.resources.getColor(R.color.gray_9CA0A4))
        }

        //--和备注--
        var desc: String?
        if (!StringUtils.isEmpty(item.remarks)) {
            // With remarks, the text is content, then the event_manager_and_mark string, then
            // remarks. Without remarks only content is shown. In both cases trim removes outer
            // whitespace.
            desc = (item.content + mContext.getString(R.string.event_manager_and_mark) + item.remarks)
        } else {
            desc = item.content
        }
        textDec?.text = desc?.trim()

        // The phone line follows the name: an empty or null outer name hides both, even when a
        // phone number is present.
        if (TextUtils.isEmpty(item.outerName)) {
            textOuterName?.visibility = View.GONE
            textOuterPhone?.visibility = View.GONE
        } else {
            textOuterName?.visibility = View.VISIBLE
            textOuterName?.text = item.outerName
            textOuterPhone?.visibility = View.VISIBLE
            textOuterPhone?.text = item.outerPhone
        }

        val images: Array<String>
        if (item.image != null && item.image != "") {
            // Kotlin split keeps empty pieces, so they are dropped here. For example, "a,b," gives
            // two entries.
            images = item.image!!.split(",").filter { it.isNotEmpty() }.toTypedArray()
            if (images.isNotEmpty()) {
                mScrollView?.visibility = View.VISIBLE
            } else {
                mScrollView?.visibility = View.GONE
            }
        } else {
            // Returning here skips clearing the strip. Thumbnails from an earlier bind stay inside
            // the hidden scroll view until a later bind with images rebuilds it.
            mScrollView?.visibility = View.GONE
            return
        }

        // One params object is shared by every thumbnail, giving each a 20 dp right margin.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(20f), 0)
        // Rows are recycled, so old thumbnails are removed before this item's set is added.
        mBottomImgLayout?.removeAllViews()

        for (imgUrl in images) {
            val imgVideoView = UIUtils.inflate(R.layout.renovation_item_img)
            val imageView : ImageView = imgVideoView.findViewById(R.id.item_event_img)
            val playView : ImageView = imgVideoView.findViewById(R.id.item_event_play)
            imgVideoView.layoutParams = layoutParams
            mBottomImgLayout?.addView(imgVideoView)
            setImg(imageView, playView, imgUrl)

            // Each listener captures its own imgUrl, so a tap reports the piece for that
            // thumbnail.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (mImgOnclickListener != null) {
                        mImgOnclickListener?.imgOrVideoClick(imgUrl)
                    }
                }
            })
        }
    }

    private fun setImg(imgView: ImageView, playIconView: ImageView, imgUrl: String) {
        // The play icon is always hidden, so every entry shows as a still image.
        playIconView.visibility = View.GONE
        Glide.with(mContext)
                .load(imgUrl)
                .apply(RequestOptionsUtils.defaultRo(R.drawable.renovation_default_img))
                .into(imgView)
    }

    fun setImgOnclickListener(imgOnclickListener: SetImgOnclickListener) {
        this.mImgOnclickListener = imgOnclickListener
    }

    interface SetImgOnclickListener {

        fun evaluationOnClick()

        fun imgOrVideoClick(pathUrl: String)
    }
}
