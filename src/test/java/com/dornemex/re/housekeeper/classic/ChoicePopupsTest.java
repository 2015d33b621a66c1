/*
 * Drives three screens under Robolectric to check what their choice popups and question dialog
 * pass on. The span picked on the device type list must reach the download service's intent. A
 * fault type picked for a repair must reach the stored check-in record, but only while repair
 * stays chosen. A lower meter reading confirmed as a rollover must be stored with its rollover
 * flag. The two fault-type tests share one check-in screen through the checkIn field, so
 * repairOfTheFirstFaultType has to run before sentCheckIn.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.service.InspectDataDownloadService;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.EquCheckInActivity;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.InspectDetailActivity;
import com.dornemex.re.housekeeper.improve.meter.view.activity.MeterSearchActivity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The part's choice popups and its question dialog, as the screens that use them open them: the
 * span of months a device type's download covers, the fault type of a device that needs repair,
 * and whether a meter that reads lower than last time has rolled over.
 */
public class ChoicePopupsTest extends HkClassicTest {

    /**
     * The download service is made bindable before the activity is set up, so a bind made while
     * the screen starts can reach it.
     */
    private DeviceInspectActivity deviceTypes() {
        bindable(InspectDataDownloadService.class);
        DeviceInspectActivity types = Robolectric.buildActivity(DeviceInspectActivity.class).setup().get();
        RecyclerView list = types.findViewById(R.id.rv_inspect_type);
        // the month header and the two types
        waitFor("the device types", () -> count(list) == 3);
        // The list is laid out after the wait so that the tests' findViewHolderForAdapterPosition
        // calls can find holders for its rows.
        layout(list);
        return types;
    }

    /**
     * Row 0 is the month header and row 1 the first of the two device types, as the count of 3 in
     * deviceTypes reflects.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theChosenSpanOfMonthsIsDownloaded() {
        DeviceInspectActivity types = deviceTypes();
        RecyclerView list = types.findViewById(R.id.rv_inspect_type);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_month_circle).performClick();
        // The popup is read as the application's latest popup window, so this has to come straight
        // after the click that opens it.
        PopupWindow months = shadowOf(app).getLatestPopupWindow();
        months.getContentView().findViewById(R.id.tv_three_month).performClick();
        // The header text is the hint string formatted with "3", so choosing the three-month
        // option must rewrite row 0.
        assertEquals(types.getString(R.string.inspection_with_maintenace_record_month_section_hint, "3"),
                text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_month_section));

        // Tapping download on the first device type starts the download service with the chosen
        // span.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_download).performClick();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Earlier starts stay in the list, so the last entry is the one this tap made.
        Intent download = started.get(started.size() - 1);
        // getSerializableExtra returns Serializable, hence the unchecked cast to the list of beans
        // under the key "DownloadBeans".
        ArrayList<InspectDownloadBean> beans = (ArrayList<InspectDownloadBean>) download.getSerializableExtra("DownloadBeans");
        // The first bean's month must be 3, the span picked in the popup.
        assertEquals(3, beans.get(0).month);
    }

    /**
     * Set by repairOfTheFirstFaultType and read by sentCheckIn and the tests; JUnit 4 makes a new
     * test instance for each test method, so it never carries over from one test to another.
     */
    private EquCheckInActivity checkIn;

