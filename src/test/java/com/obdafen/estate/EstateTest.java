package com.obdafen.estate;

import com.obdafen.commonlib.SeedLogin;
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
}
