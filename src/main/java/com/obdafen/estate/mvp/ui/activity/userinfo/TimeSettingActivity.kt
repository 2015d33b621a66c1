/*
 * Lets the user edit a work start time, a work end time and the repeating work days, and sends
 * each change to the server as soon as it is confirmed. The two times come in through the intent
 * and are held only in two TextViews, which are later read back whenever values are compared or
 * uploaded. One time picker serves both rows, and isStartTime records which row opened it. Both
 * network callbacks copy the returned status onto MainApplication's user_2 and save it with
 * setUser.
 */
package com.obdafen.estate.mvp.ui.activity.userinfo

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.pickerview.TimePickerView
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.AppUtils
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.estate.R
import com.obdafen.estate.mview.alertdialog.ChooseWeekDialog
import com.obdafen.estate.net.bean.vo.softintercom.PostStatus
import com.obdafen.estate.net.network.request.NetWorkWrapper

class TimeSettingActivity : BaseMultipleActivity(), View.OnClickListener {

    /**
     * Fills the two time labels from the "work" and "getOfWork" extras. A missing extra gives
     * null, which leaves the label empty.
     */
    override fun getKeyData() {
        val work = intent.getStringExtra("work")
        val ofWork = intent.getStringExtra("getOfWork")

        findViewById<TextView>(R.id.time_setting_start).apply {
            text = work
        }
        findViewById<TextView>(R.id.time_setting_end).apply {
            text = ofWork
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_time_setting
    }

    override fun initTitle() {
    }

    /**
     * The repeat-period text comes from AppUtils.initWorkDayText, the same call setWorkDay makes
     * to refresh it after an update.
     */
    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.time_setting_end_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.time_setting_repeat_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.time_setting_start_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.setting_repeat_period_tv).apply {
            text = AppUtils.initWorkDayText()
        }
    }


    /**
     * The picker is built first because onClick uses the lateinit mPickerView and mPickViewTitle.
     * Confirming the week dialog shows a progress dialog that only setWorkDay's callbacks dismiss.
     */
    override fun initData() {
        showTimeSelect()
        chooseDateDialog = ChooseWeekDialog(this)
        chooseDateDialog.setOnConfirmListener(object : ChooseWeekDialog.OnConfirmListener {
            override fun onConfirm(workDay: String) {
                showProgressDialog(getString(R.string.common_setting_ing))
                setWorkDay(workDay)
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_setting_repeat_ll -> {
                chooseDateDialog.show()
            }
            R.id.time_setting_start_ll -> {
                mPickViewTitle.text = getString(R.string.app_go_to_work)
                mPickerView.setDate(DateUtils.getNowDateTime(findViewById<TextView>(R.id.time_setting_start).text.toString()))
                mPickerView.show()
                // The select listener reads this later, when the user confirms, to decide which
                // label gets the chosen time.
                isStartTime = true
            }
            R.id.time_setting_end_ll -> {
                mPickViewTitle.text = getString(R.string.common_off_shift_work)
                mPickerView.setDate(DateUtils.getNowDateTime(findViewById<TextView>(R.id.time_setting_end).text.toString()))
                mPickerView.show()
                isStartTime = false
            }
        }
    }

    lateinit var mPickerView: TimePickerView
    lateinit var mPickViewTitle: TextView
    private lateinit var chooseDateDialog: ChooseWeekDialog
    private var isStartTime = false
    /**
     * Builds the one picker that both rows reuse. Its listener runs when the confirm button calls
     * returnData.
     */
    private fun showTimeSelect() {
        mPickerView = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { time, v, date ->

            // time arrives as "hour:minute"
            val split = time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For "9:5", split gives hour "9" and min "5", and both pass through
            // DateUtils.timeAddZero before they are shown.
            val hour = split[0]
            val min = split[1]

            // A new start time is written without being compared to the end time. Only an end
            // choice is checked.
            if (isStartTime) {
                findViewById<TextView>(R.id.time_setting_start).text = "${DateUtils.timeAddZero(hour)}:${DateUtils.timeAddZero(min)}"
            } else {
                val endTime = DateUtils.hourMinToMs(time)
                val startTime = DateUtils.hourMinToMs(findViewById<TextView>(R.id.time_setting_start).text.toString())
                // An end time equal to the start passes. An earlier one shows a toast and returns
                // before anything is sent, and the picker stays open because only
                // setWorkingStatus's success path dismisses it.
                if (endTime < startTime) {
                    ToastUtil.show(getString(R.string.common_time_setting_dec))
                    return@OnTimeSelectListener
                } else {
                    findViewById<TextView>(R.id.time_setting_end).text = "${DateUtils.timeAddZero(hour)}:${DateUtils.timeAddZero(min)}"
                }
            }
            // Both values are read back from the labels, so the side that did not change is
            // uploaded as well, converted by hourMinToMin.
            val workMinutes = DateUtils.hourMinToMin(findViewById<TextView>(R.id.time_setting_start).text.toString())
            val offWorkMinutes = DateUtils.hourMinToMin(findViewById<TextView>(R.id.time_setting_end).text.toString())
            setWorkingStatus(workMinutes, offWorkMinutes)

            LoggerUtils.d("${DateUtils.timeAddZero(hour)}:${DateUtils.timeAddZero(min)}")
        }).setType(booleanArrayOf(false, false, false, true, true, false))
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setOutSideCancelable(false)
                .setDividerColor(UIUtils.getResources().getColor(R.color.text_light_color))
                .setTextColorCenter(UIUtils.getResources().getColor(R.color.common_black))
                .setTextColorOut(UIUtils.getResources().getColor(R.color.gray_3b3b3b))
                .setContentSize(21)
                .isCyclic(true)
                .setLineSpacingMultiplier(1.2f)
                .isDialog(false)
                .gravity(Gravity.CENTER)
                .setLayoutRes(R.layout.dialog_custom_picker_date) {

                    val tvConfirm = it.findViewById<TextView>(R.id.tv_confirm)
                    val tvCancel = it.findViewById<TextView>(R.id.tv_cancel)
                    // mPickViewTitle is assigned only inside this custom-layout callback, so the
                    // title setters in onClick depend on it having run.
                    mPickViewTitle = it.findViewById<TextView>(R.id.tv_title)
                    tvConfirm.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            mPickerView.returnData()
                        }
                    })
                    tvCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            mPickerView.dismiss()
                        }
                    })

                }
                .setDecorView(null)
                .build()
    }

    /**
     * Sends both times as minute counts. On success, the status is copied to user_2 only when it
     * is not null, then saved, and the progress dialog and the picker are closed. On failure, the
     * server message is shown and the picker stays open for another try.
     */
    private fun setWorkingStatus(work: Int, getOfWork: Int) {
        NetWorkWrapper.updateWorkingTimeStatus(MainApplication.get().token, MainApplication.get().accountId, work, getOfWork, object : HttpHandler<PostStatus>() {
            override fun onSuccess(serverTip: ServerTip, postStatus: PostStatus) {
                LoggerUtils.d(postStatus)
                if (postStatus.status != null) {
                    MainApplication.get().user_2.status = postStatus.status
                    MainApplication.get().setUser(MainApplication.get().user_2)

                }
                dismissDialog()
                mPickerView.dismiss()
            }

            override fun onFailure(serverTip: ServerTip) {
                ToastUtil.show(serverTip.message)
                dismissDialog()
            }
        })
    }

    private fun setWorkDay(workDay: String) {
        NetWorkWrapper.updateWorkDay(MainApplication.get().token, MainApplication.get().accountId, workDay, object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip, string: String) {
                // The reply arrives as a raw String and is parsed with Gson into PostStatus.
                // Unlike in setWorkingStatus, its status is assigned to user_2 without a null
                // check.
                val bean = Gson().fromJson<PostStatus>(string, PostStatus::class.java)
                val status = bean.status
                MainApplication.get().user_2.status = status
                MainApplication.get().setUser(MainApplication.get().user_2)
                LoggerUtils.d(MainApplication.get().user_2)
                dismissDialog()
                chooseDateDialog.dismiss()
                // Refreshes the period label with the same call initView uses, after the user has
                // been saved.
                findViewById<TextView>(R.id.setting_repeat_period_tv).text = AppUtils.initWorkDayText()
                ToastUtil.showSingleToast(getString(R.string.common_setting_update))

            }

            override fun onFailure(serverTip: ServerTip) {
                ToastUtil.show(serverTip.message)
                dismissDialog()
            }
        })

    }
}
