/*
 * Binds inspection records into list rows, filling in the inspector and time, an explanation, and
 * a status and a type label chosen from fixed codes. Each row also gets a strip of thumbnails
 * built from a comma-separated image field. The thumbnails are inflated and loaded with Glide
 * during binding, and a tap on one is passed to the listener set through setImgOnclickListener, if
 * there is one.
 */
package com.obdafen.module_renovation.renovation.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.bean.RenovationPollingDescBean
import com.obdafen.module_renovation.renovation.view.RenovationCommonRecordingItemLayout

class RenovationDecAdapter : BaseQuickAdapter<RenovationPollingDescBean.PageBean.RecordsBean, BaseViewHolder>(R.layout.renovation_item_inspection_desc_layout) {

    /**
     * Receives the URL of a tapped thumbnail; it stays null until setImgOnclickListener is called,
     * and until then taps do nothing.
     */
    private var mImgOnclickListener: SetImgOnclickListener? = null

    override fun convert(helper: BaseViewHolder?, item: RenovationPollingDescBean.PageBean.RecordsBean?) {

        val renovationItemPicLayout = helper?.getView<LinearLayout>(R.id.renovation_item_pic_layout)

        val renovationItemDescName = helper?.getView<RenovationCommonRecordingItemLayout>(R.id.renovation_item_desc_name)
        val renovationItemDescStatus = helper?.getView<RenovationCommonRecordingItemLayout>(R.id.renovation_item_desc_status)
        val renovationItemDescType = helper?.getView<RenovationCommonRecordingItemLayout>(R.id.renovation_item_desc_type)
        val renovationItemDescDesc = helper?.getView<RenovationCommonRecordingItemLayout>(R.id.renovation_item_desc_desc)

        renovationItemDescName?.setLeftText(mContext.getString(R.string.renovation_inspection_people) + "：" + item?.pollingPeople)
        renovationItemDescName?.setRightText(item?.pollingTime)
        renovationItemDescDesc?.setRightText(item?.pollingExplain)

        // Status codes "1" and "2" each pick a label; any other value, including null, sets no
        // text here.
        when (item?.pollingStatus) {
            "1" -> {
                renovationItemDescStatus?.setRightText(mContext.getString(R.string.renovation_normal))
            }
            "2" -> {
                renovationItemDescStatus?.setRightText(mContext.getString(R.string.renovation_violations))
            }
        }

        when (item?.pollingType) {
            "1" -> {
                renovationItemDescType?.setRightText(mContext.getString(R.string.renovation_general_inspection))
            }
            "2" -> {
                renovationItemDescType?.setRightText(mContext.getString(R.string.renovation_check_inspection))
            }
        }

        // Each thumbnail gets wrap-content size with a 20 dp right margin, which spaces it from
        // the next one.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(20f), 0)
        // Rows are recycled, so thumbnails added for a previous record must be cleared before the
        // new ones are added.
        renovationItemPicLayout?.removeAllViews()
        // A null or empty image field hides the picture section; otherwise the section is shown.
        if (item?.pollingImgUrl != null && item.pollingImgUrl.isNotEmpty()) {
            helper?.setGone(R.id.renovation_item_desc_pic, true)
            LoggerUtils.d(item.pollingImgUrl)
            // For example, "a.jpg,b.jpg" yields two entries; only entries for which
            // ImgJumpUtils.jungleIsHttp returns true get a thumbnail, and the rest are skipped.
            val imgList = item.pollingImgUrl?.split(",")
            LoggerUtils.d(imgList)
            if (imgList != null) {
                for (index in imgList.indices) {
                    if (ImgJumpUtils.jungleIsHttp(imgList[index])) {
                        // The URL is captured for each entry so that every click listener reports
                        // its own image.
                        val pathUrl = imgList[index]
                        val imgItemView = UIUtils.inflate(R.layout.renovation_item_img)
                        val imgView = imgItemView.findViewById<ImageView>(R.id.item_event_img)
                        val imgVideo = imgItemView.findViewById<ImageView>(R.id.item_event_play)
                        imgItemView.layoutParams = layoutParams
                        renovationItemPicLayout?.addView(imgItemView)
                        setImg(imgView, imgList[index])
                        imgView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mImgOnclickListener?.imgOrVideoClick(pathUrl)
                            }
                        })
                    }
                }
            }

        } else {
            helper?.setGone(R.id.renovation_item_desc_pic, false)
        }
    }

    /**
     * Loads the URL into the view, passing renovation_default_img to
     * RequestOptionsUtils.defaultRo.
     */
    private fun setImg(imgView: ImageView, imgUrl: String) {
        Glide.with(mContext)
                .load(imgUrl)
                .apply(RequestOptionsUtils.defaultRo(R.drawable.renovation_default_img)).into(imgView)
    }

    /**
     * Passing null removes the listener, after which thumbnail taps are ignored.
     */
    fun setImgOnclickListener(imgOnclickListener: SetImgOnclickListener?) {
        this.mImgOnclickListener = imgOnclickListener
    }

    /**
     * 图片点击事件
     */
    interface SetImgOnclickListener {
        /**
         * Called with the exact string, taken from the split image field, of the thumbnail that
         * was tapped.
         */
        fun imgOrVideoClick(pathUrl: String)
    }

}
