/*
 * Shows one event's details and drives the actions the current user may take on it. initData reads
 * the event id from the launching intent, fetches the detail and hands it to setViewData.
 * setViewData fills the text fields, the media grid and the step timeline, and calls
 * initBottomButton to derive a button-state code and the list of menu actions. That code, kept in
 * mButtonStatus, picks the bottom button labels and, in onClick, whether a tap opens
 * EventOperatingActivity for a result or sends commonRequest directly. Either path ends, on
 * success, by setting RESULT_OK and finishing.
 */
package com.obdafen.eventmanager_module.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.BaseRequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.BaseOptionVo
import com.obdafen.commonlib.constant.RoleControlConstant
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.mvp.ui.ComVideoPlayerActivity
import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.adapter.EventDetailBottomAdapter
import com.obdafen.eventmanager_module.adapter.EventDetailImgAdapter
import com.obdafen.eventmanager_module.bean.EventDetailsBean
import com.obdafen.eventmanager_module.bean.EventPermissionUtils
import com.obdafen.eventmanager_module.bean.OperatingType
import com.obdafen.eventmanager_module.http.EventNetWorkWrapper
import com.obdafen.eventmanager_module.view.EventDividerItem

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

/**
 * Acts as the click listener for the title-bar and bottom buttons, the confirm listener for the
 * action wheel dialog and the item listener for the media grid. A caller must pass the event id as
 * an Int extra under "waringId"; when it is absent, initData requests id -1.
 */
@Route(path = "/eventManager/EventManagerDetailsActivity")
class EventManagerDetailsActivity : BaseMultipleActivity(), View.OnClickListener, SelectWheelDialog.OnConfirmListener<BaseOptionVo>, BaseQuickAdapter.OnItemClickListener {

    /**
     * Event id read in initData. Every EventOperatingActivity intent and every commonRequest call
     * carries it.
     */
    private var mWarningId = 0
    /**
     * Adapter for the step timeline, created in setViewData once the steps are known.
     */
    private lateinit var mDetailsTimeLineAdapter: EventDetailBottomAdapter
    private lateinit var faceImgView: CircleImageView
    /**
     * Divider for the timeline rows, built from the same steps and status value as the timeline
     * adapter.
     */
    private lateinit var eventDividerItem: EventDividerItem
    /**
     * Image-only URLs, rebuilt on each media tap and handed to the image viewer.
     */
    private lateinit var mImgArrayList: ArrayList<String>
    /**
     * Button-state code from EventPermissionUtils.initializePermission. initBottomButton turns it
     * into labels and onClick turns the same code into an action, so a new code needs a branch in
     * both when blocks. Codes with no onClick branch fall through to commonRequest with the code
     * itself.
     */
    private var mButtonStatus = 0
    /**
     * Wheel dialog of menu actions. It is only created in setViewData when mOperatingList is
     * non-empty, and the title-bar text that opens it is set only in that same case.
     */
    private lateinit var mRoleDialog: SelectWheelDialog<BaseOptionVo>
    /**
     * Last label styled with a timeout line; states 2, 9, 15 and 18 each rebuild it.
     */
    private var pickSpan: SpannableString? = null
    /**
     * Shared red and 12sp spans. Each load styles at most one label with them, because
     * mButtonStatus selects a single branch.
     */
    private val colorSpan = ForegroundColorSpan(UIUtils.getResources().getColor(R.color.red_FA5151))
    private val textSizeSpan = AbsoluteSizeSpan(UIUtils.sp2px(12.toFloat()).toInt())
    /**
     * Filled in initView, then shown by commonRequest's progress dialog while a request runs.
     */
    private var loadingText = ""
    /**
     * Menu actions for the wheel dialog, appended by setTopData. Its size decides in setViewData
     * whether the title-bar action appears at all.
     */
    private val mOperatingList: ArrayList<BaseOptionVo> = ArrayList()
    /**
     * Media grid adapter, holding the video URL first when there is one, then the image URLs.
     */
    private val mImgAdapter = EventDetailImgAdapter()
    /**
     * Event type from the detail response, forwarded under "type" to EventOperatingActivity.
     */
    private var mType: Int? = 0
    /**
     * Only assigned here, so the timeline adapter and divider receive 0.
     */
    private var mStatus: Int? = 0


    override fun initTitle() {
        setTitle(getString(R.string.event_manager_event_desc))
    }

    override fun getLayoutId(): Int {
        return R.layout.event_manager_details_layout
    }

