package com.obdafen.eventmanager_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.eventmanager_module.activity.EventHandlerAcctountActivity;
import com.obdafen.eventmanager_module.activity.EventManagerActivity;
import com.obdafen.eventmanager_module.activity.EventManagerDetailsActivity;
import com.obdafen.eventmanager_module.activity.EventOperatingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The event manager: the tabs of the events that concern the signed-in manager, allocating a
 * waiting event to a member of staff, accepting and finishing one's own events from their details.
 */
public class EventManagerTest extends EventsTest {

    @Test
    public void aWaitingEventIsAllocatedToTheChosenStaff() {
        EventManagerActivity manager = route("/eventManager/EventManagerActivity", EventManagerActivity.class, p -> p);
        Fragment waiting = manager.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = waiting.requireView().findViewById(R.id.event_manager_fm_recycle);
        // the two waiting events the manager may allocate, newest first
        waitFor("the waiting events", () -> count(list) == 2);
        assertEquals("3号楼电梯厅有陌生人徘徊", text(row(list, 1), R.id.event_manager_describe_detail));
        assertEquals(manager.getString(R.string.event_manager_allocationer), text(row(list, 1), R.id.event_manager_bottom_btn_one));

        row(list, 1).findViewById(R.id.event_manager_bottom_btn_one).performClick();
        EventOperatingActivity operating = started(manager, EventOperatingActivity.class);
        operating.findViewById(R.id.event_manager_operating_text_selector).performClick();
        Intent chooser = shadowOf(operating).getNextStartedActivity();
        EventHandlerAcctountActivity staff = Robolectric.buildActivity(EventHandlerAcctountActivity.class, chooser).setup().get();
        RecyclerView people = staff.findViewById(R.id.event_manager_chose_recycle);
        // the security line's staff
        waitFor("the staff", () -> count(people) == 2);
        assertEquals("李强", text(row(people, 1), R.id.event_manager_item_alloation_name));
        row(people, 1).performClick();
        assertTrue(staff.isFinishing());

        shadowOf(operating).receiveResult(chooser, Activity.RESULT_OK, shadowOf(staff).getResultIntent());
        assertEquals("李强", text(operating.getWindow().getDecorView(), R.id.event_manager_operating_text_selector));
        ((EditText) operating.findViewById(R.id.warning_remark_ev)).setText("请尽快到场");
        operating.findViewById(R.id.event_manager_operating_btn).performClick();

        waitFor("the allocation", operating::isFinishing);
        JsonObject event = event(1);
        assertEquals(3, event.get("status").getAsInt());
        assertEquals("A2001", event.get("handlerCode").getAsString());
        assertEquals("请尽快到场", event.getAsJsonArray("steps").get(0).getAsJsonObject().get("remarks").getAsString());
    }

    @Test
    public void anAllocatedEventIsAcceptedFromItsPushedDetails() {
        EventManagerDetailsActivity details = route("/eventManager/EventManagerDetailsActivity",
                EventManagerDetailsActivity.class, p -> p.withInt("waringId", 2));
        waitFor("the event", () -> "东门岗亭".equals(text(details.getWindow().getDecorView(), R.id.event_manager_details_report_location_text)));
        assertEquals(details.getString(R.string.event_manager_pick_order), text(details.getWindow().getDecorView(), R.id.event_manager_details_confirm));

        details.findViewById(R.id.event_manager_details_confirm).performClick();
        waitFor("the acceptance", details::isFinishing);
        assertEquals(7, event(2).get("status").getAsInt());
    }

    @Test
    public void aStartedEventIsFinishedWithItsResult() {
        EventManagerDetailsActivity details = route("/eventManager/EventManagerDetailsActivity",
                EventManagerDetailsActivity.class, p -> p.withInt("waringId", 3));
        waitFor("the event", () -> details.getString(R.string.event_manager_end_work)
                .equals(text(details.getWindow().getDecorView(), R.id.event_manager_details_confirm)));
        details.findViewById(R.id.event_manager_details_confirm).performClick();
        EventOperatingActivity operating = started(details, EventOperatingActivity.class);

        // a result is required
        operating.findViewById(R.id.event_manager_operating_btn).performClick();
        assertEquals(operating.getString(R.string.event_manager_take_remake_message), ShadowToast.getTextOfLatestToast());
        assertFalse(operating.isFinishing());

        ((EditText) operating.findViewById(R.id.warning_remark_ev)).setText("误报，已复位");
        operating.findViewById(R.id.event_manager_operating_btn).performClick();
        waitFor("the result", operating::isFinishing);
        JsonObject event = event(3);
        assertEquals(4, event.get("status").getAsInt());
        assertEquals("误报，已复位", event.getAsJsonArray("steps").get(0).getAsJsonObject().get("remarks").getAsString());
    }
}
