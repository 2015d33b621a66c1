package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.KingdeeManager;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * Ends the housekeeper session.
 */
public class LogoutUtils {

    /**
     * The session has expired or the user logged out: the stored login is cleared; the host app is
     * told when it listens (KingdeeManager), else the login screen opens on a task of its own.
     */
    public static void loginTimeOut() {
        Context context = KingdeeApp.getContext();
        if (context == null) {
            return;
        }
        LoginStoreUtil.clear(context);
        if (KingdeeManager.notifyInvalidate()) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
