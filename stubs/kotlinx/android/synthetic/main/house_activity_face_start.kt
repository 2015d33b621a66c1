/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout house_activity_face_start: each is the layout's view with that id, found in the activity.
 */

package kotlinx.android.synthetic.main.house_activity_face_start

import com.obdafen.household_management_module.R

val android.app.Activity.house_search_cv: com.obdafen.commonlib.customview.ClearEditText get() = findViewById(R.id.house_search_cv)
val android.app.Activity.house_cancel_tv: android.widget.TextView get() = findViewById(R.id.house_cancel_tv)
val android.app.Activity.house_search_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.house_search_rv)
