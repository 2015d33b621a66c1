/*
 * Drives the password-reset screen against the test backend. withCodeSent opens the screen for a
 * fixed phone and fills in a code got through requestCode. Each test then types a password and
 * clicks the submit button, and serverPassword reads back what the backend now holds for its first
 * user.
 */
package com.dornemex.re.housekeeper.improve.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.login.view.FindPswActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Resetting a password: the code sent to the phone and a new password of 6 to 20 characters set
 * the password on the server; a shorter one is refused before anything is sent.
 */
public class FindPswActivityTest extends HkImproveTest {

    /**
     * Returns the activity after setup, which creates, starts and resumes it, with the code field
     * already filled; the phone extra is also what the result is expected to echo back.
     */
    private FindPswActivity withCodeSent() throws Exception {
        Intent intent = new Intent(app, FindPswActivity.class).putExtra("phone", "13800138000");
        ActivityController<FindPswActivity> controller = Robolectric.buildActivity(FindPswActivity.class, intent).setup();
        FindPswActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(requestCode(activity));
        return activity;
    }

    /**
     * Reads only the first hkUsers entry, so these tests take the phone used here to belong to
     * that first user.
     */
    private String serverPassword() throws Exception {
        return backendData("hkUsers").getAsJsonArray().get(0).getAsJsonObject().get("password").getAsString();
    }

    @Test
    public void newPasswordIsSetWithTheCodeSent() throws Exception {
        FindPswActivity activity = withCodeSent();
        ((EditText) activity.findViewById(R.id.et_password)).setText("NewPass#1");
        activity.findViewById(R.id.btn_login).performClick();

        // The result code and result intent are read only once the activity is finishing, so they
        // hold what the screen set before calling finish.
        waitFor("reset", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13800138000", shadowOf(activity).getResultIntent().getStringExtra("phone"));
        assertEquals("NewPass#1", serverPassword());
    }

    @Test
    public void shortPasswordIsRefusedBeforeSending() throws Exception {
        FindPswActivity activity = withCodeSent();
        ((EditText) activity.findViewById(R.id.et_password)).setText("12345");
        activity.findViewById(R.id.btn_login).performClick();

        // Five characters is one below the six-character minimum. The refusal shows as a toast,
        // and the server still holds the password the other tests sign in with.
        assertEquals(activity.getString(R.string.login_psw_input_err), ShadowToast.getTextOfLatestToast());
        assertEquals("Estate@2024", serverPassword());
    }
}
