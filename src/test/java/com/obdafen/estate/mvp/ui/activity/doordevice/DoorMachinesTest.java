/*
 * Drives the project's door and wall machine screens with Robolectric after signing in. A list row
 * opens its detail through the Application, so the detail's intent is taken from the application's
 * shadow and the activity is built by hand. Results of screens started for a result are also
 * handed back by hand. Each test waits for loaded content, acts through views, pickers, dialogs
 * and scan results, and checks the screens, toasts and the stored devicesDoorMachines list.
 */
package com.obdafen.estate.mvp.ui.activity.doordevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.mvp.ui.ScanCodeActivity;
import com.obdafen.estate.EstateTest;
import com.obdafen.estate.R;
import com.obdafen.estate.mview.OuterDoorMachineItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The door and wall machines of the project: the grouped list, a machine's detail with its rename
 * and delete, and the configuration of a newly scanned machine.
 */
public class DoorMachinesTest extends EstateTest {

    /** The list, which opens its routes without a context (from ARouter's Application). */
    private OuterDoorDeviceListActivity machines() {
        // Signs in before the list is built, so the list loads with a signed-in user.
        signIn();
        return Robolectric.buildActivity(OuterDoorDeviceListActivity.class,
                new Intent(app, OuterDoorDeviceListActivity.class)).setup().get();
    }

    /** The machine's detail, opened from the list as the list opens it (route /base/device_door_detail). */
    private OuterDoorDeviceDetailActivity detailOf(OuterDoorDeviceListActivity list, int position) {
        row(list.findViewById(R.id.recycler_view), position).performClick();
        // The route was started from the Application, so its intent is on the application's
        // shadow, not the list's.
        Intent route = shadowOf(app).getNextStartedActivity();
        // Robolectric does not launch started activities, so the detail is built from the route's
        // intent.
        return Robolectric.buildActivity(OuterDoorDeviceDetailActivity.class, route).setup().get();
    }

    @Test
    public void machinesAreGroupedAndOneIsRenamedFromItsDetail() {
        OuterDoorDeviceListActivity list = machines();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // the offline machine, the wall machine, the door machine, each group filled to rows of three
        waitFor("the project's machines", () -> grid.getAdapter().getItemCount() == 9);
        assertEquals("2号楼门口机", text(row(grid, 0), R.id.title));
        assertEquals("离线", text(row(grid, 0), R.id.status));
        assertEquals("东门围墙机", text(row(grid, 3), R.id.title));
        assertEquals("1号楼门口机", text(row(grid, 6), R.id.title));

        // Position 6 is the door machine 1号楼门口机, whose id is M1001.
        OuterDoorDeviceDetailActivity detail = detailOf(list, 6);
        waitFor("the machine's detail", () -> "M1001".equals(text(detail.getWindow().getDecorView(), R.id.device_id)));
        assertEquals("192.168.1.21", text(detail.getWindow().getDecorView(), R.id.device_ip_address));

        detail.findViewById(R.id.device_name).performClick();
        // The rename screen is started for a result, so its intent comes from the for-result
        // queue.
        Intent renaming = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReNameDoorDeviceActivity rename = Robolectric.buildActivity(ReNameDoorDeviceActivity.class, renaming).setup().get();
        EditText name = rename.findViewById(R.id.edit_text);
        assertEquals("1号楼门口机", name.getText().toString());
        name.setText("1号楼东侧门口机");
        rename.findViewById(R.id.title_right_tv).performClick();
        // Finishing shows that the new name was saved and the result set.
        waitFor("the name saved", rename::isFinishing);
        // Robolectric does not deliver the rename's result by itself, so its code and intent are
        // handed to the detail here.
        shadowOf(detail).receiveResult(renaming, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());

        assertEquals("1号楼东侧门口机", text(detail.getWindow().getDecorView(), R.id.device_name));
        // The first stored machine is the one renamed.
        assertEquals("1号楼东侧门口机", stored("devicesDoorMachines").getAsJsonArray().get(0).getAsJsonObject().get("machineName").getAsString());
    }

    @Test
    public void aDeletedMachineLeavesTheProject() {
        OuterDoorDeviceListActivity list = machines();
        waitFor("the project's machines", () -> ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 9);
        // Position 3 is the wall machine, whose id W2001 must then be gone from the stored list.
        OuterDoorDeviceDetailActivity detail = detailOf(list, 3);
        detail.findViewById(R.id.delete).performClick();
        // Confirms the delete in the dialog it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertRightBtn).performClick();

        waitFor("the machine deleted", detail::isFinishing);
        for (JsonElement machine : stored("devicesDoorMachines").getAsJsonArray()) {
            assertTrue(!"W2001".equals(machine.getAsJsonObject().get("machineId").getAsString()));
        }
    }

