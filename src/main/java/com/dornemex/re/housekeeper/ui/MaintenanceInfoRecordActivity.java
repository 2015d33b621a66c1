/*
 * Shows one maintenance record passed in the intent under "MaintenanceRecordEntity", in the same
 * record layout the inspection record screen uses. The record's status string is read as an index
 * into STATUS. Without a record, only the title and back button are set.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;

/**
 * The last maintenance of a device's part: part, cycle, who did it when, the result and remark.
 */
public class MaintenanceInfoRecordActivity extends Activity {
    /**
     * Indexed by the numeric status, so "0" to "4" each pick their own hint.
     */
    private static final int[] STATUS = {R.string.maintenance_record_status_0_hint, R.string.maintenance_record_status_1_hint,
            R.string.maintenance_record_status_2_hint, R.string.maintenance_record_status_3_hint,
            R.string.maintenance_record_status_4_hint};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_record_info);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.maintenance_record_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        MaintenanceRecordEntity record = (MaintenanceRecordEntity) getIntent().getSerializableExtra("MaintenanceRecordEntity");
        if (record == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_project_name)).setText(record.equPartsName);
        ((TextView) findViewById(R.id.tv_ins_cycle)).setText(record.maiCycle);
        ((TextView) findViewById(R.id.tv_persion)).setText(record.maiEmpName);
        ((TextView) findViewById(R.id.tv_date)).setText(record.performDate);
        // "3" gives STATUS[3]. "7" throws ArrayIndexOutOfBoundsException, and "x" or null throws
        // NumberFormatException. Both exceptions are RuntimeExceptions, so each falls back to
        // STATUS[0].
        int status;
        try {
            status = STATUS[Integer.parseInt(record.status)];
        } catch (RuntimeException e) {
            status = STATUS[0];
        }
        ((TextView) findViewById(R.id.tv_status)).setText(status);
        ((TextView) findViewById(R.id.tv_description)).setText(record.description);
    }
}
