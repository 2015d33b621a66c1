/*
 * Previews the image file of the "pic" ImageItem and returns its path as "filePath" with RESULT_OK
 * on confirm. The back button finishes without setting a result.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;

/**
 * Shows a photo just taken before it is kept: "use" hands its file back as "filePath", "back"
 * drops it.
 */
public class EditImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_edit_image);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.preview);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        final ImageItem item = (ImageItem) getIntent().getSerializableExtra("pic");
        // With no item the path is null, and confirming then returns a null "filePath".
        final String path = item == null ? null : item.imagePath;
        // A null bitmap, for example from a null path, leaves the image view as the layout defines
        // it.
        Bitmap bitmap = new DecodeBitmapUtil().decodeBitmap(path, 1024 * 1024);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_img)).setImageBitmap(bitmap);
        }
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            Intent data = new Intent();
            // Returns the same path that was passed in; this screen does not change the file.
            data.putExtra("filePath", path);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
