/*
 * Tests the user centre that is reached from the main screen's head image. openUserCentre signs
 * in, starts the main screen, clicks the head image and builds UserInfoActivity from the intent
 * that the main screen started for a result. It returns only once the user's name is shown, that
 * is, after the user has been answered. Each test then checks the screen against the application's
 * state and the backend's stored records read through stored().
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserInfoActivity;
import com.obdafen.estate.mvp.ui.activity.userinfo.UserInfoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user centre, opened from the main screen's head image: the user as the server holds it,
 * its details, switching to another role of the account, and signing out.
 */
public class UserCentreTest extends EstateTest {

    /**
     * The sign-in must come before the main screen is started; every test here starts from this
     * helper.
     */
    private UserInfoActivity openUserCentre() {
        signIn();
        MainActivity main = startMain();
        main.findViewById(R.id.main_info_iv).performClick();
        // The centre is started for a result; if it were not, this would be null and the line
        // would throw.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        UserInfoActivity centre = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView name = centre.findViewById(R.id.info_name_tv);
        // The shown name changes only when the user's answer arrives, so this wait stands for the
        // load.
        waitFor("the user", () -> "王伟".equals(name.getText().toString()));
        return centre;
    }

    @Test
    public void showsTheUserAndSwitchesToAnotherRole() {
        UserInfoActivity centre = openUserCentre();
        assertEquals("A1001", ((TextView) centre.findViewById(R.id.info_work_code)).getText().toString());
        TextView role = centre.findViewById(R.id.info_job_tv);
        assertEquals("项目经理", role.getText().toString());

        RecyclerView roles = centre.findViewById(R.id.recycler_view);
        // Both of the account's roles must be listed before a row can be clicked.
        waitFor("the account's roles", () -> roles.getAdapter().getItemCount() == 2);
        // The role text is tapped before the second row (index 1) is clicked.
        role.performClick();
        row(roles, 1).performClick();

        waitFor("the new role", () -> "安保主管".equals(role.getText().toString()));
        // The new role code must be held both by the application and in the stored account's
        // nested wyRole.
        assertEquals("GUARD", MainApplication.get().getRoleCode());
        assertEquals("GUARD", stored("accounts").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("profile").getAsJsonObject("wyUser").getAsJsonObject("wyAccount")
                .getAsJsonObject("wyRole").get("code").getAsString());
        // RESULT_OK is the result the main screen receives for the centre it started.
        assertEquals(UserInfoActivity.RESULT_OK, shadowOf(centre).getResultCode());
    }

    @Test
    public void theUsersDetailsShowTheNameRoleAndPhone() {
        UserInfoActivity centre = openUserCentre();
        centre.findViewById(R.id.user_info).performClick();
        UserInfoDetailActivity details = started(centre, UserInfoDetailActivity.class);

        assertEquals("王伟", text(details.findViewById(R.id.info_user_name)));
        assertEquals("项目经理", text(details.findViewById(R.id.info_profession)));
        assertEquals("13800138000", text(details.findViewById(R.id.info_phone_no)));
    }

    @Test
    public void signingOutEndsTheSession() {
        UserInfoActivity centre = openUserCentre();

        centre.findViewById(R.id.exit_tv).performClick();
        // The confirmation is the dialog shown last; its button id comes from commonlib's R.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.obdafen.commonlib.R.id.dialog_confirm_btn).performClick();

        // The centre finishing marks the end of the sign-out.
        waitFor("the session to end", () -> centre.isFinishing());
        assertTrue(MainApplication.get().getToken().isEmpty());
        // Signing out must leave the stored sessions object with no entries.
        assertEquals(0, stored("sessions").getAsJsonObject().size());
    }
}
