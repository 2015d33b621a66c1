/*
 * planLine writes one patrol line for today and its two points into the device tables through
 * their DAOs. Keys are built the way the download builds them, with each id joined to today's
 * date. With signed set it also leaves the pending upload row the sign-in would leave for the
 * first point. openPatrol grants the screen's permissions, gives ShadowMediaPlayer media info for
 * the beep, builds PatrolActivity and idles, so a plan written before it is already on the device
 * when the screen is built.
 */
package com.dornemex.re.housekeeper.improve.patrol;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the patrol screen's tests: a line of today's plan on the device, as the patrol download
 * stores it, and the patrol screen opened as the work tab opens it.
 */
public abstract class PatrolPlanTest extends HkImproveTest {

    /** A line of today with two points, the first one signed when signed is set. */
    protected void planLine(String time, boolean signed) {
        // Every date field takes this one value, so the line and its tasks all fall on the same
        // day the test runs.
        String today = CalendarTools.getCurrentDate();
        PatrolTaskLineEntity line = new PatrolTaskLineEntity();
        line.id = "L1";
        line.name = "夜间巡更";
        line.planDate = today;
        line.endDate = today;
        line.time = time;
        line.daySpan = "0";
        line.hasBlueTooth = "0";
        line.isPictureUpload = "0";
        // idAddPlanDate joins the id and the date, such as L1_ followed by today's date, so the
        // same line on another day gets a different key.
        line.idAddPlanDate = "L1_" + today;
        line.userId = LoginStoreUtil.getCustomerId(app);
        line.projectId = LoginStoreUtil.getProjectId(app);
        new PatrolTaskLineDao().insertOrUpdate(line);
        for (String point : new String[]{"PP1", "PP2"}) {
            PatrolTaskEntity task = new PatrolTaskEntity();
            task.id = "T" + point;
            task.patrolPointID = point;
            task.pointName = "点位" + point;
            task.lineId = "L1";
            task.planDate = today;
            // A signed first point gets status 2 and a sign-in time of 08:00:00 today; every other
            // point keeps status 1 and an empty time.
            task.status = signed && point.equals("PP1") ? "2" : "1";
            task.signInTime = signed && point.equals("PP1") ? today + " 08:00:00" : "";
            task.isBlueTooth = "false";
            task.idAddPlanDate = task.id + "_" + today;
            task.userId = line.userId;
            task.projectId = line.projectId;
            new PatrolTaskDao().insertOrUpdate(task);
        }
        if (signed) {
            // as the sign-in leaves it for upload
            DealPatrolSubmitEntity submit = new DealPatrolSubmitEntity();
            // The submit row is keyed like the signed task, TPP1_ plus today, and its
            // idAddSubmitType joins the point id PP1 with submitType.
            submit.idAddPlanDate = "TPP1_" + today;
            submit.pointId = "PP1";
            submit.submitType = "PatrolTaskEntity_1";
            submit.idAddSubmitType = "PP1PatrolTaskEntity_1";
            submit.planDate = today;
            submit.status = "2";
            new DealPatrolSubmitDao().insertOrUpdate(submit);
        }
    }

    protected PatrolActivity openPatrol() {
        // Before the build, the screen's permissions are granted and ShadowMediaPlayer is told
        // that every source lasts 100 ms with no preparation delay, so the beep can play without a
        // real file.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the sign-in beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        PatrolActivity activity = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        idle();
        return activity;
    }
}
