/*
 * Fills a single-choice list with the names of the parts findParts loads, and marks the part the
 * caller passed in. findParts picks its query by whether a plan picture id came with the intent. A
 * tap returns the chosen part together with the caller's indexId.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;

/**
 * Picks the check part of a problem among the room's parts (those of the plan picture when one
 * is named). The pick goes back as "CheckPartEntity", with the caller's "indexId" (the form row that asked).
 */
public class CheckPartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.check_part_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // names is built in the order of parts, so a list position indexes both.
        final ArrayList<CheckPartEntity> parts = findParts();
        ArrayList<String> names = new ArrayList<>();
        for (CheckPartEntity part : parts) {
            names.add(part.name);
        }
        ListView list = findViewById(R.id.lv_list);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // When a part came in, the row whose _id matches it is checked; with no match, or no part
        // passed, no row is checked.
        CheckPartEntity current = (CheckPartEntity) getIntent().getSerializableExtra("CheckPartEntity");
        for (int i = 0; current != null && i < parts.size(); i++) {
            if (parts.get(i)._id.equals(current._id)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("CheckPartEntity", parts.get(position));
            // indexId is copied unchanged from the request, so the caller can tell which form row
            // asked.
            data.putExtra("indexId", getIntent().getStringExtra("indexId"));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private ArrayList<CheckPartEntity> findParts() {
        CheckPartDao dao = new CheckPartDao();
        String checkBatchId = getIntent().getStringExtra("checkBatchID");
        String roomId = getIntent().getStringExtra("roomId");
        String type = getIntent().getStringExtra("type");
        String imageId = getIntent().getStringExtra("roomModelImageID");
        // With a non-empty roomModelImageID the parts come from that plan picture, keyed as well
        // by building, ecId and user name; otherwise all parts of the room are read. Both queries
        // filter by batch, room, user, project and type.
        if (!TextUtil.isNull(imageId)) {
            return dao.findAllByRoomModelImageID(checkBatchId, getIntent().getStringExtra("buildingId"), roomId, imageId,
                    LoginStoreUtil.getEcId(this), LoginStoreUtil.getCustomerId(this), LoginStoreUtil.getUserName(this),
                    LoginStoreUtil.getProjectId(this), type);
        }
        return dao.findAllByRoomId(checkBatchId, roomId, LoginStoreUtil.getCustomerId(this),
                LoginStoreUtil.getProjectId(this), type);
    }
}
