/*
 * Shows the suppliers stored for the "checkBatchID" batch and the logged-in user and project as a
 * single-choice list, with the incoming "SupplierEntity" checked when its id matches. A tap
 * returns the chosen supplier with RESULT_OK. The "indexId" extra is copied unchanged from the
 * request to the result, so the caller can tell which of its rows asked.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.SupplierDao;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;

/**
 * Picks the supplier (or responsibility unit) of a problem among the batch's suppliers. The pick
 * goes back as "SupplierEntity", with the caller's "indexId" (the form row that asked).
 */
public class CheckSupplierActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.check_supplier_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // Final so the click listener can index it; names is built from it in the same order, so
        // list positions match.
        final ArrayList<SupplierEntity> suppliers = new SupplierDao().findAll(getIntent().getStringExtra("checkBatchID"),
                LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getProjectId(this));
        ArrayList<String> names = new ArrayList<>();
        for (SupplierEntity supplier : suppliers) {
            names.add(supplier.name);
        }
        ListView list = findViewById(R.id.lv_list);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        SupplierEntity current = (SupplierEntity) getIntent().getSerializableExtra("SupplierEntity");
        // Without a current supplier the loop ends at once. If several rows share the id,
        // single-choice mode leaves the last one checked.
        for (int i = 0; current != null && i < suppliers.size(); i++) {
            if (suppliers.get(i).id.equals(current.id)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("SupplierEntity", suppliers.get(position));
            // Passed back as given, so it is null when the request had none.
            data.putExtra("indexId", getIntent().getStringExtra("indexId"));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
