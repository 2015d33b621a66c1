/*
 * Runs a form that approves (type 1) or refuses (type 2) the release of goods, with a remark, up
 * to eight pictures and, on approval, a name and phone. Pictures live in mImgDataList, which the
 * grid adapter shares, and an empty-URL placeholder at the end serves as the add tile. Tapping
 * that tile opens an action sheet, the chosen source returns through onActivityResult, compressImg
 * shrinks the file with Luban and uploadImg inserts the returned URL at the front. Submitting
 * validates the inputs, joins the URLs and calls goodRelease; on success it opens the result
 * screen and finishes.
 */
package com.obdafen.module_renovation.articles.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.customview.AlertView.AlertView
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener
import com.obdafen.commonlib.customview.ClearEditText
import com.obdafen.commonlib.http.NetWorkWrapper
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.uiutils.view.ItemInputView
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
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.renovation.activity.RenovationResultActivity
import com.obdafen.module_renovation.renovation.adapter.RenovationUploadImgAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationUploadImgBean

import java.io.File
import java.io.Serializable

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Implements the adapter's item and child click listeners for the picture grid, the action sheet's
 * OnItemClickListener for the picture source, and View.OnClickListener for the submit button, so
 * every callback arrives on this activity.
 */
class RenovationArticlesOperatingActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnItemClickListener, View.OnClickListener{
    /**
     * The adapter receives this same list, so each change here is followed by setNewData; pictures
     * are inserted at the front and the placeholder, when present, stays last.
     */
    private var mImgDataList = ArrayList<RenovationUploadImgBean>()
    private lateinit var mImgAdapter: RenovationUploadImgAdapter
    /**
     * Order matters: index 0 is the album entry and index 1 the camera entry, matching
     * SELECT_PHOTOS and TAKE_PHOTO in onItemClicks.
     */
    private val mUploadPostWay: Array<String> = arrayOf(UIUtils.getString(com.obdafen.module_renovation.R.string.renovation_album_choose), UIUtils.getString(com.obdafen.module_renovation.R.string.renovation_take_pic))
    private lateinit var mBottomDialog: AlertView
    private var SELECT_PHOTOS: Int = 0
    private val TAKE_PHOTO = 1
    private val defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR
    private var mImgSb: StringBuilder = StringBuilder()
    /**
     * Single placeholder bean; delete and upload find it with contains and remove, and
     * getImgString skips it because its URL is empty.
     */
    private lateinit var uploadDefaultBean: RenovationUploadImgBean
    /**
     * Filled by PickerFromCamera before the camera opens and read back in onActivityResult, either
     * to compress the shot or to delete the file when the user cancels.
     */
    private var photoTakePath: String = ""
    /**
     * Both are read from the intent in initData; a missing extra gives 0, which sets no title or
     * hint but still requires name and phone on submit.
     */
    private var wpfxId: Int? = 0
    private var wpfxType: Int? = 0
    private lateinit var file: File

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_operating_layout
    }

    override fun initView() {
        setTopWhiteBack()
        // This assigns the lateinit mImgAdapter, so it must run before setListener touches the
        // adapter.
        initImgUploadRecycle()
        findViewById<ItemInputView>(R.id.articles_outer_name).setItemNameSize(16f)
        findViewById<ItemInputView>(R.id.articles_outer_phone).setItemNameSize(16f)
    }

    override fun initTitle() {

    }

    override fun initData() {
        wpfxId = intent.getIntExtra("wpfxId", 0)
        wpfxType = intent.getIntExtra("operatingType", 0)
        // Type 1 shows the name and phone inputs for approval; type 2 only changes the title and
        // the remark hint for refusal.
        when (wpfxType) {
            1 -> {
                setTitle(getString(R.string.renovation_articles))
                val textView = findViewById<ClearEditText>(R.id.warning_remark_ev)
                textView.hint = getString(R.string.renovation_articles_agree_hint)
                val outerNameView = findViewById<ItemInputView>(R.id.articles_outer_name)
                outerNameView.visibility = View.VISIBLE
                val outerPhoneView = findViewById<ItemInputView>(R.id.articles_outer_phone)
                outerPhoneView.visibility = View.VISIBLE
            }
            2 -> {
                setTitle(getString(R.string.renovation_articles_refused))
                val textView = findViewById<ClearEditText>(R.id.warning_remark_ev)
                textView.hint = getString(R.string.renovation_articles_refused_hint)
            }
        }
    }

    override fun setListener() {
        mImgAdapter.onItemClickListener = this
        mImgAdapter.setOnItemChildClickListener(this)
        findViewById<Button>(R.id.event_manager_operating_btn).setOnClickListener(this)
    }

    private fun initImgUploadRecycle() {
        uploadDefaultBean = RenovationUploadImgBean()
        uploadDefaultBean.setImgUrl("")
        mImgDataList.add(uploadDefaultBean)
        mImgAdapter = RenovationUploadImgAdapter(mImgDataList)
        // Four pictures per grid row.
        findViewById<RecyclerView>(R.id.event_manager_operating_recycle).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.event_manager_operating_recycle).adapter = mImgAdapter
    }

    private fun showDialog() {
        // A new sheet is built on every tap; passing this as the listener sends the chosen row to
        // onItemClicks.
        mBottomDialog = AlertView(getString(com.obdafen.module_renovation.R.string.renovation_please_upload), null, getStringById(com.obdafen.module_renovation.R.string.common_cancel), null
                , mUploadPostWay, this, AlertView.Style.ActionSheet, this)
                .setCancelable(true)
        mBottomDialog.show()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val itemViewType = adapter?.getItemViewType(position)
        val mData = adapter?.data as ArrayList<RenovationUploadImgBean>
        val bean = mData[position]
        Log.d("print", "---itemViewType---$itemViewType")
        when(itemViewType){
            // picture item: preview it
            2 -> {
                ImgJumpUtils.jumpShowImgOrVideo(this, bean.getImgUrl())
            }
            // add item: choose a picture source
            1 -> {
                showDialog()
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Log.d("print", "---view?.id---${view?.id}")
        when(view?.id){
            com.obdafen.module_renovation.R.id.event_manager_item_delete -> {
                // Example: with eight pictures the placeholder was removed, so it is appended
                // first and removing the tapped picture leaves seven plus the add tile. With seven
                // pictures plus the placeholder (also size 8) nothing is appended. Appending at
                // the end keeps position on the tapped item.
                if (mImgDataList.size == 8){
                    if (!mImgDataList.contains(uploadDefaultBean)){
                        mImgDataList.add(mImgDataList.size, uploadDefaultBean)
                    }
                }
                mImgDataList.removeAt(position)
                mImgAdapter.setNewData(mImgDataList)
            }
        }
    }

    override fun onItemClicks(o: Any?, position: Int) {
        InputSoftUtils.hideKeyboard(window.decorView)
        // position is the row index in mUploadPostWay.
        if (position == SELECT_PHOTOS) {
            Log.d("print","打开相册")
            ImagePicker.PickerFromAlbum(this)  // 从相册选择文件
        } else if (position == TAKE_PHOTO) {
            PermissionUtils.check(this,null, Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
           // The camera opens only when CameraHelper reports it usable; otherwise a toast asks for
           // the permission.
           if(CameraHelper.isCameraCanUse()){
                photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir)
            }else{
               ToastUtil.showSingleToast(getString(R.string.renovation_please_turnon_permission))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Every cancelled result shows the retry toast; for a camera request any file already
            // at photoTakePath is deleted so no leftover photo remains.
            resultCode == Activity.RESULT_CANCELED -> {//关闭弹框回调
                Toast.makeText(this, getString(R.string.renovation_please_again_choose), Toast.LENGTH_SHORT).show()
                when(requestCode){
                    ImagePicker.REQUEST_CAMERA -> {//拍照删除拍照的照片
                        if (StringUtils.isEmpty(photoTakePath)){
                            return
                        }
                        val file = File(photoTakePath)
                        if (file.exists()){
                            if (!file.delete()){
                                LogUtils.e("print","delete file fail!!!")
                            }
                        }
                    }
                }
            }
            else -> {
                // Any result code other than RESULT_CANCELED is handled here, and request codes
                // other than camera and album are ignored.
                when (requestCode) {
                    ImagePicker.REQUEST_CAMERA -> { // 拍照
                        file = File(this.photoTakePath)
                        // A missing file is skipped without a message.
                        if (file.exists()) {
                            ImagePicker.sendFileBroadcast(this, photoTakePath)
                            //图片压缩功能
                            compressImg(file)
                        }
                    }
                    ImagePicker.REQUEST_ALBUM -> { // 打开相册
                        if (data == null) {
                            throw NullPointerException()
                        }
                        LogUtils.e("print", "imageUri === ${data.data}")
                        // BitmapUtils turns the picked content into a file path, after which the
                        // album choice follows the same compress-and-upload path as a camera shot.
                        file = File(BitmapUtils.handleImageOnKitKat(getBaseContext(),data))
                        if (file.exists()) {
                            compressImg(file)
                        }
                        LogUtils.e("print", "path = ${file.path}   ${file.length()}")
                    }
                }
            }
        }
    }

    private fun compressImg(file: File) {
        // Luban leaves files under 100 KB, empty paths and GIFs uncompressed; the progress dialog
        // from onStart is dismissed on success and on error, and the upload that follows runs
        // without it.
        Luban.with(this).load(file).ignoreBy(100).filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }.setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File) {
                dismissDialog()
                uploadImg(file)
            }

            override fun onStart() {
                showProgressDialog(getString(com.obdafen.module_renovation.R.string.renovation_wait_upload))
            }

            override fun onError(e: Throwable) {
                dismissDialog()
                LogUtils.e("print", "compress error: ${e.message}")
                ToastUtil.show(getString(R.string.renovation_please_again_choose))
            }
        }).launch()
    }

    private fun uploadImg(file: File) {
        NetWorkWrapper.filesUpload(file, object : HttpHandler<FileUrl>() {
            override fun onSuccess(serverTip: ServerTip?, fileUrl: FileUrl?) {
                // An empty or missing URL is dropped without telling the user.
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    return
                }
                Log.d("print", "---fileUrl?.url---${fileUrl?.url}")
                val bean = RenovationUploadImgBean()
                bean.setImgUrl(fileUrl?.url)
                // Example: seven pictures plus the placeholder is size 8; inserting one makes 9,
                // so the placeholder is removed and eight pictures remain with no add tile.
                mImgDataList.add(0, bean)
                if (mImgDataList.size == 9){
                    mImgDataList.remove(uploadDefaultBean)
                }
                mImgAdapter.setNewData(mImgDataList)
            }

            override fun onFailure(serverTip: ServerTip) {
                LogUtils.e("print", "upload error: ${serverTip.message}")
                ToastUtil.show(serverTip.message)
            }
        })
    }

    private fun getImgString(): String {
        // The builder is a reused field, so it is cleared on every call.
        mImgSb.clear()
        mImgDataList.forEach {
            if ("" != it.getImgUrl()){
                mImgSb.append(it.getImgUrl())
                mImgSb.append(",")
            }
        }
        // Drops the trailing comma: URLs "a" and "b" build "a,b," and return "a,b"; with no
        // pictures the result is empty.
        if (mImgSb.length > 1){
            mImgSb.delete(mImgSb.length - 1, mImgSb.length)
        }
        return mImgSb.toString()
    }

    override fun onClick(v: View?) {
        // Refusal (type 2) requires a remark; every other type, including 0, requires the name and
        // then the phone, with one toast per failed check.
        val warningRemark = findViewById<ClearEditText>(R.id.warning_remark_ev).text.toString().trim()
         if (wpfxType == 2 && warningRemark == ""){
            ToastUtil.show("请填写物品拒绝放行的说明")
            return
        }
        val articles_outer_name = findViewById<ItemInputView>(R.id.articles_outer_name).getInput().toString()
        val articles_outer_phone = findViewById<ItemInputView>(R.id.articles_outer_phone).getInput().toString()
        if (wpfxType != 2){
            if (TextUtils.isEmpty(articles_outer_name)){
                ToastUtil.show("请填写出行人名称")
                return
            } else if(TextUtils.isEmpty(articles_outer_phone)){
                ToastUtil.show("请填写出行人联系方式")
                return
            }
        }
        showProgressDialog()
        // wpfxId and wpfxType go as strings and the pictures as the single comma-separated string
        // from getImgString.
        RenovationNetWorkWrapper.goodRelease(wpfxId.toString(), warningRemark, getImgString(), wpfxType.toString(), articles_outer_name, articles_outer_phone, object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip?, t: String?) {
                dismissDialog()
                val intent = Intent(this@RenovationArticlesOperatingActivity, RenovationResultActivity::class.java)
                // The result screen receives the type under resultType; finish closes this form so
                // going back does not return to it.
                intent.putExtra("resultType", wpfxType as Serializable?)
                startActivity(intent)
                finish()
            }

            // On failure the form stays open with its inputs, so the user can submit again.
            override fun onFailure(serverTip: ServerTip?) {
                ToastUtil.show(serverTip?.message)
                dismissDialog()
            }
        })

    }
}
