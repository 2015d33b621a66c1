/*
 * Shows one household member's details, fetched by the id in the launching intent, and opens an
 * edit screen with them. The presenter's getUserById callback fills the text fields, the room list
 * adapter and a HouseInfoShowBean that is later passed to HouseInfoUpdateActivity. The fetch is
 * issued from initData and again on every onStart, and mMultipleStateView switches between
 * loading, content and error around each request.
 */
package com.obdafen.household_management_module.faceentry.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.retrofitmvp.BaseMvpMultipleActivity
import com.obdafen.commonlib.utils.HUtils
import com.obdafen.commonlib.utils.LogUtils
import com.obdafen.commonlib.utils.StringUtils
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.faceentry.mvp.HouseInfoContract
import com.obdafen.household_management_module.faceentry.mvp.HousePresenter
import com.obdafen.household_management_module.faceentry.ui.adapter.HouseOwnerRoomAdapter
import com.obdafen.household_management_module.network.HouseInfoShowBean
import com.obdafen.household_management_module.network.HouseSearchFuzzyBean
import com.obdafen.household_management_module.network.HouseUserInfoBean

/**
 * 房屋详情页面
 */
class HouseInfoActivity : BaseMvpMultipleActivity<HousePresenter>(), HouseInfoContract.IHouseView {
    /**
     * The fuzzy phone-search callbacks have empty bodies; this screen only calls getUserById.
     */
    override fun getUserByPhoneFuzzyFail(msg: String) {
    }

    override fun getUserByPhoneFuzzySuccess(obj: HouseSearchFuzzyBean) {
    }

    private lateinit var userId : String
    private var datalist : ArrayList<HouseUserInfoBean.ResultBean.RoomListBean> = ArrayList()
    /**
     * The adapter is built around datalist, and setNewData later swaps in each response's room
     * list.
     */
    private var adapter = HouseOwnerRoomAdapter(datalist)
    /**
     * A single bean reused across loads: each successful response overwrites its fields, and the
     * edit button sends whatever it holds at that moment.
     */
    private val infoBean = HouseInfoShowBean()


    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun initTitle() {
        mTopTvTitle.text = getString(R.string.house_owner_manage)
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.house_room_rv).adapter = adapter
        findViewById<RecyclerView>(R.id.house_room_rv).layoutManager = LinearLayoutManager(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.house_activity_house_info
    }

    override fun initData() {
        mMultipleStateView.showLoading()
        // The id arrives under the same key that the edit screen later uses to receive the bean.
        // onStart reads userId too, so it must be assigned here before that call.
        userId = intent.getStringExtra("send_intent_key01")
        mPresenter.getUserById(userId)
        findViewById<Button>(R.id.house_info_edit).setOnClickListener {
            var intent = Intent(this , HouseInfoUpdateActivity::class.java)
            // This sends the bean assembled from the latest successful load, not the text
            // currently on screen.
            intent.putExtra("send_intent_key01",infoBean)
            startActivity(intent)
        }

    }

    override fun onStart() {
        super.onStart()
        mMultipleStateView.showLoading()
        // Refetching on each start lets changes made on the edit screen appear when the user comes
        // back here.
        mPresenter.getUserById(userId)
    }

    /**
     * An exception while copying is only logged, so the fields already set keep their new values
     * and the rest keep the previous ones. idCode comes from user.code, while the page displays
     * user.identity.
     */
    private fun assemblyBean(data : HouseUserInfoBean.ResultBean){
        try {
            infoBean.userId = userId
            infoBean.name = data.user.name
            infoBean.appAccount = data.user.sysAccount?.name
            infoBean.type = HUtils.getTypeString(data.user.type)
            // There is no emergency contact in the response, so the placeholder string is stored,
            // matching what the page displays.
            infoBean.emergencyContact = getString(R.string.common_null)
            infoBean.faceUrl = data.user.faceUrl
            infoBean.idCode = data.user.code
            infoBean.roomList = data.roomList
            infoBean.project = MainApplication.get().currentProject
            infoBean.phone = data.user.telephone
        }catch (e : Exception){
            LogUtils.d("HouseInfo", e.message)
        }
    }

    /**
     * This overload takes the response, unlike the parameterless initView that only wires the
     * RecyclerView. An empty account name or identity shows the common_null placeholder.
     */
    fun initView(data:HouseUserInfoBean.ResultBean){
        findViewById<TextView>(R.id.house_name_content).text = data.user.name
        findViewById<TextView>(R.id.house_project_content).text = MainApplication.get().currentProject
        findViewById<TextView>(R.id.house_phone_content).text = data.user.telephone
        findViewById<TextView>(R.id.house_urgent_content).text = getString(R.string.common_null)
        if(StringUtils.isEmpty(data.user.sysAccount?.name)){
            findViewById<TextView>(R.id.house_app_account_content).text = getString(R.string.common_null)
        }else{
            findViewById<TextView>(R.id.house_app_account_content).text = data.user.sysAccount?.name
        }
        findViewById<TextView>(R.id.house_id_type_content).text = HUtils.getTypeString(data.user.type)
        if(StringUtils.isEmpty(data.user.identity)){
            findViewById<TextView>(R.id.house_id_code_content).text = getString(R.string.common_null)
        }else{
            findViewById<TextView>(R.id.house_id_code_content).text = data.user.identity
        }

        // With no face URL the placeholder text is shown. Otherwise the placeholder is hidden and
        // Glide loads the URL into house_pic_iv.
        if(StringUtils.isEmpty(data.user.faceUrl)){
            findViewById<TextView>(R.id.house_pic_content).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.house_pic_content).visibility=View.GONE
            findViewById<ImageView>(R.id.house_pic_iv).visibility=View.VISIBLE
            Glide.with(this).load(data.user.faceUrl).into(findViewById(R.id.house_pic_iv)) //加载头像

        }

        // A null or empty room list shows the placeholder text and leaves the adapter's data
        // unchanged.
        if(data.roomList == null || data.roomList?.size == 0){
            findViewById<TextView>(R.id.house_room_content).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.house_room_content).visibility=View.GONE
            adapter.setNewData(data.roomList)
        }

    }

    /**
     * The views are filled before the bean is assembled, and the content is shown only after both
     * have run.
     */
    override fun getUserByIdSuccess(obj: HouseUserInfoBean) {
        initView(obj.result)
        assemblyBean(obj.result)
        mMultipleStateView.showContent()
    }

    /**
     * The failure message is shown as a toast and the error state replaces the loading view.
     */
    override fun getUserByIdFail(msg: String) {
        ToastUtil.showSingleToast(msg)
        mMultipleStateView.showError()
    }
}
