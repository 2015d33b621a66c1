/*
 * Shows one inspection record passed in the intent under "InspectionRecordEntity", using the
 * record layout it shares with MaintenanceInfoRecordActivity. The title and back button are set
 * first, so without a record the screen still shows them and leaves every field as the layout
 * inflates it. With a record, each field fills one text view and the status code becomes a hint
 * string.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;

/**
 * The last inspection of a device's item: item, cycle, who did it when, the result and remark.
 */
public class InspectionInfoRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_record_info);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.inspection_record_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        InspectionRecordEntity record = (InspectionRecordEntity) getIntent().getSerializableExtra("InspectionRecordEntity");
        if (record == null) {
            return;
        }
        // Only "1" and "0" have their own hints. Any other value goes to the status_2 hint,
        // including a null status, because equals is called on the literal.
        int status;
        if ("1".equals(record.status)) {
            status = R.string.inspection_record_status_1_hint;
        } else if ("0".equals(record.status)) {
            status = R.string.inspection_record_status_0_hint;
        } else {
            status = R.string.inspection_record_status_2_hint;
        }
        ((TextView) findViewById(R.id.tv_project_name)).setText(record.equProName);
        ((TextView) findViewById(R.id.tv_ins_cycle)).setText(record.insCycle);
        ((TextView) findViewById(R.id.tv_persion)).setText(record.insEmpName);
        ((TextView) findViewById(R.id.tv_date)).setText(record.performDate);
        ((TextView) findViewById(R.id.tv_status)).setText(status);
        ((TextView) findViewById(R.id.tv_description)).setText(record.description);
    }
}