    /**
     * Sets up both lists before any data arrives. The media grid gets its three-column layout and
     * its adapter now; the timeline gets only its layout, and its adapter and divider follow in
     * setViewData.
     */
    override fun initView() {
        loadingText = getString(R.string.event_manager_loading)
        setTopWhiteBack()
        findViewById<RecyclerView>(R.id.event_manager_details_recycle_1).apply {
            layoutManager = GridLayoutManager(this@EventManagerDetailsActivity, 3)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = mImgAdapter
        }
        //底层信息
        findViewById<RecyclerView>(R.id.event_manager_details_recycle_2).apply {
            layoutManager = LinearLayoutManager(this@EventManagerDetailsActivity)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        // Avatar view that Glide loads into in setViewData.
        faceImgView = findView(R.id.event_manager_details_head_img)

    }

    /**
     * Also serves as the retry action of the error view (see setListener), so it can run more than
     * once. Each run shows the loading view, then the content view or the error view when the
     * request returns.
     */
    override fun initData() {
        //接口获取底层数据
        mWarningId = intent.getIntExtra("waringId", -1)
        mMultipleStateView.showLoading()
        EventNetWorkWrapper.getWarningById(mWarningId.toString(), object : HttpHandler<EventDetailsBean>() {
            // The body may be null. setViewData reads its first fields null-safely but needs a
            // non-null bean further down.
            override fun onSuccess(serverTip: ServerTip?, t: EventDetailsBean?) {
                mMultipleStateView.showContent()
                setViewData(t)

            }

            // Switches to the error view, whose retry runs initData again, then lets the base
            // handler process the tip.
            override fun onFailure(serverTip: ServerTip?) {
                mMultipleStateView.showError()
                super.onFailure(serverTip)
            }

        })

    }

    /**
     * Fills the screen from one detail response. initBottomButton must run first because it fills
     * mOperatingList, whose size decides just below whether the action dialog and the title-bar
     * entry are created. The text fields accept null values from the bean; from the fineBack check
     * on, bean must be non-null or the !! throws.
     */
    private fun setViewData(bean: EventDetailsBean?) {
        mType = bean?.type
        initBottomButton(bean)
        //有权限时设置右上角操作按钮
        if (mOperatingList.size != 0) {
            mRoleDialog = SelectWheelDialog(this)
            mRoleDialog.setData(mOperatingList)
            mRoleDialog.setTitleTv(getString(R.string.event_manager_operating))
            mRoleDialog.setListener(this)
            setRightText(getString(R.string.event_manager_operating))
            mTopTvRight.setTextColor(resources.getColor(R.color.common_black))
        }
        // Reporter name, phones, contact, address and code are copied straight from the bean; a
        // null value leaves that TextView empty.
        findViewById<TextView>(R.id.event_manager_details_report_text).text = bean?.peopleName
        findViewById<TextView>(R.id.event_report_phone_value).text = bean?.reportPhone
        findViewById<TextView>(R.id.event_contacts_man_value).text = bean?.contactPerson
        findViewById<TextView>(R.id.event_contacts_man_phone_value).text = bean?.contactPhone
        findViewById<TextView>(R.id.event_manager_details_report_location_text).text = bean?.address
        findViewById<TextView>(R.id.event_manager_details_text_code_detail).text = bean?.code
        // Loads the reporter's face into the round avatar, with the default head drawable supplied
        // through RequestOptionsUtils.
        Glide.with(this as FragmentActivity).load(bean?.face).apply(RequestOptionsUtils.defaultRo(R.drawable.icon_user_head) as BaseRequestOptions<*>).into(faceImgView)
        // With a label, the description shows "#label" on the first line and the remarks on the
        // second. For example, label Road and remarks Pothole give "#Road\nPothole".
        if (TextUtils.isEmpty(bean?.label?.labelName)) {
            findViewById<TextView>(R.id.event_manager_describe_detail).text = bean?.remarks
        } else {
            findViewById<TextView>(R.id.event_manager_describe_detail).text = "#${bean?.label?.labelName}\n${bean?.remarks}"
        }
        // The yes/no text for fineBack comes through MainApplication's xhGetString.
        if (bean!!.fineBack) {
            findViewById<TextView>(R.id.event_manager_fine_back_value).text = MainApplication.get().xhGetString(R.string.event_manager_fine_back_yes)
        } else {
            findViewById<TextView>(R.id.event_manager_fine_back_value).text = MainApplication.get().xhGetString(R.string.event_manager_fine_back_no)
        }
        // Line name and origin text come from RoleControlConstant lookups keyed on type and
        // origin.
        findViewById<TextView>(R.id.event_manager_text_line_detail).text = RoleControlConstant.getLineName(bean.type)
        // Urgent events also get the red text colour; the non-urgent branch leaves the colour as
        // laid out.
        if (bean.urgency) {
            findViewById<TextView>(R.id.event_manager_text_emergency_detail).text = getString(R.string.event_manager_urgen)
            findViewById<TextView>(R.id.event_manager_text_emergency_detail).setTextColor(ContextCompat.getColor(this, R.color.common_red))
        } else {
            findViewById<TextView>(R.id.event_manager_text_emergency_detail).text = getString(R.string.event_manager_no_urgen)
        }
        findViewById<TextView>(R.id.event_manager_text_path_detail).text = RoleControlConstant.getEventOrigin(bean.origin)
        findViewById<TextView>(R.id.event_manager_details_report_time_text).text = DateUtils.getYearMonthTime(bean.createTime)
        // Builds the media grid list: the video URL goes first when present, then each piece of
        // the comma-separated image string. For video v.mp4 and images "a.jpg,b.jpg" the list is
        // [v.mp4, a.jpg, b.jpg]; with both empty the grid is empty. The index arithmetic in
        // onItemClick works on this video-first order.
        val video = bean.video ?: ""
        val img = bean.image ?: ""
        val data: MutableList<String> = ArrayList()
        if (!TextUtils.isEmpty(video)) {
            data.add(video)
        }
        if (!TextUtils.isEmpty(img)) {
            // Kotlin's split keeps empty pieces, so a trailing comma adds an empty entry.
            val imgUrl = img.split(",")
            Log.d("print", "" + imgUrl)
            data.addAll(imgUrl)
        }
        // Captured here so the evaluation callback below can pass it to EventEvaluationActivity.
        val evaluate = bean.evaluate
        mImgAdapter.setNewData(data)
        val steps = bean.steps
        // A new adapter and divider are built for every response. addItemDecoration adds to any
        // decoration already on the list rather than replacing it.
        mDetailsTimeLineAdapter = EventDetailBottomAdapter(this, steps, mStatus!!)
        eventDividerItem = EventDividerItem(this, steps, mStatus!!)
        findViewById<RecyclerView>(R.id.event_manager_details_recycle_2).addItemDecoration(eventDividerItem)
        findViewById<RecyclerView>(R.id.event_manager_details_recycle_2).adapter = mDetailsTimeLineAdapter
        // Routes taps inside timeline rows. A generic media path goes through ImgJumpUtils, a
        // video opens the player with the same "event_video_url" extra the media grid uses, and
        // the evaluation entry opens EventEvaluationActivity.
        mDetailsTimeLineAdapter.setImgOnclickListener(object : EventDetailBottomAdapter.setImgOnclickListener {
            override fun imgOrVideoClick(path: String?) {
                ImgJumpUtils.jumpShowImgOrVideo(this@EventManagerDetailsActivity, path)
            }

            override fun videoClick(vide: String?) {
                startActivity(Intent(this@EventManagerDetailsActivity, ComVideoPlayerActivity::class.java).apply {
                    putExtra("event_video_url", vide)
                })
            }

            override fun evaluationOnClick() {
                startActivity(Intent(this@EventManagerDetailsActivity, EventEvaluationActivity::class.java).apply {
                    // The nullable cast accepts a null evaluate, which is then passed as a null
                    // extra.
                    putExtra("evaluate", evaluate as Serializable?)
                })
            }
        })
    }


    /**
     * Wraps one action name and its type code into a wheel option. onClickConfirm later switches
     * on that type, and only types 1 to 6 have a branch there.
     */
    private fun setTopData(title: String, type: Int) {
        val bean = BaseOptionVo(title)
        bean.type = type
        mOperatingList.add(bean)
    }


    /**
     * Wires all three bottom buttons and the title-bar text to onClick, which tells them apart by
     * view id, and the media grid to onItemClick. onClick expects the title-bar view to carry the
     * id common_title_right_tv.
     */
    override fun setListener() {
        mTopTvRight.setOnClickListener(this)
        findViewById<TextView>(R.id.event_manager_details_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.event_manager_details_refused).setOnClickListener(this)
        findViewById<TextView>(R.id.event_manager_details_agree).setOnClickListener(this)
        mMultipleStateView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initData()
            }
        })
        mImgAdapter.onItemClickListener = this
    }


    /**
     * Derives everything action-related from status, auth, handlerCode and isRelation. It first
     * appends the menu actions to mOperatingList, then computes mButtonStatus, which the when
     * below turns into visible buttons. Single-action states show the confirm button. States 4,
     * 11, 12, 13, 14 and 17 show the two-button refused/agree row instead. State 5 changes
     * nothing, and any unlisted code hides the confirm button.
     */
    private fun initBottomButton(bean: EventDetailsBean?) {
        val status = bean?.status
        val auth = bean?.auth
        val handlerCode = bean?.handlerCode
        val isRelation = bean?.isRelation

        //初始化操作按钮
        val operatingBeans = EventPermissionUtils.InitializationOperatList(this, status, auth, handlerCode, isRelation)
        // Appends rather than replaces, so mOperatingList grows with each call.
        for (operatingBean in operatingBeans) {
            setTopData(operatingBean.operatingName, operatingBean.operatingType)
        }
        //初始化底部可见按钮和权限
        mButtonStatus = EventPermissionUtils.initializePermission(status, auth, handlerCode)

        when (mButtonStatus) {
            1 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_allocationer)

            }
            2 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                // A null or empty value selects the plain label. Any other value builds the
                // two-line timeout text.
                if (!TextUtils.isEmpty(bean?.openTimeOut)) {
                    // The text is the label, a newline, the timeout prefix and the openTimeOut
                    // value. Both spans run from index 2 to the end, so everything after the
                    // label's first two characters, including the timeout line, becomes red and
                    // 12sp. For a two-character label, the styling starts exactly at the newline.
                    pickSpan = SpannableString(getString(R.string.event_manager_start_work) + "\n已超时:" + bean?.openTimeOut)
                    pickSpan!!.setSpan(colorSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    pickSpan!!.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = pickSpan
                } else {
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_start_work)
                }
            }
            3 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_remind_start)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.event_manager_details_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_refused).text = getString(R.string.event_manager_return_work)
                findViewById<TextView>(R.id.event_manager_details_agree).text = getString(R.string.event_manager_repealer)
            }
            5 -> {
            }
            6 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_handler)
            }
            7 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_start_work)
            }
            8 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_remind_start)
            }

            9 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                // Same timeout layout as state 2, using doneTimeOut and the end-work label.
                if (!TextUtils.isEmpty(bean?.doneTimeOut)) {
                    pickSpan = SpannableString(getString(R.string.event_manager_end_work) + "\n已超时:" + bean?.doneTimeOut)
                    pickSpan?.setSpan(colorSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = pickSpan
                } else {
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_end_work)
                }
            }
            10 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_remind_end_work)
            }
            11 -> {
                findViewById<LinearLayout>(R.id.event_manager_details_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_refused).text = getString(R.string.event_manager_withdrawal_pending)
                findViewById<TextView>(R.id.event_manager_details_agree).text = getString(R.string.event_manager_remind_approval)
            }
            12 -> {
                findViewById<LinearLayout>(R.id.event_manager_details_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_refused).text = getString(R.string.event_manager_refuse)
                findViewById<TextView>(R.id.event_manager_details_agree).text = getString(R.string.event_manager_agree)
            }
            13 -> {
                findViewById<LinearLayout>(R.id.event_manager_details_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_refused).text = getString(R.string.event_manager_withdraw_refund)
                findViewById<TextView>(R.id.event_manager_details_agree).text = getString(R.string.event_manager_remind_approval)
            }
            14 -> {
                findViewById<LinearLayout>(R.id.event_manager_details_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_refused).text = getString(R.string.event_manager_refuse)
                findViewById<TextView>(R.id.event_manager_details_agree).text = getString(R.string.event_manager_agree)
            }
            15 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                // Like state 9, except that without a timeout the label is the end-work-timeout
                // string.
                if (!TextUtils.isEmpty(bean?.doneTimeOut)) {
                    pickSpan = SpannableString(getString(R.string.event_manager_end_work) + "\n已超时:" + bean?.doneTimeOut)
                    pickSpan?.setSpan(colorSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = pickSpan
                } else {
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_end_work_timeout)

                }

            }
            16 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_grab_order)
            }
            17 -> {
                findViewById<LinearLayout>(R.id.event_manager_details_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.event_manager_details_refused).text = getString(R.string.event_manager_allocationer)
                findViewById<TextView>(R.id.event_manager_details_agree).text = getString(R.string.event_manager_grab_order)
            }
            18 -> {
                findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.VISIBLE
                // Same timeout layout, using getOrderTimeOut and the pick-order label.
                if (!TextUtils.isEmpty(bean?.getOrderTimeOut)) {
                    pickSpan = SpannableString(getString(R.string.event_manager_pick_order) + "\n已超时:" + bean?.getOrderTimeOut)
                    pickSpan?.setSpan(colorSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    pickSpan?.setSpan(textSizeSpan, 2, pickSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = pickSpan
                } else {
                    findViewById<TextView>(R.id.event_manager_details_confirm).text = getString(R.string.event_manager_pick_order)
                }
            }
            else -> findViewById<TextView>(R.id.event_manager_details_confirm).visibility = View.GONE
        }

    }

    /**
     * Builds one EventOperatingActivity intent up front with the event id and type. Only the
     * branches that open that screen add operatingType and titleName; the other branches ignore
     * the intent. Screens opened here use OperatingType.OPERATINGREQUEST, so onActivityResult can
     * recognise their result.
     */
    override fun onClick(v: View?) {
        val intent = Intent(this, EventOperatingActivity::class.java).apply {
            putExtra("waringId", mWarningId)
            putExtra("type", mType)
        }

        when (v?.id) {
            R.id.common_title_right_tv -> {
                // The check keeps a repeated tap from calling show on a dialog that is already
                // open.
                if (!mRoleDialog.isShowing) {
                    mRoleDialog.show()
                }
            }
            // Confirm button: states 1, 6, 9 and 15 open the operating screen with operatingType
            // 7, 10, 9 and 9. States 9 and 15 differ only in the title. Any other state sends its
            // own code with approve -1.
            R.id.event_manager_details_confirm -> {
                LoggerUtils.d(mButtonStatus)
                when (mButtonStatus) {
                    1 -> {
                        intent.apply {
                            putExtra("operatingType", 7)
                            putExtra("titleName", getString(R.string.event_manager_task_allocationer))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
                    }
                    6 -> {
                        intent.apply {
                            putExtra("operatingType", 10)
                            putExtra("titleName", getString(R.string.event_manager_major_event_handler))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)

                    }
                    9 -> {
                        intent.apply {
                            putExtra("operatingType", 9)
                            putExtra("titleName", getString(R.string.event_manager_task_complete))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
                    }
                    15 -> {
                        intent.apply {
                            putExtra("operatingType", 9)
                            putExtra("titleName", getString(R.string.event_manager_task_complete_timeout))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
                    }
                    else -> {
                        commonRequest(mButtonStatus, -1)
                    }
                }
            }
            // Refused button: state 17 opens allocation with type 7, the same as confirm in state
            // 1, and state 4 opens the return screen with type 8. Other states send their own code
            // with approve 0.
            R.id.event_manager_details_refused -> {
                LoggerUtils.d(mButtonStatus)
                when (mButtonStatus) {
                    17 -> {
                        intent.apply {
                            putExtra("operatingType", 7)
                            putExtra("titleName", getString(R.string.event_manager_task_allocationer))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
                    }
                    4 -> {
                        intent.apply {
                            putExtra("operatingType", 8)
                            putExtra("titleName", getString(R.string.event_manager_task_return))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
                    }
                    else -> {
                        commonRequest(mButtonStatus, 0)
                    }
                }
            }
            // Agree button: states 11 and 13 send request code 10, and 17 sends 16, all with
            // approve 1. State 4 opens the repeal screen with type 3, the same as menu action 3.
            // Other states send their own code with approve 1.
            R.id.event_manager_details_agree -> {
                LoggerUtils.d(mButtonStatus)
                when (mButtonStatus) {
                    13, 11 -> {
                        commonRequest(10, 1)
                    }
                    17 -> {
                        commonRequest(16, 1)
                    }
                    4 -> {
                        intent.apply {
                            putExtra("operatingType", 3)
                            putExtra("titleName", getString(R.string.event_manager_task_repealer))
                        }
                        startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
                    }
                    else -> {
                        commonRequest(mButtonStatus, 1)
                    }
                }

            }

        }

    }

    /**
     * Handles a choice from the action wheel. The dialog is closed first; then option types 1 to 6
     * open EventOperatingActivity with the same number as operatingType and a matching title. Any
     * other type only closes the dialog.
     */
    override fun onClickConfirm(bean: BaseOptionVo) {
        Log.d("print", "==bean.getName()==" + bean.name)
        if (mRoleDialog.isShowing) mRoleDialog.dismiss()
        val intent = Intent(this, EventOperatingActivity::class.java).apply {
            putExtra("waringId", mWarningId)
            putExtra("type", mType)
        }
        when (bean.type) {
            1 -> {
                intent.apply {
                    putExtra("operatingType", 1)
                    putExtra("titleName", getString(R.string.event_manager_transfer_line))
                }
                startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
            }
            2 -> {
                intent.apply {
                    putExtra("operatingType", 2)
                    putExtra("titleName", getString(R.string.event_manager_major_event_report))
                }
                startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
            }
            3 -> {
                intent.apply {
                    putExtra("operatingType", 3)
                    putExtra("titleName", getString(R.string.event_manager_task_repealer))
                }
                startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
            }
            4 -> {
                intent.apply {
                    putExtra("operatingType", 4)
                    putExtra("titleName", getString(R.string.event_manager_major_task_suspended))
                }
                startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
            }
            5 -> {
                intent.apply {
                    putExtra("operatingType", 5)
                    putExtra("titleName", getString(R.string.event_manager_major_task_refund))
                }
                startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
            }
            6 -> {
                intent.apply {
                    putExtra("operatingType", 6)
                    putExtra("titleName", getString(R.string.event_manager_major_task_transfer))
                }
                startActivityForResult(intent, OperatingType.OPERATINGREQUEST)
            }
        }

    }

    /**
     * Only reacts to taps from the media grid. A URL ending in .mp4 or .3gp, lower or upper case,
     * opens the video player. Any other URL opens the multi-image viewer on the list of image URLs
     * alone.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (adapter) {
            is EventDetailImgAdapter -> {
                mImgArrayList = ArrayList()
                val mediaUrls = (adapter as EventDetailImgAdapter).data
                //视频不进入图片列表，图片下标随之前移
                var imgIndex = position
                for (i in mediaUrls.indices) {
                    val str = mediaUrls[i]
                    if (str.endsWith(".mp4") || str.endsWith(".MP4") || str.endsWith(".3gp") || str.endsWith(".3GP")) {
                        imgIndex -= 1
                        continue
                    } else {
                        mImgArrayList.add(str)
                    }
                }
                val url = mediaUrls[position]

                if (url.endsWith(".mp4") || url.endsWith(".MP4") || url.endsWith(".3gp") || url.endsWith(".3GP")) {
                    startActivity(Intent(this, ComVideoPlayerActivity::class.java).apply {
                        putExtra("event_video_url", url)
                    })
                } else {
                    // Viewer extras: the image list goes under key 02 and the starting index under
                    // key 03, with fixed values 1 and 0 under keys 01 and 04.
                    val intent = Intent(this, ImageMultipleDisplayActivity::class.java)
                    intent.putExtra("send_intent_key01", 1)
                    intent.putStringArrayListExtra("send_intent_key02", mImgArrayList)
                    intent.putExtra("send_intent_key03", imgIndex)
                    intent.putExtra("send_intent_key04", 0)
                    // From Lollipop on, the tapped cell is shared with the viewer under the
                    // transition name IMG_TRANSITION. view must be non-null here because of the
                    // !!.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val pair = Pair(view!!, "IMG_TRANSITION")
                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)
                        ActivityCompat.startActivity(this, intent, options.toBundle())
                    } else {
                        startActivity(intent)
                    }
                }
            }
        }
    }

    //approve: -1 确认按钮, 0 拒绝按钮, 1 同意按钮
    private fun commonRequest(buttonType: Int, approve: Int) {
        // Sends buttonType, the event id and approve as a string (-1, 0 or 1) in one request, with
        // the progress dialog up meanwhile. Success shows the server message as a toast, sets
        // RESULT_OK and closes the screen. Failure shows the toast, closes the dialog and leaves
        // the screen as it is.
        showProgressDialog(loadingText)
        EventNetWorkWrapper.commonRequest(buttonType, mWarningId, approve.toString(), object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip?, t: String?) {
                ToastUtil.show(serverTip?.message)
                dismissDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(serverTip: ServerTip?) {
                ToastUtil.show(serverTip?.message)
                dismissDialog()
            }
        })

    }

    /**
     * Only an OK result from a screen opened with OPERATINGREQUEST counts. It is passed on as this
     * activity's own RESULT_OK and the screen closes, the same ending as a successful
     * commonRequest. Cancelled results leave the details on screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == OperatingType.OPERATINGREQUEST) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Closes any progress dialog that commonRequest left open, for example when the activity is
     * destroyed while a request is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
    }

}
