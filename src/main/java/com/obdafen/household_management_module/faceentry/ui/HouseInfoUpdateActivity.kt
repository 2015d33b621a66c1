/*
 * Shows a household member's details passed in through the intent, lets the user retake the face
 * photo and edit a room list, and saves only the new face image. initView reads the
 * HouseInfoShowBean and fills the display items and dataList; initData builds the room adapter
 * over that same list, so it relies on initView having run. Tapping the photo opens
 * FaceEntryCameraActivity, whose returned URL is kept in newFaceUrl until the save button hands it
 * with userId to the presenter. The presenter answers through updateInfoSuccess or updateInfoFail,
 * and both close the loading dialog shown at save time.
 */
package com.obdafen.household_management_module.faceentry.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obdafen.commonlib.customview.dialog.BottomWheelViewDialog
import com.obdafen.commonlib.retrofitmvp.BaseMvpMultipleActivity
import com.obdafen.commonlib.utils.FlagConstant
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.faceentry.FaceEntryCameraActivity
import com.obdafen.household_management_module.faceentry.mvp.HouseUpdateContract
import com.obdafen.household_management_module.faceentry.mvp.HouseUpdatePresenter
import com.obdafen.household_management_module.faceentry.ui.adapter.HouseInfoUpdateAdapter
import com.obdafen.household_management_module.network.HouseInfoShowBean
import com.obdafen.household_management_module.network.HouseUserInfoBean
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import kotlinx.android.synthetic.main.activity_house_info_update.*

class HouseInfoUpdateActivity : BaseMvpMultipleActivity<HouseUpdatePresenter>(), HouseUpdateContract.IHouseUpdateView, View.OnClickListener {
    lateinit var adapter: HouseInfoUpdateAdapter
    // The list the adapter displays. It holds either the bean's rooms or a single placeholder row
    // named with the house_input_owner_house prompt, which addRoomItem and removeRoomItem use to
    // mark the no-room state.
    lateinit var dataList: MutableList<HouseUserInfoBean.ResultBean.RoomListBean>
    private lateinit var idTypeSelectDialog: BottomWheelViewDialog
    // Stays empty until the camera screen returns RESULT_OK, and save sends a request only when it
    // is non-empty.
    private var newFaceUrl: String = ""
    // Set to an empty string when the bean has no userId.
    private lateinit var userId: String
    // Labels for the ID-type wheel dialog; the confirmed wheel position indexes straight into this
    // array.
    var idTypeData: Array<String> = arrayOf(UIUtils.getString(R.string.common_family),
            UIUtils.getString(R.string.common_owner),
            UIUtils.getString(R.string.common_tenant),
            UIUtils.getString(R.string.common_nanny),
            UIUtils.getString(R.string.common_other))
    // Shown while the update request runs and dismissed by both presenter callbacks; initView
    // makes it non-cancelable so it cannot be closed mid-request.
    private val loadingDialog = ZLoadingDialog(this)

    override fun createPresenter(): HouseUpdatePresenter = HouseUpdatePresenter()

    override fun getLayoutId(): Int = R.layout.activity_house_info_update

    override fun initTitle() {
        mTopTvTitle.text = getString(R.string.house_owner_info)
    }