    /** The configuration of the machine whose code was scanned, as the list's scan opens it. */
    private OuterDoorMachineConfigurationActivity configure(OuterDoorDeviceListActivity list) {
        // The title's right icon starts the scan for a result.
        list.findViewById(R.id.title_right_iv).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan's result is a JSON text whose url query carries machineId, ip, mask and dns.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"type\":\"deviceSetting\",\"url\":\"http://intercom.example/deviceSetting?machineId=M3001&ip=192.168.1.40&mask=255.255.255.0&dns=192.168.1.1\"}"));
        OuterDoorMachineConfigurationActivity config = started(list, OuterDoorMachineConfigurationActivity.class);
        // The code carries no name, so DM-3001 appearing shows the machine's data was loaded.
        waitFor("the machine's name", () -> "DM-3001".equals(item(config, R.id.view_machine_name).getContent()));
        return config;
    }

    @Test
    public void aScannedSettingCodeWithoutAnAddressOpensNothing() {
        OuterDoorDeviceListActivity list = machines();
        list.findViewById(R.id.title_right_iv).performClick();
        Intent scan = shadowOf(list).getNextStartedActivityForResult().intent;
        // A deviceSetting code with no url.
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "{\"type\":\"deviceSetting\"}"));
        // the scan is still the last screen started: nothing was opened after it
        assertSame(scan, shadowOf(list).getNextStartedActivity());
    }

    private static OuterDoorMachineItemView item(Activity activity, int id) {
        // findViewById's generic return type lets the view be returned as the item type directly.
        return activity.findViewById(id);
    }

    /** Taps the field and picks the option at position from the picker it opens. */
    private static void choose(Activity activity, int field, int position) {
        // Tapping the item's container opens its picker inside the activity.
        item(activity, field).findViewById(R.id.ll_container).performClick();
        waitFor("the options", () -> activity.findViewById(R.id.options1) != null);
        ((WheelView) activity.findViewById(R.id.options1)).setCurrentItem(position);
        // Confirms the wheel's current item as the field's value.
        activity.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aScannedMachineIsConfiguredForItsBuildingUnitAndDoor() {
        OuterDoorMachineConfigurationActivity config = configure(machines());
        assertEquals("M3001", item(config, R.id.view_machine_id).getContent());

        choose(config, R.id.view_machine_type, 0);
        choose(config, R.id.view_machine_building, 1);
        choose(config, R.id.view_machine_unit, 0);
        // Door position 3, the fourth door, is saved as doorID 4; floor position 1 is saved as
        // floorId 1.
        choose(config, R.id.view_machine_door, 3);
        choose(config, R.id.view_machine_floor, 1);
        // Building position 1 is 3号楼, which gives B3 in the pathId below.
        assertEquals("3号楼", item(config, R.id.view_machine_building).getContent());
        ((TextView) config.findViewById(R.id.post_content_et)).setText("新装");
        config.findViewById(R.id.tv_save).performClick();

        waitFor("the machine saved", config::isFinishing);
        // The project starts with four machines, as the refused test checks, so the new one is at
        // index 4.
        JsonObject machine = stored("devicesDoorMachines").getAsJsonArray().get(4).getAsJsonObject();
        assertEquals("M3001", machine.get("machineId").getAsString());
        // The path joins project, building and unit; powerScope takes the same value.
        assertEquals("SH0001-B3-U1", machine.get("pathId").getAsString());
        assertEquals("SH0001-B3-U1", machine.get("powerScope").getAsString());
        assertEquals(4, machine.get("doorID").getAsInt());
        assertEquals(1, machine.get("floorId").getAsInt());
        assertEquals("示例花园3号楼1单元", machine.get("address").getAsString());
        assertEquals("上海", machine.get("city").getAsString());
        assertEquals("新装", machine.get("remarks").getAsString());
    }

    @Test
    public void aDoorOpenedByAnotherMachineIsRefused() {
        OuterDoorMachineConfigurationActivity config = configure(machines());
        // Door position 0 is already bound to 1号楼门口机.
        choose(config, R.id.view_machine_door, 0);

        // The refusal clears the door field again.
        waitFor("the door refused", () -> item(config, R.id.view_machine_door).getContent().isEmpty());
        assertEquals("该门禁已绑定设备1号楼门口机", ShadowToast.getTextOfLatestToast());
        config.findViewById(R.id.tv_save).performClick();
        // With the door cleared and the type never chosen, saving stops at the first missing
        // field, the machine type.
        assertEquals(app.getString(R.string.please_select_machine_type), ShadowToast.getTextOfLatestToast());
        // Nothing was added to the four machines.
        assertEquals(4, stored("devicesDoorMachines").getAsJsonArray().size());
    }
}
