/*
 * The patrol's automatic Bluetooth setting: a check box initialised from LoginStoreUtil, whose
 * state is returned to the caller whenever the screen finishes. The screen stores nothing itself;
 * the caller receives the value under "GESTURE_BLUETOOTH".
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * The patrol's Bluetooth setting: whether beacons are scanned for sign-in on their own. The
 * choice goes back as "GESTURE_BLUETOOTH" when the screen is left.
 */
public class PatrolBluetoothSettingActivity extends Activity {
    private CheckBox mAutoCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the work-order sound layout, with its check box and label retitled for this
        // setting.
        setContentView(R.layout.k_activity_work_order_sound);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.patrol_bluetooth_setting_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mAutoCb = findViewById(R.id.cb_sound);
        ((TextView) findViewById(R.id.tv_setting_name)).setText(R.string.patrol_bluetooth_auto_hint);
        mAutoCb.setChecked(LoginStoreUtil.getPatrolAutoBluetooth(this));
    }

    /**
     * Overriding finish covers every way out that goes through finish, including the back button,
     * so the result is RESULT_OK with the current check state even when nothing was changed.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("GESTURE_BLUETOOTH", mAutoCb.isChecked());
        setResult(RESULT_OK, data);
        super.finish();
    }
}
