package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * Before the phone is changed: shows the bound phone and what changing it means (the user is
 * signed out), then goes on to ModifyPhoneActivity. A change made there closes this screen with
 * RESULT_OK.
 */
public class ModifyPhoneTipsActivity extends Activity {
    private static final int REQUEST_MODIFY = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_modify_phone_tips);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_safe_center_modify_phone);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_modify_phone)).setText(LoginStoreUtil.getPhone(this));
        findViewById(R.id.btn_submit).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ModifyPhoneActivity.class), REQUEST_MODIFY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
