/*
 * Lists country names next to their calling codes, taken from two parallel string arrays, and
 * returns the tapped code as "shortNumber" of an OK result. The back button finishes without
 * setting a result.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;

/**
 * Picks the country calling code of a phone number. The code goes back as the "shortNumber" extra
 * of an OK result, e.g. "852".
 */
public class IDD_Dialling_CodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_idd_code);
        setTitle(R.string.k_idd_code_title);
        String[] names = getResources().getStringArray(R.array.k_idd_code_names);
        String[] codes = getResources().getStringArray(R.array.k_idd_codes);
        // Names and codes are matched by index, so the two arrays must be in the same order and
        // codes must have at least as many entries as names.
        String[] rows = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // A row reads the name, two spaces, then "+" and the code, e.g. "… +852".
            rows[i] = names[i] + "  +" + codes[i];
        }
        ListView listView = findViewById(R.id.lv_idd_code);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // Returns only the digits from the codes array, without the "+" shown in the row.
            data.putExtra("shortNumber", codes[position]);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
