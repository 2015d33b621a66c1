/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout renovation_activity_articles_list_layout: each is the layout's view with that id,
 * found in the activity.
 */

package kotlinx.android.synthetic.main.renovation_activity_articles_list_layout

import com.obdafen.module_renovation.R

val android.app.Activity.renovation_text_all: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.renovation_text_all)

val android.app.Activity.tv_choose: android.widget.TextView get() = findViewById(R.id.tv_choose)

val android.app.Activity.et_input_keyword: com.obdafen.commonlib.customview.ClearEditText get() = findViewById(R.id.et_input_keyword)
