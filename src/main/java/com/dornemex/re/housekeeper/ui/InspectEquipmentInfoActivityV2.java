package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectEquipmentInfoAdapterV2;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

/**
 * The downloaded details of the device whose code was scanned ("code"): its data, its last
 * inspections and maintenances and its pictures; a device not downloaded yet asks for the
 * download.
 */
public class InspectEquipmentInfoActivityV2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_inspect_equipment_info);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.inspect_project_info_title_hint);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_scan).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        String code = getIntent().getStringExtra("code");
        InspectEquipmentEntity entity = new InspectEquipmentDao().queryByID(code);
        if (entity == null) {
            entity = new InspectEquipmentEntity();
            entity.equID = code == null ? "" : code;
        }
        PullToRefreshListView list = findViewById(R.id.lst_default_list);
        new InspectEquipmentInfoAdapterV2(list, this, entity);
    }
}
