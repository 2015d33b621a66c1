/*
 * Shows upload images as two item types with separate layouts. Type 2 items display the image from
 * imgUrl through Glide, together with a delete control whose taps are reported through the
 * adapter's child-click handling.
 */
package com.obdafen.module_renovation.renovation.adapter

import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.renovation.bean.RenovationUploadImgBean

class RenovationUploadImgAdapter(mDataList: List<RenovationUploadImgBean>) :
    BaseMultiItemQuickAdapter<RenovationUploadImgBean, BaseViewHolder>(mDataList) {

    init {
        // Type 1 items only get their layout; convert binds nothing for them.
        addItemType(1, R.layout.renovation_item_grid_img_one)
        addItemType(2, R.layout.renovation_item_grid_img_two)
    }

    override fun convert(helper: BaseViewHolder?, item: RenovationUploadImgBean?) {
        val mPhotoIv: ImageView?
        if (item?.itemType == 2) {
            // On every bind, registers the delete control for the adapter's child-click callback
            // and makes both it and the image visible.
            helper?.addOnClickListener(R.id.event_manager_item_delete)
            helper?.setVisible(R.id.event_manager_item_delete, true)
            helper?.setVisible(R.id.renovation_item_pic_iv, true)
            mPhotoIv = helper?.getView(R.id.renovation_item_pic_iv)
            Log.d("print", "---fileUrl?.url---" + item?.imgUrl)
            Glide.with(mContext)
                    .load(item?.imgUrl)
                    .apply(RequestOptionsUtils.defaultRo(R.drawable.renovation_pic_default))
                    .into(mPhotoIv!!)
        }
    }

}
