/*
 * Drives the user centre opened from the main screen's head image, and the settings screens behind
 * it. Each test checks both the screens and what the stored accounts, sessions and
 * estateMsgSettings data hold afterwards. centre() signs in, waits for the role's modules, taps
 * the head image and returns once the user's name shows. workingHours() instead starts the
 * intercom status screen directly and opens the working-hours screen from it. Screens started for
 * a result are built by hand from the started intent and get their answers through receiveResult.
 * account() reads the first stored account's profile, and the saving tests compare it with
 * MainApplication.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.customview.pickerview.lib.WheelView;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.facedetect.FaceCaptureActivity;
import com.obdafen.estate.mvp.ui.activity.softintercom.UserStatusSettingActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.MsgCenterSettingActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.TimeSettingActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserInfoActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserInfoSetImgActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserSettingActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserUpdateActivity;
import com.obdafen.login_module.main.ThirdLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The mine tab, the user centre the main screen's head image opens: a new head image, the
 * settings, the working hours and days, the version check, cancelling the account.
 */
public class ProfileTest extends EstateTest {

    /** The user centre as the main screen opens it, once the role's modules are there. */
    private UserInfoActivity centre() {
        // The test waits for the same 25 modules the main screen test expects before tapping the
        // head image, so the main screen has finished loading first.
        signIn();
        MainActivity main = startMain();
        RecyclerView modules = main.findViewById(R.id.work_rv);
        waitFor("the role's modules", () -> modules.getAdapter().getItemCount() == 25);
        main.findViewById(R.id.main_info_iv).performClick();
        // The head image starts the centre for a result, so UserInfoActivity is built from that
        // intent.
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The centre counts as ready once 王伟, the signed-in user's name, is shown.
        waitFor("the user", () -> "王伟".equals(text(centre.findViewById(R.id.info_name_tv))));
        return centre;
    }

