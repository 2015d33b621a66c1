/*
 * Tests of the main screen opened after the seed's sign-in. They cover the password reset offered
 * when the screen is opened as part of a login, the door list handed to the Bluetooth door screen,
 * and the address the remote door opening page gets. They also cover switching the project through
 * the search screen's result. Each test drives the screen through clicks and checks the started
 * intents, the title, the application's project code and the stored account.
 */
package com.obdafen.estate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.dao.base.DaoManager;
import com.obdafen.estate.mvp.ui.activity.H5PedstrianActivity;
import com.obdafen.estate.mvp.ui.activity.MainActivity;
import com.obdafen.estate.mvp.ui.activity.PedstrianRouteActivity;
import com.obdafen.estate.mvp.ui.activity.SearchProjectActivity;
import com.obdafen.estate.mvp.ui.activity.bluetooth.activity.AutoOpenDoorActivity;
import com.obdafen.login_module.main.ThirdLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The main screen and its home tab: the password reset it offers after a sign-in, the doors the
 * Bluetooth button opens, the remote door opening page, and switching the project from the title.
 */
public class HomeTest extends EstateTest {

    @Test
    public void afterASignInThePasswordResetIsOffered() {
        signIn();
        // Router navigation with the application as context starts the screen through the
        // application, so its intent is taken from the application's shadow and opened. isLogin
        // set to true is what asks for the reset offer.
        ARouter.getInstance().build("/app/MainActivity").withBoolean("isLogin", true).navigation(app);
        MainActivity main = open(shadowOf(app).getNextStartedActivity(), MainActivity.class);
        // The reset dialog shows only after the main looper idles.
        idle();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset_password).performClick();
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), reset.getComponent().getClassName());
        // The reset opens the third-party login screen with 3 in send_intent_key01, and the main
        // screen stays open underneath.
        assertEquals(3, reset.getIntExtra("send_intent_key01", 0));
        assertEquals(false, main.isFinishing());
    }

    @Test
    public void theBluetoothButtonOpensTheProjectsDoors() {
        // Bluetooth is enabled before the screen starts, and the project's doors are stored after
        // startup, so the test waits for them before pressing the button.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        signIn();
        MainActivity main = startMain();
        waitFor("the project's doors", () -> DaoManager.queryData(MatchDoorVo.class) != null);

        main.findViewById(R.id.bt_opendoor_iv).performClick();
        Intent doors = shadowOf(main).getNextStartedActivity();
        assertEquals(AutoOpenDoorActivity.class.getName(), doors.getComponent().getClassName());
        // The doors travel as a parcelable list; the project has exactly one door.
        ArrayList<MatchDoorVo.Door> list = doors.getParcelableArrayListExtra("send_intent_key01");
        assertEquals(1, list.size());
        assertEquals("东门", list.get(0).getName());
    }

    @Test
    public void remoteDoorOpeningOpensTheUsersPage() {
        signIn();
        MainActivity main = startMain();
        main.findViewById(R.id.remote_open_door_iv).performClick();
        // The route screen starts the web page itself, so the page's intent is taken from the
        // route screen, not from the main screen.
        PedstrianRouteActivity route = started(main, PedstrianRouteActivity.class);
        Intent page = shadowOf(route).getNextStartedActivity();

        assertEquals(H5PedstrianActivity.class.getName(), page.getComponent().getClassName());
        // The page path joins the project code and the signed-in account's id as query parameters.
        assertEquals("yckm/yckm?projectId=SH0001&personID=" + MainApplication.get().getAccountId(),
                page.getStringExtra("send_intent_key01"));
        assertEquals(app.getString(R.string.common_remote_open_door), page.getStringExtra("send_intent_key02"));
    }

    @Test
    public void switchingTheProjectReloadsTheMainScreen() {
        signIn();
        MainActivity main = startMain();
        RecyclerView modules = main.findViewById(R.id.work_rv);
        waitFor("the role's modules", () -> modules.getAdapter().getItemCount() == 25);
        main.findViewById(R.id.title_name_tv).performClick();
        // The title starts the project search for a result, and the search screen is then built by
        // hand from that intent.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchProjectActivity projects = Robolectric.buildActivity(SearchProjectActivity.class, search).setup().get();
        RecyclerView list = projects.findViewById(R.id.search_rv);
        waitFor("the user's projects", () -> count(list) == 2);
        row(list, 1).performClick();

        waitFor("the project chosen", projects::isFinishing);
        // Its result code and intent are handed back to the main screen, as the system would
        // deliver them when the search finishes.
        shadowOf(main).receiveResult(search, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        assertEquals("湖畔名苑", text(main.findViewById(R.id.title_name_tv)));
        // Picking row 1 changes both the title and the application's project code.
        assertEquals("HP0002", MainApplication.get().getProjectCode());
        // the role of the new project has no modules there
        waitFor("the new project's modules", () -> modules.getAdapter().getItemCount() == 0);
        // The stored account's role changes to the new project's role, and that update lands after
        // the project switch, hence the wait.
        waitFor("the role of the new project", () -> "驻场经理".equals(stored("accounts").getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonObject("profile").getAsJsonObject("wyUser").getAsJsonObject("wyAccount")
                .getAsJsonObject("wyRole").get("name").getAsString()));
    }
}
