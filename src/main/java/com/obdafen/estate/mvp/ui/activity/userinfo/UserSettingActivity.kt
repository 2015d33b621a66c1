/*
 * Settings menu screen whose rows each open another screen: the status row opens
 * UserStatusSettingActivity, the message row opens MsgCenterSettingActivity, and the code row
 * navigates through ARouter.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.utils.SPUtils
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.softintercom.UserStatusSettingActivity

class UserSettingActivity : BaseMultipleActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    override fun initTitle() {
        mTopTvTitle.text = getString(R.string.common_setting)
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.user_setting_state_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.user_setting_msg_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.user_setting_code_ll).setOnClickListener(this)


        // The status row is visible only when the "soft_talk" preference is true. If the key was
        // never stored, the default false hides the row, but it keeps its click listener.
        if (SPUtils.get(this, "soft_talk", false)) {
            findViewById<LinearLayout>(R.id.user_setting_state_ll).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.user_setting_state_ll).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_setting_state_ll -> {
                startActivity(Intent(this, UserStatusSettingActivity::class.java))
            }
            R.id.user_setting_msg_ll -> {
                startActivity(Intent(this, MsgCenterSettingActivity::class.java))
            }
            R.id.user_setting_code_ll -> {
                // Navigates by path string with the int extra "send_intent_key01" set to 3, so the
                // target screen must be registered under this exact path.
                ARouter.getInstance().build("/main/ThirdLoginActivity").withInt("send_intent_key01", 3).navigation()
            }
        }
    }

}
