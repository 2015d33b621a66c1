/*
 * Builds the patrol data tabs from configuration entries that ConfigUtils fetches under the
 * DataAnalysis and da_patrol_data keys. Each delivered item adds a title and a class name to two
 * parallel lists. On completion those lists feed the pager adapter shared by the ViewPager and the
 * tab layout. On error, the state view shows its error screen.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view

import com.obdafen.commonlib.base.BaseMultipleActivity
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo
import com.obdafen.estate.R
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter.PatrolDataPagerAdapter
import com.obdafen.estate.utils.ConfigUtils
import kotlinx.android.synthetic.main.activity_patrol_data.*

class PatrolDataActivity : BaseMultipleActivity() {
    // Assigned only in onComplete, so touching it before the config finishes loading throws.
    private lateinit var adapter: PatrolDataPagerAdapter
    private var titles =arrayListOf<String>()
    private var classNames =arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.activity_patrol_data
    }

    override fun initTitle() {
        mTopTvTitle.text = resources.getString(R.string.app_patrol_data)
    }

    override fun initData() {
        ConfigUtils.getConfig(arrayOf("DataAnalysis", "da_patrol_data"), object : ConfigUtils.ConfigLinsenter {
            override fun onError() {
                mMultipleStateView.showError()
            }

            override fun onComplete() {
                adapter = PatrolDataPagerAdapter(supportFragmentManager,titles,classNames)
                patrol_data_vp.adapter = adapter
                // Keeps up to two pages on each side of the current one alive.
                patrol_data_vp.offscreenPageLimit =2
                patrol_data_tab.setupWithViewPager(patrol_data_vp)
                patrol_data_tab.init(titles.toList())
            }

            override fun onGetConfig(item: RoleModulePermissionVo.Item) {
                titles.add(item.name)
                // Adding both together keeps the lists index-aligned, which the adapter depends
                // on.
                classNames.add(item.className)
            }
        })
    }

}
