/*
 * Checks the offline submit table for inspection results through InspectionProjectSubmitDao, next
 * to the downloaded tasks kept by InspectionProjectDao. KingdeeApp is set up on the test
 * application before the test, and the database helper is released after it. The test stores a
 * task, enters a result for it and writes a second result for another task, then reads the result
 * back under a fresh object with the task's key, counts results by user and by the flag of
 * findAllByUserId, and deletes the result. The downloaded task itself must outlive that delete.
 */
package com.dornemex.re.housekeeper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

/**
 * An inspection result entered offline waits in its own table until it is uploaded: it must come
 * back for its task, be counted among the user's waiting results of its kind only, and be gone
 * once deleted.
 */
@Config(application = Application.class)
public class InspectionProjectSubmitDaoTest extends AppTest {

    @Before
    public void setUp() {
        // The DAOs below are made with no arguments, so they depend on what this init sets up for
        // the test application.
        KingdeeApp.getInstance().init(app);
    }

    @After
    public void tearDown() {
        DatabaseHelper.release();
    }

    /**
     * Builds a task for user u1, project p1 and device e1 on a fixed date; idAddPlanDate joins id
     * and date, so "t1" gives "t1_2024-05-06", the key queryByID looks up later.
     */
    private static InspectionProjectEntity task(String id, String isSafeEqu) {
        InspectionProjectEntity task = new InspectionProjectEntity();
        task.id = id;
        task.planDate = "2024-05-06";
        task.idAddPlanDate = task.id + "_" + task.planDate;
        task.userId = "u1";
        task.projectId = "p1";
        task.equId = "e1";
        task.status = "";
        task.isSafeEqu = isSafeEqu;
        return task;
    }

    @Test
    public void enteredResultComesBackForItsTaskUntilDeleted() {
        InspectionProjectEntity task = task("t1", null);
        new InspectionProjectDao().insertOrUpdateList(java.util.Collections.singletonList(task));

        InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
        // nothing entered yet: the task stands for itself
        assertSame(task, dao.getSubmitEntityFromDb(task, null));

        // These entered fields are carried into the submit entity built from the task.
        task.status = "0";
        task.description = "漏水";
        task.isCheck = true;
        dao.insertOrUpdate(dao.toSubmitEntity(task));
        // A second result, for t2 with isSafeEqu "1", is written through another DAO instance, so
        // the counts below have two rows to tell apart.
        new InspectionProjectSubmitDao().insertOrUpdate(dao.toSubmitEntity(task(("t2"), "1")));

        // A fresh object carrying only t1's key; the entered values must come from the submit
        // table, not from this object.
        InspectionProjectEntity shown = task("t1", null);
        shown.isCheck = true;
        InspectionProjectEntity entered = new InspectionProjectSubmitDao().getSubmitEntityFromDb(shown, null);
        assertEquals("0", entered.status);
        assertEquals("漏水", entered.description);
        assertEquals("t1_2024-05-06", entered.idAddPlanDate);
        assertTrue(entered.isCheck);

        // With false only t1, whose isSafeEqu is null, is found, and with true one row, which can
        // only be t2.
        List<InspectionProjectSubmitEntity> waiting = dao.findAllByUserId("u1", false);
        assertEquals(1, waiting.size());
        assertEquals("t1", waiting.get(0).id);
        assertEquals(1, dao.findAllByUserId("u1", true).size());
        // Another user has no waiting results.
        assertEquals(0, dao.findAllByUserId("u2", false).size());

        // Deleting by the entity built from the task removes the row under "t1_2024-05-06", so
        // neither the key lookup nor the user's list finds it.
        dao.delete(dao.toSubmitEntity(task));
        assertNull(dao.queryByID("t1_2024-05-06"));
        assertEquals(new ArrayList<>(), dao.findAllByUserId("u1", false));
        // the downloaded task itself stays
        assertEquals(1, new InspectionProjectDao().findAll("e1", "u1", "p1", "2024-05-06", false).size());
    }
}
