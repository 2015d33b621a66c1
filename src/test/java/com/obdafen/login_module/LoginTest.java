/*
 * Tests the login screens in Robolectric against the backend's seeded accounts. ThirdLoginActivity
 * is opened with an int mode under send_intent_key01: 0 for the login form, 3 for a signed-in
 * password change. Small helpers type into fields and tap buttons, and the outcome is read from
 * toasts, view visibility, the next started activity, MainApplication and the stored accounts.
 * firstLogin and sentCode read and write backend data directly, one to set up a first login and
 * the other to get the SMS code. waitFor polls for every reply that arrives after a request.
 */
package com.obdafen.login_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.login_module.main.LoginActivity;
import com.obdafen.login_module.main.LogoutDialogActivity;
import com.obdafen.login_module.main.ThirdLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import testsupport.AppTest;

/**
 * The login screen that the guide opens ("/main/ThirdLoginActivity"): log in, the refusals, the
 * forgotten password and the password change, and the session-ended dialog.
 */
public class LoginTest extends AppTest {

    /**
     * The seed account's work code and password, and the phone number the backend holds for it.
     */
    private static final String USER = "A1001";
    private static final String PASSWORD = "Estate@2024";
    private static final String PHONE = "13800138000";

    /**
     * Builds the screen from an intent carrying the mode, so each call gives a fresh, resumed
     * activity.
     */
    private ThirdLoginActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class)
                .putExtra("send_intent_key01", type);
        return Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
    }

    /**
     * Works for any TextView, including the EditText fields, since it only sets the text.
     */
    private static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Every tap in this class goes through here, so nextTap runs before each click.
     */
    private static void tap(View screen, int id) {
        nextTap();
        screen.findViewById(id).performClick();
    }

    /** The verify code that the stand-in backend keeps instead of sending it by SMS. */
    private static String sentCode() {
        // The newest code is the last entry in sms, so after two requests the later code is
        // returned; an empty list makes get(-1) throw.
        try {
            JsonArray sent = backendData("sms").getAsJsonArray();
            return sent.get(sent.size() - 1).getAsJsonObject().get("code").getAsString();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so the helper can be used inside waitFor
            // lambdas without a throws clause.
            throw new AssertionError(e);
        }
    }

    /** Marks the seed's first account, A1001's, as one that has not logged in yet. */
    private static void firstLogin() throws IOException {
        // The whole accounts array is read, the first account's nested wyAccount gets isFirstLogin
        // set to y, and the array is written back; without the write the change would stay local.
        JsonArray accounts = backendData("accounts").getAsJsonArray();
        accounts.get(0).getAsJsonObject().getAsJsonObject("profile").getAsJsonObject("wyUser")
                .getAsJsonObject("wyAccount").addProperty("isFirstLogin", "y");
        backendData("accounts", accounts);
    }

    private static String nextScreen() {
        try {
            // waitFor gives up by throwing AssertionError, which is caught here so that no started
            // screen yields null instead of a failure.
            waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } catch (AssertionError none) {
            return null;
        }
        // peek left the intent queued; get removes it, so a later call sees only screens started
        // after this one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The decor view is returned so callers can keep looking up views on the same window.
     */
    private static View login(ThirdLoginActivity activity, String password, boolean agreed) {
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.num_et, USER);
        type(screen, R.id.pwd_et, password);
        ((CheckBox) screen.findViewById(R.id.login_protocol_checkbox)).setChecked(agreed);
        tap(screen, R.id.login_btn);
        return screen;
    }

    @Test
    public void logsInAndOpensTheMainScreen() {
        ThirdLoginActivity activity = open(0);
        login(activity, PASSWORD, true);

        // A correct, agreed login starts MainActivity, finishes the login screen, records the work
        // code and clears both needLogin and isExit.
        assertEquals("com.obdafen.estate.mvp.ui.activity.MainActivity", nextScreen());
        assertTrue(activity.isFinishing());
        assertEquals(USER, MainApplication.get().getWorkCode());
        assertTrue(!MainApplication.get().needLogin() && !MainApplication.get().isExit());
    }

    @Test
    public void anUnagreedOrWrongLoginIsRefused() {
        ThirdLoginActivity activity = open(0);
        // With the agreement box unchecked, the screen refuses with a toast and sends no request.
        login(activity, PASSWORD, false);
        assertEquals(activity.getString(R.string.login_agree_agreement), ShadowToast.getTextOfLatestToast());

        View screen = login(activity, "wrong-password", true);
        // The button is disabled while the request runs, so its re-enabling marks the backend's
        // answer; the toast then carries the server's message.
        waitFor("the refusal", () -> screen.findViewById(R.id.login_btn).isEnabled());
        assertEquals("工号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(MainApplication.get().needLogin());
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterTheCodeIsChecked() {
        ThirdLoginActivity activity = open(0);
        View screen = activity.getWindow().getDecorView();
        tap(screen, R.id.forget_pwd_tv);
        type(screen, R.id.input_num_et, USER);
        type(screen, R.id.input_phone_et, PHONE);
        // The code is read from the backend only after the success toast, so the sms entry is sure
        // to exist.
        tap(screen, R.id.get_code_tv);
        waitFor("the code", () -> activity.getString(R.string.login_get_verification_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        String code = sentCode();

        type(screen, R.id.validate_code_et, code);
        tap(screen, R.id.update_pwd_btn);
        View back = screen.findViewById(R.id.back_lay);
        waitFor("the new password form", () -> back.getVisibility() == View.VISIBLE);

        // the rule: 8 to 18 characters of at least two kinds
        type(screen, R.id.input_pwd_et, "abcdefgh");
        type(screen, R.id.query_pwd_et, "abcdefgh");
        tap(screen, R.id.reset_pwd_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码必须是8-18位"));

        type(screen, R.id.input_pwd_et, "Garden2025");
        type(screen, R.id.query_pwd_et, "Garden2025");
        tap(screen, R.id.reset_pwd_btn);
        // After a reset, this screen goes back to its login form, so the new password is then
        // tried by logging in.
        waitFor("the login form", () -> screen.findViewById(R.id.login_lay).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.login_reset_password_succ), ShadowToast.getTextOfLatestToast());

        login(activity, "Garden2025", true);
        waitFor("the login", () -> !MainApplication.get().needLogin());
    }

    @Test
    public void aFirstLoginSetsItsNewPassword() throws IOException {
        // The account is marked before the screen opens, so the login answer reports a first
        // login.
        firstLogin();
        ThirdLoginActivity activity = open(0);
        View screen = login(activity, PASSWORD, true);
        // Instead of the main screen, a first login leads to the new password form.
        waitFor("the new password form", () -> screen.findViewById(R.id.back_lay).getVisibility() == View.VISIBLE);

        type(screen, R.id.input_pwd_et, "Meadow2025");
        type(screen, R.id.query_pwd_et, "Meadow2026");
        tap(screen, R.id.reset_pwd_btn);
        // The two entries differ, so the screen refuses locally with login_two_not_fit.
        assertEquals(activity.getString(R.string.login_two_not_fit), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.query_pwd_et, "Meadow2025");
        tap(screen, R.id.reset_pwd_btn);
        waitFor("the reset", () -> activity.getString(R.string.login_reset_password_succ)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) screen.findViewById(R.id.common_title_name_tv)).getText().toString());
        // The reset turns the stored isFirstLogin flag to n, so the next login goes straight
        // through.
        assertEquals("n", stored("accounts", "workCode", USER).getAsJsonObject("profile")
                .getAsJsonObject("wyUser").getAsJsonObject("wyAccount").get("isFirstLogin").getAsString());

        login(activity, "Meadow2025", true);
        assertEquals("com.obdafen.estate.mvp.ui.activity.MainActivity", nextScreen());
    }

    @Test
    public void aFirstLoginOnTheOtherLoginScreenSetsItsNewPassword() throws IOException {
        firstLogin();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the screen asks for its permissions first
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View screen = activity.getWindow().getDecorView();
        type(screen, R.id.num_et, USER);
        type(screen, R.id.pwd_et, PASSWORD);
        // This screen has its own login button handler, so the same first-login path is checked
        // here separately.
        tap(screen, R.id.login_btn);
        waitFor("the new password form", () -> screen.findViewById(R.id.back_lay).getVisibility() == View.VISIBLE);

        type(screen, R.id.input_pwd_et, "Meadow2025");
        type(screen, R.id.query_pwd_et, "Meadow2025");
        tap(screen, R.id.reset_pwd_btn);

        // Here a confirmed reset goes on to MainActivity, where ThirdLoginActivity needed a second
        // login.
        assertEquals("com.obdafen.estate.mvp.ui.activity.MainActivity", nextScreen());
        assertEquals("Meadow2025", stored("accounts", "workCode", USER).get("password").getAsString());
    }

    @Test
    public void aSignedInUserChangesThePasswordOnceTheCodeIsRight() throws IOException {
        // Signing in first gives mode 3 a logged-in user, and nextScreen consumes MainActivity's
        // intent so it cannot be mistaken for a later screen.
        login(open(0), PASSWORD, true);
        nextScreen();

        ThirdLoginActivity activity = open(3);
        View screen = activity.getWindow().getDecorView();
        // In mode 3 the phone number comes prefilled from the signed-in account.
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.input_phone_et)).getText().toString());
        tap(screen, R.id.get_code_tv);
        waitFor("the code", () -> activity.getString(R.string.login_get_verification_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Appending a digit makes the code wrong; the wait then lasts until a toast other than the
        // success one appears, and the password form stays hidden.
        type(screen, R.id.validate_code_et, sentCode() + "0");
        tap(screen, R.id.update_pwd_btn);
        waitFor("the refusal", () -> !activity.getString(R.string.login_get_verification_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.back_lay).getVisibility());

        type(screen, R.id.validate_code_et, sentCode());
        tap(screen, R.id.update_pwd_btn);
        waitFor("the new password form", () -> screen.findViewById(R.id.back_lay).getVisibility() == View.VISIBLE);
        type(screen, R.id.input_pwd_et, "Garden2025");
        type(screen, R.id.query_pwd_et, "Garden2025");
        tap(screen, R.id.reset_pwd_btn);

        assertEquals("com.obdafen.estate.mvp.ui.activity.MainActivity", nextScreen());
        // The first seeded account is A1001's, so its stored password must now be the new one.
        assertEquals("Garden2025", backendData("accounts").getAsJsonArray().get(0).getAsJsonObject()
                .get("password").getAsString());
    }

    @Test
    public void anEndedSessionAsksToLogInAgain() {
        // The screen opens its dialog as it starts, so the latest dialog is the session-ended
        // prompt.
        LogoutDialogActivity activity = Robolectric.buildActivity(LogoutDialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Confirming starts the login screen and finishes the dialog's activity.
        assertEquals(ThirdLoginActivity.class.getName(), nextScreen());
        assertTrue(activity.isFinishing());
    }
}
