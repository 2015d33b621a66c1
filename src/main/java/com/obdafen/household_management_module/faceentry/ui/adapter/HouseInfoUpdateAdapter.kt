/*
 * Shows one room per row in the room-update layout, putting the room's name into house_room_tv.
 * The dataList property keeps the list passed to the constructor.
 */
package com.obdafen.household_management_module.faceentry.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.network.HouseUserInfoBean.ResultBean.RoomListBean

class HouseInfoUpdateAdapter(dataList: List<RoomListBean>) : BaseQuickAdapter<RoomListBean, BaseViewHolder>(R.layout.house_item_room_update, dataList) {
    var dataList: List<RoomListBean> = dataList

    override fun convert(helper: BaseViewHolder?, item: RoomListBean?) {
        // The !! means a null item throws NullPointerException here instead of binding.
        helper?.setText(R.id.house_room_tv, item!!.name)
    }
}
