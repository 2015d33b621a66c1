package com.dornemex.re.housekeeper.improve.offline_task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.ScanGroupActivity;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * The common scan: a scanned device code opens that device's tasks of today, inspection and
 * maintenance, which can be marked normal together and then wait on the device for upload.
 */
public class ScanGroupTest extends HkImproveTest {

    /** Scans the code as the todo list's scan action does. */
    private ScanGroupActivity scan(String code) {
        // The scan action only queues an activity start; the capture screen is built by hand from
        // that intent.
        TodoManager.invoke(app, TodoManager.ActionType.COMMON_SCAN);
        Intent scan = shadowOf(app).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.et_scan_code)).setText(code);
        capture.findViewById(R.id.btn_scan_confirm).performClick();

        Intent group = shadowOf(app).getNextStartedActivity();
        // The code must reach the group screen unchanged, as the extra named code.
        assertEquals(code, group.getStringExtra("code"));
        return open(group, ScanGroupActivity.class);
    }

    @Test
    public void scannedCodeOpensTheDevicesTasksOfToday() {
        signIn("13800138000", "Estate@2024");
        ViewPager pages = scan("XF-001").findViewById(R.id.vp_group);
        assertEquals("设备巡检", pages.getAdapter().getPageTitle(0));
        assertEquals("设备维保", pages.getAdapter().getPageTitle(1));
    }

    @Test
    public void devicesTasksOfTodayAreMarkedNormalTogether() {
        signIn("13800138000", "Estate@2024");
        // today's inspection, as the offline sync downloads it, and maintenance, as its screen does
        ProjectTypeEntity inspection = new ProjectTypeEntity();
        // The entity's id joins customer id, project id and localized name with underscores, so it
        // depends on signIn having stored the user and project first.
        inspection.projectId = LoginStoreUtil.getProjectId(app);
        inspection.name = app.getString(R.string.inspection_three_in_one_info_hint);
        inspection._id = LoginStoreUtil.getCustomerId(app) + "_" + inspection.projectId + "_" + inspection.name;
        // startCommand(0, 1) passes no flags and start id 1; the next wait watches for the service
        // to stop itself.
        ServiceController<InspectionThreeInOneInsertDbService> download = Robolectric.buildService(InspectionThreeInOneInsertDbService.class,
                new Intent(app, InspectionThreeInOneInsertDbService.class).putExtra("ProjectTypeEntity", inspection)).create().startCommand(0, 1);
        waitFor("inspection download", () -> shadowOf(download.get()).isStoppedBySelf());
        // Only building the maintenance screen puts maintenance tasks on the device; the next wait
        // sees them through MaintenanceProjectDao.
        Robolectric.buildActivity(MaintenanceThreeInOneActivity.class).setup();
        waitFor("maintenance download", () -> !new MaintenanceProjectDao().queryAll().isEmpty());

        ScanGroupActivity group = scan("XF-001");
        View batch = group.findViewById(R.id.tv_batch_operation);
        RecyclerView inspections = group.findViewById(R.id.rv_ins_group);
        // Two inspections of today are expected for XF-001, with the named hydrant in the first
        // row.
        waitFor("the device's inspections", () -> count(inspections) == 2);
        assertEquals("1号消防栓", text(row(inspections, 0), R.id.tv_machine_name));
        // Batch mode has to be on before select-all and mark-normal are used, and the same
        // tv_batch_operation view serves both tabs.
        batch.performClick();
        group.findViewById(R.id.cb_ins_all).performClick();
        group.findViewById(R.id.tv_ins_normal_all).performClick();

        // Switches to the maintenance tab by its title so that tab's list is shown.
        tap(group.findViewById(R.id.tl_group), "设备维保");
        RecyclerView maintenance = group.findViewById(R.id.rv_group_main);
        waitFor("the device's maintenance", () -> count(maintenance) == 2);
        batch.performClick();
        group.findViewById(R.id.cb_main_all).performClick();
        group.findViewById(R.id.tv_main_normal_all).performClick();

        String userId = LoginStoreUtil.getCustomerId(app);
        List<InspectionProjectSubmitEntity> inspected = new InspectionProjectSubmitDao().findAllByUserId(userId, false);
        assertEquals(2, inspected.size());
        // Only each table's first row status is checked: 1 for inspection and 5 for maintenance,
        // the values the screen stores for these marks.
        assertEquals("1", inspected.get(0).status);
        List<MaintenanceProjectSubmitEntity> maintained = new MaintenanceProjectSubmitDao().findAllByUserId(userId);
        assertEquals(2, maintained.size());
        assertEquals("5", maintained.get(0).status);
    }
}
