/*
 * Lets the user file one operation on a warning and sends it to the server, with a trimmed remark,
 * optional uploaded images and video, and a chosen handler, line or yes/no value. The intent
 * extras pick the operating type, and initTopView uses it to set the remark limit and to decide
 * which widgets appear. Images and videos go from the picker or camera through onActivityResult,
 * are compressed (Luban for images, VideoCompress for video), and are uploaded one at a time. The
 * resulting URLs are kept in mImgDataList and mVideoUrl. The picker results, backType, those URLs
 * and the remark all feed the single request in commonOperatingRequest, which finishes the
 * activity with RESULT_OK on success.
 */
package com.obdafen.eventmanager_module.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.base.presenter.dialog.BottomCommonDialog
import com.obdafen.commonlib.base.presenter.dialog.BottomDialogBaseBean
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.customview.AlertView.AlertView
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener
import com.obdafen.commonlib.http.NetWorkWrapper
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.uiutils.video.videoUtils.VideoCompress
import com.obdafen.commonlib.utils.EmojiInputFilter
import com.obdafen.commonlib.utils.FileUtils
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.InputSoftUtils
import com.obdafen.commonlib.utils.LengthFilter
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.helper.BitmapUtils
import com.obdafen.commonlib.utils.helper.CameraHelper
import com.obdafen.commonlib.utils.helper.ImagePicker
import com.obdafen.commonlib.utils.helper.PermissionUtils
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.adapter.UploadImgAdapter
import com.obdafen.eventmanager_module.bean.EventUserBean
import com.obdafen.eventmanager_module.bean.UploadImgBean
import com.obdafen.eventmanager_module.http.EventNetWorkWrapper

import kotlinx.android.synthetic.main.event_manager_activity_operating.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Serves as its own listener for four kinds of input: taps on a grid item (add or preview), taps
 * on a grid item's delete child, picks in the bottom action sheet, and clicks on the selector,
 * submit and video views.
 */
class EventOperatingActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemChildClickListener,
    OnItemClickListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Built fresh on each showDialog call, so it must not be read before the first call.
     */
    private lateinit var mBottomDialog: AlertView
    private var mType: Int = 0
    /**
     * Read from the "operatingType" extra, with -1 when it is absent. It decides both the layout
     * in initTopView and the status code that commonOperatingRequest sends.
     */
    private var mOperatingType: Int = 0
    private var mButtonType: Int = 0
    /**
     * Read from the "waringId" extra (spelled that way on both read and write), with -1 when it is
     * missing. It is sent with every request and passed on to the account picker.
     */
    private var mWarningId: Int = 0
    private var mStatusDialog: BottomCommonDialog? = null
    private var mStatusList: ArrayList<BottomDialogBaseBean>?=null
    private var loadingText  = ""
    /**
     * Filled from the picker result. An empty string means nothing has been chosen, and the submit
     * button checks this for operating types 6 and 7.
     */
    private  var mHandlerWorkCode : String = ""
    /**
     * Filled from the line picker's result id. An empty string blocks submission for operating
     * type 1.
     */
    private  var mHandlerWorkLineType : String = ""
    /**
     * Starts as an empty adapter. initImgUploadRecycle replaces it with one that wraps
     * mImgDataList, so its listeners only reach the grid if setListener runs after that
     * replacement.
     */
    private  var mImgAdapter = UploadImgAdapter(listOf())
    /**
     * Holds the uploaded images, newest first. While fewer than 8 images are present, it also
     * holds uploadDefaultBean at the end as the "add" cell.
     */
    private var mImgDataList = ArrayList<UploadImgBean>()
    /**
     * A placeholder whose imgUrl is empty. It is found by contains/remove in the list, and
     * getImgString skips it because its URL is empty.
     */
    private lateinit var uploadDefaultBean :UploadImgBean
    /**
     * A reusable buffer for getImgString. It is cleared on each call, so the joined string never
     * keeps an earlier result.
     */
    private var mImgSb =  StringBuilder()
    /**
     * The order of the sheet entries sets the positions that onItemClicks compares: 0 is the album
     * (SELECT_PHOTOS) and 1 is the camera (TAKE_PHOTO).
     */
    private var mUploadPostWay = arrayOf(UIUtils.getString(R.string.event_manager_album_choose), UIUtils.getString(R.string.event_manager_take_pic))
    private var SELECT_PHOTOS = 0
    private var mRemarkTip  = UIUtils.getString(R.string.event_manager_take_remake_message)
    private val TAKE_PHOTO = 1
    private val defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR
    /**
     * Set when the camera is launched for a photo. onActivityResult reads it to find the shot, or
     * to delete it on cancel.
     */
    private var photoTakePath = ""
    /**
     * The request code for the handler-account picker, used for operating types 6 and 7.
     */
    private val chooseHandlerAccount = 1
    /**
     * The request code for the same picker opened in line mode, used for operating type 1.
     */
    private val chooseLineType = 2
    /**
     * Starts at "0" to match the preselected "no" entry in initBackLayout, so the request sends
     * "0" when the user never opens that dialog.
     */
    private var backType = "0"
    /**
     * Records whether the action sheet was opened for an image or a video, which decides which
     * picker onItemClicks launches.
     */
    private var uploadFlag = ""
    private val UPLOAD_IMAGE = "uploadImage"
    private val UPLOAD_VIDEO = "uploadVideo"
    /**
     * The most recent source file: the camera photo, the album image or the compressed video.
     * uploadImg compares the Luban output with it to decide whether to delete that output.
     */
    private lateinit var file: File
    /**
     * Empty until a video upload succeeds. A non-empty value makes a tap on the video view play
     * the video instead of opening the picker.
     */
    private var mVideoUrl :String= ""
    /**
     * The public Downloads folder, where compressed videos are written before upload.
     */
    private val outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath


    override fun getLayoutId(): Int {
        return R.layout.event_manager_activity_operating
    }

    override fun initTitle() {
    }

    override fun initView() {
        loadingText = getString(R.string.event_manager_loading)
        setTopWhiteBack()
        event_manager_operating_recycle.setLayoutManager(GridLayoutManager(this, 4));
        event_manager_operating_recycle.isNestedScrollingEnabled = false
        // Each extra falls back to -1, which no branch of initTopView matches, so a missing
        // "operatingType" leaves the default layout.
        mType = intent.getIntExtra("type", -1)
        mWarningId = intent.getIntExtra("waringId", -1)
        mButtonType = intent.getIntExtra("buttonType", -1)
        mOperatingType = intent.getIntExtra("operatingType", -1)
        setTitle(intent.getStringExtra("titleName"))
        initTopView(mOperatingType)

        // This runs after initTopView, where initImgUploadRecycle made the video entry visible. Of
        // the types that show the image grid, only type 9 keeps the video control. Types 1, 6, 7
        // and 8 never touch this view before this line, so it keeps its layout default for those.
        if (mOperatingType==10||mOperatingType==2||mOperatingType==3||mOperatingType==4||mOperatingType==5){
            upload_video.visibility = View.GONE
        }
    }

    /**
     * Types 1, 6 and 7 allow a 30-character remark and show the selector row, each with its own
     * title. All other handled types allow 140 characters. Types 2, 3, 4, 5, 9 and 10 get the
     * image grid, and types 3 and 8 get the yes/no back choice.
     */
    private fun initTopView(type: Int) {
        when (type) {
            1 -> {
                initEdit(this.getString(R.string.event_manager_transfer_desc), 30)
                event_manager_operating_group.visibility = View.VISIBLE
                event_manager_operating_text_title_one.text = this.getString(R.string.event_manager_line_type)
            }
            2 -> {
                initEdit(this.getString(R.string.event_manager_report_desc), 140)
                initImgUploadRecycle()
            }
            3 -> {
                initEdit(this.getString(R.string.event_manager_repealer_desc), 140)
                initImgUploadRecycle()
                initBackLayout()
            }
            4 -> {
                initEdit(this.getString(R.string.event_manager_pending_desc), 140)
                initImgUploadRecycle()
            }
            5 -> {
                initEdit(this.getString(R.string.event_manager_charge_back_desc), 140)
                initImgUploadRecycle()
            }
            6 -> {
                initEdit(this.getString(R.string.event_manager_transfer_desc), 30)
                event_manager_operating_group.visibility = View.VISIBLE
                event_manager_operating_text_title_one.text = this.getString(R.string.event_manager_new)
            }
            7 -> {
                initEdit(this.getString(R.string.event_manager_supplement_desc), 30)
                event_manager_operating_group.visibility = View.VISIBLE
                event_manager_operating_text_title_one.text = this.getString(R.string.event_manager_handler_report)
            }
            8 -> {
                initEdit(this.getString(R.string.event_manager_rework_desc), 140)
                initBackLayout()

            }
            9->{
                initEdit(this.getString(R.string.event_manager_handler_result_desc), 140)
                initImgUploadRecycle()
            }
            10->{
                initEdit(this.getString(R.string.event_manager_handler_result_desc), 140)
                initImgUploadRecycle()
            }
            else -> {
            }
        }
    }

    /**
     * The dialog lists "yes" first and "no" second, with "no" preselected. A pick closes the
     * dialog, stores the bean's type ("1" or "0") in backType and shows its name in the selector.
     */
    private fun initBackLayout() {
        event_manager_operating_group.visibility = View.VISIBLE
        event_manager_operating_text_title_one.text = this.getString(R.string.event_manager_back)
        event_manager_operating_text_selector.text = this.getString(R.string.event_manager_no)
        mStatusList = ArrayList()
        mStatusDialog = BottomCommonDialog(this)
        val noBean: BottomDialogBaseBean = BottomDialogBaseBean(this.getString(R.string.event_manager_no), true, "0")
        val yesBean: BottomDialogBaseBean = BottomDialogBaseBean(this.getString(R.string.event_manager_yes), false, "1")
        mStatusList?.add(yesBean)
        mStatusList?.add(noBean)
        mStatusDialog?.setData(mStatusList)
        mStatusDialog?.setInspectionListener(object :BottomCommonDialog.OnInspectionListener{
            override fun onInspectionClick(bean: BottomDialogBaseBean) {
                mStatusDialog?.dismiss()
                backType = bean.type
                event_manager_operating_text_selector.text = bean.name
            }
        })
    }

    private fun initEdit( hintText :String,maxLength : Int){
        warning_remark_ev.hint = hintText
        // Assigning the array replaces any earlier filters, so emoji blocking and the length limit
        // both hold only because they are set together here.
        warning_remark_ev.filters = arrayOf<InputFilter>(EmojiInputFilter(), LengthFilter(maxLength))
        warning_remark_ev.setMaxLength(maxLength)
    }

    override fun setListener() {
        mImgAdapter.onItemClickListener = this
        mImgAdapter.onItemChildClickListener = this
        event_manager_operating_text_selector.setOnClickListener(this)
        event_manager_operating_btn.setOnClickListener(this)
        event_manager_video.setOnClickListener(this)
        event_video_delete.setOnClickListener(this)

    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // For the selector, type 1 opens the line picker (the "line" extra set to true), and types
        // 6 and 7 open the account picker. Every other type opens the back-choice dialog, which
        // only initBackLayout creates, that is for types 3 and 8.
        when(v?.id){
            R.id.event_manager_operating_text_selector ->{
                when(mOperatingType){
                    1 ->{
                        var intent = Intent(this, EventHandlerAcctountActivity::class.java)
                        intent.putExtra("type", mType)
                        intent.putExtra("waringId", mWarningId)
                        intent.putExtra("line", true)
                        startActivityForResult(intent, chooseLineType)
                        return
                    }
                    6->{
                        var intent = Intent(this, EventHandlerAcctountActivity::class.java)
                        intent.putExtra("type", mType)
                        intent.putExtra("waringId", mWarningId)
                        startActivityForResult(intent, chooseHandlerAccount)

                    }
                    7->{
                        var intent = Intent(this, EventHandlerAcctountActivity::class.java)
                        intent.putExtra("type", mType)
                        intent.putExtra("waringId", mWarningId)
                        startActivityForResult(intent, chooseHandlerAccount)
                        return
                    }
                    else ->{
                        if (mStatusDialog?.isShowing==null){
                            throw NullPointerException()
                        }else if (!mStatusDialog!!.isShowing){
                            mStatusDialog?.show()
                        }
                    }

                }
            }
            R.id.event_manager_operating_btn ->{
                var remakes = warning_remark_ev.text.toString()
                // Trimming means a remark made only of spaces becomes empty and is rejected by
                // judgeRemark.
                remakes = remakes.trim()
                // Types 6 and 7 both send status 6 once a handler is chosen, type 1 needs a line
                // type first, and every other type sends its own number as the status.
                when(mOperatingType){
                    1 ->{
                        if ("" == mHandlerWorkLineType) {
                            ToastUtil.show(this.getString(R.string.event_manager_please_choose_transfer_line))
                            return
                        }
                        commonOperatingRequest(1,remakes)
                    }
                    6,7 ->{
                        if ("" == mHandlerWorkCode) {
                            ToastUtil.show(this.getString(R.string.event_manager_please_choose_handler_people))
                            return
                        }
                        commonOperatingRequest(6,remakes)
                    }
                    else ->{ commonOperatingRequest(mOperatingType,remakes) }

                }
            }
            R.id.event_manager_video->{
                // Once a video has been uploaded, a tap plays it. Before that, a tap opens the
                // action sheet in video mode.
                if (!TextUtils.isEmpty(mVideoUrl)){
                    val intent = Intent(this, EventVideoPlayerActivity::class.java)
                    intent.putExtra("event_video_url", mVideoUrl)
                    startActivity(intent)
                }else{
                    uploadFlag = UPLOAD_VIDEO
                    showDialog()
                }
            }
            R.id.event_video_delete->{
                // Clearing mVideoUrl means the next submission sends an empty video URL and the
                // next tap opens the picker again.
                mVideoUrl = ""
                uploadFlag = ""
                event_manager_video.setImageDrawable(resources.getDrawable(R.drawable.event_manager_camera))
                dismissVideo()
            }
        }
    }

    /**
     * The adapter wraps mImgDataList itself, so the list changes made in uploadImg and
     * onItemChildClick show after setNewData. The placeholder is added first, so the grid starts
     * with just the "add" cell.
     */
    private fun initImgUploadRecycle(){
        uploadDefaultBean =UploadImgBean()
        uploadDefaultBean.imgUrl= ""
        mImgDataList.add(uploadDefaultBean)
        mImgAdapter = UploadImgAdapter(mImgDataList)
        event_manager_operating_recycle.adapter = mImgAdapter
        upload_video.visibility = View.VISIBLE
    }

    /**
     * The sheet's item picks come back to onItemClicks as positions, and uploadFlag, set before
     * this call, decides image or video mode there.
     */
    private fun showDialog() {
        mBottomDialog = AlertView(this.getString(R.string.event_manager_please_upload), null,
            this.getStringById(R.string.common_cancel), null, mUploadPostWay, this, AlertView.Style.ActionSheet, this)
        mBottomDialog.setCancelable(true)
        mBottomDialog.show()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Log.d("print","---view?.id---"+view?.id)
        when(view?.id){
            R.id.event_manager_item_delete -> {
                // When the grid is full (8 images, no placeholder), the placeholder is appended at
                // the end before the removal. The tapped position stays valid and the "add" cell
                // comes back. For example, deleting index 2 of 8 images leaves 7 images followed
                // by the placeholder.
                if(mImgDataList.size==8&&!mImgDataList.contains(uploadDefaultBean)){
                    mImgDataList.add(mImgDataList.size,uploadDefaultBean)
                }
                mImgDataList.removeAt(position)
                mImgAdapter.setNewData(mImgDataList)
            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The view type decides the action: type 1 (the "add" cell) opens the sheet in image mode,
        // and type 2 previews the bean's URL.
        val itemViewType = adapter?.getItemViewType(position)
        val mList = adapter?.data as ArrayList<UploadImgBean>
        val bean = mList[position]
        Log.d("print","---itemViewType---"+itemViewType)
        when(itemViewType){
            1->{
                uploadFlag = UPLOAD_IMAGE
                showDialog()
            }
            2->{
                ImgJumpUtils.jumpShowImgOrVideo(this,bean.imgUrl)

            }
        }

    }

    override fun onItemClicks(o: Any?, position: Int) {
        // Hides the keyboard first so it doesn't stay over the picker or camera screen.
        InputSoftUtils.hideKeyboard(window.decorView)
        if (uploadFlag==UPLOAD_IMAGE){
            if (position == SELECT_PHOTOS) {
                Log.d("print","打开相册")
                ImagePicker.PickerFromAlbum(this)
            } else if (position == TAKE_PHOTO) {
                // The check runs before the camera test. If the camera still can't be used, only
                // the toast is shown and nothing is launched.
                PermissionUtils.check(this, null, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (CameraHelper.isCameraCanUse()) {
                    // Keeps the output path returned at launch, since the camera result is read
                    // back from this path and not from the result intent.
                    photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir)!!
                } else {
                    ToastUtil.showSingleToast(getString(R.string.event_manager_please_turnon_permission))
                }
            }
        }else if (uploadFlag==UPLOAD_VIDEO){
            if (position==SELECT_PHOTOS){
                Log.d("print","打开相册")
                ImagePicker.PickerVideoFromAlbum(this)
            }else if (position==TAKE_PHOTO){
                PermissionUtils.check(this, null, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (CameraHelper.isCameraCanUse()) {
                    ImagePicker.PickerVideoFromCamera(this)
                } else {
                    ToastUtil.showSingleToast(getString(R.string.event_manager_please_turnon_permission))
                }
            }
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On cancel, all four media request codes show the retry toast and return before any
        // branch below.
        if (resultCode == Activity.RESULT_CANCELED && (requestCode == ImagePicker.REQUEST_CAMERA || requestCode == ImagePicker.REQUEST_ALBUM || requestCode == ImagePicker.REQUEST_VIDEO_ALBUM||requestCode == ImagePicker.REQUEST_VIDEO_CAMERA)) {
            Toast.makeText(this, getString(R.string.event_manager_please_again_choose), Toast.LENGTH_SHORT).show()
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                //258是相机返回
                if (StringUtils.isEmpty(photoTakePath)) {
                    return
                }
                // Removes any file already at the camera output path, so a cancelled shot leaves
                // nothing behind.
                val file = File(photoTakePath)
                if (file.exists()) {
                    if (!file.delete()) {
                        LogUtils.e("print", "delete file fail!!!")
                    }
                }
            }
            return
        }
        if (requestCode == ImagePicker.REQUEST_CAMERA) {
            // Assigning the field here and at the album branch lets uploadImg tell the user's
            // original apart from Luban's output.
            file = File(photoTakePath)
            if (file.exists()) {
                // The file is broadcast and compressed only when the camera really wrote to the
                // path.
                ImagePicker.sendFileBroadcast(this, photoTakePath)
                compressImg(file)
            }
        }else if(requestCode == ImagePicker.REQUEST_ALBUM){
            if (data!=null){
                val imageUri = data.data
                LogUtils.e("path", "imageUri === $imageUri")
                // Turns the album result into a file path. The file is compressed only if that
                // path exists, but the log that follows runs either way.
                val path = BitmapUtils.handleImageOnKitKat(baseContext, data)
                file = File(path)
                LogUtils.e("path", "file === $file")
                if (file.exists()) { //像素压缩
                    compressImg(file)
                }
                var strBuilder = StringBuilder()
                strBuilder = strBuilder.append("path = ").append(file.path).append("   ")
                LogUtils.e("path", strBuilder.append(file.length()).toString())
            }else{
                throw NullPointerException()
            }
        }else if (requestCode == ImagePicker.REQUEST_VIDEO_ALBUM){ //选择的是视频
            if (data!=null){
                val imageUri = data.data
                LogUtils.e("path", "imageUri === $imageUri")
                val path = BitmapUtils.handleVideoOnKitKat(baseContext, imageUri)
                LogUtils.i("path",  "压缩前大小 = " + getFileSize(path))
                // Only album videos are limited by size. For example, a 45.2 MB file is refused
                // here, while camera videos skip this check.
                if (getFileSize(path) > 30) {// 大于30M不压缩，直接弹窗提示
                    ToastUtil.show("您选择的视频太大了")
                    return
                }
                // This progress dialog stays open through compression and upload. The
                // compress-failure path, the format check, or uploadVideo's reply closes it.
                showProgressDialog(this.getString(R.string.event_manager_wait_video_upload))
                compressVideo(path) //压缩视频
            }else{
                throw  NullPointerException()
            }
        }else  if (requestCode == ImagePicker.REQUEST_VIDEO_CAMERA){ //相机返回的视频
            if (data!=null){
                val imageUri = data.data
                LogUtils.e("path", "imageUri === $imageUri")
                val path = BitmapUtils.handleVideoOnKitKat(baseContext, imageUri)
                LogUtils.i("path",  "压缩前大小 = " + getFileSize(path))
                showProgressDialog(this.getString(R.string.event_manager_wait_video_upload))
                compressVideo(path) //压缩视频
            }else{
                throw  NullPointerException()
            }
        }else{
            // Both pickers return an EventUserBean under "AccountUser". Its name is shown in the
            // selector, and the account picker supplies workCode while the line picker supplies
            // id.
            if (requestCode == chooseHandlerAccount) {
                if (resultCode == Activity.RESULT_OK) {
                    val mAccountUser = data?.getSerializableExtra("AccountUser")
                    val mBean = mAccountUser as EventUserBean
                    event_manager_operating_text_selector.text = mBean.name
                    mHandlerWorkCode = mBean.workCode
                }
            } else if (requestCode == chooseLineType) { //路线
                if (resultCode == Activity.RESULT_OK) {
                    val mAccountUser = data?.getSerializableExtra("AccountUser")
                    val mBean = mAccountUser as EventUserBean
                    event_manager_operating_text_selector.text = mBean.name
                    mHandlerWorkLineType = mBean.id
                }
            }
        }

    }

    private fun compressVideo(path: String) {
        // Everything after the last dot. With no dot, lastIndexOf returns -1, so the whole path is
        // compared and fails the format check.
        val formatType = path.substring(path.lastIndexOf(".")+1,path.length)
        LogUtils.d("path","后缀==$formatType")
        // The comparison is case-sensitive for these four spellings only, so a suffix such as
        // "Mp4" is refused. A 3gp input is still written as .mp4.
        if (formatType != "mp4" && formatType != "MP4" && formatType !="3gp" && formatType !="3GP" ){
            ToastUtil.show("目前只支持mp4和3gp格式视频")
            dismissDialog()
            return
        }
        // The timestamp uses the system locale from the locale property, down to the second, and
        // the folder is outputDir.
        val destPath = "$outputDir${File.separator}VID_${SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(Date()) }.mp4"
        VideoCompress.compressVideoLow(path, destPath,object : VideoCompress.CompressListener {
            override fun onSuccess() {
                // Points the file field at the compressed copy. uploadVideo then deletes it once
                // the server answers with a URL or a failure.
                file = File(destPath)
                Log.d("path", "file==$file")
                LogUtils.i("path", "压缩后大小 = " + getFileSize(destPath))
                uploadVideo(file)
            }
            override fun onFail() {
                dismissDialog()
                ToastUtil.show("视频压缩失败")
            }
            override fun onStart() {
            }
            override fun onProgress(percent: Float) {

            }
        })
    }

    /**
     * Luban passes files of 100 KB or less through uncompressed, and the filter also exempts empty
     * paths and GIFs. onSuccess can therefore get the user's original file, which uploadImg then
     * must not delete.
     */
    private fun compressImg(file: File) {
        Luban.with(this)
            .load(file)
            .ignoreBy(100)
            // gif 图片不压缩
            .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase(Locale.ROOT).endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // The progress dialog opens only when compression starts. onError closes it,
                    // and otherwise uploadImg's reply closes it.
                    showProgressDialog(getString(R.string.event_manager_wait_upload))
                }

                override fun onSuccess(file: File) {
                    LogUtils.e("path", "file 压缩后 === $file")
                    uploadImg(file)

                }
                override fun onError(e: Throwable) {
                    dismissDialog()
                }
            }).launch()
    }

    //上传文件
    private fun uploadImg(file: File ) {
        // Each new image goes in at index 0. When the list reaches 9 entries, the placeholder is
        // dropped. For example, 7 images plus the placeholder, then one upload, gives 9 entries
        // and then 8 images with no "add" cell.
        NetWorkWrapper.filesUpload(file,object :HttpHandler<FileUrl>(){
            override fun onSuccess(serverTip: ServerTip?, fileUrl: FileUrl?) {
                dismissDialog()
                // With an empty URL the method returns after closing the dialog, so the list, the
                // adapter and the temporary file are left as they are.
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    return
                }
                Log.d("print","---fileUrl?.url---"+fileUrl?.url)
                val bean = UploadImgBean()
                bean.imgUrl = fileUrl?.url?:""
                mImgDataList.add(0,bean)
                if (mImgDataList.size==9){
                    mImgDataList.remove(uploadDefaultBean)
                }
                mImgAdapter.setNewData(mImgDataList)
                // The compressed file is deleted after the server replies, on both success and
                // failure, unless it is the user's original file.
                if (file != this@EventOperatingActivity.file) file.delete()
            }
            override fun onFailure(serverTip: ServerTip) {
                dismissDialog()
                ToastUtil.show(serverTip.message)
                if (file != this@EventOperatingActivity.file) file.delete()
            }
        })
    }

    private fun uploadVideo(file: File ) {
        // A successful reply reveals the play and delete overlays, loads the video from its URL
        // into the video view as a thumbnail, and stores the URL for submission and playback. Both
        // outcomes delete the uploaded copy, except when the URL is empty.
        NetWorkWrapper.filesUpload(file,object :HttpHandler<FileUrl>(){
            override fun onSuccess(serverTip: ServerTip?, fileUrl: FileUrl?) {
                dismissDialog()
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    return
                }
                Log.d("print","---fileUrl?.url---"+fileUrl?.url)
                showVideo()
                Glide.with(this@EventOperatingActivity).load(fileUrl?.url).into(event_manager_video)
                mVideoUrl = fileUrl?.url?:""
                file.delete()
            }
            override fun onFailure(serverTip: ServerTip) {
                dismissDialog()
                ToastUtil.show(serverTip.message)
                file.delete()
            }
        })
    }

    /**
     * Shows the overlays that are hidden again by dismissVideo when the user deletes the video.
     */
    private fun showVideo(){
        event_video_play.visibility = View.VISIBLE
        event_video_delete.visibility = View.VISIBLE
    }

    private fun dismissVideo(){
        event_video_play.visibility = View.GONE
        event_video_delete.visibility = View.GONE
    }

    /**
     * Returns true to mean "block the submission", after telling the user a remark is required.
     */
    private fun judgeRemark(remarks: String):Boolean {
        if ("" == remarks) {
            ToastUtil.show(mRemarkTip)
            return true
        }
        return false
    }
    /**
     * Joins the non-empty URLs in list order, newest first, with commas, which leaves out the
     * placeholder. For example, ["b", "a", placeholder] gives "b,a", and a list with no images
     * gives "".
     */
    private fun getImgString():String{
        mImgSb.clear()
        mImgDataList.forEach {
            if ("" != it.imgUrl) {
                mImgSb.append(it.imgUrl)
                mImgSb.append(",")
            }
        }
        // Drops the single trailing comma left by the loop.
        if (mImgSb.length > 1) {
            mImgSb.delete(mImgSb.length -1, mImgSb.length)
        }
        return mImgSb.toString()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Closes any progress dialog still open if the activity is destroyed during compression or
        // upload.
        dismissDialog()
    }

    /**
     * Takes the first configured locale on Android N and later, and the older single locale field
     * below that. It is used only to format the video file name.
     */
    private val locale: Locale?
        get() {
            val configuration = this.resources.configuration
            val systemLocale: Locale?
            systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getSystemLocale(configuration)
            } else {
                getSystemLocaleLegacy(configuration)
            }
            return systemLocale
        }


    fun getSystemLocaleLegacy(config: Configuration): Locale? {
        return config.locale
    }


    fun getSystemLocale(config: Configuration): Locale? {
        return config.locales.get(0)
    }

    /**
     * The remark check comes before anything else. Then one request sends every collected field
     * whatever the type, and fields a type never sets go out at their defaults ("" or "0").
     * Success returns RESULT_OK to the caller and closes this screen, while failure keeps it open
     * for another try.
     */
    private fun commonOperatingRequest(status : Int,remarks :String){
        if (judgeRemark(remarks)) return
        showProgressDialog(loadingText)
        EventNetWorkWrapper.commonOperatingRequest(status,mWarningId,mHandlerWorkLineType,remarks,getImgString(),mHandlerWorkCode,backType,mVideoUrl,object :HttpHandler<String>(){
            override fun onSuccess(serverTip: ServerTip?, t: String?) {
                ToastUtil.show(serverTip?.message)
                dismissDialog()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(serverTip: ServerTip?) {
                ToastUtil.show(serverTip?.message)
                dismissDialog()
                super.onFailure(serverTip)
            }
        })
    }

    /** 获取文件大小  返回MB . */
    private fun getFileSize(path: String): Float {
        // A missing file counts as 0 MB, so it passes the 30 MB check in onActivityResult. For
        // example, 31,457,280 bytes is exactly 30.0 MB and is accepted, since only values above 30
        // are refused.
        val file = File(path)
        return if (!file.exists()) 0F else file.length() / 1024F / 1024F
    }

    /**  文件后缀. */
    private fun getFileSuffix(path: String): String {
        return path.substring(path.lastIndexOf(".")+1,path.length)
    }
}
