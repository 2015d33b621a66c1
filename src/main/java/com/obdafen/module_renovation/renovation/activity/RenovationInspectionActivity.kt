/*
 * Shows a room's renovation inspection form, lets the user pick an inspection type and result,
 * write a description and attach up to eight photos, then saves the record to the server or
 * stashes it locally. Photos go from the album or camera through Luban compression to an immediate
 * upload when online, or are kept as local files and uploaded one at a time just before the record
 * is saved. mImgDataList is shared by the grid adapter, the upload callbacks and the submit path,
 * and a placeholder bean (uploadDefaultBean) sits at its end while fewer than eight photos are
 * present. initView must run before initData and setListener, because those use the dialogs, the
 * temp-store manager and the adapter it creates.
 */
package com.obdafen.module_renovation.renovation.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.customview.AlertView.AlertView
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener
import com.obdafen.commonlib.customview.BaseDialog
import com.obdafen.commonlib.customview.ClearEditText
import com.obdafen.commonlib.http.NetWorkWrapper
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.FileUtils
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.InputSoftUtils
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.NetUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.helper.BitmapUtils
import com.obdafen.commonlib.utils.helper.CameraHelper
import com.obdafen.commonlib.utils.helper.ImagePicker
import com.obdafen.commonlib.utils.helper.PermissionUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationPollingDescBean
import com.obdafen.module_renovation.renovation.adapter.RenovationUploadImgAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationDialogBean
import com.obdafen.module_renovation.renovation.bean.RenovationTemUploadParamsBean
import com.obdafen.module_renovation.renovation.bean.RenovationUploadImgBean
import com.obdafen.module_renovation.renovation.util.RenovationTemUploadManage
import com.obdafen.module_renovation.renovation.view.RenovationCommonItemLayout
import com.obdafen.module_renovation.renovation.view.RenovationInspectionDialog

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * ARouter registers this screen under this path, so other modules can open it by the string alone.
 */
