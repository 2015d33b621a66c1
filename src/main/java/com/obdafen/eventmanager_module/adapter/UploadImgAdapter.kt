/*
 * Shows an upload grid with two cell kinds chosen by each bean's itemType: type 1 is the
 * add-picture cell, left exactly as its layout defines it, and type 2 is a picture cell that loads
 * imgUrl with Glide and shows a delete button.
 */
package com.obdafen.eventmanager_module.adapter

import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.bean.UploadImgBean

class UploadImgAdapter(mDataList: List<UploadImgBean>) :
        BaseMultiItemQuickAdapter<UploadImgBean, BaseViewHolder>(mDataList) {
    init {
        // 1: add-picture item, 2: picture item
        addItemType(1, R.layout.event_manager_item_grid_img_one)
        addItemType(2, R.layout.event_manager_item_grid_img_two)
    }

    override fun convert(helper: BaseViewHolder?, item: UploadImgBean?) {
        // A null item makes itemType null, so the let block skips all binding.
        val itemType = item?.itemType
        itemType?.let {
            if (itemType == 2) {
                // Registering the delete view sends its taps to the adapter's item-child click
                // listener, so the owner receives them together with the cell position.
                helper?.addOnClickListener(R.id.event_manager_item_delete)
                helper?.setVisible(R.id.event_manager_item_delete, true)
                helper?.setVisible(R.id.event_manager_item_pic_iv, true)
                val imgView = helper?.getView<ImageView>(R.id.event_manager_item_pic_iv)
                Log.d("print", "---fileUrl?.url---${item?.imgUrl}")
                Glide.with(mContext).load(item?.imgUrl).apply(RequestOptionsUtils.defaultRo(R.drawable.event_rect_pic_default)).into(imgView!!);
            }
        }
    }
}
