/*
 * Drives the visitor register form, the door authorisation it leads to, and the visitor record
 * screens, checking both the views and what the server stores under visitorRecords. Registration
 * runs from the form through a picker for the leave time to the door list, which is started for a
 * result and has to be built by hand from the recorded intent. The record screen holds two
 * fragments, all visitors and those staying the night, each with its own recycler and paged
 * loading. The seed holds two visitors, one of them staying overnight.
 */
package com.obdafen.visitor_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;
import com.obdafen.visitor_module.mvp.ui.activity.NewVisitorInfoActivity;
import com.obdafen.visitor_module.mvp.ui.activity.VisitorActivity;
import com.obdafen.visitor_module.mvp.ui.activity.VisitorDoorAuthorizeActivity;
import com.obdafen.visitor_module.mvp.ui.activity.VisitorRecordActivity;
import com.obdafen.visitor_module.mvp.ui.fragment.RetentionVisitorFragment;
import com.obdafen.visitor_module.mvp.ui.fragment.VisitorRecordFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Visitors: the register form and its door authorisation, the visitor records with the ones who
 * stay overnight, a record's details.
 */
public class VisitorTest extends SignedInTest {

    @Test
    public void aRegisteredVisitorGetsTheChosenDoorsAndTheRecordsOpen() {
        VisitorActivity form = route("/visitor/VisitorActivity", VisitorActivity.class);
        ((EditText) form.findViewById(R.id.vi_name_et)).setText("陈晨");
        ((EditText) form.findViewById(R.id.vi_phone_et)).setText("13912345678");
        ((EditText) form.findViewById(R.id.vi_card_num_et)).setText("310101199003074511");
        ((EditText) form.findViewById(R.id.vi_content_et)).setText("送文件");
        // Opens the date picker whose wheels collect gathers below.
        form.findViewById(R.id.vi_leave_time_tv).performClick();
        // the leave time: the year wheel turned to next year, confirmed
        List<WheelView> wheels = new ArrayList<>();
        // Wheels are gathered depth first in child order, so index 0 is the first wheel in the
        // layout.
        collect(form.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(1);
        // Confirms the picker, which writes the chosen time into the field.
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(text(form.getWindow().getDecorView(), R.id.vi_leave_time_tv).length() > 0);

        form.findViewById(R.id.vi_commit_tv).performClick();
        // Robolectric records a started activity without launching it, so the door screen is built
        // from that intent.
        VisitorDoorAuthorizeActivity doors = Robolectric.buildActivity(VisitorDoorAuthorizeActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = doors.findViewById(R.id.vi_door_authorize_list);
        waitFor("the doors", () -> count(list) == 1);
        // Completing with no door chosen only shows a prompt and keeps the screen open.
        doors.findViewById(R.id.vi_complete_btn).performClick();
        assertEquals(doors.getString(R.string.visitor_please_choose), ShadowToast.getTextOfLatestToast());
        // Tapping the single row selects that door.
        row(list, 0).performClick();
        doors.findViewById(R.id.vi_complete_btn).performClick();

        waitFor("the registration", doors::isFinishing);
        // Index 2: the seed's two records come first, and the new visitor is appended.
        JsonObject visitor = stored("visitorRecords").get(2).getAsJsonObject();
        assertEquals("陈晨", visitor.get("name").getAsString());
        // The form sends these numbers without the test entering them, so the assertions pin what
        // it sends.
        assertEquals(1, visitor.get("socialType").getAsInt());
        assertEquals(1, visitor.get("cardType").getAsInt());
        assertEquals(4, visitor.get("useCount").getAsInt());
        assertEquals("东门", visitor.getAsJsonArray("doors").get(0).getAsJsonObject().get("name").getAsString());
        // After registration the records screen is started.
        started(doors, VisitorRecordActivity.class);
    }

    @Test
    public void theRecordsListEveryVisitorAndTheOnesWhoStayTheNight() {
        VisitorRecordActivity records = route("/visitor/VisitorRecordActivity", VisitorRecordActivity.class);
        RecyclerView all = page(records, 0).findViewById(R.id.recycler_view);
        RecyclerView staying = page(records, 1).findViewById(R.id.recycler_view);
        waitFor("the records", () -> count(all) == 2 && count(staying) == 1);
        // the latest first; the night's stay is marked
        assertEquals("吴敏", text(row(all, 0), R.id.item_name_tv));
        // Only the staying visitor is marked; the other row's mark is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.item_mark_tv).getVisibility());
        assertEquals(View.INVISIBLE, row(all, 1).findViewById(R.id.item_mark_tv).getVisibility());
        assertEquals("吴敏", text(row(staying, 0), R.id.item_name_tv));

        row(all, 1).performClick();
        // Tapping the second row opens that visitor's details.
        NewVisitorInfoActivity info = started(records, NewVisitorInfoActivity.class);
        assertEquals("周杰", text(info.findViewById(R.id.vi_info_name), R.id.item_record_content));
        assertEquals("沪A12345", text(info.findViewById(R.id.vi_info_carNo), R.id.item_record_content));
        // The visit count is shown as the number followed by a unit string.
        assertEquals("4" + info.getString(R.string.visitor_ci), text(info.findViewById(R.id.vi_info_count), R.id.item_record_content));
    }

    @Test
    public void aPageThatFailedToLoadIsLoadedOnTheNextTry() throws IOException {
        // 22 visitors, 21 of them staying the night: two pages in each list
        JsonArray visitors = stored("visitorRecords");
        for (int i = 0; i < 20; i++) {
            // Copies the staying seed visitor; deepCopy gives each added entry its own object, so
            // seed 2 + 20 = 22 visitors, with 1 + 20 = 21 staying.
            visitors.add(visitors.get(1).deepCopy());
        }
        // Writes the enlarged list back before the screen opens, so the first load already sees
        // it.
        backendData("visitorRecords", visitors);
        VisitorRecordActivity records = route("/visitor/VisitorRecordActivity", VisitorRecordActivity.class);
        VisitorRecordFragment allPages = (VisitorRecordFragment) records.getSupportFragmentManager().getFragments().get(0);
        RetentionVisitorFragment stayingPages = (RetentionVisitorFragment) records.getSupportFragmentManager().getFragments().get(1);
        RecyclerView all = allPages.getView().findViewById(R.id.recycler_view);
        RecyclerView staying = stayingPages.getView().findViewById(R.id.recycler_view);
        SmartRefreshLayout allMore = allPages.getView().findViewById(R.id.refresh_layout);
        SmartRefreshLayout stayingMore = stayingPages.getView().findViewById(R.id.refresh_layout);
        // 20 is the first page size in both lists.
        waitFor("the first pages", () -> count(all) == 20 && count(staying) == 20);

        // Both next-page loads fail offline; waiting for two failure toasts ensures each has ended
        // before the retry.
        unreachable(2, () -> {
            allPages.onLoadMore(allMore);
            stayingPages.onLoadMore(stayingMore);
        });
        allPages.onLoadMore(allMore);
        stayingPages.onLoadMore(stayingMore);

        // 22 and 21 show that the failed pages were fetched again on retry, not skipped.
        waitFor("the second pages", () -> count(all) == 22 && count(staying) == 21);
    }

    /**
     * Walks the view tree recursively; views that are neither wheels nor groups are ignored.
     */
    private static void collect(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
