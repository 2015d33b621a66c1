/*
 * Runs the phone login screen. checkedAccount types a phone and clicks the single login button;
 * that first click checks the account and switches the title to the phone-login text. The tests
 * then click the same button again to submit a password. Success is read from the next activity
 * the application started and from LoginStoreUtil, and failure from the latest toast. The third
 * test needs no account check: it covers the country-code picker's start-for-result round trip and
 * the dialog opened by the third-login link.
 */
package com.dornemex.re.housekeeper.improve.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.improve.login.view.ThirdLoginDialog;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.utils.IDD_DiallingCodeUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone login: the account check decides the button's job; the right password signs the user in
 * and stores the user, a wrong one says so and signs nobody in.
 */
public class LoginActivityTest extends HkImproveTest {

    /**
     * The title text signals that the account check finished; until it changes, a second click on
     * btn_login would not be a password submit.
     */
    private LoginActivity checkedAccount(String phone) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText(phone);
        activity.findViewById(R.id.btn_login).performClick();
        TextView title = activity.findViewById(R.id.tv_login_title);
        waitFor("account check", () -> activity.getString(R.string.login_phone_title).equals(title.getText().toString()));
        return activity;
    }

    @Test
    public void passwordLoginOpensMainAndStoresTheUser() {
        LoginActivity activity = checkedAccount("13800138000");
        ((EditText) activity.findViewById(R.id.et_password)).setText("Estate@2024");
        activity.findViewById(R.id.btn_login).performClick();

        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        waitFor("main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The customer id and project name stored for this phone's user show that the login stored
        // the user, not only that it opened the main screen.
        assertEquals("HK1", LoginStoreUtil.getCustomerId(app));
        assertEquals("示例花园一期", LoginStoreUtil.getProjectName(app));
    }

    @Test
    public void wrongPasswordSignsNobodyIn() {
        LoginActivity activity = checkedAccount("13800138000");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong-pass");
        activity.findViewById(R.id.btn_login).performClick();

        waitFor("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null when nothing was started, so this shows the refusal
        // opened no main screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void countryCodeAndThirdLoginLinksOpen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.label_country_code);
        code.performClick();
        // The click starts the picker for a result, and its request code is checked so the result
        // fed back below is handled as a real pick would be.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IDD_DiallingCodeUtil.REQUEST_CODE, pick.requestCode);
        // receiveResult sends the short number 852 back through the activity's result handling,
        // and the label shows it with a leading plus, here +852.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("shortNumber", "852"));
        assertEquals("+852", code.getText().toString());

        idle();
        activity.findViewById(R.id.tv_third_login).performClick();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so the link's click
        // must have shown a ThirdLoginDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThirdLoginDialog);
    }
}
