/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout fragment_patrol_environment_data: each is the layout's view with that id, found in the activity or fragment.
 */

package kotlinx.android.synthetic.main.fragment_patrol_environment_data

import com.obdafen.estate.R

val androidx.fragment.app.Fragment.patrol_data_check_tv: android.widget.TextView get() = view!!.findViewById(R.id.patrol_data_check_tv)
val androidx.fragment.app.Fragment.patrol_line_selected_tv: android.widget.TextView get() = view!!.findViewById(R.id.patrol_line_selected_tv)
val androidx.fragment.app.Fragment.patrol_plan_view: com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart.XPieView get() = view!!.findViewById(R.id.patrol_plan_view)
val androidx.fragment.app.Fragment.patrol_point_rv: androidx.recyclerview.widget.RecyclerView get() = view!!.findViewById(R.id.patrol_point_rv)
val androidx.fragment.app.Fragment.time_select_tv: android.widget.TextView get() = view!!.findViewById(R.id.time_select_tv)
