/*
 * Shows a list of times in which one selectable row is marked by a yes image and the others by a
 * no image. The chosen position is held in the adapter, not in the items.
 */
package com.obdafen.module_renovation.renovation.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.renovation.bean.RenovationTemUploadParamsBean

class RenovationTempUploadAdapter : BaseQuickAdapter<RenovationTemUploadParamsBean.RenovationTempBean, BaseViewHolder>(R.layout.renovation_item_temp_uoload){
    /**
     * A value of -1 means nothing is selected; during binding it is compared with each holder's
     * adapterPosition.
     */
    private var mSelectIndex:Int? = -1

    override fun convert(helper: BaseViewHolder?, item: RenovationTemUploadParamsBean.RenovationTempBean?) {

        helper?.setText(R.id.tv_time, item?.pollingTime)

        if(mSelectIndex == helper?.adapterPosition) {
           helper?.getView<ImageView>(R.id.iv_state)?.setImageDrawable(MainApplication.xhDrawable(R.drawable.renovation_yes))
        } else {
           helper?.getView<ImageView>(R.id.iv_state)?.setImageDrawable(MainApplication.xhDrawable(R.drawable.renovation_no))
        }

    }

    /**
     * Only stores the index; rows change their image the next time they are bound.
     */
    fun selectIndex(index: Int) {
        mSelectIndex = index
    }

    /**
     * Returns null unless the stored index lies in 0 until data.size.
     */
    fun getSelectedItem():RenovationTemUploadParamsBean.RenovationTempBean? {
        if(mSelectIndex!! >= 0 && mSelectIndex!! < data.size) {
            return data.get(mSelectIndex!!)
        } else {
            return null
        }
    }
}
