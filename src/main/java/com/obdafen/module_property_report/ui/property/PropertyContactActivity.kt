/*
 * Shows contacts handed over through WeakDataHolder under the key "peopleData" and sends back the
 * one the user taps. initData reads and casts the shared list, removes it from the holder once it
 * is known to be non-empty, and gives it to the adapter. setListener must run before taps can be
 * handled. A tap marks that row as the only checked one, returns the contact with result code 1002
 * and closes the screen.
 */
package com.obdafen.module_property_report.ui.property

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.module_property_report.R
import com.obdafen.module_property_report.adapter.PropertyContactAdapter
import com.obdafen.module_property_report.bean.AddressBean
import com.obdafen.module_property_report.util.WeakDataHolder

class PropertyContactActivity : BaseMultipleActivity(), BaseQuickAdapter.OnItemClickListener {
    private var mPeopleList: List<AddressBean.People>? = null
    private val mAdapter: PropertyContactAdapter = PropertyContactAdapter()

    override fun initTitle() {
        setTitle(getString(R.string.property_contact))
    }

    override fun getLayoutId(): Int = R.layout.property_activity_contact

    override fun initView() {
        setTopWhiteBack()
        findViewById<RecyclerView>(R.id.property_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.property_recycle).adapter = mAdapter
    }

    override fun initData() {
        val data = WeakDataHolder.getInstance().getData("peopleData")
        if (data != null) {
            // The cast is unchecked, so a stored list holding other element types only fails when
            // an element is used as People.
            mPeopleList = data as List<AddressBean.People>
        }
        // Shared list has been taken over, release it from the holder
        if (mPeopleList != null && mPeopleList!!.isNotEmpty()) {
            WeakDataHolder.getInstance().removeData("peopleData")
        }
        // With nothing stored, null is passed and no rows appear. An empty list is left in the
        // holder.
        mAdapter.setNewData(mPeopleList)
    }

    override fun setListener() {
        mAdapter.onItemClickListener = this
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The contact is read from the adapter's own data, the same list that setDataCheck flags.
        val people = adapter?.data?.get(position) as AddressBean.People
        mAdapter.setDataCheck(position)
        // The caller reads the chosen contact from the "peopleBean" extra when the result code is
        // 1002.
        setResult(1002, Intent().putExtra("peopleBean", people))
        finish()
    }
}
