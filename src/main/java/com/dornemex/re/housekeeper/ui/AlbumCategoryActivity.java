/*
 * Lists the picture folders AlbumHelper reports, one row per folder labelled with its name and
 * picture count, and returns the tapped folder to the caller.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.widget.album.AlbumHelper;
import com.dornemex.re.housekeeper.widget.album.ImageBucket;

import java.util.ArrayList;

/**
 * Picks a folder of the phone's pictures for the album; the folder goes back as "ImageBucket".
 */
public class AlbumCategoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.album_category_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        AlbumHelper helper = AlbumHelper.getHelper();
        // The helper is set up with the application context before the folder list is read.
        helper.init(getApplicationContext());
        final ArrayList<ImageBucket> buckets = helper.getImagesBucketList();
        ArrayList<String> names = new ArrayList<>();
        for (ImageBucket bucket : buckets) {
            // e.g. a folder named Camera holding 12 pictures shows as "Camera (12)".
            names.add(bucket.bucketName + " (" + bucket.imageList.size() + ")");
        }
        ListView list = findViewById(R.id.lv_list);
        // With no folders the empty view shows instead of the list.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // names was built in the order of buckets, so the tapped row's position picks the
            // matching folder.
            data.putExtra("ImageBucket", buckets.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
