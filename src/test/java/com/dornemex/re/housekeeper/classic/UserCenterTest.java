/*
 * Tests three account screens, each built with Robolectric and driven by clicks, with the test
 * backend's kept data read back through backendData to see what the server recorded. The version
 * test only waits for the level mark to become visible. The phone test asks for a code, reads it
 * from the backend's kept codes and first submits a code that surely differs, expecting a refusal
 * toast and an unchanged phone, then submits the real one. The gesture test lays out the lock view
 * and draws on it with touch events built by draw.
 */
package com.dornemex.re.housekeeper.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.ModifyPhoneActivity;
import com.dornemex.re.housekeeper.ui.UserSafeCenterActivity;
import com.dornemex.re.housekeeper.widget.gesture.GestureEditActivity;
import com.dornemex.re.housekeeper.widget.gesture.GestureLockView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The user's account screens: the new-version mark, changing the phone and the gesture password.
 */
public class UserCenterTest extends HkClassicTest {

    @Test
    public void safeCenterMarksTheNewerVersionTheServerOffers() {
        // setup() runs create, start and resume, which starts the version check; the test passes
        // once the level mark shows.
        Activity safe = Robolectric.buildActivity(UserSafeCenterActivity.class).setup().get();
        waitFor("the version check", () -> safe.findViewById(R.id.tv_level).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneChangesOnlyWithTheCodeSentToTheNewPhone() throws IOException {
        Activity modify = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        ((TextView) modify.findViewById(R.id.et_mobile)).setText("13700001111");
        modify.findViewById(R.id.btn_get_regester_code).performClick();
        // Exactly one kept code means this request reached the backend.
        waitFor("the code to be sent", () -> codesSent() == 1);
        JsonArray codes = backendData("hkClassicVcodes").getAsJsonArray();
        // With only one code kept, the first entry is the one just sent.
        String code = codes.get(0).getAsJsonObject().get("code").getAsString();

        ((TextView) modify.findViewById(R.id.et_register_code)).setText(code.equals("000000") ? "111111" : "000000");
        modify.findViewById(R.id.btn_do_find_pwd).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused change leaves the stored phone at its old number.
        assertEquals("13800138000", phone());

        ((TextView) modify.findViewById(R.id.et_register_code)).setText(code);
        modify.findViewById(R.id.btn_do_find_pwd).performClick();
        // The screen finishing with RESULT_OK marks the change as accepted.
        waitFor("the change", modify::isFinishing);
        assertEquals("13700001111", phone());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
    }

    /**
     * The IOException is turned into an AssertionError so this can serve as the waitFor condition
     * without a checked exception.
     */
    private static int codesSent() {
        try {
            return backendData("hkClassicVcodes").getAsJsonArray().size();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Scans the backend's users for workCode "A1001" and returns that user's phone, or null when
     * no such user is kept.
     */
    private static String phone() throws IOException {
        for (JsonElement user : backendData("hkUsers").getAsJsonArray()) {
            if ("A1001".equals(user.getAsJsonObject().get("workCode").getAsString())) {
                return user.getAsJsonObject().get("phone").getAsString();
            }
        }
        return null;
    }

    @Test
    public void gestureIsSetWhenDrawnTwiceTheSame() {
        Activity edit = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        GestureLockView lock = edit.findViewById(R.id.gesture_lock);
        // Gives the view a 300 x 300 size so the positions draw computes fall on its nine dots; an
        // unlaid view has no size.
        lock.layout(0, 0, 300, 300);
        draw(lock, 0, 1, 2);
        // Drawing only three dots leaves the screen open.
        assertTrue("three dots are too few", !edit.isFinishing());
        draw(lock, 0, 1, 2, 5);
        // The same four dots drawn a second time confirm the gesture, which comes back as the dot
        // indexes in order, "0125".
        draw(lock, 0, 1, 2, 5);
        assertTrue(edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals("0125", result.getStringExtra("GESTURE_PASSWORD"));
    }

    /** Drags a finger over the dots (0 to 8, row by row) of a 300 x 300 pad. */
    private static void draw(GestureLockView lock, int... dots) {
        // Dot n sits at column n % 3 and row n / 3 in 100-pixel cells, touched at the cell's
        // centre 50 + 100 * index; dot 5 is column 2, row 1, so x = 250 and y = 150.
        lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50 + 100 * (dots[0] % 3), 50 + 100 * (dots[0] / 3), 0));
        // A move is also sent for the first dot, so the path passes every dot's centre in order.
        for (int dot : dots) {
            lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50 + 100 * (dot % 3), 50 + 100 * (dot / 3), 0));
        }
        // The lift ends the gesture; its position is 0, 0.
        lock.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
