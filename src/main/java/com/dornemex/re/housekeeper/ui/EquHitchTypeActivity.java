/*
 * Reads all stored fault types, keeps those that belong to the logged-in user and project or have
 * an empty user or project, and lists them by name with the incoming "EquHitchTypeEntity" checked.
 * A tap returns the chosen type with RESULT_OK. It also returns the caller's "position" extra, or
 * 0 when absent, so the caller can tell which item asked.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity.EquHitchTypeEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Picks the fault type of a device from the ones downloaded for the project; the current one is
 * checked. The pick goes back as "EquHitchTypeEntity", with the caller's "position".
 */
public class EquHitchTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.equ_hitch_type_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        final ArrayList<EquHitchTypeEntity> types = findTypes();
        ArrayList<String> names = new ArrayList<>();
        for (EquHitchTypeEntity type : types) {
            names.add(type.name);
        }
        ListView list = findViewById(R.id.lv_list);
        list.setEmptyView(findViewById(R.id.tv_empty));
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.equ_hitch_type_is_empty_hint);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        EquHitchTypeEntity current = (EquHitchTypeEntity) getIntent().getSerializableExtra("EquHitchTypeEntity");
        // Matches by id only; without a current type nothing is checked.
        for (int i = 0; current != null && i < types.size(); i++) {
            if (types.get(i).id.equals(current.id)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("EquHitchTypeEntity", types.get(position));
            // Echoes the request's position unchanged; a request without it gets 0 back.
            data.putExtra("position", getIntent().getIntExtra("position", 0));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /** The project's fault types, each name once. */
    private ArrayList<EquHitchTypeEntity> findTypes() {
        // Keyed by id: a later type with the same id replaces the earlier value but keeps its
        // first position, so each id appears once, in first-seen order.
        LinkedHashMap<String, EquHitchTypeEntity> byId = new LinkedHashMap<>();
        String userId = LoginStoreUtil.getCustomerId(this);
        String projectId = LoginStoreUtil.getProjectId(this);
        for (EquHitchTypeEntity type : new EquHitchTypeDao().queryAll()) {
            // An empty user or project id counts as matching, so a type with userId "" and this
            // project's id is kept for every user of the project.
            if ((type.userId.equals(userId) || type.userId.isEmpty()) && (type.projectId.equals(projectId) || type.projectId.isEmpty())) {
                byId.put(type.id, type);
            }
        }
        return new ArrayList<>(byId.values());
    }
}
