/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout activity_warning_list: each is the layout's view with that id, found in the activity.
 */

package kotlinx.android.synthetic.main.activity_warning_list

import com.obdafen.warning_module.R

val android.app.Activity.warning_main_list_recycle: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.warning_main_list_recycle)
