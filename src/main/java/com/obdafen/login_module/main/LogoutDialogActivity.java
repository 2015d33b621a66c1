package com.obdafen.login_module.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.login_module.R;

/**
 * Opened once the session has been cleared (the server ended it, or a push said so): tells the
 * user and, on confirm, starts the login screen as a new task.
 */
@Route(path = "/loginModule/LogoutDialogActivity")
public class LogoutDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.login_session_ended)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    ARouter.getInstance().build("/main/ThirdLoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation(getApplicationContext());
                    finish();
                })
                .show();
    }
}
