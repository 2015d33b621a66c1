/*
 * Tests device inspection against the test backend after signing in: the equipment types loaded
 * from the server, one type's download through the download service, the device list, and the
 * check-in screen for a new check-in and for an edited record. New check-ins are reached as the
 * detail screen starts them (checkIn); edits are opened with an intent that carries a record and
 * page type 2002 (editing). Results are checked both in what the backend kept, through backendData
 * and stored, and in the local tables read through the DAOs. signIn comes first in every test,
 * directly or through checkIn.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.epu_inspect.service.InspectDataDownloadService;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.CheckParamsActivity;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceListActivity;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.EquCheckInActivity;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.InspectDetailActivity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Device inspection: the equipment types come from the server with their device counts; a type's
 * devices are downloaded for offline use and listed; a device's check-in goes to the server and is
 * kept on the device.
 */
public class DeviceInspectTest extends HkImproveTest {

    @Test
    @SuppressWarnings("unchecked")
    public void typeIsDownloadedAndItsDevicesListed() {
        signIn("13800138000", "Estate@2024");
        // bindable registers the service before the screen is built, so the binding the screen
        // makes reaches this instance.
        InspectDataDownloadService service = bindable(InspectDataDownloadService.class);
        DeviceInspectActivity activity = Robolectric.buildActivity(DeviceInspectActivity.class).setup().get();
        RecyclerView rvTypes = activity.findViewById(R.id.rv_inspect_type);
        // The adapter's entity list is read directly instead of going through row views.
        BaseQuickAdapter<InspectEquipmentTypeEntity, ?> adapter = (BaseQuickAdapter<InspectEquipmentTypeEntity, ?>) rvTypes.getAdapter();
        waitFor("types", () -> adapter.getData().size() == 2);
        InspectEquipmentTypeEntity fire = adapter.getData().get(0);
        assertEquals("消防设备", fire.equTypeName);
        // The device count comes as a string, "2" for the fire equipment type.
        assertEquals("2", fire.equNum);

        // Laying out creates the view holders; before that, findViewHolderForAdapterPosition finds
        // none.
        layout(rvTypes);
        // the month header is row 0
        rvTypes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_download).performClick();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Robolectric only records started services, so the latest recorded intent is handed to
        // the bound instance's onStartCommand by hand.
        service.onStartCommand(started.get(started.size() - 1), 0, 1);
        // The wait polls the same entity object the adapter holds until its status becomes 4.
        waitFor("download", () -> fire.status == 4);

        // "T1" is the type id the downloaded devices are stored under, and they come back in the
        // order checked here.
        List<InspectEquipmentEntity> devices = new InspectEquipmentDao().queryAllByEquTypeID("T1");
        assertEquals(2, devices.size());
        assertEquals("1号消防栓", devices.get(0).equName);
        // the type's check-ins came with its devices
        assertEquals(1, new InspectProjectDao().queryAll().size());

