/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout activity_warning_new_report: each is the layout's view with that id, found in the activity.
 */

package kotlinx.android.synthetic.main.activity_warning_new_report

import com.obdafen.warning_module.R

val android.app.Activity.warning_report_time_text: android.widget.TextView get() = findViewById(R.id.warning_report_time_text)
val android.app.Activity.warning_report_type_text: android.widget.TextView get() = findViewById(R.id.warning_report_type_text)
val android.app.Activity.warning_report_location_text: android.widget.TextView get() = findViewById(R.id.warning_report_location_text)
val android.app.Activity.warning_report_remark_ev: android.widget.EditText get() = findViewById(R.id.warning_report_remark_ev)
val android.app.Activity.warning_report_line_type_text: android.widget.TextView get() = findViewById(R.id.warning_report_line_type_text)
val android.app.Activity.warning_report_button: android.widget.Button get() = findViewById(R.id.warning_report_button)
val android.app.Activity.warning_info_degree_rg: android.widget.RadioGroup get() = findViewById(R.id.warning_info_degree_rg)
val android.app.Activity.warning_report_pic_recycle: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.warning_report_pic_recycle)
