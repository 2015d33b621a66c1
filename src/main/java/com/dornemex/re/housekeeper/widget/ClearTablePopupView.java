/*
 * Confirms and performs a wipe of the locally stored room-check tables. On confirm, the check-room
 * services are stopped through ServiceManager, each table in clearCheckRoomTables is emptied, and
 * the model-image time kept by DatabaseHelper is cleared. A success toast is then shown and the
 * popup closes.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.CheckBatchDao;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.db.SupplierDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;

/**
 * Asks before clearing the downloaded room-check data (batches, buildings, rooms, plans, items,
 * problems, suppliers, hand-over orders); the actions still waiting for upload are kept. The
 * downloads are stopped first and marked to be done again.
 */
public class ClearTablePopupView extends PopupWindow {

    public ClearTablePopupView(final Activity activity, boolean inTabActivity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.k_popup_clear_table, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Runs before clearCheckRoomTables, so the check-room services are already stopped
            // when their tables are emptied.
            new ServiceManager(activity).stopAllCheckRoomService(true);
            clearCheckRoomTables();
            // Clears the model-image time through DatabaseHelper, after the tables themselves have
            // been emptied.
            DatabaseHelper.getInstance().clearCheckModelImage_Time(activity);
            Toast.makeText(activity, R.string.user_safe_center_clear_check_room_table_suc_hint, Toast.LENGTH_SHORT).show();
            dismiss();
        });
    }

    /**
     * Package-private and static, so other classes in this package can empty the same eleven
     * tables without showing the popup. The deleteAll calls run one after another. If one throws,
     * the calls after it do not run, while the tables before it are already empty.
     */
    static void clearCheckRoomTables() {
        new CheckBatchDao().deleteAll();
        new CheckBuildingDao().deleteAll();
        new CheckRoomDao().deleteAll();
        new CheckRoomModelDao().deleteAll();
        new RoomModelImageDao().deleteAll();
        new CheckPartDao().deleteAll();
        new CheckItemDao().deleteAll();
        new CheckItemQuestionDao().deleteAll();
        new CheckProblemDetailDao().deleteAll();
        new SupplierDao().deleteAll();
        new PossessionOrderDao().deleteAll();
    }
}
