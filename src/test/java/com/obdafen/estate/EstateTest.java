package com.obdafen.estate;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.SeedLogin;
import com.obdafen.estate.mvp.ui.activity.EquipmentListActivity;
import com.obdafen.estate.mvp.ui.activity.MainActivity;

import testsupport.AppTest;

/**
 * Base of the estate screens' tests: the seed's project manager A1001 signs in as the login
 * screen does, and the screens start as the app starts them.
 */
public abstract class EstateTest extends AppTest {

    /** Signs in with the password, keeping the server's User as a login does. */
    protected void signIn() {
        SeedLogin.signIn();
    }

    /** The main screen, opened as the login opens it. */
    protected MainActivity startMain() {
        return route("/app/MainActivity", MainActivity.class);
    }

    /** The data analysis module of the work tab, with the modules its role gives. */
    protected EquipmentListActivity openDataAnalysis() {
        signIn();
        MainActivity main = startMain();
        RecyclerView modules = main.findViewById(R.id.work_rv);
        waitFor("the role's modules", () -> modules.getAdapter().getItemCount() == 25);
        row(modules, 4).findViewById(R.id.work_item).performClick();
        EquipmentListActivity analysis = started(main, EquipmentListActivity.class);
        assertEquals(4, ((RecyclerView) analysis.findViewById(R.id.equipment_recycle)).getAdapter().getItemCount());
        return analysis;
    }
}
