/*
 * Shows one warning record fetched from the server and lets the user go on to the wrong-report or
 * report screens. The intent supplies an id and device type; initView sets up two four-column
 * image grids; initData requests the record through NetWorkWrapper.getAlarmInfo, and initViewData
 * fills the text views, the grids and the status-dependent sections from the returned
 * WarningInfoBean. Tapping a grid cell opens that cell's URL through ImgJumpUtils. The action
 * buttons start child screens for a result, and an OK result from either one closes this screen
 * with OK as well. mWarningBean is assigned only after a successful, non-null load, and the click
 * handlers read it, so they rely on that load having finished.
 */
package com.obdafen.warning_module.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.warning_module.NetWorkWrapper
import com.obdafen.warning_module.R
import com.obdafen.warning_module.adapter.CommonImgPickerGridViewNewAdapter
import com.obdafen.warning_module.bean.CommonMediaBean
import com.obdafen.warning_module.bean.WarningInfoBean

/**
 * Registers the screen with ARouter under this path, so other modules can open it by the path
 * string instead of by class.
 */
@Route(path = "/warning/WarningNewInfoActivity")
class WarningNewInfoActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Both values are filled in getKeyData and sent as strings to getAlarmInfo.
     */
    private var mId: Int = 0
    private var mDeviceType:Int = 0

    /**
     * Assigned only inside initViewData when the bean is non-null; onClick reads it for the intent
     * extras and the event-manager id.
     */
    private lateinit var mWarningBean: WarningInfoBean

    private lateinit var mWarningPicRv: RecyclerView
    private lateinit var mWrongWarningPicRv: RecyclerView

    private lateinit var mImgPickerGridViewAdapter: CommonImgPickerGridViewNewAdapter
    /**
     * Backs the first grid: one CommonMediaBean per comma-separated entry of imageUrl.
     */
    private var mDisplayList: MutableList<CommonMediaBean> = mutableListOf()

    /**
     * Backs the second grid with the entries of falseUrl, filled the same way as mDisplayList.
     */
    private var mWrongDisplayList: MutableList<CommonMediaBean> = mutableListOf()
    private lateinit var mWrongImgPickerGridViewAdapter: CommonImgPickerGridViewNewAdapter

    override fun initTitle() {
        mTopTvTitle.text = resources.getString(R.string.warning_detail)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_warning_info_layout
    }

    override fun getKeyData() {
        // A missing extra falls back to -1, and the request is then sent with "-1".
        mId = intent.getIntExtra("id", -1)
        mDeviceType = intent.getIntExtra("deviceType",-1)
    }

    override fun initView() {
        mWarningPicRv = findViewById(R.id.warning_pic_rv)
        mWrongWarningPicRv = findViewById(R.id.warning_wrong_info_pic_rv)

        // Each RecyclerView gets its own manager, because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        val gridLayoutManager = GridLayoutManager(this@WarningNewInfoActivity, 4)
        val wrongGridLayoutManager = GridLayoutManager(this@WarningNewInfoActivity, 4)
        mWarningPicRv.setLayoutManager(gridLayoutManager)
        mWrongWarningPicRv.setLayoutManager(wrongGridLayoutManager)

        mDisplayList = mutableListOf()
        // Both adapters start empty with delete hidden and get their lists later through
        // setNewData. Both also share this activity as item listener; onItemClick reads the data
        // of whichever adapter fired, so one handler serves both grids.
        mImgPickerGridViewAdapter = CommonImgPickerGridViewNewAdapter(emptyList())
        mImgPickerGridViewAdapter.setShowDelete(false)
        mWarningPicRv.adapter = mImgPickerGridViewAdapter
        mImgPickerGridViewAdapter.onItemClickListener = this

        mWrongDisplayList = mutableListOf()
        mWrongImgPickerGridViewAdapter = CommonImgPickerGridViewNewAdapter(emptyList())
        mWrongImgPickerGridViewAdapter.setShowDelete(false)
        mWrongWarningPicRv.adapter = mWrongImgPickerGridViewAdapter
        mWrongImgPickerGridViewAdapter.onItemClickListener = this

    }

    override fun initData() {
        // The loading view stays up until the callback. Success switches to content and then fills
        // the views; failure shows the error state and leaves every field unfilled.
        mMultipleStateView.showLoading()


        NetWorkWrapper.getAlarmInfo(mId.toString(), mDeviceType.toString(), object : HttpHandler<WarningInfoBean>() {

            override fun onSuccess(serverTip: ServerTip?, t: WarningInfoBean?) {
                mMultipleStateView.showContent()
                // t may be null. initViewData then skips all field filling, and the status switch
                // matches no branch.
                initViewData(t)
            }

            override fun onFailure(serverTip: ServerTip?) {
                mMultipleStateView.showError()
            }
        });
    }

    override fun setListener() {
        findViewById<TextView>(R.id.warning_button_wrong).setOnClickListener(this)
        findViewById<TextView>(R.id.warning_button_report).setOnClickListener(this)
        mTopTvRight.setOnClickListener(this)
    }

    private fun initViewData(bean: WarningInfoBean?) {
        if (bean != null) {
            mWarningBean = bean
            findViewById<TextView>(R.id.warning_info_2_type_text).text = bean.alarmType
            findViewById<TextView>(R.id.warning_info_2_location_text).text = bean.address
            findViewById<TextView>(R.id.warning_info_2_content_text).text = bean.content
            val imgUrl = bean.imageUrl
            if (!StringUtils.isEmpty(imgUrl)) {
                // For example, "a.jpg,b.jpg" yields two cells. Entries are appended to the
                // existing list, not written over it.
                val split = imgUrl.split(",")
                for (url in split) {
                    mDisplayList.add(CommonMediaBean(url))
                }
                mImgPickerGridViewAdapter.setNewData(mDisplayList)
            } else {
                // With no images, the picture label shows its own text followed by
                // R.string.common_wu in place of a grid.
                findViewById<TextView>(R.id.warning_info_2_pic).text = getString(R.string.common_equipment_pic) + getStringById(R.string.common_wu)
            }
            findViewById<TextView>(R.id.warning_info_2_time_text).text = bean.startTime
            // Both this field and the previous one show startTime; only the handling-time field
            // uses endTime.
            findViewById<TextView>(R.id.warning_info_2_warn_time_text).text = bean.startTime
            findViewById<TextView>(R.id.warning_info_2_dealwith_time_text).text = bean.endTime

            // isUrgency chooses between two hardcoded labels rather than string resources.
            if (bean.isUrgency) {
                findViewById<TextView>(R.id.warning_info_2_degree_text).text = "紧急"
            } else {
                findViewById<TextView>(R.id.warning_info_2_degree_text).text = "不紧急"
            }

            findViewById<TextView>(R.id.warning_info_2_line_type_text).text = bean.typeLine
            findViewById<TextView>(R.id.warning_wrong_info_operating_text).text = bean.doSomebody
            findViewById<TextView>(R.id.warning_wrong_info_remark_text).text = bean.remarks
            val wrongUrl = bean.falseUrl;
            if (!StringUtils.isEmpty(wrongUrl)) {
                val split = wrongUrl.split(",")
                LoggerUtils.d(bean.falseUrl)
                for (url in split) {
                    LoggerUtils.d(url)
                    mWrongDisplayList.add(CommonMediaBean(url))
                }
                if (mWrongImgPickerGridViewAdapter != null) {
                    mWrongImgPickerGridViewAdapter.setNewData(mWrongDisplayList);
                }
            } else {
                findViewById<TextView>(R.id.warning_wrong_info_pic).text = getString(R.string.warning_wrong_pic) + getStringById(R.string.common_wu)
            }
        }

        // status decides which sections are visible. 1 shows the action buttons and hides both
        // extra groups; 2 changes the title and swaps to the wrong-info layout; 3 and 4 show the
        // second info group and add a title-bar action. A null bean or any other value leaves the
        // layout's default visibility.
        when (bean?.status) {
            1 -> {
                findViewById<TextView>(R.id.warning_info_type_text).text = getString(R.string.warning_no_dealwith)
                findViewById<TextView>(R.id.warning_info_type_text).setTextColor(ContextCompat.getColor(this@WarningNewInfoActivity, R.color.red_FA5151))
                findViewById<LinearLayout>(R.id.warning_buttons_layout).visibility = View.VISIBLE
                findViewById<Group>(R.id.warning_info_2_group).visibility = View.GONE
                findViewById<Group>(R.id.warning_info_wrong_group).visibility = View.GONE
            }
            2 -> {
                mTopTvTitle.text = resources.getString(R.string.warning_wrong_report)
                findViewById<View>(R.id.waning_layout_wrong_info).visibility = View.VISIBLE
                findViewById<View>(R.id.waning_layout_info).visibility = View.GONE
                findViewById<Group>(R.id.warning_info_2_group).visibility = View.VISIBLE
                findViewById<Group>(R.id.warning_info_wrong_group).visibility = View.GONE

            }

            3 -> {
                findViewById<TextView>(R.id.warning_info_type_text).text = getString(R.string.warning_report)
                findViewById<TextView>(R.id.warning_info_type_text).setTextColor(ContextCompat.getColor(this@WarningNewInfoActivity, R.color.green_09BB07))
                findViewById<Group>(R.id.warning_info_2_group).visibility = View.VISIBLE
                // This right-hand title text is the view that onClick matches under
                // R.id.common_title_right_tv to open the event-manager details.
                setRightText(getString(R.string.warning_check_schedule))
                mTopTvRight.setTextColor(UIUtils.getResources().getColor(R.color.textColor_alert_button_others))
            }

            4 -> {
                findViewById<TextView>(R.id.warning_info_type_text).text = getString(R.string.warning_output)
                findViewById<TextView>(R.id.warning_info_type_text).setTextColor(ContextCompat.getColor(this@WarningNewInfoActivity, R.color.green_09BB07))
                findViewById<Group>(R.id.warning_info_2_group).visibility = View.VISIBLE
                setRightText(getString(R.string.warning_check_schedule))
                mTopTvRight.setTextColor(UIUtils.getResources().getColor(R.color.textColor_alert_button_others))
            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // position is relative to the adapter that was tapped, so it indexes that grid's own list
        // and picks that cell's URL.
        val cellDataListData = adapter?.data as MutableList<CommonMediaBean>
        val cellDataBean = cellDataListData[position]
        val path = cellDataBean.url
        ImgJumpUtils.jumpUtils(this@WarningNewInfoActivity, path)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.warning_button_wrong -> {
                val intent = Intent(this@WarningNewInfoActivity, WarningNewWrongActivity::class.java)
                intent.putExtra("warningInfoBean", mWarningBean)
                // Both child screens share one request code, so onActivityResult cannot tell them
                // apart; an OK from either ends this screen.
                startActivityForResult(intent, REQUEST_CODE)
            }

            R.id.warning_button_report -> {
                val intent = Intent(this@WarningNewInfoActivity, WarningNewReportActivity::class.java)
                intent.putExtra("warningInfoBean", mWarningBean)
                startActivityForResult(intent, REQUEST_CODE)
            }

            R.id.common_title_right_tv -> {
                // The extra key string has to match, letter for letter, what the target screen
                // reads, including its spelling.
                ARouter.getInstance().build("/eventManager/EventManagerDetailsActivity")
                        .withInt("waringId", mWarningBean.warningId)
                        .navigation()
            }

        }

    }

    private val REQUEST_CODE = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result under request code 1 is passed back; a cancelled child leaves this
        // screen open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setResult(Activity.RESULT_OK)
    }

}
