package com.obdafen.visitor_module;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.obdafen.commonlib.SeedLogin;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/**
 * Base of the visitor, warning and patrol screens' tests: the seed's project manager A1001 of
 * project SH0001 signs in as the login does, and the screens open as the app opens them.
 */
public abstract class SignedInTest extends AppTest {

    @Before
    public void signIn() {
        SeedLogin.signIn();
    }

    /** The view of the activity's fragment at the index, as its pager holds them. */
    protected static View page(FragmentActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView();
    }

    /**
     * Runs the step with the server out of reach, as on a network error, until the app has shown
     * the given number of failures.
     */
    protected static void unreachable(int failures, Runnable step) {
        int shown = ShadowToast.shownToastCount();
        offline(() -> {
            step.run();
            waitFor("the failures shown", () -> ShadowToast.shownToastCount() >= shown + failures);
        });
    }

    /** The list the stand-in server holds under the key. */
    protected static JsonArray stored(String key) {
        return AppTest.stored(key).getAsJsonArray();
    }
}
