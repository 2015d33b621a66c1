/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout event_manager_activity_operating: each is the layout's view with that id, found in the
 * activity.
 */

package kotlinx.android.synthetic.main.event_manager_activity_operating

import com.obdafen.eventmanager_module.R

val android.app.Activity.event_manager_operating_group: android.widget.LinearLayout get() = findViewById(R.id.event_manager_operating_group)
val android.app.Activity.event_manager_operating_text_title_one: android.widget.TextView get() = findViewById(R.id.event_manager_operating_text_title_one)
val android.app.Activity.event_manager_operating_text_selector: android.widget.TextView get() = findViewById(R.id.event_manager_operating_text_selector)
val android.app.Activity.warning_remark_ev: com.obdafen.commonlib.customview.ClearEditText get() = findViewById(R.id.warning_remark_ev)
val android.app.Activity.event_manager_operating_recycle: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.event_manager_operating_recycle)
val android.app.Activity.upload_video: android.widget.FrameLayout get() = findViewById(R.id.upload_video)
val android.app.Activity.event_manager_video: android.widget.ImageView get() = findViewById(R.id.event_manager_video)
val android.app.Activity.event_video_play: android.widget.ImageView get() = findViewById(R.id.event_video_play)
val android.app.Activity.event_video_delete: android.widget.ImageView get() = findViewById(R.id.event_video_delete)
val android.app.Activity.event_manager_operating_btn: android.widget.TextView get() = findViewById(R.id.event_manager_operating_btn)
