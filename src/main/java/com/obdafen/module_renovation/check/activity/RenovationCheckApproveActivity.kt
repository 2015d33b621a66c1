/*
 * Builds a four-tab pager in which each tab holds a RenovationCheckFragment that lists records
 * filtered by the status code given to getInstance. The codes are "" for the renovation_all tab,
 * then "1", "3" and "2". titleList and mFragmentList are filled in the same order, so the title at
 * index i names the page at index i. The tab layout then takes both the pager and the same titles.
 */
package com.obdafen.module_renovation.check.activity

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter
import com.obdafen.module_renovation.R
import com.obdafen.module_renovation.check.fragment.RenovationCheckFragment
import kotlinx.android.synthetic.main.renovation_activity_check_list_layout.*

/**
 *@Describe：装修巡检审批
 */
@Route(path = "/renovation/RenovationCheckApproveActivity")
class RenovationCheckApproveActivity : BaseMultipleActivity() {

    // Tab titles in page order. Each entry must stay at the same index as its fragment in
    // mFragmentList.
    private val titleList = ArrayList<String>()
    private val mFragmentList = ArrayList<Fragment>()

    override fun initTitle() {
        setTitle(getString(R.string.renovation_check_approve))
    }

    override fun getLayoutId(): Int {
        return R.layout.renovation_activity_check_list_layout
    }

    override fun initView() {
        setTopWhiteBack()
        initTabList()
    }

    private fun initTabList() {
        titleList.add(getString(R.string.renovation_all))
        // The empty code is stored as checkType, and the fragment sends it unchanged as the status
        // filter of its list request.
        val mFg0 = RenovationCheckFragment.getInstance("")
        titleList.add(getString(R.string.renovation_wait_approve))
        val mFg1 = RenovationCheckFragment.getInstance("1")
        titleList.add(getString(R.string.renovation_check_not_pass))
        // The third tab passes "3" and the fourth passes "2". CheckApproveAdapter shows "3" as
        // renovation_check_not_pass and "2" as renovation_check_succ, which matches these tab
        // titles.
        val mFg2 = RenovationCheckFragment.getInstance("3")
        titleList.add(getString(R.string.renovation_check_succ))
        val mFg3 = RenovationCheckFragment.getInstance("2")
        mFragmentList.add(mFg0)
        mFragmentList.add(mFg1)
        mFragmentList.add(mFg2)
        mFragmentList.add(mFg3)
        val mAdapter = LazyFragmentPagerAdapter(supportFragmentManager, mFragmentList, titleList)
        renovation_viewpager.adapter = mAdapter
        // With four pages the farthest page is three away, so a limit of 4 keeps every page alive
        // once it is created. Switching tabs then never rebuilds a list.
        renovation_viewpager.offscreenPageLimit = 4
        renovation_tab_layout.setupWithViewPager(renovation_viewpager)
        renovation_tab_layout.init(titleList)
    }

}
