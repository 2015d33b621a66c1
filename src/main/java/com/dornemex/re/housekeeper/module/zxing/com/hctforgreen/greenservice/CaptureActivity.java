package com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.offline_task.view.activity.ScanGroupActivity;

/**
 * The code scanner. This host has no camera, so the code is typed in and handled as a scanned one
 * would be: with "isHandleBySelf" the scanner opens
 * the device's tasks of today itself; otherwise the code goes back to the caller as the "code"
 * extra of an OK result, with the scan photo path as "imgPath".
 */
public class CaptureActivity extends AppCompatActivity {
    private boolean mHandleBySelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_capture);
        mHandleBySelf = getIntent().getBooleanExtra("isHandleBySelf", false);
        EditText etCode = findViewById(R.id.et_scan_code);
        TextView tvHint = findViewById(R.id.tv_scan_hint);
        String manual = getIntent().getStringExtra("currentPointId_pointName_nextPointName");
        if (!TextUtils.isEmpty(manual)) {
            String[] parts = manual.split(";");
            if (parts.length > 1) {
                tvHint.setText(parts[1]);
            }
        }
        findViewById(R.id.btn_scan_confirm).setOnClickListener(v -> {
            String scanned = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(scanned)) {
                Toast.makeText(this, R.string.k_scan_code_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            onDecoded(scanned);
        });
    }

    private void onDecoded(String code) {
        if (mHandleBySelf) {
            Intent intent = new Intent(this, ScanGroupActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("imgPath", "");
            intent.putExtra("address", "");
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("code", code);
            data.putExtra("imgPath", "");
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
