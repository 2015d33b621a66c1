/*
 * Screen that searches households by phone number as the user types and opens a household's
 * details when a result row is tapped. Text changes from the search field are debounced by 300 ms
 * and, when not empty, handed to HousePresenter's fuzzy lookup. Results come back through the
 * IHouseView callbacks and are put into the shared adapter. lastQuery links the typing stream to
 * the success callback so that replies for text no longer in the field are dropped.
 */
package com.obdafen.household_management_module.faceentry.ui

import com.alibaba.android.arouter.facade.annotation.Route

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.obdafen.commonlib.retrofitmvp.BaseMvpMultipleActivity
import com.obdafen.commonlib.utils.RecycleViewVerticalDivider
import com.obdafen.commonlib.utils.RxSchedulers
import com.obdafen.commonlib.utils.ToastUtil
import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.faceentry.mvp.HouseInfoContract
import com.obdafen.household_management_module.faceentry.mvp.HousePresenter
import com.obdafen.household_management_module.faceentry.ui.adapter.HouseInfoSearchAdapter
import com.obdafen.household_management_module.network.HouseSearchFuzzyBean
import com.obdafen.household_management_module.network.HouseUserInfoBean
import kotlinx.android.synthetic.main.house_activity_face_start.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 按手机号模糊搜索住户，点击搜索结果进入住户详情
 */
@Route(path = "/household/HouseManageActivity")
class HouseManageActivity : BaseMvpMultipleActivity<HousePresenter>(), HouseInfoContract.IHouseView {
    //列表展示
    private val dataList = ArrayList<HouseSearchFuzzyBean.ResultBean.ListBean>()

    //列表数据适配器
    val adapter = HouseInfoSearchAdapter(dataList)

    //最近一次发出的搜索内容
    private var lastQuery: String? = null
    override fun createPresenter(): HousePresenter {
        return HousePresenter()
    }

    override fun initTitle() {
        mTopTvTitle.text = getString(R.string.house_owner_manage)
    }

    override fun initView() {
        //取消按钮点击监听
        house_cancel_tv.setOnClickListener {
            //清空搜索内容
            house_search_cv.setText("")
        }

        house_search_cv.requestFocus()

        //搜索栏输入数据监听
        val cvDisposable = house_search_cv.textChanges()
                .subscribeOn(AndroidSchedulers.mainThread())
                .map { t -> t.toString() }
                .debounce(300, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.io_main())
                .subscribe {
                    lastQuery = it
                    // RxBinding's textChanges emits the current text on subscribe, so on open this
                    // branch runs once with an empty string and shows the white empty view.
                    if (it.isNullOrEmpty()) {
                        house_cancel_tv.visibility = View.GONE
                        // Puts back dataList, which nothing here adds to, so clearing the field
                        // empties the list shown.
                        adapter.setNewData(dataList)
                        adapter.setEmptyView(R.layout.common_empty_white, house_search_rv)
                    } else {
                        // Only non-empty, debounced text reaches the network, so each pause in
                        // typing sends at most one request.
                        mPresenter.getUserByPhoneFuzzy(it)
                    }
                }
        addDisposable(cvDisposable)
    }

    override fun initData() {
        //列表布局
        house_search_rv.layoutManager = LinearLayoutManager(this)
        //适配器
        house_search_rv.adapter = adapter

        //列表分割线
        val recycleViewVerticalDivider = RecycleViewVerticalDivider(this, LinearLayoutManager.VERTICAL, R.color.common_divider_line_color, DensityUtil.dp2px(20f), 0, true)
        house_search_rv.addItemDecoration(recycleViewVerticalDivider)

        // Reads from adapter.getData() rather than dataList because setNewData swaps in the result
        // list, so the position indexes the rows actually shown.
        adapter.setOnItemClickListener { _, _, position ->
            val listResult = adapter.getData()[position]
            val intent = Intent(this@HouseManageActivity, HouseInfoActivity::class.java)
            // The key string is the link with HouseInfoActivity, which receives the tapped row's
            // id under it.
            intent.putExtra("send_intent_key01", listResult.id)
            startActivity(intent)
            //点击列表项，携带id值跳转其他页面

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.house_activity_face_start
    }

    //网络访问成功
    override fun getUserByPhoneFuzzySuccess(obj: HouseSearchFuzzyBean) {
        // Drops the reply if the field is now empty or differs from the last debounced text. For
        // example, with lastQuery "138", typing "1381" within 300 ms makes them differ, so the
        // reply is ignored.
        val current = house_search_cv.text.toString()
        if (current.isEmpty() || current != lastQuery) {
            return
        }
        house_cancel_tv.visibility = View.VISIBLE
        adapter.setNewData(obj.result.list)
        adapter.setEmptyView(R.layout.house_layout_search_null, house_search_rv)
    }

    /**
     * Left empty because this screen only starts the fuzzy lookup, never the by-id one.
     */
    override fun getUserByIdFail(msg: String) {
    }

    //网络访问错误
    override fun getUserByPhoneFuzzyFail(msg: String) {
        ToastUtil.showSingleToast(msg)
        // Current rows are not cleared here, so the no-result layout appears only when the list is
        // already empty.
        adapter.setEmptyView(R.layout.house_layout_search_null, house_search_rv)
    }

    override fun getUserByIdSuccess(obj: HouseUserInfoBean) {
    }


}
