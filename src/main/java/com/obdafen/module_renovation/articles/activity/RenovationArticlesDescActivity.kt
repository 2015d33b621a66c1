/*
 * Shows one goods-release request and lets the current user act on it. The id comes from the
 * "wpfxId" extra and is fetched through RenovationNetWorkWrapper.getReleaseDetail. On success,
 * initTopData fills the header, status label and photo strip, and picks which action buttons
 * appear, storing mOperatingType and mStatus. initBottomData then builds the timeline list, and it
 * reads mStatus, so it must run second. Button clicks either open the approval dialog (type 1) or
 * launch RenovationArticlesOperatingActivity (type 2). The dialog's confirm callback posts the
 * decision with spIndex and spStatus, then finishes with RESULT_OK.
 */
package com.obdafen.module_renovation.articles.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.commonlib.utils.RequestOptionsUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.articles.adapter.RenovationDescAdapter
import com.obdafen.module_renovation.articles.adapter.RenovationDividerItem
import com.obdafen.module_renovation.articles.bean.RenovationStepBean
import com.obdafen.module_renovation.articles.view.dialog.RenovationApproveDialog
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationReleaseDescBean

import kotlinx.android.synthetic.main.renovation_activity_articles_desc_layout.*

class RenovationArticlesDescActivity : BaseMultipleActivity(), View.OnClickListener,
    RenovationApproveDialog.OnConfirmLister {

    // Request id read from the launching intent, -1 when the extra is absent. onNewIntent reloads
    // with this same value, since it does not read the new intent.
    private var mWpfxId = 0
    private var mDescAdapter = RenovationDescAdapter()
    private lateinit var mDescDividerItem: RenovationDividerItem
    private var mListBean = ArrayList<RenovationStepBean>()
    private var wpfxDto: RenovationReleaseDescBean.WpfxDtoBean? = null
    // Phone number dialled by the call button, taken from the latest response in initTopData.
    private var yzTel: String? = ""
    private var dataStatus = -1
    // Id echoed back by the server; unlike mWpfxId, this is the one sent with approvals and passed
    // to RenovationArticlesOperatingActivity.
    private var wpfxId: Int? = 0
    // Which action the two bottom buttons perform: 1 decides an approval step through the dialog,
    // 2 opens the release screen. Any other value makes both buttons do nothing.
    private var mOperatingType = 0
    // Index of the pending approval step that the current role must decide; initBottomData sets it
    // and the approval request sends it.
    private var spIndex: String? = ""
    // Decision sent with the approval: "1" for pass, "0" for fail. It is set by the button click
    // just before the dialog opens.
    private var spStatus: String = ""
    // Status label from initTopData, reused by initBottomData as the release step's operation
    // text.
    private var mStatus = ""

    private var mApproveDialog: RenovationApproveDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_articles_desc_layout
    }

    override fun initTitle() {
        setTitle(getString(R.string.renovation_articles_desc))
    }

    override fun initView() {
        setTopWhiteBack()

        renovation_articles_desc_recycler.layoutManager = LinearLayoutManager(this)
        renovation_articles_desc_recycler.adapter = mDescAdapter
        renovation_articles_desc_recycler.setHasFixedSize(true)
        renovation_articles_desc_recycler.isNestedScrollingEnabled = false

        // One dialog serves both pass and fail. This activity is its confirm listener, so the
        // typed opinion arrives in onClick(String).
        mApproveDialog = RenovationApproveDialog(this)
            .setOnConfirmListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Hiding both action areas keeps the previous item's buttons from showing while the reload
        // runs. The list is cleared because initBottomData only appends.
        mMultipleStateView.showLoading()
        event_manager_details_linear.visibility = View.GONE
        event_manager_details_confirm.visibility = View.GONE
        mListBean.clear()
        // Each call to initBottomData adds a new divider, so the old one is removed first to stop
        // them stacking. mDescDividerItem is lateinit and is only assigned in initBottomData, so
        // it is removed only after an earlier successful load.
        if (::mDescDividerItem.isInitialized) renovation_articles_desc_recycler.removeItemDecoration(mDescDividerItem)
        getDescData()
    }

    override fun initData() {
        mMultipleStateView.showLoading()
        // A missing extra still triggers a request, sending "-1" as the id.
        mWpfxId = intent.getIntExtra("wpfxId", -1)
        Log.d("print", "---mWpfxId---$mWpfxId")
        getDescData()
    }

    // Success fills the top section before the bottom because the timeline reuses mStatus. A
    // failure with error code 404 shows the deleted state. A null tip or any other code shows the
    // error view, whose retry calls initData.
    private fun getDescData() {
        RenovationNetWorkWrapper.getReleaseDetail(mWpfxId.toString(),
            object : HttpHandler<RenovationReleaseDescBean>() {
                override fun onSuccess(serverTip: ServerTip?, t: RenovationReleaseDescBean?) {
                    mMultipleStateView.showContent()
                    initTopData(t)
                    initBottomData(t)
                }

                override fun onFailure(serverTip: ServerTip?) {
                    if (serverTip != null && serverTip.errorCode == 404){
                        mMultipleStateView.showDelete()
                    } else {
                        mMultipleStateView.showError()
                    }
                }

            })
    }

    override fun setListener() {
        renovation_articles_desc_call.setOnClickListener(this)

        event_manager_details_refused.setOnClickListener(this)
        event_manager_details_agree.setOnClickListener(this)

        event_manager_details_confirm.setOnClickListener(this)

        // Retry rereads the intent extra and starts the whole load again.
        mMultipleStateView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initData()
            }
        })
    }

    // Two status switches run in order. wpfx_sp_status sets the approval label, and wpfx_status,
    // when it is "1"–"3", then overwrites mStatus and the label. For example, sp "3" with release
    // "1" ends as "已放行" in green. Approval buttons can appear only for sp "1" or "2", through
    // jundgeSpStatus.
    private fun initTopData(t: RenovationReleaseDescBean?) {
        wpfxDto = t?.wpfxDto

        yzTel = wpfxDto?.yz_tel
        wpfxId = wpfxDto?.wpfx_id
        val wpfxStatus = wpfxDto?.wpfx_status

        renovation_articles_desc_owner_text.text = wpfxDto?.yz_name
        renovation_articles_desc_explain_text.text = wpfxDto?.wpfx_explain
        renovation_articles_desc_room_text.text = wpfxDto?.roomName
        renovation_articles_desc_apply_time.text =
            "${getString(R.string.renovation_articles_apply_time)}${wpfxDto?.created_at}"
        renovation_articles_desc_out_time.text =
            "${getString(R.string.renovation_articles_agree_time)}${wpfxDto?.updated_at}"
        renovation_articles_desc_out_people.text =
            "${getString(R.string.renovation_articles_agree_name)}${wpfxDto?.fxr_name}"

        when (wpfxDto?.wpfx_sp_status) {
            "1" -> {
                mStatus = "待审批"
                renovation_articles_desc_status_text.text = "待审批"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.orange_FFA755
                    )
                )

                jundgeSpStatus()
            }

            "2" -> {
                mStatus = "审批中"
                renovation_articles_desc_status_text.text = "审批中"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_base_theme_blue
                    )
                )

                jundgeSpStatus()
            }

            "3" -> {
                mStatus = "审批通过"
                renovation_articles_desc_status_text.text = "审批通过"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_base_theme_blue
                    )
                )
            }

            "4" -> {
                mStatus = "审批不通过"
                renovation_articles_desc_status_text.text = "审批不通过"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_base_theme_blue
                    )
                )
            }
        }

        when (wpfxStatus) {
            "1" -> {
                mStatus = "已放行"
                renovation_articles_desc_status_text.text = "已放行"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.green_63CD9B
                    )
                )
                renovation_articles_agree_group.visibility = View.VISIBLE
            }

            "2" -> {
                mStatus = "拒绝放行"
                renovation_articles_desc_status_text.text = "拒绝放行"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_red
                    )
                )
                renovation_articles_agree_group.visibility = View.VISIBLE
            }

            "3" -> {
                mStatus = "已失效"
                renovation_articles_desc_status_text.text = "已失效"
                renovation_articles_desc_status_text.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_red
                    )
                )
                renovation_articles_desc_time_out.visibility = View.VISIBLE
            }
        }

        // Release buttons apply only once approval has passed and the item is neither released nor
        // refused, so they also apply when it is expired ("3") or has no release status. A match
        // of the user's roleCode with any entry in releaseRoleCodeList switches the buttons to
        // release mode.
        if (wpfxDto?.wpfx_sp_status == "3" && wpfxStatus != "1" && wpfxStatus != "2") {
            t!!.goodReleaseApplicantDto!!.run {
                this.releaseRoleCodeList.forEach {
                    if (MainApplication.get().roleCode == it) {
                        event_manager_details_linear.visibility = View.VISIBLE

                        event_manager_details_refused.text = "拒绝放行"
                        event_manager_details_agree.text = "放行"

                        mOperatingType = 2
                    }
                }
            }
        }

        // Empty entries, e.g. of a trailing comma, are dropped, so an empty wpfx_img_url reads
        // "(0)". A null value leaves imgList null, the count reads "(null)" and no images are added.
        val imgList = wpfxDto?.wpfx_img_url?.split(",")?.filter { it.isNotEmpty() }
        renovation_articles_desc_pic_count.text =
            "${getString(R.string.renovation_photo_thing)}(${imgList?.size})"
        // A single LayoutParams instance with a 20dp right margin is shared by every thumbnail.
        val margin = DensityUtil.dp2px(20f)
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, margin, 0)
        // Old thumbnails are cleared so a reload does not append a second set.
        renovation_articles_desc_ly?.run {
            removeAllViews()
        }
        // Glide refuses to start a load for a destroyed activity, which this check avoids when the
        // response arrives after the screen has closed.
        if (!isDestroyed && imgList != null) {
            for (imgUrl in imgList) {
                val eventView = UIUtils.inflate(R.layout.renovation_item_img)
                val eventImage: ImageView = eventView.findViewById(R.id.item_event_img)
                Glide.with(this@RenovationArticlesDescActivity).load(imgUrl)
                    .apply(RequestOptionsUtils.defaultRo(R.drawable.renovation_pic_default))
                    .into(eventImage)
                eventView?.layoutParams = layoutParams
                renovation_articles_desc_ly?.addView(eventView)
                // Tapping a thumbnail hands its own URL to ImgJumpUtils for a full view.
                eventView.setOnClickListener {
                    ImgJumpUtils.jumpShowImgOrVideo(this, imgUrl)
                }
            }
        }

    }

    // Shows pass/fail buttons when the user's role equals the role expected to approve the current
    // step, and sets type 1.
    private fun jundgeSpStatus() {
        if (MainApplication.get().roleCode == wpfxDto?.sp_role_code) {
            event_manager_details_linear.visibility = View.VISIBLE

            event_manager_details_refused.text = "审批不通过"
            event_manager_details_agree.text = "审批通过"
            mOperatingType = 1
        }
    }

    // Builds the timeline from newest to oldest: the release step first, then the approval steps
    // in reverse server order, then the submission step last. For example, a server list [A, B]
    // gives release, B, A, submit.
    private fun initBottomData(t: RenovationReleaseDescBean?) {
        val wpfxDto = t?.wpfxDto

        val step = RenovationStepBean()
        step.apply {
            operation = "等待放行"
            operater = "放行人：${t!!.goodReleaseApplicantDto.releaseRoleName}"
            // With an empty explanation only the remark label is shown.
            content = if (wpfxDto?.fxr_explain != "") {
                "${getString(R.string.event_manager_remark)}${wpfxDto?.fxr_explain}"
            } else {
                "${getString(R.string.event_manager_remark)}"
            }

            // The release step then takes mStatus, the approver name plus role, the time of the
            // last update, and counts as reached.
            if (wpfxDto?.fxr_name != "") {  //反馈人有填值则为放行状态
                operation = mStatus
                operater =
                    "放行人：${wpfxDto?.fxr_name}" + "-" + "${t.goodReleaseApplicantDto.releaseRoleName}"
                isNow = true
                createTime = wpfxDto?.updated_at
            }

            // Reads the activity field rather than the local. Both come from the same response,
            // because initTopData assigned the field just before.
            if (!TextUtils.isEmpty(this@RenovationArticlesDescActivity.wpfxDto?.taker_name)) {
                outerName = "出行人：${this@RenovationArticlesDescActivity.wpfxDto?.taker_name}"
                outerPhone =
                    " 联系方式:${this@RenovationArticlesDescActivity.wpfxDto?.taker_telephone}"
            }

        }
        mListBean.add(step)
        // reversed() returns a new list, so the response's own order is left unchanged.
        val wpfxSplistDto = t!!.wpfxsplistDto!!.reversed() // 将返回结果反转

        for (i in wpfxSplistDto.indices) {
            val step = RenovationStepBean()
            val wpfxspBeen = wpfxSplistDto[i]
            step.apply {
                createTime = wpfxspBeen.spTime
                operater = "审批人：${wpfxspBeen.spName}" + "-" + wpfxspBeen.spPost
                // Server code "1" means passed and "2" means failed; both count as reached. Any
                // other value is shown as pending and not reached.
                if (wpfxspBeen.spStatus == "1") {
                    operation = "审批通过"
                    isNow = true
                } else if (wpfxspBeen.spStatus == "2") {
                    operation = "审批不通过"
                    isNow = true
                } else {
                    operation = "待审批"
                    isNow = false
                }
                // Only a step for the user's role that has no decision yet is recorded. If several
                // match, the last one visited wins, which is the earliest in server order.
                if (MainApplication.get().roleCode == wpfxspBeen.spRoleCode && wpfxspBeen.spStatus == "") {
                    spIndex = wpfxspBeen.spIndex
                }
                content = if (wpfxspBeen.spExplain != "") {
                    "${getString(R.string.event_manager_remark)}${wpfxspBeen.spExplain}"
                } else {
                    "${getString(R.string.event_manager_remark)}"
                }
            }
            mListBean.add(step)
        }

        val goodReleaseApplicantDto = t.goodReleaseApplicantDto

        // The submission step is always reached, so the isDO loop below always finds a reached
        // entry, at the latest at the end.
        val step2 = RenovationStepBean()

        step2.apply {
            createTime = wpfxDto?.created_at
            content = getString(R.string.event_manager_remark) + "${goodReleaseApplicantDto?.wpfxExplain}"
            operater = "提交申请\n登记人：${goodReleaseApplicantDto?.wyName}(${goodReleaseApplicantDto?.wyDepartment})"
            isNow = true
        }

        mListBean.add(step2)
        mDescAdapter.setNewData(mListBean)

        // The divider receives the same list instance whose isDO flags are set just below.
        mDescDividerItem = RenovationDividerItem(this, mListBean)
        // 根据iSNow判断进度条哪一段应变色
        for (i in mListBean.indices) {
            if (mListBean[i].isNow) {
                mListBean[i].isDO = true
                break
            }
            mListBean[i].isDO = false
        }

        // One decoration is added per load; onNewIntent removes the previous one first.
        renovation_articles_desc_recycler.addItemDecoration(mDescDividerItem)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.renovation_articles_desc_call -> {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$yzTel")))
            }

            // 审批列表操作
            R.id.event_manager_details_refused -> {
                // In approval mode the fail path also makes the dialog's tip visible. In release
                // mode a refusal opens the release screen with operatingType 2.
                when (mOperatingType) {
                    1 -> {
                        spStatus = "0"
                        mApproveDialog?.setTitleText("确定审批不通过")?.setTipVisibility(View.VISIBLE)?.show()
                    }
                    2 -> {
                        val intent = Intent(this, RenovationArticlesOperatingActivity::class.java)
                        intent.putExtra("wpfxId", wpfxId)
                        intent.putExtra("operatingType", 2)
                        startActivity(intent)
                    }
                }
            }
            R.id.event_manager_details_agree -> {
                when (mOperatingType) {
                    1 -> {
                        spStatus = "1"
                        mApproveDialog?.setTitleText("确定审批通过")?.show()
                    }
                    // Release mode passes operatingType 1 for letting the item go, the reverse of
                    // the refuse button.
                    2 -> {
                        val intent = Intent(this, RenovationArticlesOperatingActivity::class.java)
                        intent.putExtra("wpfxId", wpfxId)
                        intent.putExtra("operatingType", 1)
                        startActivity(intent)
                    }
                }
            }

            // 申请放行
            R.id.event_manager_details_confirm -> {
                // The applying screen gets the whole detail bean from the last successful load, or
                // null if none has succeeded.
                val intent = Intent(this, RenovationArticlesApplyForActivity::class.java)
                intent.putExtra("wpfxDto", wpfxDto)
                startActivity(intent)
            }
        }
    }

    // Confirm callback of the approval dialog. An empty opinion only shows a toast and leaves the
    // dialog open, while a null opinion is sent as is. It sends the id, the opinion, spIndex and
    // spStatus.
    override fun onClick(data: String?) {
        if (data == "") {
            ToastUtil.show("请输入审批意见")
        } else {
            showProgressDialog()
            mApproveDialog?.dismiss()

            LoggerUtils.d(spIndex)
            RenovationNetWorkWrapper.iSApproval(
                wpfxId.toString(),
                data,
                spIndex,
                spStatus,
                object : HttpHandler<String>() {
                    override fun onSuccess(serverTip: ServerTip?, t: String?) {
                        // RESULT_OK lets a caller started for a result refresh its list.
                        setResult(Activity.RESULT_OK)
                        finish()
                        // finish() only schedules closing, so the progress dialog is still
                        // dismissed here.
                        dismissDialog()
                    }

                    override fun onFailure(serverTip: ServerTip?) {
                        // On failure the screen stays open with the server message, and the dialog
                        // can be reopened to retry.
                        ToastUtil.show(serverTip?.message)
                        dismissDialog()
                    }

                })
        }
    }

}
