/*
 * Starts the two download services directly under Robolectric, each with the project type entity
 * its screen passes. It then waits on the local tables they fill and checks what was stored. The
 * inspection test expects three of today's items, each dated today and keyed by id and plan date,
 * plus the check parameters of E1. The patrol test expects one route for today with two points.
 * Both read the customer and project ids that the base class's sign-in stored.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InsCheckParamsDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The services that put the day's tasks on the phone, started as the offline task and patrol
 * screens start them.
 */
public class DownloadTest extends HkClassicTest {

    /**
     * The name comes from a string resource and the ids from the signed-in user; for example,
     * customer C, project P and name N give the _id C_P_N.
     */
    private ProjectTypeEntity projectType(int name) {
        ProjectTypeEntity entity = new ProjectTypeEntity();
        entity.projectId = LoginStoreUtil.getProjectId(app);
        entity.name = app.getString(name);
        entity._id = LoginStoreUtil.getCustomerId(app) + "_" + entity.projectId + "_" + entity.name;
        return entity;
    }

    @Test
    public void inspectionDownloadStoresTodaysTasksAndCheckParameters() {
        Intent intent = new Intent(app, InspectionThreeInOneInsertDbService.class)
                .putExtra("ProjectTypeEntity", projectType(R.string.inspection_three_in_one_info_hint));
        // A service built this way is not started on its own, so startCommand is called by hand;
        // its work is then awaited through the table it fills.
        Robolectric.buildService(InspectionThreeInOneInsertDbService.class, intent).create().startCommand(0, 1);
        waitFor("the check parameters", () -> !new InsCheckParamsDao().query("E1").isEmpty());

        // queryAll returns every stored item, so the count of 3 also shows that no items of
        // another kind were stored.
        ArrayList<InspectionProjectEntity> tasks = new InspectionProjectDao().queryAll();
        assertEquals("the items of E1 and E3, not those of the safety inspection", 3, tasks.size());
        for (InspectionProjectEntity task : tasks) {
            assertEquals(CalendarTools.getCurrentDate(), task.planDate);
            // idAddPlanDate is the id and plan date joined by an underscore; for example, item IP1
            // planned on date D gives IP1_D.
            assertEquals(task.id + "_" + task.planDate, task.idAddPlanDate);
        }
        // The first check parameter stored for E1 must carry the expected content text.
        assertEquals("压力", new InsCheckParamsDao().query("E1").get(0).content);
    }

    @Test
    public void patrolDownloadStoresTheRoutesAndTheirPoints() {
        String today = CalendarTools.getCurrentDate();
        Intent intent = new Intent(app, PatrolTaskInsertDbService.class)
                .putExtra("ProjectTypeEntity", projectType(R.string.patrol_three_in_one_info_hint))
                .putExtra("planDate", today);
        // The planDate extra is today, the same day the route and point queries below use.
        Robolectric.buildService(PatrolTaskInsertDbService.class, intent).create().startCommand(0, 1);
        String userId = LoginStoreUtil.getCustomerId(app);
        String projectId = LoginStoreUtil.getProjectId(app);
        // The wait uses the same user, project and day keys as the asserts, so it ends only once
        // this day's route is stored.
        waitFor("the patrol route", () -> !new PatrolTaskLineDao().queryAll(userId, projectId, today).isEmpty());

        assertEquals("一号线", new PatrolTaskLineDao().queryAll(userId, projectId, today).get(0).name);
        // Route L1 must have two points under the same three keys.
        assertEquals(2, new PatrolTaskDao().findByLine("L1", userId, projectId, today).size());
    }
}
