/*
 * Shows a grid of picked images. itemType 1 uses the one-image layout, while itemType 2 loads
 * imgUrl with Glide into its image view and shows a delete button. showDelete is read on every
 * bind, so after it changes, the adapter must be refreshed for rows already on screen to follow.
 */
package com.obdafen.warning_module.common

import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.warning_module.R

class CommonUploadImgAdapter constructor(mDataList: List<CommonUploadImgBean>) : BaseMultiItemQuickAdapter<CommonUploadImgBean, BaseViewHolder>(mDataList) {

    var showDelete: Boolean = true

    init {
        addItemType(1, R.layout.common_item_grid_img_one)
        addItemType(2, R.layout.common_item_grid_img_two)
    }

    override fun convert(helper: BaseViewHolder?, item: CommonUploadImgBean?) {
        when(item?.itemType) {
            1 -> {

            }
            2 -> {
                // Registering the delete view as a child click target sends its taps to the
                // adapter's item child click listener, where they can be told apart from other
                // taps by view id.
                helper?.addOnClickListener(R.id.common_choose_item_delete_pic)
                helper?.setVisible(R.id.common_choose_item_delete_pic, showDelete)
                helper?.setVisible(R.id.common_choose_item_pic_iv, true)
                val fileChoosePic = helper?.getView<ImageView>(R.id.common_choose_item_pic_iv)
                Log.d("print", "---fileUrl?.url---${item?.imgUrl}")
                Glide.with(mContext).load(item?.imgUrl).apply(RequestOptionsUtils.defaultRo(R.drawable.common_icon_pic_default)).into(fileChoosePic!!)
            }
        }
    }
}
