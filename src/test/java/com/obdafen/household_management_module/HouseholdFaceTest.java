/*
 * Drives the household screens in Robolectric against the backend's seeded residents and accounts.
 * The first test goes from the phone-number search to a resident's detail and edit screens and
 * saves a picture handed back by the camera screen. The second strips a resident's room list
 * before the detail screen opens it. The third enters the signed-in staff member's face and
 * deletes it again. Each test signs in itself and polls with waitFor, because the screens fill in
 * after the backend answers. Results are read from the views, from the backend's stored records
 * and from MainApplication.
 */
package com.obdafen.household_management_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.EstateTest;
import com.obdafen.household_management_module.faceentry.FaceEntryAuthorizationInformation;
import com.obdafen.household_management_module.faceentry.FaceEntryCameraActivity;
import com.obdafen.household_management_module.faceentry.FaceEntryStartActivity;
import com.obdafen.household_management_module.faceentry.ui.HouseInfoActivity;
import com.obdafen.household_management_module.faceentry.ui.HouseInfoUpdateActivity;
import com.obdafen.household_management_module.faceentry.ui.HouseManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Face pictures: a resident found by phone number gets a new face picture, and a staff member
 * enters their own face and deletes it again. The camera is the device; the pictures it would take
 * are handed in as it hands them on.
 */
public class HouseholdFaceTest extends EstateTest {

    /**
     * Casts the view found under the id to TextView, so the id must name a TextView in the
     * activity's layout or the call throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aResidentFoundByPhoneGetsANewFacePicture() {
        signIn();
        // as the work tab's "household information" opens it
        ARouter.getInstance().build("/household/HouseManageActivity").navigation(app);
        // ARouter only asks the application to start the screen, so the started intent is taken
        // back and built through Robolectric, where setup() runs it up to resumed.
        HouseManageActivity manage = Robolectric.buildActivity(HouseManageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) manage.findViewById(R.id.house_search_cv)).setText("1391234");
        RecyclerView found = manage.findViewById(R.id.house_search_rv);
        // A row can be counted before its views are bound, so the wait needs both two results for
        // the typed prefix and the first row's text view present.
        waitFor("the residents found", () -> found.getAdapter().getItemCount() == 2
                && row(found, 0).findViewById(R.id.house_search_tv) != null);
        // Each row joins the resident's name and phone number with a hyphen.
        assertEquals("李娜-13912345678", ((TextView) row(found, 0).findViewById(R.id.house_search_tv)).getText().toString());
        row(found, 0).performClick();

        HouseInfoActivity info = started(manage, HouseInfoActivity.class);
        // The detail screen loads the resident after it opens, so its name field is polled until
        // it shows the chosen one.
        waitFor("the resident", () -> "李娜".equals(text(info, R.id.house_name_content)));
        assertEquals(app.getString(R.string.common_owner), text(info, R.id.house_id_type_content));
        assertEquals(View.VISIBLE, info.findViewById(R.id.house_pic_content).getVisibility());
        info.findViewById(R.id.house_info_edit).performClick();

        HouseInfoUpdateActivity edit = started(info, HouseInfoUpdateActivity.class);
        edit.findViewById(R.id.house_save_btn).performClick();
        // With no new picture chosen, save does nothing visible and the edit screen stays open.
        assertEquals("nothing to save without a new picture", false, edit.isFinishing());
        edit.findViewById(R.id.house_pic_add_iv).performClick();
        // The add-picture button starts the camera screen for a result, in the CAMERA_YZ mode
        // passed under send_intent_key01; the assertion reads it back with 0 as the fallback.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(FaceEntryCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(FaceEntryCameraActivity.Companion.getCAMERA_YZ(), camera.getIntExtra("send_intent_key01", 0));
        // the camera screen hands back the uploaded picture
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("send_intent_key01", "http://files.example/f1/face.jpg"));
        edit.findViewById(R.id.house_save_btn).performClick();

        waitFor("the picture saved", edit::isFinishing);
        // The first stored devicesResidents record is expected to be the resident edited, and its
        // faceUrl to be the URL the camera result carried.
        JsonObject resident = stored("devicesResidents").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("http://files.example/f1/face.jpg", resident.get("faceUrl").getAsString());
    }

    @Test
    public void aResidentWithNoRoomListOpensForEditing() throws IOException {
        signIn();
        // 张强's record carries no room list
        JsonArray residents = backendData("devicesResidents").getAsJsonArray();
        // Removing roomList from the second seeded resident and writing the array back makes the
        // screens load a record without it.
        residents.get(1).getAsJsonObject().remove("roomList");
        backendData("devicesResidents", residents);
        HouseInfoActivity info = Robolectric.buildActivity(HouseInfoActivity.class,
                new Intent(app, HouseInfoActivity.class).putExtra("send_intent_key01", "Y2")).setup().get();
        waitFor("the resident", () -> "张强".equals(text(info, R.id.house_name_content)));
        info.findViewById(R.id.house_info_edit).performClick();

        HouseInfoUpdateActivity edit = started(info, HouseInfoUpdateActivity.class);
        // Even with no room list, the edit screen shows exactly one room row.
        assertEquals(1, count(edit.findViewById(R.id.house_update_room_rv)));
    }

    @Test
    public void aStaffMembersFaceIsEnteredAndDeleted() throws IOException {
        signIn();
        // Both permissions are granted before the start screen opens, so face entry can reach the
        // camera and storage.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/household/FaceEntryStartActivity").navigation(app);
        FaceEntryStartActivity start = Robolectric.buildActivity(FaceEntryStartActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.household_start_start_record).performClick();
        FaceEntryCameraActivity camera = started(start, FaceEntryCameraActivity.class);

        // the picture taken and compressed, as the commit hands it to the upload
        File face = new File(app.getCacheDir(), "face.jpg");
        // try-with-resources closes the stream before the upload reads the file.
        try (FileOutputStream out = new FileOutputStream(face)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The upload is called directly with the file, so no capture happens.
        camera.uploadImgFile(face);
        waitFor("the face entered", camera::isFinishing);
        String faceUrl = stored("accounts").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("profile").getAsJsonObject("wyUser").get("faceUrl").getAsString();
        // Only the ending is checked, because the backend picks the path in front of the file
        // name.
        assertTrue(faceUrl, faceUrl.endsWith("/face.jpg"));

        FaceEntryAuthorizationInformation entered = started(camera, FaceEntryAuthorizationInformation.class);
        assertEquals(View.VISIBLE, entered.findViewById(R.id.household_authorization_layout_delete).getVisibility());
        // The app keeps its own copy of the face URL, which must match the stored one.
        assertEquals(faceUrl, MainApplication.get().getFaceUrl());
        entered.findViewById(R.id.household_authorization_delete).performClick();
        // Deleting asks for confirmation in a dialog, so nothing is removed until its confirm
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();

        waitFor("the face deleted", entered::isFinishing);
        assertEquals("", stored("accounts").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("profile").getAsJsonObject("wyUser").get("faceUrl").getAsString());
        // After deletion, both the stored account and the app's copy hold an empty string rather
        // than losing the field.
        assertEquals("", MainApplication.get().getFaceUrl());
    }
}