        // Laid out again so the rows reflect the list after the download.
        layout(rvTypes);
        rvTypes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        // The device list is built from the intent the tapped type row started.
        DeviceListActivity listActivity = Robolectric.buildActivity(DeviceListActivity.class, list).setup().get();
        RecyclerView rvDevices = listActivity.findViewById(R.id.rv_device_list);
        waitFor("devices", () -> rvDevices.getAdapter().getItemCount() == 2);
    }

    /** The check-in of device E2, opened from its detail as the device list opens it. */
    private EquCheckInActivity checkIn() {
        signIn("13800138000", "Estate@2024");
        InspectEquipmentEntity device = new InspectEquipmentEntity();
        device.equID = "E2";
        device.equTypeID = "T1";
        device.equName = "2号消防栓";
        // as the device list opens a device
        Intent intent = new Intent(app, InspectDetailActivity.class).putExtra("device_entity", device);
        InspectDetailActivity detail = Robolectric.buildActivity(InspectDetailActivity.class, intent).setup().get();
        assertEquals("设备名称:2号消防栓", ((TextView) detail.findViewById(R.id.tv_device_name)).getText().toString());

        detail.findViewById(R.id.btn_check_in).performClick();
        // The detail starts the check-in for a result; that intent builds the check-in screen.
        Intent checkIn = shadowOf(detail).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EquCheckInActivity.class, checkIn).setup().get();
    }

    @Test
    public void checkInIsSentAndKept() throws Exception {
        EquCheckInActivity activity = checkIn();
        // Checking abnormal with a result text is expected to reach the server as status "3" with
        // that description.
        activity.findViewById(R.id.rb_check_abnormal).performClick();
        ((EditText) activity.findViewById(R.id.et_check_result)).setText("阀门漏水");
        activity.findViewById(R.id.btn_finish).performClick();

        waitFor("check-in sent", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonArray records = backendData("hkInspectRecords").getAsJsonArray();
        // The backend's last kept record is taken as this check-in.
        JsonObject sent = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("E2", sent.get("equipmentId").getAsString());
        assertEquals("3", sent.get("status").getAsString());
        assertEquals("阀门漏水", sent.get("description").getAsString());
        InspectProjectEntity kept = new InspectProjectDao().queryAll().get(0);
        // The local row's key joins the server's record id and the kept inspect date, so id X and
        // date D give "X_D".
        assertEquals(sent.get("id").getAsString() + "_" + kept.inspectDate, kept.idAddPlanDate);
    }

    /** The check-in screen as the check-in list opens a record for editing (PAGE_UPDATE). */
    private EquCheckInActivity editing(InspectProjectEntity record) {
        // The record goes under "inspectProjectEntity"; 2002 is the page type the helper's comment
        // names PAGE_UPDATE.
        Intent intent = new Intent(app, EquCheckInActivity.class).putExtra("inspectProjectEntity", record)
                .putExtra("pageType", 2002);
        return Robolectric.buildActivity(EquCheckInActivity.class, intent).setup().get();
    }

    @Test
    public void updatedCheckInKeepsItsImageOnTheServer() throws Exception {
        signIn("13800138000", "Estate@2024");
        InspectProjectEntity record = new InspectProjectEntity();
        record.id = "R1";
        record.equipmentId = "E1";
        record.equName = "1号消防栓";
        record.status = "1";
        record.isMai = "0";
        record.description = "巡检正常";
        // The record already has an uploaded image: its URL and the image id "IMG1".
        record.urlList = "http://files.example/inspect/r1.png";
        record.imgDataList = "IMG1";
        EquCheckInActivity activity = editing(record);
        activity.findViewById(R.id.btn_finish).performClick();

        waitFor("update sent", activity::isFinishing);
        // The backend record with id R1 must still carry imgId "IMG1"; String.valueOf of the JSON
        // element keeps the quotes.
        assertEquals("\"IMG1\"", String.valueOf(stored("hkInspectRecords", "id", "R1").get("imgId")));
        // The local copy keeps the image URL too.
        assertEquals("http://files.example/inspect/r1.png", new InspectProjectDao().queryAll().get(0).urlList);
    }

    @Test
    public void anEditedAbnormalCheckInShowsItsRepair() {
        signIn("13800138000", "Estate@2024");
        InspectProjectEntity record = new InspectProjectEntity();
        record.equipmentId = "E1";
        record.equName = "1号消防栓";
        // Status "3" with isMai "1" is expected to check the abnormal and repair buttons and to
        // show the handler and fault-type rows filled from the record.
        record.status = "3";
        record.isMai = "1";
        record.handlerName = "张三";
        record.equipHitchTypeName = "阀门漏水";
        record.description = "巡检异常";
        EquCheckInActivity activity = editing(record);

        assertTrue(((RadioButton) activity.findViewById(R.id.rb_check_abnormal)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_repair)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_handler).getVisibility());
        assertEquals("张三", text(activity.findViewById(R.id.tv_handler_name)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fault_type).getVisibility());
        assertEquals("阀门漏水", text(activity.findViewById(R.id.tv_fault_type)));
    }

    @Test
    public void checkInShowsTheParametersOfTheDevicesType() {
        EquCheckInActivity activity = checkIn();
        activity.findViewById(R.id.tv_check_param).performClick();
        CheckParamsActivity params = open(shadowOf(app).getNextStartedActivity(), CheckParamsActivity.class);
        RecyclerView rvParams = params.findViewById(R.id.rv_check_params);
        // At first only the cycle header row is listed; tapping it adds its item row, making two.
        waitFor("cycles", () -> count(rvParams) == 1);
        assertEquals("巡检周期：每月", text(row(rvParams, 0), R.id.tv_title));

        row(rvParams, 0).performClick();
        assertEquals(2, count(rvParams));
        assertEquals("巡检项目：灭火器压力", text(row(rvParams, 1), R.id.tv_check_name));
    }

    @Test
    public void anEditedCheckInShowsTheParametersOfItsDevicesType() {
        signIn("13800138000", "Estate@2024");
        InspectEquipmentEntity device = new InspectEquipmentEntity();
        device.equID = "E1";
        device.equTypeID = "T1";
        // The edited record carries only equipmentId, and the device is stored locally with type
        // T1; the parameters screen is expected to get "T1" as its equTypeID extra.
        new InspectEquipmentDao().insertOrUpdate(device); // as its type's download keeps it
        InspectProjectEntity record = new InspectProjectEntity();
        record.equipmentId = "E1";
        record.status = "1";
        EquCheckInActivity activity = editing(record);
        activity.findViewById(R.id.tv_check_param).performClick();
        assertEquals("T1", shadowOf(app).getNextStartedActivity().getStringExtra("equTypeID"));
    }
}
