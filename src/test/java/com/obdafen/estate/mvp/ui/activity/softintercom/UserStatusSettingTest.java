package com.obdafen.estate.mvp.ui.activity.softintercom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.SeedLogin;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.estate.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

/**
 * The intercom status of the seed's project manager A1001 (the user settings' status item): the
 * meeting mode he switches on is kept on the server and in the signed-in user.
 */
public class UserStatusSettingTest extends AppTest {

    @Test
    public void meetingModeIsKept() throws IOException {
        SeedLogin.signIn();
        UserStatusSettingActivity settings = Robolectric.buildActivity(UserStatusSettingActivity.class,
                new Intent(app, UserStatusSettingActivity.class)).setup().get();
        CheckBox meeting = settings.findViewById(R.id.status_module_cb);
        assertFalse(meeting.isChecked());

        meeting.performClick();
        waitFor("the saved status", () -> MainApplication.get().getUser_2().status.isMetting);
        JsonObject account = backendData("accounts").getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(account.getAsJsonObject("profile").getAsJsonObject("status").get("isMetting").getAsBoolean());
    }
}
