/*
 * Keeps one on/off setting, whether a new work order rings, in a private preferences file. Other
 * code reads it through isSoundOn, and show opens the screen that edits it. The screen's checkbox
 * starts from that same value and writes each change straight back.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

/**
 * Whether a new work order rings: one switch, kept in the phone's settings.
 */
public class WorkOrderSoundActivity extends Activity {
    /**
     * PREFS and KEY must stay the same in isSoundOn and onCreate, or the screen and the readers
     * would look at different values.
     */
    private static final String PREFS = "work.order.sound.store.file.name";
    private static final String KEY = "work.order.sound.store.key.value";

    public static void show(Context context) {
        context.startActivity(new Intent(context, WorkOrderSoundActivity.class));
    }

    /** Whether a new work order rings (it does unless switched off). */
    public static boolean isSoundOn(Context context) {
        // The default of true means sound is on until the user first unticks the box, for example
        // on a fresh install.
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_work_order_sound);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.work_order_sound_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        CheckBox sound = findViewById(R.id.cb_sound);
        sound.setChecked(isSoundOn(this));
        // apply saves in the background, but the in-memory preferences change at once, so a later
        // isSoundOn call sees the new value.
        sound.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(KEY, checked).apply());
    }
}
