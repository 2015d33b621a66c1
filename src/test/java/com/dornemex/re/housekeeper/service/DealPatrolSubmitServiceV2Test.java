/*
 * Checks that DealPatrolSubmitServiceV2 uploads the patrol records kept through
 * DealPatrolSubmitDao and removes them afterwards. record builds a signed entity and the test
 * inserts it. runService then creates the service and starts it once, and the test polls the DAO
 * until the user's records are gone before reading what the test backend stored. The first test
 * sets up the app and the login values by hand, while the second signs in and also checks the
 * photo upload.
 */
package com.dornemex.re.housekeeper.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * A patrol record kept on the device is uploaded by the service: the server holds it afterwards
 * and the device no longer does. A sign-in's photo goes up first and the record names it.
 */
@Config(application = Application.class)
public class DealPatrolSubmitServiceV2Test extends HkImproveTest {

    @After
    public void tearDown() {
        DatabaseHelper.release();
    }

    private static DealPatrolSubmitEntity record(String pointId) {
        DealPatrolSubmitEntity entity = new DealPatrolSubmitEntity();
        entity.pointId = pointId;
        entity.pointName = "东门";
        entity.submitType = "PatrolTaskEntity_1";
        // The key is pointId and submitType joined with no separator, so point-1 and
        // PatrolTaskEntity_1 give point-1PatrolTaskEntity_1.
        entity.idAddSubmitType = entity.pointId + entity.submitType;
        // Status "2" is the state in which the sign-in tests find a signed point's record.
        entity.status = "2";
        entity.submitTime = "2024-05-06 08:00:00";
        entity.userId = "u1";
        entity.projectId = "p1";
        return entity;
    }

    private static void runService() {
        // Robolectric only records started services, so the service is built, created and given
        // one start command here.
        Robolectric.buildService(DealPatrolSubmitServiceV2.class).create().startCommand(0, 1);
    }

    @Test
    public void keptRecordIsUploadedAndLeavesTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without signIn, the app and the customer and project ids are set directly, so the
        // record's u1 and p1 match the current login.
        KingdeeApp.getInstance().init(app);
        LoginStoreUtil.saveCustomerId(app, "u1");
        LoginStoreUtil.saveProjectId(app, "p1");
        RetrofitManager.reInitRetrofit = true;
        DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
        dao.insertOrUpdate(record("point-1"));

        LoginStoreUtil.saveAccessToken(app, "token-1");
        runService();
        // The record leaves the table only after its upload, so an empty result for u1 and p1
        // means it went up.
        waitFor("upload", () -> dao.findAllByUserId("u1", "p1").isEmpty());
        JsonArray stored = backendData("hkPatrolSubmits").getAsJsonArray();
        // Exactly one record reached the server, so the upload was not repeated.
        assertEquals(1, stored.size());
        assertEquals("point-1PatrolTaskEntity_1", stored.get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(stored.get(0).getAsJsonObject().get("pointName").getAsString().contains("东门"));
    }

    @Test
    public void signInsPhotoIsUploadedAndNamedByItsId() throws Exception {
        signIn("13800138000", "Estate@2024");
        File photo = photo("patrol.jpg");
        // a signed point as PatrolActivity keeps it, with the photo taken on PatrolPhotoActivity
        DealPatrolSubmitEntity signed = record("PP1");
        // The ids from sign-in replace the record's defaults, so the service finds the record for
        // the current user.
        signed.userId = LoginStoreUtil.getCustomerId(app);
        signed.projectId = LoginStoreUtil.getProjectId(app);
        signed.imgPathList = photo.getAbsolutePath();
        DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
        dao.insertOrUpdate(signed);

        runService();
        waitFor("upload", () -> dao.findAllByUserId(signed.userId, signed.projectId).isEmpty());
        // The stored record is found by its key, PP1PatrolTaskEntity_1, and its imgIds field names
        // the uploaded file.
        String imgIds = stored("hkPatrolSubmits", "id", signed.idAddSubmitType).get("imgIds").getAsString();
        JsonObject uploaded = stored("hkFiles", "id", imgIds);
        // The file served at the stored url must match the local photo byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(uploaded.get("url").getAsString()));
    }
}
