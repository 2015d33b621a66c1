/*
 * Lists inspection records cached on the device for the current work code and polling id, and
 * submits the one the user selects. Submitting loops between comitData, handlerPicture and
 * uploadForNet. Each pass uploads at most one image that is not yet an "http" address and writes
 * the returned URL back into the selected item. When no local image is left, saveDataToNet sends
 * the record with the joined URLs. On success it opens the result screen with type 4 and clears
 * this polling id's cache.
 */
package com.obdafen.module_renovation.renovation.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.FileUrl
import com.obdafen.commonlib.http.NetWorkWrapper
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.http.RenovationNetWorkWrapper
import com.obdafen.module_renovation.renovation.adapter.RenovationTempUploadAdapter
import com.obdafen.module_renovation.renovation.bean.RenovationTemUploadParamsBean
import com.obdafen.module_renovation.renovation.bean.RenovationUploadImgBean
import com.obdafen.module_renovation.renovation.util.RenovationTemUploadManage
import java.io.File

class RenovationTemUploadActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private lateinit var mApater: RenovationTempUploadAdapter
    private lateinit var temData: List<RenovationTemUploadParamsBean.RenovationTempBean>
    private var decoratePollingId: String? = ""
    private var selectedItem: RenovationTemUploadParamsBean.RenovationTempBean? = null
    private lateinit var mTempUploadManager: RenovationTemUploadManage
    /**
     * Reused on every call to getImgString, which clears it first.
     */
    private var mImgSb = StringBuilder()

    override fun initTitle() {
        setTitle("缓存列表")
    }

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_temp_puload_params
    }

    override fun initView() {
        mTempUploadManager = RenovationTemUploadManage()
       findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(this)
        mApater = RenovationTempUploadAdapter()
        findViewById<RecyclerView>(R.id.recycle_view).adapter = mApater
        mApater.setOnItemClickListener(this)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)
    }

    override fun initData() {
        // The id may be null if the extra is absent, and it is passed to getTemData as it is.
        decoratePollingId = intent?.getStringExtra("decoratePollingId")
        getData()
    }

    fun getData() {
        temData = mTempUploadManager.getTemData(this@RenovationTemUploadActivity, MainApplication.get().workCode, decoratePollingId)
        mApater.setNewData(temData)
        // An empty cache shows the empty state. Otherwise the list content is shown.
        if (temData.isNotEmpty()) {
            mMultipleStateView.showContent()
        } else {
            mMultipleStateView.showEmpty()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mApater.getItem(position) as RenovationTemUploadParamsBean.RenovationTempBean
        // The adapter records the selection, and the same list is set again so the rows redraw.
        // After that the commit button becomes usable.
        mApater.selectIndex(position)
        mApater.setNewData(temData)
        findViewById<TextView>(R.id.tv_commit).isEnabled = true
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_commit) -> {
                val item = mApater.getSelectedItem()
                // If nothing is selected, the tap does nothing.
                if (item != null) {
                    selectedItem = item
                    comitData()
                }
            }
        }
    }

    private var TAG = "RenovationTemUploadActivity"
    /**
     *  处理图片，上传非网址图片，在上传地址后，重新提交服务器
     */
    private fun handlerPicture(): Boolean {
        // The loop stops at the first image whose imgUrl is non-empty and does not start with
        // "http". It starts one upload and returns true. With two local images out of three,
        // comitData runs three times: it uploads the first, then the second, and only the third
        // pass calls saveDataToNet.
        for (index in selectedItem!!.imageData.indices) {
            if (!selectedItem!!.imageData[index].imgUrl.startsWith("http") && !TextUtils.isEmpty(selectedItem!!.imageData[index].imgUrl)) {
                LogUtils.e(TAG, "handlerPicture selectedItem!!.imageData[index].imgUrl = ${selectedItem!!.imageData[index].imgUrl}")
                LogUtils.e(TAG, "handlerPicture selectedItem!!.imageData[index].file = ${selectedItem!!.imageData[index].file}")
                LogUtils.e(TAG, "handlerPicture index = $index")
                val file = selectedItem!!.imageData[index].file
                uploadForNet(file, index)
                // The dialog stays open across the whole chain. It is closed by the upload failure
                // paths or by the save callbacks.
                showProgressDialog(getString(R.string.renovation_wait_upload))
                return true
            }
        }
        return false
    }

    /**
     * 数据上传到服务器
     */
    private fun saveDataToNet() {
        //巡检流水id
        val decoratePollingId = selectedItem!!.decoratePollingId
        //巡检说明
        val pollingExplain = selectedItem!!.pollingExplain
        val imgString = getImgString()
        // The form filler is always the logged-in user's name, not a value stored in the cached
        // item.
        val fillOutPersonnel = MainApplication.get().user_2.wyUser.name
        //巡检状态
        val pollingStatus = selectedItem!!.pollingStatus
        //填表时间
        val pollingTime = selectedItem!!.pollingTime
        //巡检类型
        val pollingType = selectedItem!!.pollingType
        RenovationNetWorkWrapper.savePollingRecord(
                decoratePollingId, pollingExplain, imgString, fillOutPersonnel,
                pollingStatus, pollingTime, pollingType,
                object : HttpHandler<String>() {
                    override fun onSuccess(serverTip: ServerTip?, t: String?) {
                        dismissDialog()
                        val intent = Intent(this@RenovationTemUploadActivity, RenovationResultActivity::class.java).apply {
                            putExtra("resultType", 4)
                        }
                        this@RenovationTemUploadActivity.startActivity(intent)
                        // The cache is removed only after a successful save, and it is keyed by
                        // the item's own polling id and the current work code.
                        mTempUploadManager.removeAllUploadData(this@RenovationTemUploadActivity, MainApplication.get().workCode, this@RenovationTemUploadActivity.selectedItem!!.decoratePollingId)
                        finish()
                    }

                    override fun onFailure(serverTip: ServerTip?) {
                        // The cache is kept, so the record can be submitted again. Image URLs
                        // already written into selectedItem start with "http", so those images are
                        // not uploaded a second time.
                        dismissDialog()
                        ToastUtil.show("网络异常暂无法提交")
                    }
                })
    }


    private fun uploadForNet(file: File, index: Int) {
        NetWorkWrapper.filesUpload(file, object : HttpHandler<FileUrl>() {
            override fun onSuccess(serverTip: ServerTip?, fileUrl: FileUrl?) {
                // An empty URL stops the chain, and the image stays local.
                if (TextUtils.isEmpty(fileUrl?.url)) {
                    ToastUtil.show("网络连接异常，请稍后再重新上传")
                    dismissDialog()
                    return
                }
                RenovationUploadImgBean().apply {
                    this.imgUrl = fileUrl?.url

                }.let {
                    // The URL is stored at the same index, so the next handlerPicture pass skips
                    // this image and moves on.
                    selectedItem!!.imageData[index].imgUrl = fileUrl?.url
                }
                // Re-entering comitData either uploads the next local image or saves the record.
                comitData()
            }

            override fun onFailure(serverTip: ServerTip) {
                ToastUtil.show("网络连接异常，请稍后再重新上传")
                dismissDialog()
            }
        })
    }

    private fun comitData() {
        if (!handlerPicture()) {
            saveDataToNet()
        }
    }

    /**
     * 组装服务器需要的图片数据
     * @return
     */
    private fun getImgString(): String {
        mImgSb.clear()
        selectedItem!!.imageData.forEach {
            // Only empty strings are skipped. For the URLs "u1", "", "u2" the builder holds
            // "u1,u2," before trimming.
            if ("" != it.imgUrl) {
                mImgSb.append(it.imgUrl)
                mImgSb.append(",")
            }
        }
        // This removes the trailing comma, so "u1,u2," becomes "u1,u2". An empty builder is left
        // as it is, and an empty string is returned.
        if (mImgSb.length > 1)
            mImgSb.delete(mImgSb.length - 1, mImgSb.length)

        return mImgSb.toString()
    }


}
