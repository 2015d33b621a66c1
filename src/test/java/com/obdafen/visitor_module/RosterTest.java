/*
 * Drives the roster screens as a user would and checks both the views and the entries the server
 * holds under visitorRosters. The manager activity is opened by list, which every test calls
 * first, and is then reused by newEntry and the later steps, so a test that skips list would click
 * on a null manager. Entries go in through fillNewEntry and are removed by a left swipe followed
 * by a tap on the revealed delete button. A black list row leads on to the change screen and its
 * visit record search. The seed holds two entries, one shown on the yellow tab and one on the
 * black tab.
 */
package com.obdafen.visitor_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.visitor_module.mvp.ui.activity.ChangeRosterActivity;
import com.obdafen.visitor_module.mvp.ui.activity.RosterCreateActivity;
import com.obdafen.visitor_module.mvp.ui.activity.RosterManagerActivity;
import com.obdafen.visitor_module.mvp.ui.activity.RosterRecordActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The pass rosters: a list a tab (yellow, gray, black), adding an entry, removing one with its
 * swipe menu, and the black list's change screen with its visit records.
 */
public class RosterTest extends SignedInTest {

    /**
     * Set by the first call to list and kept for the rest of the test; JUnit makes a fresh
     * instance for each test, so it starts null every time.
     */
    private RosterManagerActivity manager;

    /** The roster manager, and the list of the tab at the index once loaded with the count. */
    private RecyclerView list(int tab, int rows) {
        if (manager == null) {
            manager = route("/visitor/RosterManagerActivity", RosterManagerActivity.class);
        }
        // The page index is the tab index; waiting for the exact row count means later assertions
        // never see a list that is still loading.
        RecyclerView list = page(manager, tab).findViewById(R.id.roster_rv);
        waitFor("the roster of tab " + tab, () -> count(list) == rows);
        return list;
    }

    /** The form for a new entry, as the manager's add button opens it. */
    private RosterCreateActivity newEntry() {
        // Relies on manager having been set by an earlier call to list.
        manager.findViewById(R.id.title_right_iv).performClick();
        return started(manager, RosterCreateActivity.class);
    }

    private RosterCreateActivity fillNewEntry(String type, String number) {
        RosterCreateActivity create = newEntry();
        // Opens the type picker, and tap then chooses the option by its label.
        create.findViewById(R.id.roster_type_tv).performClick();
        tap(type);
        idle(); // ButterKnife takes taps again
        ((EditText) create.findViewById(R.id.ro_name_et)).setText("陈晨");
        ((EditText) create.findViewById(R.id.ro_num_et)).setText(number);
        ((EditText) create.findViewById(R.id.ro_content_et)).setText("快递员");
        // Only submits; each caller checks for itself whether the form finished or refused.
        create.findViewById(R.id.ro_insert_tv).performClick();
        return create;
    }

    @Test
    public void anAddedEntryJoinsTheListOfItsType() {
        RecyclerView yellow = list(0, 1);
        RosterCreateActivity create = fillNewEntry("黄名单", "310115198806151238");

        waitFor("the entry added", create::isFinishing);
        // Index 2 because the seed holds two entries (the failing-check test asserts that size)
        // and the new one is appended as the third.
        JsonObject entry = stored("visitorRosters").get(2).getAsJsonObject();
        assertEquals("黄名单", entry.get("type").getAsString());
        // The certificate type is never entered in the form, so this is the value the form sends
        // by default.
        assertEquals("身份证", entry.get("certificateType").getAsString());
        assertEquals("310115198806151238", entry.get("cetificateNo").getAsString());
        // Finishing the form makes the manager reload, which takes the yellow list from 1 row to
        // 2.
        waitFor("the yellow list reloaded", () -> count(yellow) == 2);
    }

    @Test
    public void leavingTheNameFillsInTheNumberKnownForIt() {
        list(0, 1);
        RosterCreateActivity create = newEntry();
        EditText name = create.findViewById(R.id.ro_name_et);
        EditText number = create.findViewById(R.id.ro_num_et);
        // Focus moving from the name to the number field is what triggers the lookup, so the name
        // must be set while it holds focus.
        name.requestFocus();
        name.setText("赵刚");
        number.requestFocus();

        // This is the black list entry's number, the same one the change screen shows.
        waitFor("the number of the name", () -> "310101198502024321".equals(number.getText().toString()));
    }

    @Test
    public void anIdCardNumberThatFailsItsCheckIsNotSent() {
        list(0, 1);
        // Differs from the number accepted in the first test only in its last digit, and the
        // form's check rejects it.
        RosterCreateActivity create = fillNewEntry("黄名单", "310115198806151230");

        assertEquals(create.getString(R.string.visitor_please_input_correct_id), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Still the seed's two entries: nothing reached the server.
        assertEquals(2, stored("visitorRosters").size());
    }

    @Test
    public void aRefreshThatFailsStillEnds() {
        list(0, 1);
        SmartRefreshLayout refresh = page(manager, 0).findViewById(R.id.refresh_layout);
        // One failure toast marks the offline refresh as done; the layout must still leave its
        // refreshing state afterwards.
        unreachable(1, () -> refresh.autoRefresh(0));

        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void anEntrySwipedAwayIsRemoved() {
        RecyclerView yellow = list(0, 1);
        View row = row(yellow, 0);
        // The vertical middle of the row, so every event lands on the same row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // swipe the row left to open its menu, then tap the delete button at its right end
        yellow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        yellow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 700, y, 0));
        yellow.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400, y, 0));
        yellow.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 400, y, 0));
        // Lets the menu finish opening before the tap.
        idle();
        // A new down time (t + 200) makes this a separate gesture; x 1070 is near the right edge,
        // where the opened menu shows its delete button.
        yellow.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 1070, y, 0));
        yellow.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, 1070, y, 0));

        waitFor("the entry removed", () -> stored("visitorRosters").size() == 1);
        // The entry left on the server is the black list one, so only the yellow entry was
        // removed.
        assertEquals("赵刚", stored("visitorRosters").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, count(yellow));
    }

    @Test
    public void aRemovedEntryIsConfirmed() {
        swipeAndDelete(list(0, 1), 0);

        // Deletion is asynchronous, so the test waits for any toast to appear before comparing its
        // text.
        waitFor("the confirmation", () -> ShadowToast.getLatestToast() != null);
        assertEquals(manager.getString(R.string.common_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBlackListEntryOpensItsChangeScreen() {
        RecyclerView black = list(2, 1);
        View row = row(black, 0);
        // The change button is shown on black list rows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_detail_change).getVisibility());

        row.findViewById(R.id.item_detail_change).performClick();
        ChangeRosterActivity change = started(manager, ChangeRosterActivity.class);
        assertEquals("赵刚", text(change.getWindow().getDecorView(), R.id.vi_change_viname_tv));
        assertEquals("310101198502024321", text(change.getWindow().getDecorView(), R.id.vi_change_ID_tv));

        // its visit records, searched by the field chosen in the search popup
        change.findViewById(R.id.title_right_tv).performClick();
        RosterRecordActivity records = started(change, RosterRecordActivity.class);
        records.findViewById(R.id.vi_search_tv).performClick();
        // The latest popup is the one the search tap just opened.
        PopupWindow fields = shadowOf(app).getLatestPopupWindow();
        fields.getContentView().findViewById(R.id.vi_searh_id_layout).performClick();
        assertEquals(records.getString(R.string.common_id_card), text(records.findViewById(R.id.vi_search_tv)));
        // Choosing a field both sets the search label and dismisses the popup.
        assertFalse(fields.isShowing());
    }
}
