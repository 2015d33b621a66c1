/*
 * Works as a picker started for a result, and its "line" extra decides the mode. In line mode it
 * builds a fixed set of four lines locally, leaving out the one whose id equals the "type" extra.
 * Otherwise it loads next-level handler accounts from the network for the warning id and type,
 * with loading, empty and error states. Tapping a row puts the chosen EventUserBean into the
 * launch intent as "AccountUser", returns RESULT_OK and finishes.
 */
package com.obdafen.eventmanager_module.activity

import android.app.Activity
import android.util.ArrayMap
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.http.oknetwork.HttpHandler
import com.obdafen.commonlib.http.resp.ServerTip
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.adapter.EventAllocaionAdapter
import com.obdafen.eventmanager_module.bean.EventUserBean
import com.obdafen.eventmanager_module.bean.HandlerAccountBean
import com.obdafen.eventmanager_module.http.EventNetWorkWrapper

/**
 *页面说明 事件派发分配-选择下级处理账号(具体处理人)、处理专线
 */
class EventHandlerAcctountActivity :BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener {
    private var mEventAllocaionAdapter: EventAllocaionAdapter = EventAllocaionAdapter()
    /**
     * Holds -1 when the extra is absent. In line mode it is the line id to exclude, and in account
     * mode it is sent with the request.
     */
    private var mType = 0
    /**
     * Read from the key "waringId", so callers must use that exact spelling.
     */
    private var mWarningId = 0
    private var mIsChoseLine = false
    /**
     * Maps line ids 1 to 4 to their display names, and each entry becomes one row.
     */
    private var mLineMap = ArrayMap<Int, String>()
    override fun getLayoutId(): Int {
        return R.layout.event_manager_choose_people
    }

    override fun initView() {
        setTopWhiteBack()
        findViewById<RecyclerView>(R.id.event_manager_chose_recycle).run {
            layoutManager = LinearLayoutManager(this@EventHandlerAcctountActivity)
            adapter = mEventAllocaionAdapter
        }
    }

    override fun initData() {
        mType = intent.getIntExtra("type", -1)
        mWarningId = intent.getIntExtra("waringId", -1)
        mIsChoseLine = intent.getBooleanExtra("line", false)
        if (mIsChoseLine) {
            setTitle(getString(R.string.event_manager_choose_line))
            getLineList()
        } else {
            setTitle(getString(R.string.event_manager_choose_handler_people))
            getAccountList()
        }

    }

    /**
     * 构造可选专线列表，排除 mType 对应的专线
     */
    private fun getLineList(){
        val list:MutableList<EventUserBean> =ArrayList()

        mLineMap.put(1,getString(R.string.event_manager_af_line))
        mLineMap.put(2,getString(R.string.event_manager_gc_line))
        mLineMap.put(3,getString(R.string.event_manager_hj_line))
        mLineMap.put(4,getString(R.string.event_manager_kf_line))
        // For example, mType = 2 leaves ids 1, 3 and 4. A type outside 1 to 4 removes nothing, so
        // all four lines show.
        if (mType!=-1){
            mLineMap.remove(mType)
        }
        // ArrayMap orders entries by key hash, which for Integer keys is the value itself, so rows
        // appear in ascending id order.
        for (entry in mLineMap.entries) {
            // The id is stored as a string in the bean's second field.
            list.add(EventUserBean(entry.value,entry.key.toString()))
        }
        mEventAllocaionAdapter.setNewData(list)
    }

    private fun getAccountList() {
        mMultipleStateView.showLoading()
        EventNetWorkWrapper.getNextLevelAccountByConfig(mWarningId, mType, object :
            HttpHandler<HandlerAccountBean>() {
            override fun onSuccess(serverTip: ServerTip, data: HandlerAccountBean?) {
                // Content is shown first and then replaced by the empty view when the list is
                // empty.
                mMultipleStateView.showContent()
                val wyUsers = data?.wyUsers
                // Only a non-null empty list shows the empty view; a null list goes straight to
                // the adapter.
                if (wyUsers != null && wyUsers.size == 0) {
                    mMultipleStateView.showEmpty(
                        getString(R.string.event_manager_no_handler),
                        true
                    )
                } else {
                    mEventAllocaionAdapter.setNewData(wyUsers)
                }
            }

            override fun onFailure(serverTip: ServerTip) {
                mMultipleStateView.showError()
                ToastUtil.showSingleToast(serverTip.message)
                mMultipleStateView.showError()
            }
        })
    }

    override fun initTitle() {
    }

    override fun setListener() {
        mMultipleStateView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The retry always reloads accounts; line mode never hits the network, so it never
                // shows the error view.
                getAccountList()
            }
        })

        mEventAllocaionAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                // Rows are always EventUserBean, both in line mode and in account mode.
                val eventUserBean = adapter.data[position] as EventUserBean

                // The result reuses this activity's own launch intent, so the caller also gets
                // back the "type", "waringId" and "line" extras it sent.
                setResult(Activity.RESULT_OK,intent.putExtra("AccountUser",eventUserBean))
                finish()
            }
        })

    }

    /**
     * Never registered with an adapter here; row taps go to the anonymous listener in setListener.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
    }
}
