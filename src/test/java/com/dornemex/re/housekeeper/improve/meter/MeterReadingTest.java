package com.dornemex.re.housekeeper.improve.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.meter.view.activity.RoomMeterActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Meter reading: the buildings of a meter type are listed, a building opens on its units, a unit
 * lists its rooms' meters, and a reading entered for a room is sent and becomes the room's reading
 * on the server; when the server can't be reached the reading is kept on the device.
 */
public class MeterReadingTest extends HkImproveTest {

    /** Opens the first building of the water meters' building list on the rooms of its first unit. */
    private RecyclerView firstUnitRooms() {
        MeterBuildingActivityV2 buildings = Robolectric.buildActivity(MeterBuildingActivityV2.class,
                new Intent(app, MeterBuildingActivityV2.class).putExtra("meterType", "1")).setup().get();
        ListView list = buildings.findViewById(R.id.lst_default_list);
        waitFor("buildings", () -> list.getCount() - list.getHeaderViewsCount() == 2);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        RoomMeterActivity activity = open(shadowOf(app).getNextStartedActivity(), RoomMeterActivity.class);

        waitFor("rooms of the first unit", () -> {
            RecyclerView rv = activity.findViewById(R.id.rv_meter_list);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3;
        });
        RecyclerView rvRooms = activity.findViewById(R.id.rv_meter_list);
        rvRooms.measure(0, 0);
        rvRooms.layout(0, 0, 1000, 2000);
        return rvRooms;
    }

    /** Enters a reading for the first room, as its input dialog takes it. */
    private static void enterReading(RecyclerView rvRooms, String reading) {
        rvRooms.findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.et_meter_input)).setText(reading);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Waits until the server holds the reading as the first room's, taken as no rollover. */
    private static void assertSentWithoutRollover(String reading) {
        waitFor("reading sent", () -> reading.equals(firstRoom().get("thisReading").getAsString()));
        assertEquals("0", firstRoom().get("isBack").getAsString());
    }

    private static JsonObject firstRoom() {
        return stored("hkRooms").getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void readingEnteredForARoomIsSent() {
        signIn("13800138000", "Estate@2024");
        enterReading(firstUnitRooms(), "135.5");
        assertSentWithoutRollover("135.5");
    }

    @Test
    public void aFirstReadingWithoutALastOneIsSent() throws Exception {
        signIn("13800138000", "Estate@2024");
        JsonArray rooms = backendData("hkRooms").getAsJsonArray();
        rooms.get(0).getAsJsonObject().addProperty("lastReading", "");
        backendData("hkRooms", rooms);
        enterReading(firstUnitRooms(), "35");
        assertSentWithoutRollover("35");
    }

    @Test
    public void anEmptyReadingKeepsTheInputDialogOpen() {
        signIn("13800138000", "Estate@2024");
        enterReading(firstUnitRooms(), "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readingIsKeptOnTheDeviceWhenTheServerCantBeReached() {
        signIn("13800138000", "Estate@2024");
        RecyclerView rvRooms = firstUnitRooms();
        // the server goes away after the rooms were listed
        offline(() -> {
            enterReading(rvRooms, "136");
            waitFor("kept", () -> new RoomSubmitDao().queryByID(LoginStoreUtil.getCustomerId(app), "R101_MH1_1") != null);
        });
        assertEquals("136", new RoomSubmitDao().queryByID(LoginStoreUtil.getCustomerId(app), "R101_MH1_1").thisReading);
    }
}
