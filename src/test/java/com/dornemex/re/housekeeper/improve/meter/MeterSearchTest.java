/*
 * Walks one search from meter type 1's building list. Typing a fuzzy room filter and clicking
 * tv_cancel opens the search screen, which should find two rooms for "10". A reading is entered
 * for the first room through its input dialog and checked in the backend's hkRooms. btn_submit is
 * then used to choose the room for charging and to submit it, after which the backend's hkCharges
 * and the fee-detail page's URL are checked.
 */
package com.dornemex.re.housekeeper.improve.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.meter.view.activity.MeterSearchActivity;
import com.dornemex.re.housekeeper.improve.web.WebActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Finding rooms by name among a meter type's rooms: the rooms found take readings, and a room
 * chosen after its reading gets its charge generated, whose detail then opens.
 */
public class MeterSearchTest extends HkImproveTest {

    @Test
    public void foundRoomIsReadAndCharged() {
        signIn("13800138000", "Estate@2024");
        MeterBuildingActivityV2 buildings = Robolectric.buildActivity(MeterBuildingActivityV2.class,
                new Intent(app, MeterBuildingActivityV2.class).putExtra("meterType", "1")).setup().get();
        ((EditText) buildings.findViewById(R.id.et_check_room_fuzzy)).setText("10");
        // Clicking tv_cancel after typing is what starts the search screen here, with the typed
        // text as the filter.
        buildings.findViewById(R.id.tv_cancel).performClick();

        MeterSearchActivity search = open(shadowOf(app).getNextStartedActivity(), MeterSearchActivity.class);
        RecyclerView rooms = search.findViewById(R.id.rv_search_meter_list);
        waitFor("rooms found", () -> count(rooms) == 2);
        row(rooms, 0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_meter_input)).setText("135.5");
        input.findViewById(R.id.tv_confirm).performClick();
        // The reading is confirmed on the server before the charge steps begin.
        waitFor("reading sent", () -> "135.5".equals(stored("hkRooms", "roomId", "R101").get("thisReading").getAsString()));

        // The first btn_submit click switches the list to choosing rooms for a charge; after
        // idling, a row click chooses R101 and the second click submits it.
        search.findViewById(R.id.btn_submit).performClick();
        idle();
        row(rooms, 0).performClick();
        search.findViewById(R.id.btn_submit).performClick();
        waitFor("charge", () -> stored("hkCharges").getAsJsonArray().size() == 1);
        JsonObject charge = stored("hkCharges").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("R101", charge.get("roomId").getAsString());
        // The amount is a double, so it is compared within 0.001.
        assertEquals(15.5, charge.get("amount").getAsDouble(), 0.001);
        // The fee detail is started from the search activity, so that activity's shadow is queried
        // rather than the application's.
        waitFor("fee detail", () -> shadowOf(search).peekNextStartedActivity() != null);
        String url = shadowOf(search).getNextStartedActivity().getStringExtra(WebActivity.KEY_URL);
        // The URL must end in the detail route for room R101 and charge C101; the URL itself is
        // the failure message.
        assertTrue(url, url.endsWith("#/query/detail/R101/C101"));
    }
}
