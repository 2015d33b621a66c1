/*
 * Backs a single-choice contact list: setDataCheck sets the check flag on the contact at one
 * index, and convert shows each contact's name and flag when its row is bound.
 */
package com.obdafen.module_property_report.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.module_property_report.R
import com.obdafen.module_property_report.bean.AddressBean

class PropertyContactAdapter : BaseQuickAdapter<AddressBean.People, BaseViewHolder>(R.layout.property_item_contact) {

    /**
     * An index outside 0 until size leaves every item unchecked. Only the data changes here, so
     * rows show the new flags only when they are rebound.
     */
    fun setDataCheck(position: Int) {
        for (i in 0 until data.size) {
            data[i].isCheck = i == position
        }
    }

    override fun convert(helper: BaseViewHolder?, item: AddressBean.People?) {
        helper?.setText(R.id.property_contact_name, item?.name)
        // The !! makes binding throw if the item is null.
        helper?.getView<CheckBox>(R.id.property_contact_box)?.isChecked = item?.isCheck!!
    }

}
