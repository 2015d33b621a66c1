/*
 * Compares each drawn code with the one LoginStoreUtil returns for this activity. A match closes
 * with RESULT_OK; a mismatch shows the wrong hint and waits, with no limit on tries.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * Checks the gesture password: RESULT_OK once the stored gesture is drawn; a wrong one asks
 * again.
 */
public class GestureVerifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_gesture);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.gesture_verify_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        final TextView tips = findViewById(R.id.tv_tips);
        tips.setText(R.string.gesture_draw_hint);
        final GestureLockView lock = findViewById(R.id.gesture_lock);
        lock.setOnGestureListener(code -> {
            lock.clear();
            // The drawn code is never null here, and equals returns false if the stored value is
            // null, so a missing password never matches.
            if (code.equals(LoginStoreUtil.getGesturePassword(this))) {
                setResult(RESULT_OK);
                finish();
            } else {
                tips.setText(R.string.gesture_wrong_hint);
            }
        });
    }
}
