/*
 * Collects an item-release application, either a new one or a resubmission of a record passed in
 * the launching Intent, and posts it through RenovationNetWorkWrapper.saveGoodReleaseAdd. Pictures
 * go from an action sheet to the album or camera, come back through onActivityResult, pass through
 * Luban compression and a file upload, and the returned URLs fill mImgDataList, which also holds a
 * blank add tile. The room is picked in a three-tier linkage dialog whose current tier is tracked
 * by its flag_type, with choices held in building, unit and room until confirmed or cancelled. The
 * submit button checks fields in a set order and stops at the first failure with a toast.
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

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.SingleBean
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.customview.AlertView.AlertView
import com.obdafen.commonlib.customview.AlertView.OnItemClickListener
import com.obdafen.commonlib.customview.ClearEditText
import com.obdafen.commonlib.http.NetWorkWrapper
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.uiutils.view.CommonSelectItemView
import com.obdafen.commonlib.uiutils.view.PickerHelper
import com.obdafen.commonlib.utils.DateUtils
import com.obdafen.commonlib.utils.FileUtils
import com.obdafen.commonlib.utils.GsonUtil
import com.obdafen.commonlib.utils.ImgJumpUtils
import com.obdafen.commonlib.utils.InputSoftUtils
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.PhoneUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.commonlib.utils.helper.BitmapUtils
import com.obdafen.commonlib.utils.helper.CameraHelper
import com.obdafen.commonlib.utils.helper.ImagePicker
import com.obdafen.commonlib.utils.helper.PermissionUtils
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.articles.bean.RenovationBuilding
import com.obdafen.module_renovation.articles.view.dialog.dialoglink.RenovationDialgoLinkageBottom
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.http.bean.RenovationReleaseDescBean
import com.obdafen.module_renovation.renovation.activity.RenovationResultActivity
import com.obdafen.module_renovation.renovation.adapter.RenovationUploadImgAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationUploadImgBean
import com.obdafen.module_renovation.renovation.view.RenovationCommonItemLayout

import java.io.File
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 物品放行提交页
 */
class RenovationArticlesApplyForActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener, OnItemClickListener,
    View.OnClickListener, RenovationCommonItemLayout.OnRenovationCommonRightClick {

    /**
     * Shared list behind mImgAdapter. Uploaded pictures are inserted at the front and the tile is
     * re-added at the end, so the blank add tile, when present, stays last.
     */
    private var mImgDataList = ArrayList<RenovationUploadImgBean>()
    private lateinit var mImgAdapter: RenovationUploadImgAdapter
    private lateinit var mBottomDialog: AlertView
    /**
     * The order here must match SELECT_PHOTOS (0, album) and TAKE_PHOTO (1, camera), which
     * onItemClicks compares with the tapped position.
     */
    private var mUploadPostWay: Array<String> = arrayOf(UIUtils.getString(R.string.renovation_album_choose), UIUtils.getString(R.string.renovation_take_pic))//底部对话框
    private val TAKE_PHOTO = 1 //拍照
    private val SELECT_PHOTOS = 0 //相册
    private val defaultPhotoDir = FileUtils.DEFAULT_PHOTODIR
    /**
     * Camera output path returned by ImagePicker.PickerFromCamera. onActivityResult reads it to
     * compress the photo or to delete it after a cancelled capture, so it must be set before the
     * camera result arrives.
     */
    private var photoTakePath = ""
    private lateinit var file: File
    private var wpfxId: String = ""//重新提交的wpfx_id 如是新增为空
    /**
     * Set only when the Intent carries a "wpfxDto" extra. It is passed to saveGoodReleaseAdd
     * together with wpfxId, and it makes a successful submit open the result screen.
     */
    private var isAgainCommit = false // 是否重新提交
    /**
     * Reused buffer for the comma-joined URL list; getImgString clears it on every call.
     */
    private var mImgSb = StringBuilder()
    /**
     * Blank-URL placeholder shown as the add tile. The same instance is removed and re-added as
     * the list fills and empties, and getImgString skips it because its URL is empty.
     */
    private lateinit var uploadDefaultBean: RenovationUploadImgBean
    /**
     * Room linkage dialog, built again each time the room field is tapped and the building list
     * loads.
     */
    var dialog: RenovationDialgoLinkageBottom? = null
    /**
     * Code sent with the submission. It comes from the resubmitted record or from the tier
     * confirmed in the linkage dialog.
     */
    private var room_code = ""
    /**
     * Pending choices in the linkage dialog. onClickOk uses the deepest non-null one, and all
     * three are reset to null after confirm or cancel.
     */
    var room: RenovationBuilding? = null
    var unit: RenovationBuilding? = null
    var building: RenovationBuilding? = null

    override fun initTitle() {
        setTitle(getString(R.string.renovation_articles_apple_for))
    }


    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_articles_layout
    }


    override fun initView() {
        setTopWhiteBack()
        initImgUploadRecycle()
    }

    override fun initData() {
        // A present "wpfxDto" extra marks a resubmission: the form is prefilled from the record,
        // and its id and room code are kept for the request.
        getIntent().getSerializableExtra("wpfxDto")?.let {
            isAgainCommit = true
            val wpfxDto = it as RenovationReleaseDescBean.WpfxDtoBean
            wpfxId = wpfxDto.wpfx_id.toString()
            findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code)?.let {
                it.setRightText(wpfxDto.roomName)
            }
            room_code = wpfxDto.room_code
            findViewById<CommonSelectItemView>(R.id.renovation_articles_owner_name)?.let {
                it.setEditText(wpfxDto.yz_name)
            }
            findViewById<CommonSelectItemView>(R.id.renovation_articles_owner_phone)?.let {
                it.setEditText(wpfxDto.yz_tel)
            }
            findViewById<ClearEditText>(R.id.renovation_articles_desc_edit)?.let {
                it.setText(wpfxDto.wpfx_explain)
            }
        }

        // Applicant name and role come from the signed-in user; onClick later reads these labels
        // back and sends them with the submission.
        findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_apple_for_people)?.let {
            it.setRightText(MainApplication.get().user_2.wyUser.name)
        }
        findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_apple_for_dp)?.let {
            it.setRightText(MainApplication.get().user_2.wyUser.wyAccount.wyRole.name)
        }
    }


    override fun setListener() {
        // mImgAdapter is lateinit and is created in initImgUploadRecycle, so that must have run
        // before this access or it throws.
        mImgAdapter.setOnItemClickListener(this)
        mImgAdapter.setOnItemChildClickListener(this)
        // onClick treats every call as a submit and does not check which view was clicked.
        findViewById<Button>(R.id.renovation_articles_btn).setOnClickListener(this)
        // Both fields share onRightClick, which branches on the view id.
        findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code)
            .setRightClick(this)
        findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_out_time)
            .setRightClick(this)
    }


    private fun initImgUploadRecycle() {
        //上传图片
        uploadDefaultBean = RenovationUploadImgBean()
        uploadDefaultBean.imgUrl = ""
        mImgDataList.add(uploadDefaultBean)
        mImgAdapter = RenovationUploadImgAdapter(mImgDataList)
        findViewById<RecyclerView>(R.id.renovation_articles_pic_recycle).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.renovation_articles_pic_recycle).adapter = mImgAdapter
        findViewById<RecyclerView>(R.id.renovation_articles_pic_recycle).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.renovation_articles_pic_recycle).isNestedScrollingEnabled =
            false

    }

    private fun showDialog() {
        //底部对话框
        mBottomDialog = AlertView(getString(R.string.renovation_please_upload), null, getStringById(R.string.common_cancel), null,
            mUploadPostWay, this, AlertView.Style.ActionSheet, this).setCancelable(true)
        mBottomDialog.show()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Type 1 is the add tile and opens the source sheet; type 2 previews the tapped picture's
        // URL. Any other type does nothing.
        val itemType: Int? = adapter?.getItemViewType(position)
        val data: ArrayList<RenovationUploadImgBean> =
            adapter?.data as ArrayList<RenovationUploadImgBean>
        val item: RenovationUploadImgBean = data[position]

        Log.d("print", "---itemViewType---" + itemType)
        when (itemType) {
            1 -> {
                //点击了添加按钮
                showDialog()
            }
            2 -> {
                //点击了图片
                ImgJumpUtils.jumpShowImgOrVideo(this, item.imgUrl)
            }
        }
    }

    //child view
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        Log.d("print", "---view?.id---" + view?.id)
        // Size 8 with no add tile means the list is at its cap of eight pictures. The tile is
        // appended first, so removing one picture leaves seven pictures plus the tile. With the
        // tile present, size 8 is seven pictures and only the removal is needed.
        if (view?.id == R.id.event_manager_item_delete) {
            if (mImgDataList.size == 8) {
                var hasAddTile = mImgDataList.contains(uploadDefaultBean)
                if (!hasAddTile) {
                    mImgDataList.add(mImgDataList.size, uploadDefaultBean)
                }
            }
            // Appending the tile at the end above does not shift indices, so position still points
            // at the tapped picture.
            mImgDataList.removeAt(position)
            mImgAdapter.setNewData(mImgDataList)
        }
    }

    override fun onItemClicks(o: Any?, position: Int) {
        // Hides the keyboard before leaving for the album or camera.
        InputSoftUtils.hideKeyboard(window.decorView)
        if (position == SELECT_PHOTOS) {
            Log.d("print", "打开相册")
            ImagePicker.PickerFromAlbum(this)
        } else if (position == TAKE_PHOTO) {
            // The camera starts only when CameraHelper.isCameraCanUse reports it usable after this
            // check; otherwise a toast asks the user to turn on the permission.
            PermissionUtils.check(this, null,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (CameraHelper.isCameraCanUse()) {
                // The returned path is where the photo will be written; it is kept for
                // onActivityResult.
                photoTakePath = ImagePicker.PickerFromCamera(this, defaultPhotoDir)
            } else {
                ToastUtil.showSingleToast(getString(R.string.renovation_please_turnon_permission))
            }

        }


    }


    /**
     * 选择图片
     * @param requestCode
     * @param resultCode
     * @param imageUri
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageUri: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageUri)

        // A cancelled album or camera result adds nothing. For the camera, the file reserved at
        // photoTakePath is deleted if it exists, and a failed delete is only logged.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, getString(R.string.renovation_please_again_choose), Toast.LENGTH_SHORT).show()
            //如果拍照被取消，删除临时文件后直接return
            if (requestCode == ImagePicker.REQUEST_CAMERA) {
                if (StringUtils.isEmpty(photoTakePath)) {
                    return
                }
                val cameraFile = File(photoTakePath)
                if (cameraFile.exists() && !cameraFile.delete()) {
                    LogUtils.e("print", "delete file fail!!!")
                }

            }
            return
        }
        when (requestCode) {
            ImagePicker.REQUEST_ALBUM -> {
                //相册获取
                LogUtils.e("print", "imageUri === " + imageUri?.data)
                // The picked content URI is resolved to a file path, and only an existing file
                // goes on to compression.
                val imagePath =
                    BitmapUtils.handleImageOnKitKat(this?.getBaseContext(), imageUri!!)
                file = File(imagePath)
                if (file.exists()) {
                    compressImg(file!!)
                }
                LogUtils.e("print", "path = " + file!!.path + "   " + file!!.length())

            }
            ImagePicker.REQUEST_CAMERA -> {
                //拍照获取
                file = File(photoTakePath)
                // Camera photo: the file is announced with ImagePicker.sendFileBroadcast before
                // compression. A missing file is skipped without any message.
                if (file.exists()) {
                    ImagePicker.sendFileBroadcast(this, photoTakePath)
                    compressImg(file)
                }
            }

        }

    }

    private fun compressImg(file: File) {
        // Luban compresses the chosen picture. ignoreBy(100) leaves files under 100 KB as they
        // are, and the filter keeps empty paths and GIFs out of compression. The output reaches
        // uploadImg through onSuccess.
        Luban.with(this)
            .load(file)
            .ignoreBy(100)
            .filter { path ->
                !(TextUtils.isEmpty(path) || path.lowercase(Locale.CHINA).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // 压缩开始前调用，在方法内启动 loading UI
                    showProgressDialog(getString(R.string.renovation_wait_upload))
                }

                // The progress dialog opened in onStart stays up through the upload and is closed
                // by uploadImg's callbacks.
                override fun onSuccess(file: File) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    uploadImg(file)
                }

                // On failure the progress dialog closes and the user is asked to choose again. No
                // picture is added and the add tile stays.
                override fun onError(e: Throwable) {
                    // 当压缩过程出现问题时调用
                    dismissDialog()
                    ToastUtil.show(getString(R.string.renovation_please_again_choose))
                }

            }).launch()    //启动压缩


    }

    private fun uploadImg(file: File?) {
        // Uploads one file, and the server URL becomes a new picture at the front of the list. An
        // empty URL closes the dialog and adds nothing.
        NetWorkWrapper.filesUpload(file, object : HttpHandler<FileUrl?>() {
            override fun onSuccess(t: ServerTip?, fileUrl: FileUrl?) {
                dismissDialog()
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    return
                }
                Log.d("print", "---fileUrl?.url---" + fileUrl?.url)

                val imgBean = RenovationUploadImgBean()
                imgBean.imgUrl = fileUrl?.url
                mImgDataList.add(0, imgBean)
                // Cap of eight: seven pictures plus the tile is 8, the new picture makes it 9, and
                // dropping the tile leaves eight pictures with no add tile.
                if (mImgDataList.size == 9) {//最多八张
                    mImgDataList.remove(uploadDefaultBean)
                }
                mImgAdapter.setNewData(mImgDataList)
            }

            override fun onFailure(t: ServerTip?) {
                dismissDialog()
                ToastUtil.show(t?.message)
            }
        })
    }

    /**
     * 点击事件s
     */
    override fun onClick(v: View?) {
        // Checks run in this order, and the first failure shows a toast and returns, so nothing is
        // sent while any check fails.
        val roomName: String = findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).rightText
        if (roomName == "") {
            ToastUtil.show("请选择房间号")
            return
        }
        val ownerName: String = findViewById<CommonSelectItemView>(R.id.renovation_articles_owner_name).editText
        if (ownerName == "") {
            ToastUtil.show("请输入业主姓名")
            return
        }
        val phoneNum: String = findViewById<CommonSelectItemView>(R.id.renovation_articles_owner_phone).editText
        if (phoneNum == "") {
            ToastUtil.show("请输入业主联系电话")
            return
        }
        if (!PhoneUtils.isMobileNO(phoneNum)) {
            ToastUtil.show("请输入正确的手机号")
            return
        }
        val timeOut: String = findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_out_time).rightText
        // Text equal to "请选择" counts as no time chosen; any other text is passed to
        // DateUtils.fomartTimeOut below.
        if (timeOut == "请选择") {
            ToastUtil.show("请选择预计带出时间")
            return
        }
        val imgStr = getImgString()
        if (imgStr == "") {
            ToastUtil.show("请选择物品放行图片")
            return
        }
        // Converted before the description check, so fomartTimeOut runs even when the submit then
        // stops on an empty description.
        val timeCount = DateUtils.fomartTimeOut(timeOut)
        val describe: String = findViewById<ClearEditText>(R.id.renovation_articles_desc_edit).text.toString()
        if (describe == "") {
            ToastUtil.show("请输入放行物品说明")
            return
        }
        showProgressDialog()
        // Applicant name and role are read back from the labels filled in initData. roomName is
        // sent as the shown text and room_code as the code.
        RenovationNetWorkWrapper.saveGoodReleaseAdd(isAgainCommit,
            wpfxId, ownerName, phoneNum,
            findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_apple_for_people).rightText,
            findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_apple_for_dp).rightText, room_code,
            timeCount,
            describe,
            imgStr,
            roomName,
            object : HttpHandler<String?>() {
                override fun onSuccess(serverTip: ServerTip?, t: String?) {
                    dismissDialog()
                    // A resubmission also opens RenovationResultActivity with resultType 3 and the
                    // record id. In both cases RESULT_OK goes to the caller and this screen
                    // closes.
                    if (isAgainCommit) {
                        val intent = Intent(
                            this@RenovationArticlesApplyForActivity,
                            RenovationResultActivity::class.java
                        )
                        intent.putExtra("resultType", 3)
                        intent.putExtra("wpfxId", wpfxId)
                        startActivity(intent)
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFailure(serverTip: ServerTip?) {
                    // The form keeps its values after a failure, so the user can submit again.
                    ToastUtil.show(serverTip?.message)
                    dismissDialog()
                }

            })

    }

    private fun getImgString(): String {

        // For example, URLs "a" and "b" plus the tile give "a,b,", and the trailing comma is cut
        // to "a,b". A list holding only the tile gives "".
        mImgSb.clear()
        mImgDataList.forEach {
            if ("" != it.imgUrl) {
                mImgSb.append(it.imgUrl)
                mImgSb.append(",")
            }
        }
        if (mImgSb.length > 1) {
            mImgSb.delete(mImgSb.length - 1, mImgSb.length)
        }
        return mImgSb.toString()

    }

    //实现自定义view的点击监听
    override fun onRightClick(v: View?) {
        if (v?.id == R.id.renovation_articles_room_code) {
            // Room selection loads the building list first, and the dialog opens only after it
            // arrives. A failed load closes the progress dialog without opening it.
            showProgressDialog(getString(com.obdafen.commonlib.R.string.common_loading))
            com.obdafen.module_renovation.network.RenovationNetWorkWrapper.getInstance().getBuildingList(null, object : HttpHandler<String>() {
                override fun onSuccess(serverTip: ServerTip, s: String) {
                    dismissDialog()
                    val buildList = GsonUtil.fromJsonList(s, RenovationBuilding::class.java)
                    dialog = RenovationDialgoLinkageBottom(this@RenovationArticlesApplyForActivity)
                    dialog!!.setListener(object : RenovationDialgoLinkageBottom.ComitLinstener {
                        // The deepest chosen tier wins: a room, else a unit, else a building. Its
                        // code becomes room_code, and its full_name is shown, or its name when
                        // full_name is empty. If nothing was picked, the field stays unchanged.
                        override fun onClickOk() {
                            if (room != null) {
                                room_code = room!!.code
                                if (TextUtils.isEmpty(room!!.full_name)) {
                                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).setRightText(room!!.name)
                                } else {
                                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).setRightText(room!!.full_name)
                                }
                                room = null
                                unit = null
                                building = null
                            } else if (unit != null) {
                                room_code = unit!!.code
                                if (TextUtils.isEmpty(unit!!.full_name)) {
                                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).setRightText(unit!!.name)
                                } else {
                                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).setRightText(unit!!.full_name)
                                }
                                room = null
                                unit = null
                                building = null
                            } else if (building != null) {
                                room_code = building!!.code
                                if (TextUtils.isEmpty(building!!.full_name)) {
                                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).setRightText(building!!.name)
                                } else {
                                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_room_code).setRightText(building!!.full_name)
                                }
                                room = null
                                unit = null
                                building = null
                            }
                        }

                        override fun onClickCancel() {
                            room = null
                            unit = null
                            building = null
                        }
                    })
                    // Starts on the building tier; refreshUnit and refreshRoom move it to 1 and 2
                    // once their lists arrive.
                    dialog!!.flag_type = 0
                    // One listener serves all three tiers, with flag_type telling which list is
                    // showing: 0 buildings, 1 units, 2 rooms. Picking a building loads its units,
                    // and picking a unit loads its rooms. Picking a room only marks it with
                    // setSelectIndex.
                    val buildingOnItemClickListener =
                        BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                            if (dialog!!.flag_type == 0) {
                                building = adapter.getItem(i) as RenovationBuilding?
                                if (!TextUtils.isEmpty(building?.full_name)) {
                                    dialog!!.selected(building?.full_name)
                                } else {
                                    dialog!!.selected(building?.name)
                                }

                                refreshUnit(building!!.id)
                            } else if (dialog!!.flag_type == 1) {
                                // Units and rooms show name first and fall back to full_name, the
                                // reverse of the building tier and of onClickOk.
                                unit = adapter.getItem(i) as RenovationBuilding?
                                if (!TextUtils.isEmpty(unit?.name)) {
                                    dialog!!.selected(unit?.name)
                                } else {
                                    dialog!!.selected(unit?.full_name)
                                }

                                refreshRoom(unit!!.id)
                            } else if (dialog!!.flag_type == 2) {
                                room = adapter.getItem(i) as RenovationBuilding?
                                if (!TextUtils.isEmpty(room?.name)) {
                                    dialog!!.selectedRoom(room?.name)
                                } else {
                                    dialog!!.selectedRoom(room!!.full_name)
                                }

                                dialog!!.setSelectIndex(i)
                            }
                        }
                    dialog!!.setData(buildList, buildingOnItemClickListener)
                    dialog!!.show()
                }

                override fun onFailure(serverTip: ServerTip?) {
                    super.onFailure(serverTip)
                    dismissDialog()
                }
            })
        } else if (v?.id == R.id.renovation_articles_out_time) {
            // Two-column picker: first the days from DateUtils.getRecentlyTime(10), then for each
            // day its own list of times from getDayTimeFor24.
            val firstTimes: List<SingleBean> = DateUtils.getRecentlyTime(10)
            val secondTimes: List<MutableList<SingleBean>> = DateUtils.getDayTimeFor24(firstTimes)
            PickerHelper.getInstance().showPickerTermView2(this, firstTimes, secondTimes, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // options1 picks the day and indexes both lists; options2 picks the time
                    // within that day's list. The field shows "day time", which onClick later
                    // converts.
                    val firstDay = firstTimes.get(options1)
                    val secondTime = secondTimes.get(options1)[options2]
                    findViewById<RenovationCommonItemLayout>(R.id.renovation_articles_out_time).setRightText(
                        firstDay.pickerViewText + " " + secondTime.pickerViewText);
                }
            })
        }


    }

    private fun refreshUnit(buildingId: String) {
        // flag_type moves to 1 only on success, so a failed unit load leaves the dialog on the
        // building tier.
        showProgressDialog(getString(com.obdafen.commonlib.R.string.common_loading))
        com.obdafen.module_renovation.network.RenovationNetWorkWrapper.getInstance().getUnitList(buildingId, null, object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip, s: String) {
                val unitList: MutableList<RenovationBuilding> = GsonUtil.fromJsonList(s, RenovationBuilding::class.java)
                dismissDialog()
                dialog!!.flag_type = 1
                dialog!!.refreshData(unitList)
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }

    private fun refreshRoom(unitId: String) {
        // Same flow as refreshUnit one tier down: a loaded room list moves the dialog to flag_type
        // 2, and a failure leaves it on the unit tier.
        showProgressDialog(getString(com.obdafen.commonlib.R.string.common_loading))
        com.obdafen.module_renovation.network.RenovationNetWorkWrapper.getInstance().getRoomList(unitId, null, object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip, s: String) {
                val roomList: MutableList<RenovationBuilding> = GsonUtil.fromJsonList(s, RenovationBuilding::class.java)
                dismissDialog()
                dialog!!.flag_type = 2
                dialog!!.refreshData(roomList)
            }

            override fun onFailure(serverTip: ServerTip?) {
                super.onFailure(serverTip)
                dismissDialog()
            }
        })
    }
}
