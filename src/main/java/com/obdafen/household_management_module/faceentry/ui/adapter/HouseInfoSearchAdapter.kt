/*
 * Fills each fuzzy-search result row with the resident's name and telephone joined by a hyphen.
 * HouseManageActivity swaps rows in through setNewData.
 */
package com.obdafen.household_management_module.faceentry.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.network.HouseSearchFuzzyBean.ResultBean.ListBean

class HouseInfoSearchAdapter(list: List<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.house_item_search, list) {

    var list: List<ListBean> = list

    override fun convert(helper: BaseViewHolder?, item: ListBean?) {

        // Kotlin string concatenation turns null parts into "null", so a row with no name shows as
        // "null-" plus the phone.
        helper?.setText(R.id.house_search_tv, item?.name + "-" + item?.telephone)
    }
}
