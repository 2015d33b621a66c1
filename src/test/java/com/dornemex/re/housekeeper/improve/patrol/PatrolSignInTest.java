/*
 * Checks patrol sign-in end to end on PatrolActivity under Robolectric. The scan helper clicks the
 * scan button, opens the CaptureActivity that the click started, types a point code into it and
 * returns its result to the patrol screen. The screen must then record the sign-in both on the
 * point's task and as a record waiting for upload. Robolectric only records started services, so
 * the download tests take the started PatrolTaskInsertDbService intent and run the service by hand
 * before reading the route list.
 */
package com.dornemex.re.housekeeper.improve.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.utils.CalendarTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Patrol sign-in by scanning a point's code: inside the line's time window the point becomes
 * signed and the sign-in waits on the device for upload; outside every window scanning is refused.
 * With no plan on the device the day's plan is downloaded and shown, and its points can be signed.
 */
public class PatrolSignInTest extends PatrolPlanTest {

    @Test
    public void scannedPointIsSignedAndKeptForUpload() {
        signIn("13800138000", "Estate@2024");
        String today = CalendarTools.getCurrentDate();
        // The 00:00-23:59 window covers any time of day, so the scan falls inside it.
        planLine("00:00-23:59", false);
        PatrolActivity activity = openPatrol();

        scan(activity, "PP1");

        // The record is polled for because it may be written after the scan result has been
        // handled.
        waitFor("sign-in", () -> !new DealPatrolSubmitDao().queryByPlanDate(today).isEmpty());
        List<DealPatrolSubmitEntity> waiting = new DealPatrolSubmitDao().queryByPlanDate(today);
        assertEquals("PP1", waiting.get(0).pointId);
        // Status "2" is what both the waiting record and the point's task hold once the point is
        // signed.
        assertEquals("2", waiting.get(0).status);
        // The point's task id is TPP1 and today's date joined by an underscore.
        PatrolTaskEntity signed = new PatrolTaskDao().queryByID("TPP1_" + today);
        assertEquals("2", signed.status);
        // The sign-in time is stamped with the current date, so it begins with today's date
        // string.
        assertTrue(signed.signInTime.startsWith(today));
    }

    @Test
    public void scanningOutsideEveryWindowIsRefused() {
        signIn("13800138000", "Estate@2024");
        // The 00:00-00:00 window leaves no line open for scanning.
        planLine("00:00-00:00", false);
        PatrolActivity activity = openPatrol();
        // Clearing earlier toasts makes the latest toast the one raised by this click.
        ShadowToast.reset();

        activity.findViewById(R.id.btn_scan).performClick();

        assertEquals(activity.getString(R.string.patrol_task_delay_hint), ShadowToast.getTextOfLatestToast());
        // No scanner was started, so the refusal comes before the capture screen is reached.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void emptyPlanIsDownloadedAndShown() {
        signIn("13800138000", "Estate@2024");
        // With nothing planned, opening the screen starts the download service, read here as the
        // next started service.
        PatrolActivity activity = openPatrol();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(PatrolTaskInsertDbService.class.getName(), download.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, running the download as a first
        // start.
        Robolectric.buildService(PatrolTaskInsertDbService.class, download).create().startCommand(0, 1);

        RecyclerView routes = activity.findViewById(R.id.rv_route);
        waitFor("the downloaded route", () -> count(routes) > 0);
        // Row 0 of the downloaded route must carry the expected line name.
        assertEquals("一号线", text(row(routes, 0), R.id.tv_route_name));
    }

    @Test
    public void aDownloadedPointIsSigned() {
        signIn("13800138000", "Estate@2024");
        String today = CalendarTools.getCurrentDate();
        PatrolActivity activity = openPatrol();
        Robolectric.buildService(PatrolTaskInsertDbService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        RecyclerView routes = activity.findViewById(R.id.rv_route);
        waitFor("the downloaded route", () -> count(routes) > 0);

        scan(activity, "PP1");

        waitFor("sign-in", () -> !new DealPatrolSubmitDao().queryByPlanDate(today).isEmpty());
        // Downloaded tasks are keyed by their own task id, PT1 here, joined to today's date, while
        // the scanned code names point PP1.
        assertEquals("2", new PatrolTaskDao().queryByID("PT1_" + today).status);
    }

    /** Scans the point's code as the scan button opens the scanner, and hands the code back. */
    private void scan(PatrolActivity activity, String pointId) {
        activity.findViewById(R.id.btn_scan).performClick();
        // The scanner may start after the click returns, so the helper peeks until it appears and
        // only then takes it.
        waitFor("scanner", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // setup() drives the capture activity through create, start and resume, so its views
        // exist.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        ((EditText) capture.findViewById(R.id.et_scan_code)).setText("{\"module\":\"patrol\",\"id\":\"" + pointId + "\"}");
        // Confirming the typed JSON code sets the capture screen's result intent.
        capture.findViewById(R.id.btn_scan_confirm).performClick();
        Intent result = shadowOf(capture).getResultIntent();
        // Returning that intent with RESULT_OK is the step that makes PatrolActivity sign the
        // point.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
    }
}