    override fun initView() {
        // The `as` cast throws if the extra under this key is missing or is not a
        // HouseInfoShowBean.
        val houseInfo = intent.getSerializableExtra("send_intent_key01") as HouseInfoShowBean
        // A null roomList is replaced by one placeholder row carrying the prompt text as its name.
        dataList = houseInfo.roomList ?: mutableListOf(HouseUserInfoBean.ResultBean.RoomListBean().apply {
            name = UIUtils.getString(R.string.house_input_owner_house)
        })
        userId = houseInfo.userId ?: ""
        house_name_item.setContent(houseInfo.name)
        house_project_item.setContent(houseInfo.project)
        house_phone_item.setContent(houseInfo.phone)
        house_id_type_item.setContent(houseInfo.type)
        house_id_code_item.setContent(houseInfo.idCode)
        house_urgent_item.setContent(houseInfo.emergencyContact)
        house_app_account_item.setContent(houseInfo.appAccount)

        house_save_btn.setOnClickListener(this)

        // Without a stored face, the image itself starts the camera; with one, the image loads it
        // and the visible reset label starts the camera instead.
        if (houseInfo.faceUrl.isNullOrEmpty()) {
            house_pic_add_iv.setOnClickListener(this)
            house_pic_reset_tv.visibility = View.INVISIBLE
        } else {
            Glide.with(this).load(houseInfo.faceUrl).apply(RequestOptions().placeholder(R.drawable.common_square_pic_default)).into(house_pic_add_iv)
            house_pic_reset_tv.setOnClickListener(this)
            house_pic_reset_tv.visibility = View.VISIBLE
        }

        loadingDialog
                .setCancelable(false)
                .setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(ContextCompat.getColor(this, R.color.common_base_theme_color))
                .setHintText("Loading...")
                .setHintTextSize(16f)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5)
                .setCanceledOnTouchOutside(false)
    }

    override fun initData() {
        // The adapter gets the same list object that addRoomItem and removeRoomItem mutate, so
        // each change must be followed by notifyDataSetChanged.
        adapter = HouseInfoUpdateAdapter(dataList)
        house_update_room_rv.adapter = adapter
        house_update_room_rv.layoutManager = LinearLayoutManager(this)

        idTypeSelectDialog = BottomWheelViewDialog(this)
        idTypeSelectDialog.setData(idTypeData)
        idTypeSelectDialog.setTitle(getString(R.string.common_id_type))
        idTypeSelectDialog.setOnConfirmListener(object : BottomWheelViewDialog.OnConfirmListener {
            override fun onConfirm(position: Int) {
                ToastUtil.showSingleToast(idTypeData[position])
                idTypeSelectDialog.dismiss()
            }
        })

        house_id_type_item.setOnContentClickLisenter(View.OnClickListener {
        })

        // Routes the delete and add icons inside a row; position is the row's index in dataList.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.house_room_delete_iv) {
                removeRoomItem(position)
            } else if (view.id == R.id.house_room_add_iv) {
                val tmp = HouseUserInfoBean.ResultBean.RoomListBean()
                tmp.name = "test"
                addRoomItem(tmp)
            }
        }

    }

    // Adds a room, first removing the placeholder if it is at index 0. For example, [placeholder]
    // plus room A gives [A], while [B] plus A gives [B, A].
    private fun addRoomItem(item: HouseUserInfoBean.ResultBean.RoomListBean) {
        // Drop the placeholder entry before adding a real room
        if (dataList[0].name == UIUtils.getString(R.string.house_input_owner_house)) {
            dataList.removeAt(0)
        }
        dataList.add(item)
        adapter.notifyDataSetChanged()
    }

    // Removes the row at the position and puts the placeholder back if the list becomes empty. For
    // example, [A] with position 0 removed becomes [] and then [placeholder].
    private fun removeRoomItem(position: Int) {
        dataList.removeAt(position)

        // Keep a placeholder entry so the list is never empty
        if (dataList.size == 0) {
            dataList.add(HouseUserInfoBean.ResultBean.RoomListBean().apply {
                name = UIUtils.getString(R.string.house_input_owner_house)
            })
        }

        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both photo views open the camera in CAMERA_YZ mode, and the result comes back to
            // onActivityResult under FlagConstant.REQUEST_CODE.
            R.id.house_pic_add_iv, R.id.house_pic_reset_tv -> {
                val intent = Intent(this, FaceEntryCameraActivity::class.java)
                intent.putExtra("send_intent_key01", FaceEntryCameraActivity.CAMERA_YZ)
                startActivityForResult(intent, FlagConstant.REQUEST_CODE)
            }
            R.id.house_save_btn -> {
                if (newFaceUrl.isNotEmpty()) {
                    loadingDialog.show()
                    mPresenter.updateInfo(userId, newFaceUrl)
                } else {
                    ToastUtil.showSingleToast(getString(R.string.house_info_not_update))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code are left to the superclass call above.
        if (requestCode == FlagConstant.REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The camera screen must return the URL under the same key it was sent with;
                    // the `!!` throws if data or that extra is null.
                    newFaceUrl = data?.getStringExtra("send_intent_key01")!!
                    Glide.with(this).load(newFaceUrl).apply(RequestOptions().placeholder(R.drawable.common_square_pic_default)).into(house_pic_add_iv)
                }
                else -> Log.d("HouseUpdateResult:", getString(R.string.common_get_pic_null))
            }
        }
    }

    // A code of 200 confirms the save and closes the screen. Any other code shows the server's
    // message and keeps the screen open, so the user can save again.
    override fun updateInfoSuccess(code: Int, msg: String) {
        if (code != 200) {
            loadingDialog.dismiss()
            ToastUtil.showSingleToast( msg)
        } else {
            loadingDialog.dismiss()
            ToastUtil.showSingleToast(getString(R.string.common_update_success))
            finish()
        }
    }

    // Shows the generic failure text joined to the presenter's message by a colon.
    override fun updateInfoFail(msg: String) {
        loadingDialog.dismiss()
        ToastUtil.showSingleToast( getString(R.string.common_update_fail) + ":" +msg)
    }
}