    /** Device E2's check-in, opened as its detail opens it, abnormal, for repair of the first fault type; its name. */
    private String repairOfTheFirstFaultType() {
        // Called only for what it sets up: the types are loaded and the download service is
        // bindable before the detail opens.
        deviceTypes();
        // Built by hand and passed as the device_entity extra, in the form the device list passes
        // a device to its detail.
        InspectEquipmentEntity device = new InspectEquipmentEntity();
        device.equID = "E2";
        device.equTypeID = "T1";
        device.equName = "2号消防栓";
        // as the device list opens a device, and the device its check-in
        InspectDetailActivity detail = open(new Intent(app, InspectDetailActivity.class).putExtra("device_entity", device),
                InspectDetailActivity.class);
        // The check-in is started for a result, so it is taken from the detail's shadow rather
        // than from the application's.
        detail.findViewById(R.id.btn_check_in).performClick();
        checkIn = open(shadowOf(detail).getNextStartedActivityForResult().intent, EquCheckInActivity.class);
        // Abnormal and then repair are chosen before the fault type field is tapped; the popup it
        // opens is then read as the latest popup window.
        checkIn.findViewById(R.id.rb_check_abnormal).performClick();
        checkIn.findViewById(R.id.rb_repair).performClick();
        checkIn.findViewById(R.id.tv_fault_type).performClick();
        RecyclerView faults = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_fault_type);
        // The name is read before the row is tapped, so the assertion compares the field with the
        // row actually chosen.
        String name = text(row(faults, 0), R.id.tv_fault_name);
        row(faults, 0).performClick();
        assertEquals(name, text(checkIn.findViewById(R.id.tv_fault_type)));
        idle(); // ButterKnife takes taps again
        return name;
    }

    /** Saves the check-in and returns what the server got. */
    private JsonObject sentCheckIn() {
        // The wait ends once the screen starts finishing after the tap.
        checkIn.findViewById(R.id.btn_finish).performClick();
        waitFor("the check-in sent", checkIn::isFinishing);
        // The last record of hkInspectRecords is taken as the one this save added, so records from
        // earlier in the run don't get in the way.
        JsonArray records = stored("hkInspectRecords").getAsJsonArray();
        return records.get(records.size() - 1).getAsJsonObject();
    }

    @Test
    public void theFaultTypeChosenForARepairIsSent() {
        String name = repairOfTheFirstFaultType();
        // The sent equipHitchTypeID must be the id of the stored fault type that has the name the
        // popup showed, so sending the name or another row's id fails.
        assertEquals(stored("hkHitchTypes", "name", name).get("id").getAsString(),
                sentCheckIn().get("equipHitchTypeID").getAsString());
    }

    @Test
    public void aFaultTypeChosenBeforeNoRepairIsNotSent() {
        repairOfTheFirstFaultType();
        // Switching to no repair after a fault type was chosen must drop the key from the record
        // altogether; has() checks that it is absent.
        checkIn.findViewById(R.id.rb_not_repair).performClick();
        assertFalse(sentCheckIn().has("equipHitchTypeID"));
    }

    @Test
    public void aLowerReadingConfirmedAsARolloverIsSentSo() {
        // The building screen is opened for meter type 1; room 101 is typed and tv_cancel tapped,
        // and the search screen is read from the application's next started activity.
        MeterBuildingActivityV2 buildings = Robolectric.buildActivity(MeterBuildingActivityV2.class,
                new Intent(app, MeterBuildingActivityV2.class).putExtra("meterType", "1")).setup().get();
        ((EditText) buildings.findViewById(R.id.et_check_room_fuzzy)).setText("101");
        buildings.findViewById(R.id.tv_cancel).performClick();
        MeterSearchActivity search = open(shadowOf(app).getNextStartedActivity(), MeterSearchActivity.class);
        RecyclerView rooms = search.findViewById(R.id.rv_search_meter_list);
        // Exactly one room must match before its row is tapped.
        waitFor("the room found", () -> count(rooms) == 1);
        row(rooms, 0).performClick();
        // Tapping the room opens the reading input, taken as the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        // the last reading was 120
        ((EditText) input.findViewById(R.id.et_meter_input)).setText("15");
        input.findViewById(R.id.tv_confirm).performClick();
        // idle lets the confirm's work run, so the rollover question is shown before it is read as
        // the latest dialog; 15 is below the last reading of 120, which is the case that asks it.
        idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("是否为转表?", text(question.findViewById(R.id.dialog_confirm_content)));
        question.findViewById(R.id.btn_dialog_confirm).performClick();

        // Waiting for R101's thisReading to become 15 makes sure the confirmed reading was stored
        // before isBack is checked.
        waitFor("the reading sent", () -> "15".equals(stored("hkRooms", "roomId", "R101").get("thisReading").getAsString()));
        // isBack "1" is the stored mark of the rollover the dialog confirmed.
        assertEquals("1", stored("hkRooms", "roomId", "R101").get("isBack").getAsString());
    }
}
