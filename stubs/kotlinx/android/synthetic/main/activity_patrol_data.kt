/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout activity_patrol_data: each is the layout's view with that id, found in the activity or fragment.
 */

package kotlinx.android.synthetic.main.activity_patrol_data

import com.obdafen.estate.R

val android.app.Activity.patrol_data_tab: com.obdafen.commonlib.customview.EstateTabLayout get() = findViewById(R.id.patrol_data_tab)
val android.app.Activity.patrol_data_vp: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.patrol_data_vp)
