/*
 * Saves a login through AppUtils, then checks it on MainApplication objects made after the save,
 * which have only the stored settings to read from. The getters flatten the nested reply into
 * token, role code, work code, account id, project code and project name. Logging out through the
 * running application is then seen by yet another new instance.
 */
package com.obdafen.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.utils.AppUtils;

import org.junit.Test;

import testsupport.AppTest;

/**
 * The signed-in state that MainApplication keeps in the settings outlives the process: a login's
 * user and token are read back by a fresh MainApplication (as after a restart), and logging out
 * clears them again.
 */
public class SessionStoreTest extends AppTest {

    /**
     * Nested as wyUser, wyAccount and wyRole, with one project; Gson fills User from these exact
     * field names.
     */
    private static final String LOGIN_REPLY = "{\"token\":\"t-42\","
            + "\"wyUser\":{\"id\":\"U1\",\"name\":\"王伟\",\"telephone\":\"13800138000\","
            + "\"wyAccount\":{\"id\":\"AC1\",\"workCode\":\"A1001\",\"isFirstLogin\":\"n\","
            + "\"wyRole\":{\"code\":\"PM\",\"name\":\"项目经理\"}}},"
            + "\"status\":{\"isWorking\":true,\"startTime\":540,\"endTime\":1080,\"workDayObj\":{\"Mon\":true}},"
            + "\"projectList\":[{\"id\":\"P1\",\"name\":\"示例花园\",\"projectCode\":\"SH0001\",\"code\":\"SH0001\"}]}";

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() {
        // Before any save a fresh instance needs login, so the later signed-in state can only come
        // from saveLoginInfo.
        assertTrue(new MainApplication().needLogin());

        AppUtils.saveLoginInfo(new Gson().fromJson(LOGIN_REPLY, User.class));

        MainApplication restarted = new MainApplication();
        assertFalse(restarted.needLogin());
        assertFalse(restarted.isExit());
        assertEquals("t-42", restarted.getToken());
        assertEquals("王伟", restarted.getUser_2().wyUser.name);
        assertEquals("PM", restarted.getUser_2().wyUser.wyAccount.wyRole.code);
        assertEquals(540, restarted.getUser_2().status.startTime);
        assertEquals("A1001", restarted.getWorkCode());
        assertEquals("AC1", restarted.getAccountId());
        assertEquals("SH0001", restarted.getProjectCode());
        assertEquals("示例花园", restarted.getCurrentProject());

        MainApplication.get().loginOut();

        MainApplication afterLogout = new MainApplication();
        assertTrue(afterLogout.needLogin());
        assertTrue(afterLogout.isExit());
        assertNull(afterLogout.getUser_2());
        // After logout the user reads back as null but the token as an empty string.
        assertEquals("", afterLogout.getToken());
    }
}
