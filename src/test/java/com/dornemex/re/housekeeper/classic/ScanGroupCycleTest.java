/*
 * Checks that a scanned device's grouped task screen narrows each of its two tabs to the cycle
 * picked in that tab's popup. downloadTasks runs first so that the day's inspection and
 * maintenance tasks are on the device before the scan: the inspection service is started by hand
 * and the maintenance screen is set up to run its own download. The common scan action then opens
 * the capture screen, where a typed code stands for a scan and opens the group screen. The two tab
 * fragments are read straight from the pager's adapter. After each pickCycle the test checks the
 * tab's period label and how many task rows it lists.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.ScanGroupActivity;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A scanned device's tasks of today, inspection and maintenance, narrowed to one cycle by the
 * cycle popups of the two tabs.
 */
public class ScanGroupCycleTest extends HkClassicTest {

    /** The day's inspection and maintenance tasks, downloaded as their screens download them. */
    private void downloadTasks() {
        // The entity's _id joins customer id, project id and type name with underscores, so
        // customer "c1", project "p1" and name N give "c1_p1_N"; the entity reaches the service
        // under the "ProjectTypeEntity" extra.
        ProjectTypeEntity type = new ProjectTypeEntity();
        type.projectId = LoginStoreUtil.getProjectId(app);
        type.name = app.getString(R.string.inspection_three_in_one_info_hint);
        type._id = LoginStoreUtil.getCustomerId(app) + "_" + type.projectId + "_" + type.name;
        // create() and then startCommand(0, 1) run the service's start by hand, with flags 0 and
        // start id 1, as the system would after a startService.
        ServiceController<InspectionThreeInOneInsertDbService> download = Robolectric.buildService(
                InspectionThreeInOneInsertDbService.class, new Intent().putExtra("ProjectTypeEntity", type)).create().startCommand(0, 1);
        // The download counts as done only once the service stops itself, so the tables are not
        // read while it may still be writing.
        waitFor("the inspection download", () -> shadowOf(download.get()).isStoppedBySelf());
        // setup() takes the screen through create, start and resume, which starts its own
        // download; the screen is not kept.
        Robolectric.buildActivity(MaintenanceThreeInOneActivity.class).setup();
        // Done as soon as the maintenance project table holds any row.
        waitFor("the maintenance download", () -> !new MaintenanceProjectDao().queryAll().isEmpty());
    }

    /** Picks the cycle at the position of the tab's cycle popup. */
    private static void pickCycle(View tab, int position) {
        // The period label opens the tab's cycle popup; idle() runs the main looper so the popup
        // is showing before it is looked up.
        tab.findViewById(R.id.tv_period).performClick();
        idle();
        // The application's latest popup is taken, which relies on the click just made being the
        // last one to open a popup.
        RecyclerView cycles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_ins_cycle);
        // position is the popup's row index; the picks made below are 2 and then 1.
        row(cycles, position).performClick();
    }

    @Test
    public void eachTabShowsTheTasksOfTheCyclePicked() {
        downloadTasks();
        TodoManager.invoke(app, TodoManager.ActionType.COMMON_SCAN);
        CaptureActivity capture = open(shadowOf(app).getNextStartedActivity(), CaptureActivity.class);
        ((EditText) capture.findViewById(R.id.et_scan_code)).setText("XF-001");
        capture.findViewById(R.id.btn_scan_confirm).performClick();
        ScanGroupActivity group = open(shadowOf(app).getNextStartedActivity(), ScanGroupActivity.class);
        // The pager's adapter hands out the fragments directly, index 0 for inspection and 1 for
        // maintenance, so their views are searched without swiping.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) group.findViewById(R.id.vp_group)).getAdapter();
        View inspection = pages.getItem(0).getView();
        View maintenance = pages.getItem(1).getView();
        RecyclerView inspectionTasks = inspection.findViewById(R.id.rv_ins_group);
        RecyclerView maintenanceTasks = maintenance.findViewById(R.id.rv_group_main);
        // Each tab must list both of the device's tasks before any cycle is picked.
        waitFor("the device's tasks", () -> count(inspectionTasks) == 2 && count(maintenanceTasks) == 2);

        // Position 2 in the inspection popup shows "周检" and empties the list, and position 1 shows
        // "日检" and brings both tasks back, so both tasks belong to that cycle.
        pickCycle(inspection, 2);
        assertEquals("周检", text(inspection, R.id.tv_period));
        assertEquals(0, count(inspectionTasks));
        pickCycle(inspection, 1);
        assertEquals("日检", text(inspection, R.id.tv_period));
        assertEquals(2, count(inspectionTasks));

        // The maintenance tab is checked the same way: "季保" empties it and position 1 restores
        // both tasks, though the label for position 1 is not checked.
        pickCycle(maintenance, 2);
        assertEquals("季保", text(maintenance, R.id.tv_period));
        assertEquals(0, count(maintenanceTasks));
        pickCycle(maintenance, 1);
        assertEquals(2, count(maintenanceTasks));
    }
}
