/*
 * Opens the code-login screen with the phone extra, gets a code through requestCode, enters it and
 * clicks login, then reads the finished activity's result and the stored access token.
 */
package com.dornemex.re.housekeeper.improve.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.login.view.VerifyCodeActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Login with a code: the code sent to the phone signs the user in and the login screen is told so.
 */
public class VerifyCodeActivityTest extends HkImproveTest {

    @Test
    public void codeSentToThePhoneSignsIn() throws Exception {
        // as the login screen opens it
        Intent intent = new Intent(app, VerifyCodeActivity.class).putExtra("phone", "13800138000");
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        String code = requestCode(activity);

        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
        activity.findViewById(R.id.btn_login).performClick();

        waitFor("signed in", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra is read with a default of -1, so a missing key_login_result fails the
        // comparison instead of passing.
        assertEquals(1021, shadowOf(activity).getResultIntent().getIntExtra("key_login_result", -1));
        // Only the length, 32 characters, is compared; the test does not fix the token's value.
        assertEquals(32, LoginStoreUtil.getAccessToken(app).length());
    }
}
