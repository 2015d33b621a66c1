/*
 * Supplies the pages of the patrol data pager. Two parallel lists drive it: titles gives the page
 * count and tab labels, and classNames picks which fragment each position shows.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolDataEnvironmentFragment
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolDataFragment

import java.util.ArrayList

class PatrolDataPagerAdapter(fm: FragmentManager, private val titles: ArrayList<String>,private val classNames: ArrayList<String>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Only the exact class name "da_patrol_secure" gets the secure page. Any other name falls
        // to the environment page. classNames needs at least as many entries as titles, or this
        // index fails.
        return if (classNames[position] == "da_patrol_secure")
            PatrolDataFragment.newInstance(0)
        else
            PatrolDataEnvironmentFragment.newInstance(1)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getCount(): Int {
        return titles.size
    }
}
