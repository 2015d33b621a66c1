/*
 * Shows one room name per row with the house_item_room layout. It matches HouseInfoUpdateAdapter
 * apart from its layout and its handling of null.
 */
package com.obdafen.household_management_module.faceentry.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.network.HouseUserInfoBean.ResultBean.RoomListBean

class HouseOwnerRoomAdapter(list: List<RoomListBean>) : BaseQuickAdapter<RoomListBean, BaseViewHolder>(R.layout.house_item_room, list) {

    var list: List<RoomListBean> = list

    override fun convert(helper: BaseViewHolder?, item: RoomListBean?) {

        // Safe calls let a null item through without throwing, unlike the update adapter's !!.
        helper?.setText(R.id.house_room_tv, item?.name)

    }
}