    private static JsonObject account() {
        // The first stored account is taken as the signed-in user's. Its profile holds the wyUser
        // and status objects that the tests compare.
        return stored("accounts").getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("profile");
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheHeadImage() throws IOException {
        UserInfoActivity centre = centre();
        // The head screen's right title opens a chooser dialog, and the dialog's album entry
        // starts the picker for a result.
        centre.findViewById(R.id.user_head).performClick();
        UserInfoSetImgActivity head = started(centre, UserInfoSetImgActivity.class);
        head.findViewById(R.id.title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.obdafen.commonlib.R.id.chose_pic_album_tv).performClick();

        // The picture file from photo goes back as the album's answer, with RESULT_OK and its file
        // URI as the data.
        File picture = photo("head.jpg");
        Intent album = shadowOf(head).getNextStartedActivityForResult().intent;
        shadowOf(head).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload is done once MainApplication holds a non-empty image URL. That URL must lie
        // under the backend's files/ path and equal wyUser.imageUrl in the stored profile.
        waitFor("the head image", () -> !MainApplication.get().getImageUrl().isEmpty());
        String url = MainApplication.get().getImageUrl();
        assertTrue(url, url.startsWith(backend + "files/"));
        assertEquals(url, account().getAsJsonObject("wyUser").get("imageUrl").getAsString());
    }

    @Test
    public void theFaceEntryCapturesAFirstFaceAndReplacesARecordedOne() {
        UserInfoActivity centre = centre();
        centre.findViewById(R.id.face_info_ll).performClick();
        // With no face recorded, the entry starts FaceCaptureActivity with MODE_CAPTURE in the int
        // extra send_intent_key01; -1 is only the fallback if the extra is missing.
        Intent first = shadowOf(centre).getNextStartedActivity();
        assertEquals(FaceCaptureActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(FaceCaptureActivity.MODE_CAPTURE, first.getIntExtra("send_intent_key01", -1));

        // the face recorded, as the capture keeps it, and the user back on the centre
        MainApplication.get().setFaceUrl(backend + "files/face.jpg");
        // idle lets the centre pick up the face URL that was set, so the same tap now starts the
        // capture with MODE_UPDATE.
        idle();
        centre.findViewById(R.id.face_info_ll).performClick();
        Intent again = shadowOf(centre).getNextStartedActivity();
        assertEquals(FaceCaptureActivity.MODE_UPDATE, again.getIntExtra("send_intent_key01", -1));
    }

    @Test
    public void theSettingsOpenTheStatusAndThePasswordChange() {
        UserInfoActivity centre = centre();
        centre.findViewById(R.id.status_info_ll).performClick();
        UserSettingActivity settings = started(centre, UserSettingActivity.class);
        // the role has the channel management, so the intercom status is there to set
        assertEquals(View.VISIBLE, settings.findViewById(R.id.user_setting_state_ll).getVisibility());
        settings.findViewById(R.id.user_setting_state_ll).performClick();
        assertEquals(UserStatusSettingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The password row starts ThirdLoginActivity through the application, so the test reads it
        // from the app's started activities rather than the settings screen's. Mode 3 travels in
        // send_intent_key01.
        settings.findViewById(R.id.user_setting_code_ll).performClick();
        Intent password = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), password.getComponent().getClassName());
        assertEquals(3, password.getIntExtra("send_intent_key01", 0));
    }

    @Test
    public void theApprovalAndGoodsPassSwitchesAreSaved() {
        UserInfoActivity centre = centre();
        centre.findViewById(R.id.status_info_ll).performClick();
        UserSettingActivity settings = started(centre, UserSettingActivity.class);
        settings.findViewById(R.id.user_setting_msg_ll).performClick();
        MsgCenterSettingActivity messages = started(settings, MsgCenterSettingActivity.class);
        // Both switches start checked. Waiting for both makes the two clicks turn them off rather
        // than land before the loaded values.
        CheckBox approval = messages.findViewById(R.id.check_approval_cb);
        CheckBox goodsPass = messages.findViewById(R.id.goods_pass_cb);
        waitFor("the settings", () -> approval.isChecked() && goodsPass.isChecked());

        approval.performClick();
        goodsPass.performClick();

        // Exactly one settings record must exist, and the record with workCode A1001 must have
        // both approveMsg and releaseMsg set to false.
        waitFor("the switches saved", () -> stored("estateMsgSettings").getAsJsonArray().size() == 1
                && !stored("estateMsgSettings", "workCode", "A1001").get("approveMsg").getAsBoolean()
                && !stored("estateMsgSettings", "workCode", "A1001").get("releaseMsg").getAsBoolean());
        // 已关闭 is the toast that follows the save.
        waitFor("the answer", () -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The wheels of the picker shown on the screen, in their order. */
    private static List<WheelView> wheels(View root) {
        // Wheels are collected depth first, so they come back in layout order, hours before
        // minutes. Only a WheelView whose own visibility is VISIBLE is added.
        List<WheelView> found = new ArrayList<>();
        if (root instanceof WheelView && root.getVisibility() == View.VISIBLE) {
            found.add((WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(wheels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    private TimeSettingActivity workingHours() {
        signIn();
        // The status screen is started directly, so this path needs only the sign-in and not the
        // main screen.
        UserStatusSettingActivity status = Robolectric.buildActivity(UserStatusSettingActivity.class,
                new Intent(app, UserStatusSettingActivity.class)).setup().get();
        status.findViewById(R.id.status_ll).performClick();
        TimeSettingActivity hours = Robolectric.buildActivity(TimeSettingActivity.class,
                shadowOf(status).getNextStartedActivityForResult().intent).setup().get();
        // The end of work starts at 18:00, so the change below can be told apart.
        assertEquals("18:00", text(hours.findViewById(R.id.time_setting_end)));
        return hours;
    }

    @Test
    public void anEarlierEndOfWorkIsSaved() {
        TimeSettingActivity hours = workingHours();
        hours.findViewById(R.id.time_setting_end_ll).performClick();
        View root = hours.getWindow().getDecorView();
        // The end-time picker shows exactly two visible wheels: hours, then minutes.
        List<WheelView> wheels = wheels(root);
        assertEquals(2, wheels.size());
        // turned to 17:30 (the wheels hold 0..23 and 0..59)
        wheels.get(0).setCurrentItem(17);
        wheels.get(1).setCurrentItem(30);
        root.findViewById(R.id.tv_confirm).performClick();

        // The end time is kept as minutes after midnight, so 17:30 is 17 * 60 + 30 = 1050. This
        // holds both in MainApplication's user and in the stored status.
        waitFor("the hours saved", () -> MainApplication.get().getUser_2().status.endTime == 17 * 60 + 30);
        assertEquals("17:30", text(hours.findViewById(R.id.time_setting_end)));
        assertEquals(17 * 60 + 30, account().getAsJsonObject("status").get("endTime").getAsInt());
    }

    @Test
    public void saturdayBecomesAWorkDay() {
        TimeSettingActivity hours = workingHours();
        hours.findViewById(R.id.time_setting_repeat_ll).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView days = sheet.findViewById(R.id.date_chose);
        // Row 6 of the sheet's day list is Saturday; one click marks it before the sheet is
        // confirmed.
        row(days, 6).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();

        // Saturday becomes a work day while Sunday stays off, both in MainApplication's user and
        // in the stored workDayObj.
        waitFor("the days saved", () -> MainApplication.get().getUser_2().status.workDayObj.Sat);
        assertTrue(account().getAsJsonObject("status").getAsJsonObject("workDayObj").get("Sat").getAsBoolean());
        assertFalse(account().getAsJsonObject("status").getAsJsonObject("workDayObj").get("Sun").getAsBoolean());
    }

    @Test
    public void theVersionCheckFindsTheAppUpToDate() {
        UserInfoActivity centre = centre();
        centre.findViewById(R.id.info_version_ll).performClick();
        UserUpdateActivity update = started(centre, UserUpdateActivity.class);
        // With nothing newer on the server, the check button shows and the new-version block stays
        // GONE.
        waitFor("the newest version", () -> update.findViewById(R.id.user_check_update).isShown());
        assertEquals(View.GONE, update.findViewById(R.id.user_update_new).getVisibility());

        update.findViewById(R.id.user_check_update).performClick();
        // idle lets the check finish, so its toast is the latest one.
        idle();
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledAccountCanNoLongerSignIn() {
        UserInfoActivity centre = centre();
        centre.findViewById(R.id.cancel_account_ll).performClick();
        // Confirming the dialog cancels the account, and the centre finishes once that is done.
        ShadowDialog.getLatestDialog().findViewById(com.obdafen.commonlib.R.id.dialog_confirm_btn).performClick();

        waitFor("the account cancelled", centre::isFinishing);
        // Afterwards the account is flagged as cancelled, no session is stored, the token is
        // empty, and the app has started the login screen.
        assertTrue(stored("accounts").getAsJsonArray().get(0).getAsJsonObject().get("cancelled").getAsBoolean());
        assertEquals(0, stored("sessions").getAsJsonObject().size());
        assertTrue(MainApplication.get().getToken().isEmpty());
        assertEquals(ThirdLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
