/*
 * Takes the GestureLockView through two rounds, held in mFirst: the first code long enough is
 * stored, and the next one is compared with it. A match ends the activity with the code as its
 * result.
 */
package com.dornemex.re.housekeeper.widget.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

/**
 * Sets the gesture password: drawn once, then again to confirm. A gesture of fewer than four dots
 * or a confirmation that differs starts over. The code goes back as "GESTURE_PASSWORD".
 */
public class GestureEditActivity extends Activity {
    /**
     * The view emits one digit per dot, so the code's length is its dot count.
     */
    static final int MIN_DOTS = 4;

    private String mFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_gesture);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.gesture_edit_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        final TextView tips = findViewById(R.id.tv_tips);
        tips.setText(R.string.gesture_draw_hint);
        final GestureLockView lock = findViewById(R.id.gesture_lock);
        lock.setOnGestureListener(code -> {
            // The grid is cleared after every gesture, so each round starts empty.
            lock.clear();
            if (code.length() < MIN_DOTS) {
                tips.setText(R.string.gesture_too_short_hint);
            } else if (mFirst == null) {
                mFirst = code;
                tips.setText(R.string.gesture_again_hint);
            } else if (mFirst.equals(code)) {
                Intent data = new Intent();
                data.putExtra("GESTURE_PASSWORD", code);
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Dropping mFirst makes the next gesture a new first drawing. For example, "0124"
                // then "0125" needs both rounds again.
                mFirst = null;
                tips.setText(R.string.gesture_not_same_hint);
            }
        });
    }
}
