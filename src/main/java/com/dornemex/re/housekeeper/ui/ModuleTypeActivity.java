/*
 * Lists the help modules for one page kind and opens the chosen module as an H5 page through
 * TargetDetailUtil. The "type" extra, set by show, picks the title and goes into each module's
 * URL. Every kind lists the same k_help_modules array.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

/**
 * The modules of the help pages of one kind ("type" extra): "a" help centre, "b" common questions,
 * "c" tips. A module opens its H5 page.
 */
public class ModuleTypeActivity extends AppCompatActivity {

    /**
     * Starts this screen from any Context; the type goes in as given.
     */
    public static void show(Context context, String type) {
        Intent intent = new Intent(context, ModuleTypeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_module_type);
        String type = getIntent().getStringExtra("type");
        // Only "b" and "c" have their own titles; any other type, null included, gets the help
        // title.
        if ("b".equals(type)) {
            setTitle(R.string.k_module_type_questions);
        } else if ("c".equals(type)) {
            setTitle(R.string.k_module_type_tips);
        } else {
            setTitle(R.string.k_module_type_help);
        }
        String[] modules = getResources().getStringArray(R.array.k_help_modules);
        ListView listView = findViewById(R.id.lv_module_type);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, modules));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The type goes into the URL unchanged and the list position becomes the module index.
            // For example, type "b" and the third row give a path ending "#/help/b/2". A null type
            // is concatenated as "null".
            String url = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                    + TargetDetailUtil.getH5_PARAMS(this) + "#/help/" + type + "/" + position;
            TargetDetailUtil.start(this, url);
        });
    }
}
