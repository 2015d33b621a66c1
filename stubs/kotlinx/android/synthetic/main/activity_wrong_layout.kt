/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout activity_wrong_layout: each is the layout's view with that id, found in the activity.
 */

package kotlinx.android.synthetic.main.activity_wrong_layout

import com.obdafen.warning_module.R

val android.app.Activity.warning_info_2_pic: android.widget.TextView get() = findViewById(R.id.warning_info_2_pic)
val android.app.Activity.warning_pic_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.warning_pic_rv)
val android.app.Activity.warning_info_type_text: android.widget.TextView get() = findViewById(R.id.warning_info_type_text)
val android.app.Activity.warning_info_2_time_text: android.widget.TextView get() = findViewById(R.id.warning_info_2_time_text)
val android.app.Activity.warning_info_2_type_text: android.widget.TextView get() = findViewById(R.id.warning_info_2_type_text)
val android.app.Activity.warning_info_2_location_text: android.widget.TextView get() = findViewById(R.id.warning_info_2_location_text)
val android.app.Activity.warning_info_2_content_text: android.widget.TextView get() = findViewById(R.id.warning_info_2_content_text)
val android.app.Activity.warning_wrong_remark_ed: android.widget.EditText get() = findViewById(R.id.warning_wrong_remark_ed)
val android.app.Activity.warning_info_2_group: androidx.constraintlayout.widget.Group get() = findViewById(R.id.warning_info_2_group)
val android.app.Activity.warning_info_wrong_group: androidx.constraintlayout.widget.Group get() = findViewById(R.id.warning_info_wrong_group)
val android.app.Activity.warning_add_pic_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.warning_add_pic_rv)
val android.app.Activity.warning_button_report: android.widget.Button get() = findViewById(R.id.warning_button_report)
