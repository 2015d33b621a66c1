/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin generates for the
 * layout activity_house_info_update: each is the layout's view with that id, found in the activity.
 */

package kotlinx.android.synthetic.main.activity_house_info_update

import com.obdafen.household_management_module.R
import com.obdafen.household_management_module.faceentry.customview.HouseInfoItemView

/**
 * Each property here calls findViewById again on every read and is declared only on Activity; the
 * plugin's generated code instead keeps the views it has found in a per-activity cache.
 */
val android.app.Activity.house_name_item: HouseInfoItemView get() = findViewById(R.id.house_name_item)
val android.app.Activity.house_project_item: HouseInfoItemView get() = findViewById(R.id.house_project_item)
val android.app.Activity.house_phone_item: HouseInfoItemView get() = findViewById(R.id.house_phone_item)
val android.app.Activity.house_id_type_item: HouseInfoItemView get() = findViewById(R.id.house_id_type_item)
val android.app.Activity.house_id_code_item: HouseInfoItemView get() = findViewById(R.id.house_id_code_item)
val android.app.Activity.house_urgent_item: HouseInfoItemView get() = findViewById(R.id.house_urgent_item)
val android.app.Activity.house_app_account_item: HouseInfoItemView get() = findViewById(R.id.house_app_account_item)
val android.app.Activity.house_pic_add_iv: android.widget.ImageView get() = findViewById(R.id.house_pic_add_iv)
val android.app.Activity.house_pic_reset_tv: android.widget.TextView get() = findViewById(R.id.house_pic_reset_tv)
val android.app.Activity.house_update_room_rv: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.house_update_room_rv)
val android.app.Activity.house_save_btn: android.widget.Button get() = findViewById(R.id.house_save_btn)
