/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout renovation_activity_check_list_layout: each is the layout's view with that id,
 * found in the activity.
 */

package kotlinx.android.synthetic.main.renovation_activity_check_list_layout

import com.obdafen.module_renovation.R

val android.app.Activity.renovation_tab_layout: com.obdafen.commonlib.customview.EstateCornerTabLayout get() = findViewById(R.id.renovation_tab_layout)

val android.app.Activity.renovation_viewpager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.renovation_viewpager)
