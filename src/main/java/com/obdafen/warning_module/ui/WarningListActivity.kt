/*
 * Shows the home list of alarm categories, limited to the deviceTypes the stored role permissions
 * allow. initView attaches the adapter, shows the loading state and registers for EventBus.
 * initData then reads the permissions, fetches the alarm bar, and filters it through barMap into
 * mSaveSet before handing the result to the adapter. A WaringListEventBus with refresh 1 repeats
 * that load, and tapping a row opens WarningNewManageActivity with that row's deviceType.
 */
package com.obdafen.warning_module.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo
import com.obdafen.commonlib.dao.base.DaoManager
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.LoggerUtils
import com.obdafen.warning_module.NetWorkWrapper
import com.obdafen.warning_module.R
import com.obdafen.warning_module.adapter.WarningMainListAdapter
import com.obdafen.warning_module.bean.WarningMainBean
import com.obdafen.warning_module.eventbus.WaringListEventBus

import kotlinx.android.synthetic.main.activity_warning_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
@description 首页报警列表
 */
@Route(path = "/warning/WarningListActivity")
class WarningListActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Maps each deviceType drawn by WarningMainListAdapter to the permission className that
     * unlocks it. For example, a child permission named ma_aiAlarm admits deviceType 4.
     */
    var barMap = mutableMapOf(
        1 to "ma_videoAlarm",
        2 to "ma_perimeterAlarm",
        3 to "ma_personAlarm",
        4 to "ma_aiAlarm",
        5 to "ma_machineAlarm",
        6 to "ma_fireAlarm")
    private var mAdapter = WarningMainListAdapter()
    /**
     * Allowed deviceTypes. The set is rebuilt on every load, so it reflects the current
     * permissions after a refresh.
     */
    val mSaveSet: MutableSet<Int> = LinkedHashSet()

    override fun initTitle() {
        setTitle(getString(R.string.warning_manage))
    }

    override fun getLayoutId() = R.layout.activity_warning_list

    override fun initView() {
        warning_main_list_recycle.layoutManager = LinearLayoutManager(this)
        warning_main_list_recycle.adapter = mAdapter
        mMultipleStateView.showLoading()
        // The isRegistered guard prevents a second registration, which EventBus rejects with an
        // exception, if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener(this)
    }

    override fun initData() {
        // Permissions are read before the request starts, so the filter uses the values stored at
        // that moment, even if they change while the request is in flight.
        val roleModulePermissionVo = DaoManager.queryData(RoleModulePermissionVo::class.java)
        NetWorkWrapper.getAlarmBar(object : HttpHandler<String>() {
            override fun onSuccess(serverTip: ServerTip?, t: String?) {
                mMultipleStateView.showContent()
                // The set is cleared only on success, which drops types from an earlier load. On
                // failure, the previous set and the adapter's list stay as they were.
                mSaveSet.clear()
                val type = object : TypeToken<List<WarningMainBean>>() {}.type
                val list = Gson().fromJson<List<WarningMainBean>>(t, type)
                val allowedBeans = mutableListOf<WarningMainBean>()
                LoggerUtils.d(list?.size)
                //查询出角色权限 动态显示首页 类型
                if (roleModulePermissionVo != null && roleModulePermissionVo.list != null) {
                    for (item in roleModulePermissionVo.list) {
                        // Only the children of the MachineAlarm entry grant alarm types; all other
                        // top-level entries are skipped.
                        if (item.className == "MachineAlarm") {
                            //没有子权限时不再处理
                            if (item.childs == null || item.childs.size < 1) {
                                // No alarm type is allowed for this item; the adapter is still
                                // updated below.
                                continue
                            }
                            for (childsItem in item.childs) {
                                // Each child className is compared against every barMap value.
                                // Because mSaveSet is a set, a type granted by two children is
                                // stored only once.
                                for (entry in barMap.entries) {
                                    if (childsItem.className.equals(entry.value)) {
                                        mSaveSet.add(entry.key)
                                    }
                                }
                            }
                        }
                    }
                }
                //根据角色权限信息过滤 桌面显示
                for (bean in list ?: emptyList<WarningMainBean>()) {
                    for (number in mSaveSet) {
                        if (bean.deviceType == number.toInt()) {
                            allowedBeans.add(bean)
                        }
                    }
                }
                mAdapter.setNewData(allowedBeans)
            }

            override fun onFailure(serverTip: ServerTip?) {
                mMultipleStateView.showError()
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter's data holds only the filtered beans set by initData, so the extra passed on
        // carries a deviceType that passed the permission filter.
        val bean = adapter?.data?.get(position) as WarningMainBean
        val intent = Intent(this, WarningNewManageActivity::class.java)
        intent.putExtra("deviceType", bean.deviceType)
        startActivity(intent)
    }

    /**
     * 收到刷新事件时重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(bean: WaringListEventBus) {
        // Any other refresh value is ignored and triggers no reload.
        if (bean.refresh == 1) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView, so the bus stops delivering refresh events
        // once the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
