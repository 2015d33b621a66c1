/*
 * Shows events grouped by processing status in four swipeable tabs, each page an
 * EventDealWithFragment, and lets the user switch the event category from a wheel dialog opened by
 * tapping the title. initData reads the current category from MainApplication, fills the dialog
 * with categories 1 to 5 and then builds the tabs. Each fragment gets this activity as its count
 * listener and reports totals back through getCountDataSuccess, which writes them onto the tab
 * badges. A popup opened from the right title icon narrows the selected tab's list to all events,
 * ones the user handles, or ones the user started. Category 5 hides the tab row and puts every
 * fragment into major mode.
 */
package com.obdafen.eventmanager_module.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.obdafen.commonlib.application.MainApplication
import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.BaseOptionVo
import com.obdafen.commonlib.constant.RoleControlConstant
import com.obdafen.commonlib.customview.DivideItemDecoration
import com.obdafen.commonlib.customview.PopWinWrapDownUtils
import com.obdafen.commonlib.customview.dialog.SelectWheelDialog
import com.obdafen.commonlib.mvp.LazyFragmentPagerAdapter
import com.obdafen.commonlib.utils.UIUtils
import com.obdafen.eventmanager_module.R
import com.obdafen.eventmanager_module.adapter.EventLaunchSelectorAdapter
import com.obdafen.eventmanager_module.bean.EventLaunchBean
import com.obdafen.eventmanager_module.bean.EventListBean
import com.obdafen.eventmanager_module.fragment.EventDealWithFragment
import com.obdafen.eventmanager_module.view.EstateEventTabLayout

@Route(path = "/eventManager/EventManagerActivity")
class EventManagerActivity : BaseMultipleActivity(), View.OnClickListener, SelectWheelDialog.OnConfirmListener<BaseOptionVo>, EventDealWithFragment.setTopCountListener, PopWinWrapDownUtils.OnDismissListener {

    /**
     * Category taken from MainApplication; 0 leaves the dialog's current item unset, and 1 to 5
     * map to index type - 1 in mTopList.
     */
    private var mType = 0
    private val titleList = arrayListOf<String>()
    private var mFragmentList = ArrayList<Fragment>()
    private val mTopList = arrayListOf<BaseOptionVo>()//dialog数据
    private lateinit var mRoleDialog: SelectWheelDialog<BaseOptionVo>
    private var isMajor = false
    /**
     * Rebuilt on every count callback, in tab order: allocation, dealing, not repealed, repealed.
     */
    private val mTopCountList = ArrayList<Int>()
    /**
     * Created on the first tap of the right icon and reused after that.
     */
    private var mPopupWindow: PopWinWrapDownUtils? = null
    private lateinit var mLaunchManView: View
    private val mLaunchAdapter = EventLaunchSelectorAdapter()

    override fun getLayoutId(): Int {
        return R.layout.event_manager_activity_main
    }

