package com.dornemex.re.housekeeper.improve.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;

/**
 * Entry into the housekeeper's main screen and the menu permissions it was last given.
 */
public class GlobalManager {
    private static final String KEY_WORK_MENU = "work_menu";

    public static void enterMain(Context context) {
        enterMain(context, null);
    }

    /**
     * Opens the main screen; a menu handed over is shown at once instead of being fetched again.
     */
    public static void enterMain(Context context, WorkMenuBean workMenuBean) {
        Intent intent = new Intent(context, MainActivity.class);
        if (workMenuBean != null) {
            intent.putExtra(MainActivity.KEY_WORK_MENU, workMenuBean);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Keeps the menu so the work tab can show it offline.
     */
    public static void saveMenuData(WorkMenuBean workMenuBean) {
        ConfigSpUtils.putString(KEY_WORK_MENU, workMenuBean == null ? "" : JsonUtils.mGson.toJson(workMenuBean));
    }

    /**
     * The menu last saved, or null when there is none or it can't be read.
     */
    public static WorkMenuBean getMenuData() {
        String json = ConfigSpUtils.getString(KEY_WORK_MENU, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.mGson.fromJson(json, WorkMenuBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
