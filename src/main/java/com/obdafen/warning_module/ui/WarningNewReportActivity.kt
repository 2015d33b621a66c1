/*
 * Lets a user turn a warning received through the intent into a submitted report: they pick a line
 * type from a four-option wheel dialog, set urgency with a radio group, edit the prefilled remark
 * and attach up to eight images. Images come from the album or the camera; each is compressed with
 * Luban, uploaded, and its returned URL is put at the front of mImgDataList, which also holds one
 * placeholder entry with an empty URL that acts as the add tile. On submit the remark and line
 * type are checked, the non-empty URLs are joined with commas, and the result is sent together
 * with the warning's fields. mImgDataList backs the adapter, so every change to it is followed by
 * setNewData.
 */
package com.obdafen.warning_module.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.BaseOptionVo
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.customview.AlertView.AlertView
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog
import com.obdafen.commonlib.http.NetWorkWrapper
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.ClickUtil
import com.obdafen.commonlib.utils.FileUtils
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.InputSoftUtils
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.helper.BitmapUtils
import com.obdafen.commonlib.utils.helper.CameraHelper
import com.obdafen.commonlib.utils.helper.ImagePicker
import com.obdafen.commonlib.utils.helper.PermissionUtils
import com.obdafen.warning_module.R
import com.obdafen.warning_module.bean.WarningInfoBean
import com.obdafen.warning_module.common.CommonUploadImgAdapter
import com.obdafen.warning_module.common.CommonUploadImgBean

import java.io.File

import kotlinx.android.synthetic.main.activity_warning_new_report.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The activity is its own listener for grid clicks, the upload action sheet, the wheel dialog, the
 * radio group and the remark text watcher.
 */
