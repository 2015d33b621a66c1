package com.obdafen.estate.mvp.ui.activity.softintercom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.NetWorkWrapper;
import com.obdafen.commonlib.http.oknetwork.HttpHandler;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.AppUtils;
import com.obdafen.estate.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

/**
 * The intercom status of the seed's project manager A1001 (the user settings' status item): the
 * meeting mode he switches on is kept on the server and in the signed-in user.
 */
public class UserStatusSettingTest extends AppTest {

    @Test
    public void meetingModeIsKept() throws IOException {
        AtomicBoolean done = new AtomicBoolean();
        NetWorkWrapper.login("A1001", "Estate@2024", null, new HttpHandler<User>() {
            @Override
            public void onSuccess(ServerTip tip, User user) {
                AppUtils.saveLoginInfo(user);
                done.set(true);
            }
        });
        waitFor("sign in", done::get);
        UserStatusSettingActivity settings = Robolectric.buildActivity(UserStatusSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserStatusSettingActivity.class)).setup().get();
        CheckBox meeting = settings.findViewById(R.id.status_module_cb);
        assertFalse(meeting.isChecked());

        meeting.performClick();
        waitFor("the saved status", () -> MainApplication.get().getUser_2().status.isMetting);
        JsonObject account = backendData("accounts").getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(account.getAsJsonObject("profile").getAsJsonObject("status").get("isMetting").getAsBoolean());
    }
}
