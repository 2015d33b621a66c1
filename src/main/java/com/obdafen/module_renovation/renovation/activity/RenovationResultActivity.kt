/*
 * Shows a success screen after a submission and sends the user on to a detail screen when they
 * leave it. The "resultType" extra picks which message is put in the result text view. The
 * "wpfxId" extra is only passed on for types other than 4. The top-left return button, the result
 * button and the back key all lead to backEvent, which opens the next activity and finishes this
 * one.
 */
package com.obdafen.module_renovation.renovation.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.articles.activity.RenovationArticlesDescActivity

class RenovationResultActivity : BaseMultipleActivity(), View.OnClickListener {
    private var resultType: Int = 0
    private var wpfxId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_result_layout
    }

    override fun initTitle() {
    }

    override fun initView() {
        setTopWhiteBack()
    }

    override fun initData() {
        resultType = intent?.getIntExtra("resultType", 0) ?: 0
        wpfxId = intent?.getIntExtra("wpfxId", 0) ?: 0
        // Only types 1 to 4 set a message, so a missing or unknown extra (read as 0) leaves the
        // layout's own text in place.
        when (resultType) {
            1 -> {
                findViewById<TextView>(R.id.renovation_result_text).text = "物品放行提交成功"
            }
            2 -> {
                findViewById<TextView>(R.id.renovation_result_text).text = "物品拒绝放行说明提交成功"
            }
            3 -> {
                findViewById<TextView>(R.id.renovation_result_text).text = "物品放行申请单已提交成功"
            }
            4 -> {
                findViewById<TextView>(R.id.renovation_result_text).text = "您的巡检登记提交成功"
            }
        }
    }

    override fun onBackPressed() {
        // The super call runs first, so backEvent still starts the next screen and calls finish
        // after the default back handling.
        super.onBackPressed()
        backEvent()
    }

    override fun setListener() {
        mTopLeftReturn.setOnClickListener(this)
        findViewById<Button>(R.id.renovation_result_button).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        backEvent()
    }

    fun backEvent() {
        // Every value except 4, including the default 0, goes to the articles detail screen with
        // wpfxId. Type 4 goes to the inspection detail screen with no extras.
        if (resultType != 4) {
            val intent = Intent(this@RenovationResultActivity, RenovationArticlesDescActivity::class.java).apply {
                putExtra("wpfxId", wpfxId)
            }
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(this@RenovationResultActivity, RenovationInspectionDescActivity::class.java))
            finish()
        }
    }


}
