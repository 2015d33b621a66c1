/*
 * Builds the splash screen from an intent that carries a host session as JSON under ycdata; entry
 * builds that intent with the given access token. The happy paths first sign in to get a token the
 * backend knows, then clear LoginStoreUtil, so anything in the store afterwards came through the
 * splash. The main looper's clock is advanced by hand because the jump to the main screen is
 * delayed. One test checks that going back cancels the pending jump, and another that an unknown
 * token leads to the login screen and shows the retry button.
 */
package com.dornemex.re.housekeeper.improve.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.HkImproveTest;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.main.view.activity.SplashActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Entry from a host app with its session ("ycdata"): the session is taken over, the user is loaded
 * and the main screen opens; with a session the server doesn't know the user is asked to sign in
 * again, and the splash offers its retry button.
 */
public class SplashActivityTest extends HkImproveTest {

    /**
     * Only access_token varies; the other fields are fixed, with openid and parkId left empty.
     */
    private static Intent entry(String token) {
        return new Intent().putExtra("ycdata", "{\"package_env\":\"test\",\"type\":\"guanjia\",\"access_token\":\""
                + token + "\",\"openid\":\"\",\"parkId\":\"\"}");
    }

    @Test
    public void hostSessionOpensTheMainScreen() {
        String hostToken = signIn("13800138000", "Estate@2024");
        // Without clearing, the assertions below could pass on what signIn had already stored.
        LoginStoreUtil.clear(app);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, entry(hostToken)).setup().get();

        // the splash stays up for its three seconds once the user is loaded
        waitFor("main screen", () -> {
            // Each check moves the main looper's clock on by one second, so the three-second delay
            // passes over a few checks instead of in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertEquals("HK1", LoginStoreUtil.getCustomerId(app));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored token must be the host's own, not one newly issued for the splash.
        assertEquals(hostToken, LoginStoreUtil.getAccessToken(app));
        String payload = entry(hostToken).getStringExtra("ycdata");
        // No log message may contain the raw ycdata payload, since it carries the access token.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(payload)));
    }

    @Test
    public void backBeforeTheJumpOpensNothing() {
        String hostToken = signIn("13800138000", "Estate@2024");
        LoginStoreUtil.clear(app);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, entry(hostToken)).setup();
        // Waits until the user's phone is stored, so the back press lands during the delay before
        // the jump rather than before loading.
        waitFor("user", () -> !LoginStoreUtil.getPhone(app).isEmpty());
        splash.get().onBackPressed();
        // Destroying the splash and then idling four seconds, one past the three-second delay,
        // shows that no queued start outlives the activity.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unknownSessionAsksToSignInAgain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, entry("no-such-session")).setup().get();

        View retry = activity.findViewById(R.id.tv_btn_try_again);
        // The retry button shows only after the failed session was handled, and by then the login
        // screen has been started.
        waitFor("retry", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
