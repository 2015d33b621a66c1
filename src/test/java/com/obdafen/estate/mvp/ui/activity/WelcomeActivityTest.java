/*
 * Checks the first-run agreement dialog that WelcomeActivity shows. Each test builds the activity
 * with Robolectric, takes the latest dialog and clicks one of its two buttons. Accepting has to
 * write false to the SP_FIRST_AGREEMENT_DIALOG preference, start GuidedActivity and finish the
 * page. Refusing has to finish the page, leave the preference at its default true and start
 * nothing.
 */
package com.obdafen.estate.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.utils.SPUtils;
import com.obdafen.estate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void acceptingTheAgreementOpensTheGuide() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();

        agreement.findViewById(R.id.alertRightBtn).performClick();

        assertFalse(SPUtils.get(MainApplication.get(), "SP_FIRST_AGREEMENT_DIALOG", true));
        // the timer's thread starts the guide, then finishes the page
        waitFor("the guide", () -> shadowOf(welcome).peekNextStartedActivity() != null && welcome.isFinishing());
        // The wait above only peeks, so the intent is still queued and getNextStartedActivity can
        // take it here.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuidedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.alertLeftBtn).performClick();

        assertTrue(welcome.isFinishing());
        // true is also the default passed to SPUtils.get, so this holds even when the refusal
        // writes nothing.
        assertTrue(SPUtils.get(MainApplication.get(), "SP_FIRST_AGREEMENT_DIALOG", true));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