    override fun initTitle() {
        mTopIvRight.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Builds the popup only once, so init and the dismiss listener registration also
                // run once; mLaunchManView is lateinit and must already be inflated by
                // initLaunchManPupWindow.
                if (mPopupWindow == null) {
                    mPopupWindow = PopWinWrapDownUtils(this@EventManagerActivity, mLaunchManView, mTopIvRight)
                    mPopupWindow?.init()
                    mPopupWindow?.setOnDismissListener(this@EventManagerActivity)
                }
                mPopupWindow?.show(0, 0, 0)
            }
        })
    }

    override fun initView() {
        setTopWhiteBack()
        initLaunchManPupWindow()

    }

    override fun initData() {
        mType = MainApplication.get().type
        setTitle(RoleControlConstant.getLineName(mType))

        setTopData(getString(R.string.event_manager_af_event), 1)
        setTopData(getString(R.string.event_manager_gc_event), 2)
        setTopData(getString(R.string.event_manager_hj_event), 3)
        setTopData(getString(R.string.event_manager_kf_event), 4)
        setTopData(getString(R.string.event_manager_major_event), 5)
        // isMajor has to be set before initTabList, because the fragments created there receive
        // it.
        if (mType == 5) {
            isMajor = true
            findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).visibility = View.GONE
        }
        mRoleDialog = SelectWheelDialog<BaseOptionVo>(this)
        mRoleDialog.setData(mTopList)
        mRoleDialog.setTitleTv(getString(R.string.event_manager_event_choose))
        mRoleDialog.setListener(this)
        // For example, mType 3 preselects index 2, the third option added above.
        if (mType != 0) {
            mRoleDialog.setCurrentItem(mType - 1)
        }
        initTabList()
    }

    override fun setListener() {
        mTopTvTitle.setOnClickListener(this)
    }


    private fun initLaunchManPupWindow() {
        mLaunchManView = UIUtils.inflate(R.layout.event_pop_status_select_layout)
        val mRecyclerView = mLaunchManView.findViewById<RecyclerView>(R.id.event_recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mLaunchAdapter
        mRecyclerView.addItemDecoration(DivideItemDecoration())
        val mStatusList = ArrayList<EventLaunchBean>()
        // The second value is the status passed to the fragment's upDataLaunch: 0 for all, 1 for
        // handled by me, 2 for started by me.
        mStatusList.add(EventLaunchBean("全部", 0))
        mStatusList.add(EventLaunchBean("我处理的", 1))
        mStatusList.add(EventLaunchBean("我发起的", 2))
        mLaunchAdapter.setNewData(mStatusList)

        mLaunchAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Only the fragment of the currently selected tab is filtered; the cast depends on
                // every page being an EventDealWithFragment, as initTabList builds them.
                val fragment = mFragmentList[findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).selectedTabPosition] as EventDealWithFragment
                fragment.upDataLaunch(mStatusList[position].status)
                mPopupWindow?.hide()
            }
        })
    }

    private fun initTabList() {
        setTitleBarIcon(R.drawable.common_arrow_down)
        titleList.add(getString(R.string.event_manager_wait_allocationer))
        // The first argument, 2 to 5, is the status for that page and equals page index + 2, which
        // notifyTitleChange relies on when it calls setType.
        val waitFragment = EventDealWithFragment.getInstance(2, mType, isMajor)
        waitFragment?.mTopCountTotal = this
        titleList.add(getString(R.string.event_manager_handler_ing))
        val underFragment = EventDealWithFragment.getInstance(3, mType, isMajor)
        underFragment?.mTopCountTotal = this
        titleList.add(getString(R.string.event_manager_wait_repealer))
        val waitCloseFragment = EventDealWithFragment.getInstance(4, mType, isMajor)
        waitCloseFragment?.mTopCountTotal = this
        titleList.add(getString(R.string.event_manager_repealer_complete))
        val completeFragment = EventDealWithFragment.getInstance(5, mType, isMajor)
        completeFragment?.mTopCountTotal = this
        // The !! throws if getInstance returned null for any page.
        mFragmentList.add(waitFragment!!)
        mFragmentList.add(underFragment!!)
        mFragmentList.add(waitCloseFragment!!)
        mFragmentList.add(completeFragment!!)
        val adapter = LazyFragmentPagerAdapter(
            supportFragmentManager,
            mFragmentList,
            titleList
        )
        findViewById<ViewPager>(R.id.event_manager_viewpager).adapter = adapter
        // With four pages, a limit of 4 keeps every page retained once it has been created.
        findViewById<ViewPager>(R.id.event_manager_viewpager).offscreenPageLimit = 4
        findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).setupWithViewPager(
            findViewById(
                R.id.event_manager_viewpager
            )
        )
        findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).init(titleList)
        findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {
                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                }

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    // Tabs at index 2 and 3 get the filter icon through setRightImg; selecting any
                    // other tab hides the right icon.
                    if (findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).selectedTabPosition == 3 ||
                        findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).selectedTabPosition == 2 ) {
                        setRightImg(R.drawable.event_screen)
                    }else{
                        mTopIvRight.visibility = View.GONE
                    }
                }
            })
    }

    private fun setTitleBarIcon(iconId: Int) {
        // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to its
        // intrinsic minimum size first, or the icon would have no area.
        val rightDrawable = resources.getDrawable(iconId, theme)
        rightDrawable.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight)
        mTopTvTitle.setCompoundDrawables(null, null, rightDrawable, null)
        mTopTvTitle.compoundDrawablePadding = DensityUtil.dp2px(3f)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Only the title view is handled, and the isShowing check stops the dialog from being
            // shown a second time.
            R.id.common_title_name_tv -> if (!mRoleDialog.isShowing){
                mRoleDialog.show()
            }
        }
    }

    private fun setTopData(msg: String, type: Int) {
        val bean = BaseOptionVo(msg)
        bean.type = type
        mTopList.add(bean)
    }

    /**
     * Closes the dialog, shows the chosen name and re-types every fragment. For example, choosing
     * type 2 calls setType(2,2,false) through setType(5,2,false); type 5 passes true and hides the
     * tabs.
     */
    private fun notifyTitleChange(optionVoBean: BaseOptionVo) {
        if (mRoleDialog.isShowing){
            mRoleDialog.dismiss()
        }
        mTopTvTitle.text = optionVoBean.name
        if (optionVoBean.type == 5) {
            findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).visibility = View.GONE
            for (index in mFragmentList.indices) {
                (mFragmentList[index] as EventDealWithFragment).setType(index+2,optionVoBean.type, true)
            }
        } else {
            findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).visibility =
                View.VISIBLE
            for (index in mFragmentList.indices) {
                (mFragmentList[index] as EventDealWithFragment).setType(index+2,optionVoBean.type, false)
            }
        }
        // Unchecks every option whose type differs from the chosen one; the chosen option's
        // checked state is left as it is.
        for (index in mTopList.indices){
            if (optionVoBean.type!= mTopList[index].type){
                mTopList[index].isChecked=false
            }
        }
    }

    override fun onClickConfirm(bean: BaseOptionVo) {
        notifyTitleChange(bean)
    }

    /**
     * The !! throws if the fragment reports a null total. The four counts are passed in tab order,
     * and showContent switches the state view to its content.
     */
    override fun getCountDataSuccess(bean: EventListBean.TotalCount?) {
        mTopCountList.clear()
        mTopCountList.add(bean!!.allocationTotal)
        mTopCountList.add(bean.dealTotal)
        mTopCountList.add(bean.noRepealtotal)
        mTopCountList.add(bean.repealTotal)
        findViewById<EstateEventTabLayout>(R.id.event_manager_tab_layout).setTabCount(mTopCountList)
        mMultipleStateView.showContent()
    }

    /**
     * A failed count request leaves the existing badges and view state unchanged.
     */
    override fun getCountDataFail() {
    }

    override fun onDismiss() {
    }
}
