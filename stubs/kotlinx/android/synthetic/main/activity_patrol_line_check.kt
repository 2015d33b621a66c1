/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout activity_patrol_line_check: each is the layout's view with that id, found in the activity or fragment.
 */

package kotlinx.android.synthetic.main.activity_patrol_line_check

import com.obdafen.estate.R

val android.app.Activity.line_check_date_tv: android.widget.TextView get() = findViewById(R.id.line_check_date_tv)
val android.app.Activity.line_name_tv: android.widget.TextView get() = findViewById(R.id.line_name_tv)
val android.app.Activity.patrol_banci_name_tv: android.widget.TextView get() = findViewById(R.id.patrol_banci_name_tv)
val android.app.Activity.patrol_data_rate: android.widget.TextView get() = findViewById(R.id.patrol_data_rate)
val android.app.Activity.patrol_line_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.patrol_line_rv)
val android.app.Activity.patrol_point_count: android.widget.TextView get() = findViewById(R.id.patrol_point_count)
