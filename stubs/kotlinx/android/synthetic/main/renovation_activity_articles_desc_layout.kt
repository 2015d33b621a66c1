/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout renovation_activity_articles_desc_layout: each is the layout's view with that id,
 * found in the activity.
 */

package kotlinx.android.synthetic.main.renovation_activity_articles_desc_layout

import com.obdafen.module_renovation.R

val android.app.Activity.renovation_articles_desc_recycler: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.renovation_articles_desc_recycler)

val android.app.Activity.event_manager_details_linear: android.widget.LinearLayout get() = findViewById(R.id.event_manager_details_linear)

val android.app.Activity.event_manager_details_confirm: android.widget.Button get() = findViewById(R.id.event_manager_details_confirm)

val android.app.Activity.event_manager_details_refused: android.widget.Button get() = findViewById(R.id.event_manager_details_refused)

val android.app.Activity.event_manager_details_agree: android.widget.Button get() = findViewById(R.id.event_manager_details_agree)

val android.app.Activity.renovation_articles_desc_call: android.widget.ImageView get() = findViewById(R.id.renovation_articles_desc_call)

val android.app.Activity.renovation_articles_desc_owner_text: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_owner_text)

val android.app.Activity.renovation_articles_desc_explain_text: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_explain_text)

val android.app.Activity.renovation_articles_desc_room_text: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_room_text)

val android.app.Activity.renovation_articles_desc_apply_time: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_apply_time)

val android.app.Activity.renovation_articles_desc_out_time: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_out_time)

val android.app.Activity.renovation_articles_desc_out_people: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_out_people)

val android.app.Activity.renovation_articles_desc_status_text: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_status_text)

val android.app.Activity.renovation_articles_agree_group: android.widget.LinearLayout get() = findViewById(R.id.renovation_articles_agree_group)

val android.app.Activity.renovation_articles_desc_time_out: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_time_out)

val android.app.Activity.renovation_articles_desc_pic_count: android.widget.TextView get() = findViewById(R.id.renovation_articles_desc_pic_count)

val android.app.Activity.renovation_articles_desc_ly: android.widget.LinearLayout get() = findViewById(R.id.renovation_articles_desc_ly)
