/*
 * Checks that each module on the work tab opens its own screen, for the menus granted to the
 * signed-in role. The test waits until the work list holds exactly MODULES.length rows, then
 * clicks each row whose MODULES entry is not null. For each click it compares the started
 * activity's class, and the extra when the row names one, with the entry at the same index.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.decoration_module.ui.NewDecorationListActivity;
import com.obdafen.estate.mvp.ui.activity.CountWarningAndMachineActivity;
import com.obdafen.estate.mvp.ui.activity.EquipmentListActivity;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.PedstrianRouteActivity;
import com.obdafen.estate.mvp.ui.activity.SafetyDataActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.BleSettingListActivity;
import com.obdafen.estate.mvp.ui.activity.doordevice.OuterDoorDeviceListActivity;
import com.obdafen.estate.mvp.ui.activity.hikvision.IscLiveBackActivity;
import com.obdafen.estate.mvp.ui.activity.hikvision.NewIscLiveActivity;
import com.obdafen.estate.mvp.ui.activity.qcloud.ContactListActivity;
import com.obdafen.eventmanager_module.activity.EventManagerActivity;
import com.obdafen.household_management_module.faceentry.ui.HouseManageActivity;
import com.obdafen.patrol_module.SecurityPointActivity;
import com.obdafen.soft_intercom_module.main.activity.SoftGroupListActivity;
import com.obdafen.visitor_module.mvp.ui.activity.RosterManagerActivity;
import com.obdafen.warning_module.ui.WarningListActivity;

import org.junit.Test;

/**
 * The work tab's modules as the project manager's menus grant them: each item opens its module's
 * screen, with the extra that picks the module's page (the abnormal lifts and the data analysis
 * are followed further in MainScreenTest and WorkModulesTest).
 */
public class WorkMenusTest extends EstateTest {

    /** Per row: the screen it opens, the extra's key and value ("" and 0 when none picks). */
    private static final Object[][] MODULES = {
            {PedstrianRouteActivity.class, "routeFlag", "guestRegister"},
            {PedstrianRouteActivity.class, "routeFlag", "guestHistory"},
            {EventManagerActivity.class, "", 0},
            null, null,
            {SecurityPointActivity.class, "", 0},
            {RosterManagerActivity.class, "", 0},
            {NewIscLiveActivity.class, "", 0},
            {IscLiveBackActivity.class, "", 0},
            {OuterDoorDeviceListActivity.class, "", 0},
            {BleSettingListActivity.class, "", 0},
            {ContactListActivity.class, "", 0},
            {SoftGroupListActivity.class, "", 0},
            {NewDecorationListActivity.class, "", 0},
            {HouseManageActivity.class, "", 0},
            {WarningListActivity.class, "", 0},
            {EquipmentListActivity.class, "type", 1},
            {EquipmentListActivity.class, "type", 2},
            {EquipmentListActivity.class, "type", 3},
            {SafetyDataActivity.class, "", 0},
            {CountWarningAndMachineActivity.class, "countFrom", 6},
            {CountWarningAndMachineActivity.class, "countFrom", 1},
            {CountWarningAndMachineActivity.class, "countFrom", 2},
            {CountWarningAndMachineActivity.class, "countFrom", 3},
            {CountWarningAndMachineActivity.class, "countFrom", 4},
    };

    /**
     * There are 25 rows; the entries at indices 3 and 4 are null and are not clicked.
     */
    @Test
    public void eachGrantedModuleOpensItsScreen() {
        // The permissions are granted before any screen starts, so a module that checks them finds
        // them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        signIn();
        MainActivity main = startMain();
        RecyclerView modules = main.findViewById(R.id.work_rv);
        // The count includes the null entries, so row index i and MODULES[i] describe the same
        // item.
        waitFor("the role's modules", () -> modules.getAdapter().getItemCount() == MODULES.length);

        for (int i = 0; i < MODULES.length; i++) {
            // The index still advances past a null entry, which keeps the later rows aligned with
            // their positions.
            if (MODULES[i] == null) {
                continue;
            }
            // Drains the queue so the intent read after the click is the one this click started.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the main screen started before
            }
            row(modules, i).findViewById(R.id.work_item).performClick();
            // If the click starts nothing, opened is null and the lines below throw.
            Intent opened = shadowOf(app).getNextStartedActivity();
            String module = "row " + i;
            // The "row i" message names the failing row; the class names are compared as strings.
            assertEquals(module, ((Class<?>) MODULES[i][0]).getName(), opened.getComponent().getClassName());
            String key = (String) MODULES[i][1];
            if (!key.isEmpty()) {
                // assertEquals compares objects here, so the type counts: the table's boxed
                // Integer 1 does not equal an extra stored as a Long.
                assertEquals(module, MODULES[i][2], opened.getExtras().get(key));
            }
        }
    }
}