@Route(path = "/renovation/RenovationInspectionActivity")
class RenovationInspectionActivity : BaseMultipleActivity(), RenovationCommonItemLayout.OnRenovationCommonRightClick, BaseQuickAdapter.OnItemClickListener, OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Wraps mImgDataList itself, so every change to the list is followed by setNewData to redraw
     * the grid.
     */
    private lateinit var mImgAdapter: RenovationUploadImgAdapter
    /**
     * Holds photo beans, newest first, with uploadDefaultBean appended last while fewer than eight
     * photos exist; the size checks against 8 and 9 below depend on this layout.
     */
    private var mImgDataList: ArrayList<RenovationUploadImgBean> = ArrayList()
    /**
     * Picker for the inspection type; its choice is written to mPollingType.
     */
    private lateinit var mInspectionDialog: RenovationInspectionDialog
    /**
     * Picker for the inspection result; its choice is written to mPollingStatus and toggles the
     * red marker on the add-photo row.
     */
    private lateinit var mStatusDialog: RenovationInspectionDialog
    private lateinit var mInspectionList: ArrayList<RenovationDialogBean>
    private lateinit var mStatusList: ArrayList<RenovationDialogBean>

    //弹出框显示的文字
    private var mUploadPostWay = arrayOf(UIUtils.getString(R.string.renovation_album_choose), UIUtils.getString(R.string.renovation_take_pic))

    //从相册选择图片
    private var SELECT_PHOTOS = 0

    //拍照获取照片
    private val TAKE_PHOTO = 1

    //拍摄后保存照片的文件夹
    private val defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR
    // 照片的路径如果从相册选择可能为空，点击相机拍摄时为有
    private var photoTakePath = ""
    /**
     * Rebuilt on each showDialog call; this activity is its item listener, so picks arrive in
     * onItemClicks.
     */
    private lateinit var mBottomDialog: AlertView
    /**
     * Last picked or captured image, set in onActivityResult before compression.
     */
    private lateinit var file: File
    /**
     * Shown when submit is pressed with no network; offers to keep the record in the local temp
     * store.
     */
    private lateinit var mTempDialog: BaseDialog
    /**
     * Shown when the temp store already has entries for this polling id.
     */
    private lateinit var mTempTipDialog: BaseDialog
    /**
     * Placeholder with an empty imgUrl; getImgString skips it and the delete and add paths
     * re-append or drop it to keep the eight-photo cap.
     */
    private lateinit var uploadDefaultBean: RenovationUploadImgBean
    /**
     * Reads and writes stashed records keyed by the user's workCode plus the polling id.
     */
    private lateinit var mTempUploadManager: RenovationTemUploadManage

    /**
     * Read from the "decoratePollingId" intent extra and sent with every save, stash and temp-list
     * request.
     */
    private var mDecoratePollingId: String = ""
    /**
     * "1" normal, "2" violation; the default matches the text showBasicData puts on the status
     * row, and "2" makes a photo mandatory.
     */
    private var mPollingStatus = "1"
    /**
     * "1" general, "2" acceptance-type inspection; the default matches the text showBasicData
     * shows on the type row.
     */
    private var mPollingType = "1"
    /**
     * Room renovation stage from the passed bean; drives the status label in initStata and limits
     * which inspection types may be picked.
     */
    private var decorateStatus = ""

    override fun initTitle() = setTitle(getString(R.string.renovation_inspection_register))

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_inspect_layout
    }

    /**
     * Creates every object that initData and setListener touch later, so these lines have to run
     * first.
     */
    override fun initView() {
        setTopWhiteBack()

        mInspectionDialog = RenovationInspectionDialog(this)
        mStatusDialog = RenovationInspectionDialog(this)
        mTempUploadManager = RenovationTemUploadManage()

        initImgUploadRecycle()
        initTempDialog()
        initTempTipDialog()
    }

    /**
     * Cancel leaves without saving; confirm stashes the form through tempData and then leaves, so
     * in both cases the screen closes.
     */
    private fun initTempDialog() {
        mTempDialog = BaseDialog(this).setTitleText("提交失败")
                .setTipText("提交失败，装修巡检登记暂存在\u201c暂存列表\u201d，进行本地缓存。")
                .setCancelBg(MainApplication.xhDrawable(R.drawable.renovation_shape_f5))
                .setCancelTextColor(MainApplication.xhResources().getColor(R.color.color_666666))
                .setConfirmBg(MainApplication.xhDrawable(R.drawable.renovation_shape_2f82ff))
                .setConfirmTextColor(MainApplication.xhResources().getColor(R.color.common_white))
                .setLineState(4)
                .setOnCancelListener(View.OnClickListener {
                    mTempDialog.dismiss()
                    finish()
                }).setOnConfirmListener(View.OnClickListener {
                    //网络中断暂存数据
                    mTempDialog.dismiss()
                    // tempData reads the form views, so it must run before finish tears the
                    // activity down.
                    tempData()
                    finish()
                })
    }

    /**
     * Cancel submits just the current form and leaves the stash untouched; confirm adds the
     * current form to the stash and opens the temp upload list for this polling id without closing
     * this screen.
     */
    private fun initTempTipDialog() {
        mTempTipDialog = BaseDialog(this).setCancelText(MainApplication.xhString(R.string.common_cancel))
                .setConfirmText(MainApplication.xhString(R.string.common_sure))
                .setCancelBg(MainApplication.xhDrawable(R.drawable.renovation_shape_f5))
                .setCancelTextColor(MainApplication.xhResources().getColor(R.color.color_666666))
                .setConfirmBg(MainApplication.xhDrawable(R.drawable.renovation_shape_2f82ff))
                .setConfirmTextColor(MainApplication.xhResources().getColor(R.color.common_white))
                .setTitleText("提示")
                .setTipText("你有暂存的巡检登记未同步，请同步")
                .setLineState(4)
                .setOnCancelListener(View.OnClickListener {
                    mTempTipDialog.dismiss()
                    // Runs the same validation and photo-upload chain as a normal submit.
                    comitData()
                }).setOnConfirmListener(View.OnClickListener {
                    // Stashed first, so the temp list opened next already contains this record.
                    tempData()
                    val prIntent = Intent(this, RenovationTemUploadActivity::class.java)
                    prIntent.putExtra("decoratePollingId", mDecoratePollingId)
                    startActivity(prIntent)
                    mTempTipDialog.dismiss()
                })
    }

    /**
     * 处理图片上传功能
     * 图片没有上传，调用图片上传方法
     * 图片是网上地址，包含Http标识，则不进行上传
     * 图片都是需要上传的
     */
    private fun handlerPicture(): Boolean {
        // 对图片数据进行处理，如果有Http开头的图片标识，则不进行上传
        LogUtils.e("RenovationInspectionActivity", "mImgDataList.size" + mImgDataList.size)
        // Finds the first photo still held only as a local path: non-empty and not starting with
        // "http".
        for (i in 0 until mImgDataList.size) {
            if (!mImgDataList[i].imgUrl.startsWith("http") && !TextUtils.isEmpty(mImgDataList[i].imgUrl)) {
                LogUtils.e("RenovationInspectionActivity", "mImgDataList[i].imgUrl" + mImgDataList[i].imgUrl)
                LogUtils.e("RenovationInspectionActivity", "mImgDataList[i].file" + mImgDataList[i].file)
                LogUtils.e("RenovationInspectionActivity", "i = $i")
                // Starts an upload for that one photo and passes its index, so uploadForNet
                // replaces the URL in place and calls comitData again, which returns here for the
                // next local photo; uploads therefore run one after another until none are left.
                uploadForNet(mImgDataList[i].file!!, i)
                // The progress dialog stays up across the whole chain and is closed by the save
                // callbacks or an upload failure.
                showProgressDialog(getString(R.string.renovation_wait_upload))
                return true
            }
        }
        // False means every photo is already a remote URL, so comitData may save right away.
        return false
    }

    /**
     * Snapshots the whole form, including names read back from the row views, into one temp record
     * stored under workCode and the polling id.
     */
    private fun tempData() {
        val tempBean = RenovationTemUploadParamsBean().RenovationTempBean()
        tempBean.decoratePollingId = mDecoratePollingId
        val explainText = findViewById<ClearEditText>(R.id.renovation_inspection_desc_edit)
        tempBean.pollingExplain = explainText.text.toString()
        // Stores the list as it stands, local-path photos and placeholder included, so a later
        // sync can still upload the local files.
        tempBean.imageData = mImgDataList
        tempBean.pollingPeople = MainApplication.get().user_2.wyUser.name
        tempBean.pollingStatus = mPollingStatus
        // The time of stashing, not of any later sync, is recorded as the inspection time.
        tempBean.pollingTime = DateUtils.getCurrentTimeTwo()
        tempBean.pollingType = mPollingType
        val codeBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_code)
        tempBean.roomName = codeBean.rightText.toString()
        tempBean.decorateStatus = decorateStatus

        val ownerBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_owner_name)
        tempBean.roomOwnerName = ownerBean.rightText.toString()
        val telBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_tel)
        tempBean.roomTel = telBean.rightText.toString()

        mTempUploadManager.addTempUploadData(this, MainApplication.get().workCode, tempBean, tempBean.decoratePollingId)
    }

    /**
     * Both option lists mark their first entry as selected, in line with the "1" defaults of
     * mPollingType and mPollingStatus.
     */
    override fun initData() {
        initNewData()

        mInspectionList = ArrayList()
        // The third argument is the code copied into mPollingType when this entry is picked.
        val generalInspection = RenovationDialogBean(getString(R.string.renovation_general_inspection), true, "1")
        val checkInspection = RenovationDialogBean(getString(R.string.renovation_check_inspection), false, "2")
        mInspectionList.add(generalInspection)
        mInspectionList.add(checkInspection)

        // Codes "1" and "2" here are the values the status listener and the photo checks compare
        // against.
        mStatusList = ArrayList()
        val normal = RenovationDialogBean(getString(R.string.renovation_normal), true, "1")
        val unNormal = RenovationDialogBean(getString(R.string.renovation_violations), false, "2")
        mStatusList.add(normal)
        mStatusList.add(unNormal)

        mInspectionDialog.setData(mInspectionList)
        mStatusDialog.setData(mStatusList)

    }

    private fun initNewData() {
        val bean = intent.getParcelableExtra<RenovationPollingDescBean.DecoratePollingBean>("pollingBean")
        // A missing extra leaves a null in a String field, and the later requests depend on this
        // id being present.
        mDecoratePollingId = intent.getStringExtra("decoratePollingId")
        showBasicData(bean)
    }

    /**
     * Null bean leaves every row at its layout default, and decorateStatus stays empty, so no type
     * restriction applies.
     */
    private fun showBasicData(pollBean: RenovationPollingDescBean.DecoratePollingBean?) {

        if (pollBean != null) {
            decorateStatus = pollBean.decorateStatus
            val codeBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_code)
            codeBean.setRightText(pollBean.roomName)
            // Needs decorateStatus set just above, because the label and colour are chosen from
            // it.
            initStata(decorateStatus)
            val ownerBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_owner_name)
            ownerBean.setRightText(pollBean.yzName)
            val telBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_tel)
            telBean.setRightText(pollBean.yzTel)
            val inspectionNameBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_name)
            // Inspector is always the logged-in user; the same name is sent on save and stash.
            inspectionNameBean.setRightText(MainApplication.get().user_2.wyUser.name)
            val inspectionTypeBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_type)
            inspectionTypeBean.setRightText(getString(R.string.renovation_general_inspection))
            val inspectionStatusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_status)
            inspectionStatusBean.setRightText(getString(R.string.renovation_normal))

        }
    }

    /**
     * Maps stage codes "1" to "5" and "7" to a label and colour; any other code, "6" included,
     * changes nothing and the row keeps its layout text.
     */
    private fun initStata(decorateStatus: String) {
        when (decorateStatus) {
            "1" -> {
                val statusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusBean.setRightText(getString(R.string.renovation_unrenovated))
                val statusView = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusView.setRightTextColor(ContextCompat.getColor(this, R.color.blue))
            }
            "2" -> {
                val statusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusBean.setRightText(getString(R.string.renovation_ing))
                val statusView = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusView.setRightTextColor(ContextCompat.getColor(this, R.color.blue))
            }
            "3" -> {
                val statusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusBean.setRightText(getString(R.string.renovation_check))
                val statusView = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusView.setRightTextColor(ContextCompat.getColor(this, R.color.orange_FFA755))
            }
            "4" -> {
                val statusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusBean.setRightText(getString(R.string.renovation_check_success))
                val statusView = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusView.setRightTextColor(ContextCompat.getColor(this, R.color.blue))
            }
            "5" -> {
                val statusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusBean.setRightText(getString(R.string.renovation_check_refused))
                val statusView = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusView.setRightTextColor(ContextCompat.getColor(this, R.color.common_red))

            }
            "7" -> {
                val statusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusBean.setRightText(getString(R.string.renovation_check_stop))
                val statusView = findViewById<RenovationCommonItemLayout>(R.id.renovation_room_status)
                statusView.setRightTextColor(ContextCompat.getColor(this, R.color.yellow_ffa755))
            }
        }
    }

    /**
     * Starts the list with only the placeholder, so an empty form shows one add cell in a
     * four-column grid.
     */
    private fun initImgUploadRecycle() {
        uploadDefaultBean = RenovationUploadImgBean()
        uploadDefaultBean.imgUrl = ""
        mImgDataList.add(uploadDefaultBean)
        mImgAdapter = RenovationUploadImgAdapter(mImgDataList)
        findViewById<RecyclerView>(R.id.renovation_inspection_register_pic_recycle).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.renovation_inspection_register_pic_recycle).adapter = mImgAdapter
        findViewById<RecyclerView>(R.id.renovation_inspection_register_pic_recycle).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.renovation_inspection_register_pic_recycle).setNestedScrollingEnabled(false)
    }

    override fun setListener() {

        // Both rows report taps through onRightClick, which opens the matching picker.
        findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_type).setRightClick(this)
        findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_status).setRightClick(this)
        mInspectionDialog.setInspectionListener(object : RenovationInspectionDialog.OnInspectionListener {
            override fun onInspectionClick(bean: RenovationDialogBean) {
                // Stages "2", "6" and "7" reject type "2" with a toast and keep the previous type;
                // for example at stage "7" choosing type "2" leaves mPollingType at its old value.
                mInspectionDialog.dismiss()

                //装修中、待验收、停工中只可选择一般巡检
                if (decorateStatus == "2" && bean.type == "2") {
                    ToastUtil.show("装修中只可选择一般巡检")
                    return
                }
                if (decorateStatus == "6" && bean.type == "2") {
                    ToastUtil.show("待验收只可选择一般巡检")
                    return
                }
                if (decorateStatus == "7" && bean.type == "2") {
                    ToastUtil.show("停工中只可选择一般巡检")
                    return
                }
                // Only reached when the pick is allowed, so the label and mPollingType always
                // change together.
                val typeBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_type)
                typeBean.setRightText(bean.name)
                mPollingType = bean.type
            }
        })
        mStatusDialog.setInspectionListener(object : RenovationInspectionDialog.OnInspectionListener {
            override fun onInspectionClick(bean: RenovationDialogBean) {
                mStatusDialog.dismiss()
                // Saved before the row updates; submit later requires at least one photo when this
                // is "2".
                mPollingStatus = bean.type
                when (mPollingStatus) {
                    //1 正常
                    "1" -> {
                        findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_add_pic).isShowRedView(false)
                    }
                    //2 违章
                    "2" -> {
                        // The red marker on the add-photo row signals that a photo is mandatory
                        // for a violation.
                        findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_add_pic).isShowRedView(true)
                    }
                }
                val inspectionStatusBean = findViewById<RenovationCommonItemLayout>(R.id.renovation_inspection_status)
                inspectionStatusBean.setRightText(bean.name)
            }
        })

        // Cell taps go to onItemClick and delete-button taps to onItemChildClick.
        mImgAdapter.onItemClickListener = this
        mImgAdapter.onItemChildClickListener = this

        findViewById<Button>(R.id.renovation_operating_btn).setOnClickListener(this)
    }


    /**
     * A null view or any other id falls through and nothing opens.
     */
    override fun onRightClick(v: View?) {
        when (v?.id) {
            R.id.renovation_inspection_type -> {
                mInspectionDialog.show()
            }
            R.id.renovation_inspection_status -> {
                mStatusDialog.show()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter's view type picks the action: 1 opens the upload sheet, 2 previews the
        // tapped image or video.
        val itemViewType = adapter?.getItemViewType(position)
        // The cast relies on the adapter data being this activity's ArrayList of photo beans.
        val imgDataList: ArrayList<RenovationUploadImgBean> = adapter?.data as ArrayList<RenovationUploadImgBean>
        val bean = imgDataList[position]
        Log.d("print", "---itemViewType---" + itemViewType)
        when (itemViewType) {
            //展示添加项
            1 -> {
                showDialog()
            }
            //展示大图或视频
            2 -> {
                ImgJumpUtils.jumpShowImgOrVideo(this, bean.imgUrl)
            }
        }
    }

    /**
     * Sheet items come from mUploadPostWay, so their positions match SELECT_PHOTOS (0) and
     * TAKE_PHOTO (1) checked in onItemClicks.
     */
    private fun showDialog() {
        mBottomDialog = AlertView(getString(R.string.renovation_please_upload)
                , null, getStringById(R.string.common_cancel),
                null, mUploadPostWay, this, AlertView.Style.ActionSheet, this)
                .setCancelable(true)
        mBottomDialog.show()
    }

    /**
     * Receives the sheet pick; the keyboard is hidden first so it does not stay over the picker.
     */
    override fun onItemClicks(o: Any?, position: Int) {
        //关闭软键盘
        InputSoftUtils.hideKeyboard(window.decorView)
        if (position == SELECT_PHOTOS) {
            ImagePicker.PickerFromAlbum(this)
        } else if (position == TAKE_PHOTO) {
            //检查权限
            PermissionUtils.check(this,
                    null, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // The camera is opened only if CameraHelper reports it usable; otherwise a toast asks
            // the user to grant the permission.
            if (CameraHelper.isCameraCanUse()) {
                // The returned path is kept, so onActivityResult can read the photo or delete the
                // empty file on cancel.
                photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir)
            } else {
                ToastUtil.showSingleToast(getString(R.string.renovation_please_turnon_permission))
            }
        }
    }

    /**
     * Removes the tapped photo while keeping a single placeholder at the end.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view?.id == R.id.event_manager_item_delete) {
            // Size 8 with no placeholder means eight photos; the placeholder is appended first, so
            // after removal the list holds seven photos plus the add cell, for example 8, then 9,
            // then 8.
            if (mImgDataList.size == 8) {
                if (!mImgDataList.contains(uploadDefaultBean)) {
                    mImgDataList.add(mImgDataList.size, uploadDefaultBean)
                }
            }
            mImgDataList.removeAt(position)
            mImgAdapter.setNewData(mImgDataList)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //选择或拍摄图片的回调
        super.onActivityResult(requestCode, resultCode, data)

        // On cancel the camera's reserved file is deleted if it exists, so empty captures do not
        // pile up in the photo folder.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, getString(R.string.renovation_please_again_choose), Toast.LENGTH_SHORT).show()
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath)) {
                    return
                }
                val file = File(photoTakePath)
                if (file.exists() && !file.delete()) {
                    LogUtils.e("print", "delete file fail!!!")
                }
            }
            return
        }
        //选择图片库图片
        if (requestCode == ImagePicker.REQUEST_ALBUM) {
            // The album result is assumed to carry an Intent; BitmapUtils resolves it to a file
            // path.
            LogUtils.e("print", "imageUri === " + data!!.data)

            // A missing file skips compression silently, and the log below still runs.
            val temp_Path = BitmapUtils.handleImageOnKitKat(baseContext, data)
            file = File(temp_Path)
            if (file.exists()) {
                compressImg(file)
            }

            LogUtils.e("print", "path = " + file.path + "   " + file.length())
        } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
            // photoTakePath was set when the camera was launched in onItemClicks.
            file = File(photoTakePath)
            if (file.exists()) {
                // The broadcast is sent with the original path before compression.
                ImagePicker.sendFileBroadcast(this, photoTakePath)
                compressImg(file)
            }
        }
    }

    /**
     * Luban compresses off the picked file and hands the result to uploadImg; a failure closes the
     * progress dialog and asks the user to choose again.
     */
    private fun compressImg(file: File) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100)// 忽略不压缩图片的大小
                //过滤gif图片
                .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // Opened here and closed by uploadForLocation, the upload callbacks or
                        // onError.
                        showProgressDialog(getString(R.string.renovation_wait_upload))
                    }

                    override fun onSuccess(file: File) {
                        uploadImg(file)
                    }

                    override fun onError(e: Throwable) {
                        dismissDialog()
                        ToastUtil.show(getString(R.string.renovation_please_again_choose))
                    }
                }).launch()
    }


    /**
     * Online uploads at once with index -1, meaning a new photo is inserted; offline keeps the
     * file locally until submit.
     */
    private fun uploadImg(file: File) {
        val bean: RenovationUploadImgBean = RenovationUploadImgBean()
        bean.imgUrl = file.absolutePath
        if (NetUtils.isNetworkAvailable(this)) {
            uploadForNet(file, -1)
        } else {
            uploadForLocation(file)
        }
    }

    /**
     * Stores the photo with its file reference, because handlerPicture later needs bean.file to
     * upload it.
     */
    private fun uploadForLocation(file: File) {
        val bean: RenovationUploadImgBean = RenovationUploadImgBean()
        bean.imgUrl = file.absolutePath
        bean.file = file
        // New photos go to the front, so the placeholder stays last.
        mImgDataList.add(0, bean)
        // Nine entries means eight photos plus the placeholder, so the placeholder is dropped and
        // no further add cell is shown.
        if (mImgDataList.size == 9) {
            mImgDataList.remove(uploadDefaultBean)
        }
        dismissDialog()
        mImgAdapter.setNewData(mImgDataList)
    }

    /**
     * index below 0 inserts a new remote photo; index 0 or more replaces the local path at that
     * position and continues the submit chain.
     */
    private fun uploadForNet(file: File, index: Int) {
        LogUtils.e("RenovationInspectionActivity", "uploadForNet index = $index")
        LogUtils.e("RenovationInspectionActivity", "uploadForNet File + $file")
        NetWorkWrapper.filesUpload(file, object : HttpHandler<FileUrl>() {

            override fun onSuccess(serverTip: ServerTip?, fileUrl: FileUrl?) {
                // An empty URL counts as a failed upload: a toast is shown, the dialog closes and
                // the submit chain stops.
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    ToastUtil.show("网络连接异常，请稍后再重新上传")
                    dismissDialog()
                    return
                }
                val bean: RenovationUploadImgBean = RenovationUploadImgBean()
                bean.imgUrl = fileUrl?.url!!
                LogUtils.e("RenovationInspectionActivity", "index = $index")
                if (index < 0) {
                    mImgDataList.add(0, bean)
                    // Same eight-photo cap as uploadForLocation: at nine entries the placeholder
                    // is removed.
                    if (mImgDataList.size == 9) {
                        mImgDataList.remove(uploadDefaultBean)
                    }
                    dismissDialog()
                    mImgAdapter.setNewData(mImgDataList)
                } else {
                    // Once replaced, the entry starts with "http", so the next handlerPicture pass
                    // skips it.
                    mImgDataList[index].imgUrl = fileUrl?.url ?: ""
                    LogUtils.e("RenovationInspectionActivity", "mImgDataList[index].imgUrl" + mImgDataList[index].imgUrl)
                    // Re-enters validation and handlerPicture, which either uploads the next local
                    // photo or saves the record.
                    comitData()
                }
            }

            // A failed upload closes the dialog and stops the chain; photos already uploaded keep
            // their remote URLs.
            override fun onFailure(serverTip: ServerTip) {
                ToastUtil.show(serverTip.message)
                dismissDialog()
            }
        })
    }


    /**
     * Reused buffer, cleared on every call.
     */
    private var mImgSb = StringBuilder()
    /**
     * Joins non-empty photo URLs with commas, skipping the placeholder; for example "a", "b" and
     * the placeholder give "a,b," and then "a,b" after the last comma is cut.
     */
    private fun getImgString(): String {
        mImgSb.clear()
        for (bean in mImgDataList) {
            if ("" != bean.imgUrl) {
                mImgSb.append(bean.imgUrl)
                mImgSb.append(",")
            }
        }

        // An empty buffer has length 0, so nothing is cut and an empty string is returned.
        if (mImgSb.length > 1) {
            mImgSb.delete(mImgSb.length - 1, mImgSb.length)
        }
        return mImgSb.toString()
    }

    /**
     * Validates again because it is reached from the submit button, the temp-tip dialog and each
     * finished photo upload.
     */
    private fun comitData() {
        val explainText = findViewById<ClearEditText>(R.id.renovation_inspection_desc_edit)
        val explainTextStr = explainText.text.toString()

        if (TextUtils.isEmpty(explainTextStr)) {
            ToastUtil.show(getString(R.string.renovation_please_fill_in_details))
            return
        }
        // A violation needs at least one photo, either local or remote.
        if (mPollingStatus == "2" && getImgString() == "") {
            ToastUtil.show(getString(R.string.renovation_please_fill_in_pic))
            return
        }

        //先查看图片上传
        if (handlerPicture()) {
            // An upload is in flight; its callback will call comitData again.
            return
        }
        // Reached only once every photo has a remote URL.
        saveDataToNet(explainTextStr)
    }

    /**
     * Sends the record with the comma-joined URL list, the current user, the current time and the
     * chosen status and type.
     */
    private fun saveDataToNet(explainText: String) {

        val imgs = getImgString()

        RenovationNetWorkWrapper.savePollingRecord(mDecoratePollingId, explainText, imgs, MainApplication.get().user_2.wyUser.name, mPollingStatus, DateUtils.getCurrentTimeTwo(), mPollingType, object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip?, t: String?) {
                dismissDialog()
                // After a successful save all stashed records for this polling id are removed, so
                // the temp-tip dialog will not show again for it.
                mTempUploadManager.removeAllUploadData(this@RenovationInspectionActivity, MainApplication.get().workCode, mDecoratePollingId)
                val prIntent = Intent(this@RenovationInspectionActivity, RenovationResultActivity::class.java)
                // The result screen gets resultType 4; the value is read there.
                prIntent.putExtra("resultType", 4)
                startActivity(prIntent)
                finish()
            }

            override fun onFailure(serverTip: ServerTip?) {
                dismissDialog()
                ToastUtil.show(serverTip?.message)
            }

        })
    }

    /**
     * Submit checks, in order, the description, a photo when status is "2", the network, and the
     * stash; the first that fails shows a toast or a dialog and stops.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.renovation_operating_btn -> {
                val explainText = findViewById<ClearEditText>(R.id.renovation_inspection_desc_edit)
                if (TextUtils.isEmpty(explainText.text.toString())) {
                    ToastUtil.show(getString(R.string.renovation_please_fill_in_details))
                    return
                }
                if (mPollingStatus == "2" && getImgString() == "") {
                    ToastUtil.show(getString(R.string.renovation_please_fill_in_pic))
                    return
                }
                // Offline submits never reach comitData; mTempDialog offers to stash the form
                // instead.
                if (!NetUtils.isNetworkAvailable(this)) {
                    mTempDialog.show()
                    return
                }
                // Any stashed record for this polling id diverts to mTempTipDialog, which either
                // syncs the stash or submits just this form.
                val dataCount = mTempUploadManager.getTemData(this, MainApplication.get().workCode, mDecoratePollingId).size
                if (dataCount > 0) {
                    mTempTipDialog.show()
                    return
                }
                // comitData repeats the first two checks and then runs the photo upload chain
                // before saving.
                comitData()
            }
        }
    }
}
