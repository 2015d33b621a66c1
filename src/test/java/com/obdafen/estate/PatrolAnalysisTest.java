/*
 * Walks from the data-analysis list to the patrol statistics, switches to the environment tab,
 * opens the check screen for its line, and then changes the day through CalendarSelectActivity.
 * The calendar is tapped through tapDay. tapDay turns a CalendarView to the target date and then
 * clicks the day's cell through an accessibility node provider, the way an accessibility service
 * would. clickDay searches the view tree depth first for a provider whose node for that day
 * carries the expected description. Because the calendar is built by hand, its result goes back to
 * the check screen through receiveResult.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.CalendarView;

import androidx.viewpager.widget.ViewPager;

import com.obdafen.estate.mvp.ui.activity.EquipmentListActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.CalendarSelectActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolDataActivity;
import com.obdafen.estate.mvp.ui.activity.dataanalysis.patroldata.view.PatrolLineCheckEnvironmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * The data analysis' patrol statistics of the environment lines: the month's line, and the points
 * of a day chosen on the calendar.
 */
public class PatrolAnalysisTest extends EstateTest {

    /** Taps the day on the calendar, turned to its month, as a user's tap (or its accessibility click) does. */
    private static void tapDay(CalendarView calendar, int year, int month, int day) {
        // clear() zeroes every field, including the time of day, so only the date counts. Calendar
        // months start at 0, which is why month 3 is set as index 2.
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        calendar.setDate(date.getTimeInMillis(), false, true);
        // The description must equal the node's content description exactly: the day padded to two
        // digits, a space, then the full month name and year in the default locale. For example,
        // day 5 gives "05 " followed by the month and year.
        if (!clickDay(calendar, String.format("%02d", day) + " " + android.text.format.DateFormat.format("MMMM yyyy", date), day)) {
            throw new AssertionError("no day " + date.getTime() + " to tap");
        }
    }

    private static boolean clickDay(View view, String description, int day) {
        // Day numbers are used as the provider's virtual view ids. The node with id day is clicked
        // through ACTION_CLICK only if its description matches; otherwise the search moves on to
        // the children.
        AccessibilityNodeProvider provider = view.getAccessibilityNodeProvider();
        if (provider != null) {
            AccessibilityNodeInfo node = provider.createAccessibilityNodeInfo(day);
            if (node != null && description.contentEquals(node.getContentDescription())) {
                return provider.performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
            }
        }
        // Children are searched depth first, stopping at the first one that took the click. A view
        // with no provider and no children returns false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickDay(((ViewGroup) view).getChildAt(i), description, day)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anEnvironmentLinesPointsOfADayChosenOnTheCalendar() {
        // Row 1 of the analysis list opens the patrol statistics.
        EquipmentListActivity analysis = openDataAnalysis();
        row(analysis.findViewById(R.id.equipment_recycle), 1).performClick();
        PatrolDataActivity patrol = started(analysis, PatrolDataActivity.class);
        ViewPager pages = patrol.findViewById(R.id.patrol_data_vp);
        // The pager's adapter can still be null before the tabs arrive, so it is checked before
        // the two tabs are counted.
        waitFor("the patrol tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);

        pages.setCurrentItem(1);
        // Fragment 1 is the environment tab's page; requireView throws if that page has no view
        // yet.
        View environment = patrol.getSupportFragmentManager().getFragments().get(1).requireView();
        waitFor("the environment line", () -> "保洁巡查线".equals(text(environment, R.id.patrol_line_selected_tv)));
        environment.findViewById(R.id.patrol_data_check_tv).performClick();
        PatrolLineCheckEnvironmentActivity check = started(patrol, PatrolLineCheckEnvironmentActivity.class);
        assertEquals("保洁巡查线", text(check.findViewById(R.id.line_name_tv)));
        // the seed's shift, dated from the stand-in's start, is today's
        waitFor("today's points", () -> count(check.findViewById(R.id.patrol_line_rv)) == 3);
        // The expected progress comes from the same string resource filled with 2 of 3 points, so
        // the check does not depend on the wording.
        assertEquals(check.getString(R.string.common_point_patrol_progress, 2, 3), text(check.findViewById(R.id.patrol_point_rate)));

        check.findViewById(R.id.line_check_date_tv).performClick();
        // The date label starts the calendar for a result. The calendar is built from that intent,
        // and its result is later handed back to the check screen.
        android.content.Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        CalendarSelectActivity calendar = Robolectric.buildActivity(CalendarSelectActivity.class, pick).setup().get();
        // Yesterday is used so that the new day differs from the one shown; the line has no points
        // on that day.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        tapDay(calendar.findViewById(R.id.cal), yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth());
        // Tapping a day finishes the calendar straight away; its result code is checked as
        // RESULT_OK at the end.
        assertEquals(true, calendar.isFinishing());
        shadowOf(check).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());

        // The label shows the date without zero padding, so month 3 and day 5 give year-3-5.
        assertEquals(yesterday.getYear() + "-" + yesterday.getMonthValue() + "-" + yesterday.getDayOfMonth(),
                text(check.findViewById(R.id.line_check_date_tv)));
        waitFor("the day without points", () -> count(check.findViewById(R.id.patrol_line_rv)) == 0);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
    }
}
