/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout faceentry_camera_layout: each is the layout's view with that id, found in the activity.
 */

package kotlinx.android.synthetic.main.faceentry_camera_layout

import com.obdafen.household_management_module.R

val android.app.Activity.faceentry_start_fl: android.widget.FrameLayout get() = findViewById(R.id.faceentry_start_fl)
val android.app.Activity.faceentry_start_sv: android.view.SurfaceView get() = findViewById(R.id.faceentry_start_sv)
val android.app.Activity.faceentry_start_tp: android.widget.ImageView get() = findViewById(R.id.faceentry_start_tp)
val android.app.Activity.faceentry_start_zh: android.widget.TextView get() = findViewById(R.id.faceentry_start_zh)
val android.app.Activity.faceentry_start_include_take: android.widget.LinearLayout get() = findViewById(R.id.faceentry_start_include_take)
val android.app.Activity.faceentry_start_include_commit: android.widget.LinearLayout get() = findViewById(R.id.faceentry_start_include_commit)
val android.app.Activity.faceentry_camera_bottom_tip_text: android.widget.TextView get() = findViewById(R.id.faceentry_camera_bottom_tip_text)
val android.app.Activity.faceentry_camera_bottom_remake: android.widget.TextView get() = findViewById(R.id.faceentry_camera_bottom_remake)
val android.app.Activity.faceentry_camera_bottom_commit: android.widget.TextView get() = findViewById(R.id.faceentry_camera_bottom_commit)