@Route(path = "/warning/WarningNewReportActivity")
class WarningNewReportActivity : BaseMultipleActivity(),
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    OnItemClickListener,View.OnClickListener,SelectWheelDialog.OnConfirmListener<BaseOptionVo>,
    RadioGroup.OnCheckedChangeListener, TextWatcher {

    /**
     * 添加图片的适配器
     */
    private var mAddImgAdapter = CommonUploadImgAdapter(emptyList())
    /**
     * 图片的拼接
     */
    private val mImgSb = StringBuilder()
    /**
     * 上传图片的方式
     */
    private val mUploadPostWay = arrayOf(
            UIUtils.getString(R.string.warning_album_choose),
            UIUtils.getString(R.string.warning_take_pic))
    /**
     * 选择弹框
     */
    private lateinit var mBottomDialog:AlertView
    /**
     * SELECT_PHOTOS and TAKE_PHOTO are matched against the action sheet position in onItemClicks,
     * so they must follow the order of mUploadPostWay: album is 0, camera is 1.
     */
    private val TAKE_PHOTO = 1//拍照
    private var SELECT_PHOTOS = 0//相册
    private val TAKE_VIDEO = 2//摄像

    /**
     * 默认地址
     */
    private val defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR
    /**
     * Set when the camera picker starts and read in onActivityResult; an empty value means no
     * capture file was created.
     */
    private var photoTakePath = ""
    /**
     * Holds the last image resolved in onActivityResult before it is compressed.
     */
    private lateinit var file: File

    /**
     * 添加图片默认的布局
     */
    private lateinit var uploadDefaultBean: CommonUploadImgBean

    /**
     * 接受标记Bean
     */
    private var mWarningBean: WarningInfoBean? = null

    /**
     * 上传列表
     */
    private var mImgDataList: ArrayList<CommonUploadImgBean> = java.util.ArrayList()

    // 处室
    private val mTopList = ArrayList<BaseOptionVo>()
    // 处室选择器
    private lateinit var mRoleDialog: SelectWheelDialog<BaseOptionVo>
    /**
     * -1 means no line type has been picked, and submission is refused while it stays -1;
     * onClickConfirm replaces it with the chosen option's type (1 to 4).
     */
    private var lineType:Int? = -1
    /**
     * Sent as the urgency flag; it stays true until the radio group selects the other button.
     */
    private var isUrgency:Boolean = true


    override fun initTitle() {
        setTitle(getString(R.string.warning_report_bs))
    }

    override fun getLayoutId() = R.layout.activity_warning_new_report

    override fun getKeyData() {
        // A missing extra gives null, and the report fields are then left unfilled.
        mWarningBean = intent.getSerializableExtra("warningInfoBean") as WarningInfoBean?
    }

    override fun initView() {
        mWarningBean?.run {
            warning_report_time_text.text = startTime
            warning_report_type_text.text = alarmType
            warning_report_location_text.text = address
            // The prefilled content is shown in the hint color until afterTextChanged switches it
            // to black. This only holds if the text watcher is registered after the setText below,
            // because otherwise that call would fire it at once.
            warning_report_remark_ev.setTextColor(ContextCompat.getColor(this@WarningNewReportActivity,R.color.common_text_hint_color))
            warning_report_remark_ev.setText(mWarningBean?.content,TextView.BufferType.EDITABLE)
        }
        // This replaces mAddImgAdapter, so listeners must be attached after this call, or they end
        // up on the discarded empty adapter.
        initImgUploadRecycle()
    }


    /**
     * 处室的弹框
     */
    private fun initRoleDialog() {
        mRoleDialog = SelectWheelDialog(this)
        mRoleDialog.setData(mTopList)
        mRoleDialog.setTitleTv(getString(R.string.warning_line_choose))
        mRoleDialog.setListener(this)
    }

    override fun initData() {
        val string = getString(R.string.warning_af_line)
        // The numbers 1 to 4 become BaseOptionVo.type, which is later sent as lineType; list order
        // is the order shown in the wheel.
        setTopData(string, 1)

        val string1 = getString(R.string.warning_gc_line)
        setTopData(string1, 2)

        val string2 = getString(R.string.warning_hj_line)
        setTopData(string2, 3)

        val string3 = getString(R.string.warning_kf_line)
        setTopData(string3, 4)
        //处室的弹框初始化
        initRoleDialog()
    }

    override fun setListener() {
        mAddImgAdapter.setOnItemChildClickListener(this)
        mAddImgAdapter.onItemClickListener = this
        warning_report_line_type_text.setOnClickListener(this)
        warning_report_button.setOnClickListener(this)
        warning_info_degree_rg.setOnCheckedChangeListener(this)
        warning_report_remark_ev.addTextChangedListener(this)
    }

    /**
     * 上传图片的布局
     */
    private fun initImgUploadRecycle() {
        // The placeholder's empty imgUrl lets getImgString skip it, and the same instance is later
        // found by identity in contains/remove.
        uploadDefaultBean = CommonUploadImgBean()
        uploadDefaultBean.imgUrl = ""
        mImgDataList.add(uploadDefaultBean)
        mAddImgAdapter =CommonUploadImgAdapter(mImgDataList)
        // Four columns; the newest upload is first and the add tile is last.
        val manager = GridLayoutManager(this, 4)
        warning_report_pic_recycle.layoutManager = manager
        warning_report_pic_recycle.adapter = mAddImgAdapter
    }

    /**
     * 获取图片的拼接
     */
    private fun getImgString(): String {
        // The builder is reused, so it is cleared first.
        mImgSb.clear()
        mImgDataList.iterator().forEach {
            if ("" != it.imgUrl) {
                mImgSb.append(it.imgUrl)
                mImgSb.append(",")
            }
        }
        // Drops the trailing comma, e.g. URLs a and b plus the placeholder give "a,b," and then
        // "a,b"; with no uploads the result is "".
        if (mImgSb.length > 1) {
            mImgSb.delete(mImgSb.length - 1, mImgSb.length)
        }
        return mImgSb.toString()
    }

    /**
     * 删除
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Log.d("print","---view?.id---${view?.id}")
        if (view?.id == R.id.common_choose_item_delete_pic) {
            // A size of 8 without the placeholder means the cap was reached and the add tile was
            // removed. It is appended at the end, so the tapped position still points at the same
            // image: with 8 images, deleting index 3 leaves 7 images and the tile.
            if (mImgDataList.size == 8) {
                if (!mImgDataList.contains(uploadDefaultBean)) {
                    val size = mImgDataList.size
                    mImgDataList.add(size, uploadDefaultBean)
                }
            }

            mImgDataList.removeAt(position)
            mAddImgAdapter.setNewData(mImgDataList)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The view types come from CommonUploadImgAdapter: type 1 opens the upload chooser, and
        // type 2 previews that item's URL.
        val type = adapter?.getItemViewType(position)
        val data = adapter?.data as java.util.ArrayList<CommonUploadImgBean>
        val item = data[position]

        // Taps within 500 ms of the previous one are ignored, so the sheet or the preview doesn't
        // open twice.
        if (!ClickUtil.isFastDoubleClick(500)) {
            when (type) {
                1 -> {
                    showDialog()
                }
                2 -> {
                    ImgJumpUtils.jumpShowImgOrVideo(this, item.imgUrl)
                }
            }
        }
    }

    /**
     * 选择上传图片方式的弹框
     */
    private fun showDialog() {
        // A new sheet is built on each tap; passing this as the listener routes the choice to
        // onItemClicks.
        mBottomDialog = AlertView(getString(R.string.warning_please_upload), null,
            getStringById(R.string.common_cancel), null, mUploadPostWay,
            this, AlertView.Style.ActionSheet, this).setCancelable(true)
        mBottomDialog.show()
    }


    /**
     * 上传方式的选择回调
     */
    override fun onItemClicks(obj: Any?, position: Int) {
        // The keyboard is hidden first so it doesn't stay over the picker.
        InputSoftUtils.hideKeyboard(window.decorView)
        if (position == SELECT_PHOTOS) {
            Log.d("print", "打开相册")
            ImagePicker.PickerFromAlbum(this)
        } else if (position == TAKE_PHOTO) {
            // The permission check runs before the camera is used; if the camera still can't be
            // opened, only a toast is shown and photoTakePath is not changed.
            PermissionUtils.check(this, null, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (CameraHelper.isCameraCanUse()) {
                photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir)
            } else {
                ToastUtil.showSingleToast(getString(R.string.warning_please_turnon_permission))
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On cancel the user is told to choose again. For the camera, the file already created at
        // photoTakePath is deleted so no empty file is left behind.
        if (resultCode == Activity.RESULT_CANCELED && (requestCode == ImagePicker.REQUEST_CAMERA || requestCode == ImagePicker.REQUEST_ALBUM)) {
            Toast.makeText(this, getString(R.string.warning_please_again_choose), Toast.LENGTH_SHORT).show()
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath))
                    return
                val tmpFile = File(photoTakePath)
                if (tmpFile.exists() && !tmpFile.delete()) {
                    LogUtils.e("print", "delete file fail!!!")
                }
            }
            return
        }
        when (requestCode) {
            ImagePicker.REQUEST_ALBUM -> {//相册选择图片
                if (data != null) {
                    LogUtils.e("print", "imageUri === " + data.data)
                    // The album result is turned into a file path, and only an existing file goes
                    // on to compression.
                    file = File(BitmapUtils.handleImageOnKitKat(baseContext, data))
                    if (file.exists()) {
                        compressImg(file)
                    }
                    LogUtils.e("print", "path = " + file.path + "   " + file.length())
                } else {
                    throw NullPointerException()
                }
            }

            ImagePicker.REQUEST_CAMERA -> {//拍照获取图片
                file = File(photoTakePath)
                if (file.exists()) {
                    // The broadcast makes the new photo visible to other gallery apps before it is
                    // compressed.
                    ImagePicker.sendFileBroadcast(this, photoTakePath)
                    compressImg(file)
                }
            }
        }
    }

    /**
     * 压缩图片
     */
    private fun compressImg(file: File) {
        // Files under 100 KB are left uncompressed, and paths the filter rejects (empty or .gif)
        // are not compressed. The progress dialog covers only compression, and uploadImg starts
        // after it is dismissed.
        Luban.with(this)
            .load(file)
            .ignoreBy(100)
            .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showProgressDialog(getString(R.string.warning_wait_upload))
                }

                override fun onSuccess(file: File) {
                    dismissDialog()
                    uploadImg(file)
                }

                override fun onError(e: Throwable) {
                    dismissDialog()
                    ToastUtil.show(getString(R.string.warning_please_again_choose))
                }
            }).launch()

    }

    /**
     * 上传图片到服务器
     */
    private fun uploadImg(fileImg:File){
        NetWorkWrapper.filesUpload(fileImg,object :HttpHandler<FileUrl>(){
            override fun onSuccess(suc: ServerTip?, fileUrl: FileUrl?) {
                // A response without a URL is dropped silently and the grid is left unchanged.
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    return
                }
                Log.d("print","---fileUrl?.url---${fileUrl?.url}")
                val commonUploadImgBean = CommonUploadImgBean()
                commonUploadImgBean.imgUrl = fileUrl?.url
                // Inserting at index 0 keeps the placeholder last. When the list reaches 9 entries
                // (8 images plus the tile), the tile is removed, so at most 8 images can be added.
                mImgDataList.add(0, commonUploadImgBean)
                if (mImgDataList.size == 9) {
                    mImgDataList.remove(uploadDefaultBean)
                }
                mAddImgAdapter.setNewData(mImgDataList)
            }

            override fun onFailure(error: ServerTip) {
                ToastUtil.show(error.message)

            }
        })

    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.warning_report_line_type_text->{
                // The check prevents show() from being called on a dialog that is already open.
                if (!mRoleDialog.isShowing) {
                    mRoleDialog.show()
                }
            }
            R.id.warning_report_button->{
                // Checks run in order, line type first and then a non-blank remark, and each
                // failure stops before any request.
                if (lineType != null && lineType == -1 ){
                    ToastUtil.show(getString(R.string.warning_choose_line))
                    return
                }else if(warning_report_remark_ev.text.toString().trim() == "") {
                    ToastUtil.show(getString(R.string.warning_put_content))
                    return
                }
                showProgressDialog(getString(R.string.warning_wait_commit))
                // The trimmed remark and the joined image URLs are sent with the warning's id,
                // type, device type and address; on success RESULT_OK is set and the screen
                // closes.
                com.obdafen.warning_module.NetWorkWrapper.addWarningByAlarm(mWarningBean?.id.toString(),
                    mWarningBean?.warningType.toString(),
                    lineType.toString(),
                    isUrgency,
                    mWarningBean?.deviceType.toString(),
                    warning_report_remark_ev.text.toString().trim(),
                    mWarningBean?.address,
                    getImgString(),
                    object : HttpHandler<String>() {
                        override fun onSuccess(suc: ServerTip?, t: String?) {
                            dismissDialog()
                            ToastUtil.show(getString(R.string.warning_commit_succ))
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        // Only the progress dialog is closed, so the form stays filled for another
                        // try.
                        override fun onFailure(error: ServerTip?) {
                            dismissDialog()
                            ToastUtil.show(error?.message)
                        }
                    })
            }
        }
    }

    /**
     * 处室
     */
    private fun setTopData(top: String, type: Int) {
        // The name is what the wheel and the line type text show; the type is the value submitted.
        val option = BaseOptionVo(top)
        option.type = type
        mTopList.add(option)
    }

    /**
     * 处室弹框
     */
    override fun onClickConfirm(bean: BaseOptionVo?) {
        if (mRoleDialog.isShowing) {
            mRoleDialog.dismiss()
        }
        // A null bean clears the text and sets lineType to null instead of -1.
        warning_report_line_type_text.text = bean?.name
        lineType = bean?.type
    }

    /**
     * 紧急程度
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any other checked id leaves isUrgency unchanged.
        when (checkedId) {
            R.id.warning_info_miss_rb -> {//紧急程度
                isUrgency = true
            }
            R.id.warning_info_finish_rb -> {
                isUrgency = false
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {
        // Any edit turns the remark from hint color to normal text color.
        warning_report_remark_ev.setTextColor(ContextCompat.getColor(this, R.color.common_black))
    }

    /**
     * Required by TextWatcher; only afterTextChanged is used.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
