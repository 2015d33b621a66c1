/*
 * Opens the maintenance screen the way the host's entry call does, then drives the task list, the
 * entry screen and the upload screen under Robolectric. The first test enters hours and money for
 * the first task, checks that only that row is marked and that one result is kept, and then
 * uploads it through the offline task service and reads back what the server stored for MP1. The
 * second test submits a description and opens the same task again to check that the text is still
 * there. entryPage opens the first task's entry and returns its first page.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The equipment maintenance, entered from the host: today's tasks are downloaded and listed, a
 * task's result is entered on the phone and kept, and the upload sends it to the server.
 */
public class MaintenanceTest extends HkClassicTest {

    /** The maintenance screen as the host opens it (KingdeeManager.enterByActionType). */
    private MaintenanceThreeInOneActivity openMaintenance() {
        KingdeeManager.enterByActionType(app, ConstantUtil.PACKAGE_ENV_TEST, LoginStoreUtil.getAccessToken(app),
                TodoManager.ActionType.MAINTENANCE_PAGE);
        // The entry call starts the screen from the application, so the test waits for a started
        // activity; peek leaves it in place for getNextStartedActivity.
        waitFor("the maintenance screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return open(shadowOf(app).getNextStartedActivity(), MaintenanceThreeInOneActivity.class);
    }

    @Test
    public void enteredTaskIsKeptThenUploaded() {
        MaintenanceThreeInOneActivity maintenance = openMaintenance();
        RecyclerView rvTasks = maintenance.findViewById(R.id.rv_maintenance);
        // Two of today's tasks must be listed before a row is tapped.
        waitFor("today's tasks", () -> count(rvTasks) == 2);
        assertEquals("部件名称：阀门", text(row(rvTasks, 0), R.id.tv_component_name));

        row(rvTasks, 0).performClick();
        // The entry is started for a result, so its request is kept in order to hand the result
        // back below.
        ShadowActivity.IntentForResult entryRequest = shadowOf(maintenance).getNextStartedActivityForResult();
        MaintenanceProjectTabActivity entry = open(entryRequest.intent, MaintenanceProjectTabActivity.class);
        assertEquals("1号消防栓", text(entry.getWindow().getDecorView(), R.id.tv_title));
        View page = (View) ((ViewFlow) entry.findViewById(R.id.viewflow)).getAdapter().getItem(0);
        assertEquals("阀门", text(page, R.id.tv_equ_part_name));
        ((EditText) page.findViewById(R.id.et_man_haur)).setText("1.5");
        ((EditText) page.findViewById(R.id.et_money)).setText("30");
        // The entry is submitted and finished, and its result is then fed back to the list screen,
        // as happens when it closes.
        page.findViewById(R.id.btn_submit).performClick();
        entry.finish();
        shadowOf(maintenance).receiveResult(entryRequest.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());

        // Only the first row, the one whose result was entered, shows tv_level once the result is
        // back.
        assertEquals(View.VISIBLE, row(rvTasks, 0).findViewById(R.id.tv_level).getVisibility());
        assertEquals(View.GONE, row(rvTasks, 1).findViewById(R.id.tv_level).getVisibility());
        List<MaintenanceProjectSubmitEntity> kept = new MaintenanceProjectSubmitDao().findAllByUserId(LoginStoreUtil.getCustomerId(app));
        assertEquals(1, kept.size());
        // Exactly one result is kept, with the hours as the entered text "1.5".
        assertEquals("1.5", kept.get(0).manHaur);

        // the work tab's upload shortcut
        OfflineTaskService service = bindable(OfflineTaskService.class);
        // The service was made bindable just before this, so the upload screen can reach it when
        // it is set up.
        MaintenanceUploadActivity upload = Robolectric.buildActivity(MaintenanceUploadActivity.class).setup().get();
        waitFor("the waiting result", () -> !((android.widget.ListView) upload.findViewById(R.id.lv_pending)).getAdapter().isEmpty());
        upload.findViewById(R.id.btn_upload).performClick();
        // getNextStartedService takes the earliest start not yet taken, so the upload's start is
        // handed to the bound instance by hand.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // The kept results empty once the upload has gone through.
        waitFor("upload", () -> new MaintenanceProjectSubmitDao().findAllByUserId(LoginStoreUtil.getCustomerId(app)).isEmpty());
        JsonObject sent = stored("hkMaintenanceResults", "id", "MP1");
        // The server's record for MP1 carries today's date as planDate and the money as entered.
        assertEquals(CalendarTools.getCurrentDate(), sent.get("planDate").getAsString());
        assertEquals("30", sent.get("money").getAsString());
    }

    @Test
    public void reopenedTaskKeepsTheEnteredDescription() {
        MaintenanceThreeInOneActivity maintenance = openMaintenance();
        RecyclerView rvTasks = maintenance.findViewById(R.id.rv_maintenance);
        waitFor("today's tasks", () -> count(rvTasks) == 2);
        // The hours and money are filled as in the first test, together with a description, before
        // submitting.
        View page = entryPage(maintenance, rvTasks);
        ((EditText) page.findViewById(R.id.et_description)).setText("更换阀门密封圈");
        ((EditText) page.findViewById(R.id.et_man_haur)).setText("1.5");
        ((EditText) page.findViewById(R.id.et_money)).setText("30");
        page.findViewById(R.id.btn_submit).performClick();

        // The entry is not finished here; entryPage taps the row again and opens a new entry
        // screen, which must show the kept description.
        assertEquals("更换阀门密封圈", text(entryPage(maintenance, rvTasks), R.id.et_description));
    }

    /** The first task's entry page, opened from the list. */
    private View entryPage(MaintenanceThreeInOneActivity maintenance, RecyclerView rvTasks) {
        // Each call taps the row and takes the list screen's next started activity for result, so
        // repeated calls open a new entry each time.
        row(rvTasks, 0).performClick();
        MaintenanceProjectTabActivity entry = open(shadowOf(maintenance).getNextStartedActivityForResult().intent,
                MaintenanceProjectTabActivity.class);
        return (View) ((ViewFlow) entry.findViewById(R.id.viewflow)).getAdapter().getItem(0);
    }
}
