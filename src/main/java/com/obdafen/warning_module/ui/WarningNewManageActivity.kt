/*
 * Shows warning records for one device type as four tabbed fragment pages, each built with its own
 * type code. getKeyData reads the device type from the intent; initView builds the fragments,
 * titles and pager from it, and initData picks the screen title from it. Only the first page
 * supports batch selection: the top-bar right text enters it and the left text leaves it. The tab
 * listener restores the bar state that matches the page being shown.
 */
package com.obdafen.warning_module.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.customview.EstateTabLayoutX
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.warning_module.R

class WarningNewManageActivity : BaseMultipleActivity(){

    private var mWarningManageTab: EstateTabLayoutX? = null
    private lateinit var mWarningManageVp: ViewPager
    private lateinit var adapter: LazyFragmentPagerAdapter
    private var fragments = mutableListOf<Fragment>()
    private var mTitles = mutableListOf<String>()
    /**
     * Stays -1 when the intent carries no "deviceType" extra; initData then falls through to the
     * generic title.
     */
    private var mDeviceType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_warning_new_manage
    }

    override fun getKeyData() {
        // initView passes this value to every fragment, so it has to be read before the pages are
        // built.
        mDeviceType = intent.getIntExtra("deviceType", -1)
    }

    override fun initView() {
        mWarningManageTab = findViewById(R.id.warning_manage_tab)
        mWarningManageVp = findViewById(R.id.warning_manage_vp)

        mTitles.add(getString(R.string.warning_no_dealwith))
        mTitles.add(getString(R.string.warning_report))
        mTitles.add(getString(R.string.warning_output))
        mTitles.add(getString(R.string.warning_system_wrong))

        // Each fragment is matched to mTitles by index, so the two lists must keep the same order.
        // The type codes are not ascending: the fourth tab gets 2.
        fragments.add(WarningNewManageFragment.newInstance(1, mDeviceType))
        fragments.add(WarningNewManageFragment.newInstance(3, mDeviceType))
        fragments.add(WarningNewManageFragment.newInstance(4, mDeviceType))
        fragments.add(WarningNewManageFragment.newInstance(2, mDeviceType))
        adapter = LazyFragmentPagerAdapter(supportFragmentManager, fragments, mTitles)
        mWarningManageVp.adapter = adapter
        // Keeps one page on each side of the current page alive instead of recreating it.
        mWarningManageVp.offscreenPageLimit = 1
        mWarningManageTab?.setupWithViewPager(mWarningManageVp)
        mWarningManageTab?.init(mTitles)

        mWarningManageTab?.setSeletedTableListener(object : EstateTabLayoutX.SeletedTableListener{
            override fun onSelectedTabInde(index: Int) {
                // Only the first page has a batch mode, so only it gets the select or cancel text.
                // Which one depends on whether that fragment is already in batch state.
                if(index == 0){
                    (fragments[0] as? WarningNewManageFragment)?.run {
                        if(!getBatchState()){
                            setRightText("选择")
                            mTopTvLeft.visibility = View.GONE
                            mTopLeftReturn.visibility = View.VISIBLE
                        } else{
                            setLeftText("取消")
                            mTopTvRight.visibility = View.GONE
                            mTopLeftReturn.visibility = View.GONE
                        }
                    }
                } else{
                    // The other pages have no batch mode, so both text buttons are hidden and only
                    // the return button shows.
                    mTopTvRight.visibility = View.GONE
                    mTopTvLeft.visibility = View.GONE
                    mTopLeftReturn.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initData() {
        when(mDeviceType){
            1 -> setTitle(UIUtils.getString(R.string.warning_yt_warning))
            2 -> setTitle(UIUtils.getString(R.string.common_zj_waring))
            3 -> setTitle(UIUtils.getString(R.string.warning_in_out_warning))
            4 -> setTitle(UIUtils.getString(R.string.common_ai_waring))
            5 -> setTitle(UIUtils.getString(R.string.warning_computer_warning))
            6 -> setTitle(UIUtils.getString(R.string.warning_fire_warning))
            else -> setTitle(UIUtils.getString(R.string.warning_other_warning))
        }
    }

    override fun initTitle() {
        setRightText("选择")
        // setBatchState is called first and the state is then read back. The bar switches to
        // cancel-only only if the fragment reports batch state is now on.
        mTopTvRight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (fragments[0] as? WarningNewManageFragment)?.run {
                    setBatchState()
                    if(getBatchState()){
                        setLeftText("取消")
                        mTopTvRight.visibility = View.GONE
                        mTopLeftReturn.visibility = View.GONE
                    }
                }
            }
        })

        mTopTvLeft.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (fragments[0] as? WarningNewManageFragment)?.run {
                    setBatchState()
                    // Mirrors the right-text handler: after setBatchState, the select text and
                    // return button come back only once batch state reads false.
                    if(!getBatchState()){
                        setRightText("选择")
                        mTopTvLeft.visibility = View.GONE
                        mTopLeftReturn.visibility = View.VISIBLE
                    }
                }
            }
        })

    }
}
