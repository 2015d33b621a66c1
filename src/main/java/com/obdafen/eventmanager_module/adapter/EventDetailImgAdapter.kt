/*
 * Binds each URL string to a grid cell: Glide loads it into the picture view, and a play overlay
 * is shown only when the URL ends in a video suffix.
 */
package com.obdafen.eventmanager_module.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.eventmanager_module.R

class EventDetailImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.event_manager_item_grid_img_two) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

        val imgView = helper?.getView<ImageView>(R.id.event_manager_item_pic_iv)
        if (!TextUtils.isEmpty(item)) {
            Glide.with(mContext).load(item).apply(RequestOptionsUtils.defaultRo(R.drawable.event_rect_pic_default)).into(imgView!!)
            // In this adapter library setGone with true makes the view visible and false makes it
            // gone, which is how a blank URL collapses both views below.
            helper!!.setGone(R.id.event_manager_item_pic_iv, true)
            item?.let {
                // Only these exact suffixes match, so "a.MP4" shows the play icon but "a.Mp4" or
                // "a.mov" do not.
                if(it.endsWith(".mp4") || it.endsWith(".MP4") || it.endsWith(".3gp") || it.endsWith(".3GP")){
                    helper.setGone(R.id.video_play,true)
                }
                else{
                    helper.setGone(R.id.video_play,false)
                }
            }
        } else {
            helper?.setGone(R.id.event_manager_item_pic_iv, false)
            helper?.setGone(R.id.video_play, false)
        }


    }

}
