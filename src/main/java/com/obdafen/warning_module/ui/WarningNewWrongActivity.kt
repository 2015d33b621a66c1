/*
 * Shows one warning record and lets the user dismiss it as a false alarm, with a remark and
 * optional new photos. getKeyData reads the record and a mode flag from the intent, initView fills
 * the detail views and builds both picture lists, and setListener wires the click handlers.
 * Tapping the add tile opens an album/camera sheet; the chosen picture returns through
 * onActivityResult, is compressed, uploaded, and its server URL is put at the front of
 * mImgDataList. The report button sends the record id, device type, trimmed remark and the
 * comma-joined URLs, then finishes and broadcasts a list refresh.
 */
package com.obdafen.warning_module.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.customview.AlertView.AlertView
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener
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
import com.obdafen.warning_module.adapter.CapturePicAdapter
import com.obdafen.warning_module.bean.WarningInfoBean
import com.obdafen.warning_module.common.CommonUploadImgAdapter
import com.obdafen.warning_module.common.CommonUploadImgBean
import com.obdafen.warning_module.eventbus.WaringListEventBus
import java.io.File
import kotlinx.android.synthetic.main.activity_wrong_layout.*
import org.greenrobot.eventbus.EventBus
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Route path through which other modules open this screen; the caller supplies the
 * "warningInfoBean" and "key" extras.
 */
@Route(path = "/warning/WarningNewWrongActivity")
class WarningNewWrongActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnItemClickListener, View.OnClickListener {


    override fun initTitle() {
        title = getStringById(R.string.warning_system_wrong)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wrong_layout
    }

    private var mWarningBean: WarningInfoBean? = null
    private var type: Int = 0
    override fun getKeyData() {
        // The cast is to a nullable type, so a missing extra leaves the bean null and every detail
        // view below gets null text instead of crashing.
        mWarningBean = intent.getSerializableExtra("warningInfoBean") as WarningInfoBean?
        type = intent.getIntExtra("key", 0)
        // Mode 1 hides the record's existing-picture label and list; the upload grid stays visible
        // in every mode.
        if (type == 1) {
            warning_info_2_pic.visibility = View.GONE
            warning_pic_rv.visibility = View.GONE
        }

    }

    override fun initView() {

        warning_info_type_text.text = getString(R.string.warning_no_dealwith)
        warning_info_type_text.setTextColor(ContextCompat.getColor(this, R.color.red_FA5151))

        warning_info_2_time_text.text = mWarningBean?.startTime
        warning_info_2_type_text.text = mWarningBean?.alarmType
        warning_info_2_location_text.text = mWarningBean?.address
        warning_info_2_content_text.text = mWarningBean?.content
        warning_wrong_remark_ed.setText(mWarningBean?.remarks, TextView.BufferType.NORMAL)

        warning_info_2_group.visibility = View.GONE
        warning_info_wrong_group.visibility = View.GONE

        // Existing URLs are stored as one comma-separated string; "a.jpg,b.jpg" becomes two list
        // entries, and a trailing comma would yield an extra entry with an empty URL.
        if (!StringUtils.isEmpty(mWarningBean?.imageUrl)) {
            val split: List<String>? = mWarningBean?.imageUrl?.split(",")
            for (string in split!!) {
                val commonUploadImgBean = CommonUploadImgBean()
                commonUploadImgBean.imgUrl = string
                mDisplayList.add(commonUploadImgBean)
            }

            val linearLayoutManager = LinearLayoutManager(this)
            warning_pic_rv.layoutManager = linearLayoutManager
            warning_pic_rv.adapter = mImgPickerGridViewAdapter
            mImgPickerGridViewAdapter.setNewData(mDisplayList)

        } else {
            // With no stored pictures the label shows the picture caption followed by the "none"
            // text.
            warning_info_2_pic.text = getString(R.string.common_equipment_pic) + getStringById(R.string.common_wu)
        }


        initImgUploadRecycle()
    }


    /**
     * Read-only list of the record's own pictures; its taps go to onItemClick, which only acts on
     * CommonUploadImgAdapter, so these taps are ignored.
     */
    private var mImgPickerGridViewAdapter = CapturePicAdapter(emptyList())
    /**
     * Replaced in initImgUploadRecycle; setListener attaches handlers to whichever instance this
     * field holds when it runs.
     */
    private var mAddImgAdapter = CommonUploadImgAdapter(emptyList())
    private val mDisplayList: MutableList<CommonUploadImgBean> = ArrayList()

