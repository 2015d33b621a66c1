/*
 * Fills a selector list with launch options, showing each EventLaunchBean's statusName as the row
 * text; its status code is not bound here.
 */
package com.obdafen.eventmanager_module.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.bean.EventLaunchBean

class EventLaunchSelectorAdapter :BaseQuickAdapter<EventLaunchBean,BaseViewHolder>(R.layout.event_item_launch_selector_layout){
    override fun convert(helper: BaseViewHolder?, item: EventLaunchBean?) {
        helper?.setText(R.id.event_launch,item?.statusName)
    }

}
