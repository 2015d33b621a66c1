/*
 * A screen that only supplies its result layout and leaves title setup empty.
 */
package com.obdafen.eventmanager_module.activity

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.eventmanager_module.R

class EventResultActivity : BaseMultipleActivity() {
    override fun initTitle() {
    }

    override fun getLayoutId(): Int {
        return R.layout.event_manager_activity_result
    }
}