    private fun initImgUploadRecycle() {
        // The placeholder is recognised by its empty URL: getImgString skips it, and the list code
        // finds it by reference.
        uploadDefaultBean = CommonUploadImgBean().apply {
            imgUrl = ""
        }
        mImgDataList.add(uploadDefaultBean)
        // Adapter shares mImgDataList itself, so later edits to the list followed by setNewData
        // redraw the grid.
        mAddImgAdapter = CommonUploadImgAdapter(mImgDataList)
        val layoutManager = GridLayoutManager(this, 4)
        warning_add_pic_rv.layoutManager = layoutManager
        warning_add_pic_rv.adapter = mAddImgAdapter
    }


    override fun setListener() {
        mAddImgAdapter.onItemChildClickListener = this
        mAddImgAdapter.onItemClickListener = this
        mImgPickerGridViewAdapter.onItemClickListener = this
        warning_button_report.setOnClickListener(this)

    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Log.d("print", "---view?.id---" + view?.id)
        when (view?.id) {
            // The delete button sits inside each uploaded-image cell, so position always refers to
            // a real image.
            R.id.common_choose_item_delete_pic -> {
                // A full list has no add placeholder; put it back before removing an image
                if (mImgDataList.size == 8) {
                    if (!mImgDataList.contains(uploadDefaultBean)) {
                        mImgDataList.apply {
                            add(size, uploadDefaultBean)
                        }
                    }
                }

                // The placeholder is re-added at the end, so image positions stay valid; with 8
                // images, deleting index 3 first grows the list to 9, then leaves 7 images plus
                // the add tile.
                mImgDataList.removeAt(position)
                mAddImgAdapter.setNewData(mImgDataList)

            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        if (adapter is CommonUploadImgAdapter) {
            // View type 1 is the add tile and opens the source sheet; type 2 is an uploaded image
            // and opens its preview.
            val itemViewType: Int = adapter.getItemViewType(position)
            val data = adapter.data as ArrayList<*>
            val currentUploadImgBean = data[position] as CommonUploadImgBean
            // Taps closer than 500 ms to the previous one are dropped, which keeps a double tap
            // from opening two sheets.
            if (!ClickUtil.isFastDoubleClick(500)) {
                Log.d("print", "---itemViewType---" + itemViewType)
                when (itemViewType) {
                    1 -> {
                        showDialog()

                    }
                    2 -> {
                        ImgJumpUtils.jumpShowImgOrVideo(this, currentUploadImgBean.imgUrl)

                    }
                }
            }

        }
    }

    /**
     * Sheet order matters: index 0 (album) and 1 (camera) are the positions matched against
     * SELECT_PHOTOS and TAKE_PHOTO in onItemClicks.
     */
    private var mUploadPostWay = arrayOf(UIUtils.getString(R.string.warning_album_choose), UIUtils.getString(R.string.warning_take_pic))
    private lateinit var mBottomDialog: AlertView

    private fun showDialog() {
        mBottomDialog = AlertView(
                getString(R.string.warning_please_upload),
                null,
                getStringById(R.string.common_cancel),
                null,
                mUploadPostWay,
                this,
                AlertView.Style.ActionSheet,
                this
        )
                .setCancelable(true)
        mBottomDialog.show()

    }

    private var SELECT_PHOTOS = 0
    private val TAKE_PHOTO = 1
    private val TAKE_VIDEO = 2

    /**
     * Callback from the action sheet with the chosen option's index; the keyboard is hidden first
     * so it does not cover the picker.
     */
    override fun onItemClicks(o: Any?, position: Int) {

        InputSoftUtils.hideKeyboard(window.decorView)

        when (position) {
            SELECT_PHOTOS -> {
                Log.d("print", "打开相册")
                ImagePicker.PickerFromAlbum(this)
            }
            TAKE_PHOTO -> {
                // Permissions are requested before the camera check; if the camera is not usable,
                // only a toast is shown and no capture starts.
                PermissionUtils.check(this, null, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (!CameraHelper.isCameraCanUse()) {
                    ToastUtil.showSingleToast(getString(R.string.warning_please_turnon_permission))
                } else {
                    // The returned path is kept so onActivityResult can read or delete the
                    // captured file.
                    photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir)
                }
            }
        }
    }

    private val defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR
    private var photoTakePath = ""
    private lateinit var uploadDefaultBean: CommonUploadImgBean
    private var mImgDataList: ArrayList<CommonUploadImgBean> = ArrayList()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture shows a retry toast; for the camera, the empty file already
        // created at photoTakePath is deleted.
        if (resultCode == Activity.RESULT_CANCELED && (requestCode == ImagePicker.REQUEST_CAMERA || requestCode == ImagePicker.REQUEST_ALBUM)) {
            //操作没选择或取消
            Toast.makeText(this, getString(R.string.warning_please_again_choose), Toast.LENGTH_SHORT).show()
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath)) {
                    return
                }
                val file = File(photoTakePath)
                //删除没选择的图
                if (file.exists()) {
                    val delete = file.delete()
                    if (!delete) {
                        LogUtils.e("print", "delete file fail!!!")
                    }
                }
            }
            return
        }
        when (requestCode) {
            // The captured file is announced to the media scanner before compression so it shows
            // up in the gallery.
            ImagePicker.REQUEST_CAMERA -> {
                file = File(photoTakePath)
                if (file.exists()) {
                    ImagePicker.sendFileBroadcast(this, photoTakePath)
                    compressImg(file)
                }
            }
            ImagePicker.REQUEST_ALBUM -> {

                // An album result is expected to carry a content URI; handleImageOnKitKat turns it
                // into a file path.
                val imageUri = data!!.data
                LogUtils.e("print", "imageUri === $imageUri")
                file = File(BitmapUtils.handleImageOnKitKat(baseContext, data))
                if (file.exists()) {
                    compressImg(file)
                }
                LogUtils.e("print", "path = " + file.path + "   " + file.length())
            }
        }

    }

    /**
     * Holds the last picked or captured file; assigned in onActivityResult before it is read.
     */
    private lateinit var file: File

    private fun compressImg(file: File) {
        // Luban leaves files under 100 KB and GIFs or empty paths uncompressed; onSuccess then
        // receives the file that is uploaded.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(CompressionPredicate { path ->
                    !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                })
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        showProgressDialog(getString(R.string.warning_wait_upload))
                    }

                    override fun onSuccess(file: File) {
                        dismissDialog()
                        uploadImg(file)

                    }

                    // On failure the progress dialog closes, nothing is uploaded or added and the
                    // user is asked to choose again.
                    override fun onError(e: Throwable) {
                        dismissDialog()
                        ToastUtil.show(getString(R.string.warning_please_again_choose))
                    }
                }).launch()
    }

    private fun uploadImg(file: File) {
        NetWorkWrapper.filesUpload(file, object : HttpHandler<FileUrl?>() {
            override fun onSuccess(serverTip: ServerTip?, fileUrl: FileUrl?) {
                // A response without a URL is dropped silently: nothing is added and no message is
                // shown.
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    return
                }
                Log.d("print", "---fileUrl?.url---" + fileUrl?.url)
                val commonUploadImgBean = CommonUploadImgBean()
                commonUploadImgBean.imgUrl = fileUrl?.url
                mImgDataList.apply {
                    // New images go to index 0 so the add tile stays last; adding the 8th image
                    // makes the size 9, the placeholder is removed, and the grid is full.
                    add(0, commonUploadImgBean)
                    if (size == 9) {
                        remove(uploadDefaultBean)
                    }
                }

                mAddImgAdapter.setNewData(mImgDataList)

            }

            override fun onFailure(serverTip: ServerTip) {
                ToastUtil.show(serverTip.message)
            }
        })
    }


    private val mImgSb = StringBuilder()
    /**
     * Joins all non-placeholder URLs, e.g. ["u1", "u2", ""] gives "u1,u2"; the trailing comma is
     * cut, and with no images the result is "".
     */
    private fun getImgString(): String {
        // The builder is a shared field, so it is cleared each call to avoid appending to a
        // previous result.
        mImgSb.clear()
        for (item in mImgDataList) {
            if ("" == item.imgUrl) {
                continue
            }
            mImgSb.append(item.imgUrl).append(",")
        }
        val length = mImgSb.length
        if (length > 1) {
            mImgSb.delete(length - 1, length)
        }
        return mImgSb.toString()
    }

    /**
     * Only the report button uses this listener, so any click here submits the dismissal.
     */
    override fun onClick(v: View?) {
        showProgressDialog(getString(R.string.warning_wait_commit))
        val id = mWarningBean?.id.toString()
        val deviceType = mWarningBean?.deviceType.toString()
        val eliminateRemark = warning_wrong_remark_ed.text?.trim().toString()
        val imgUrls = getImgString()
        // Module-level wrapper, distinct from the commonlib NetWorkWrapper used for file upload.
        com.obdafen.warning_module.NetWorkWrapper.postEliminateAlarm(id, deviceType, eliminateRemark, imgUrls, object : HttpHandler<String?>() {
            override fun onSuccess(serverTip: ServerTip?, t: String?) {
                dismissDialog()
                ToastUtil.show(getString(R.string.warning_commit_succ))
                // RESULT_OK tells the caller the alarm was handled; the event asks any warning
                // list to refresh with flag 1.
                setResult(Activity.RESULT_OK)
                finish()
                EventBus.getDefault().post(WaringListEventBus().setRefresh(1))
            }

            override fun onFailure(serverTip: ServerTip?) {
                dismissDialog()
                ToastUtil.show(serverTip?.message)
            }
        })
    }


}
