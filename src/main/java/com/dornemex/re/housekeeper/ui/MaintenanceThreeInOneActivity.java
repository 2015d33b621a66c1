package com.dornemex.re.housekeeper.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.offline_task.view.fragment.MainGroupFragment;

/**
 * The equipment maintenance: today's maintenance tasks of the downloaded devices, to enter,
 * submit in a batch or find by a device's code (MainGroupFragment).
 */
public class MaintenanceThreeInOneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_maintenance_three_in_one);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.k_maintenance_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_maintenance_content, MainGroupFragment.newInstance(null, null, null))
                    .commit();
        }
    }
}
