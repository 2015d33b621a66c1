package com.obdafen.module_renovation;

import com.obdafen.commonlib.SeedLogin;

import org.junit.Before;

import testsupport.AppTest;

/**
 * Base of the renovation and decoration tests: the seed's project manager A1001 (role PM) of
 * project SH0001 signs in as the login does, and the screens open as the app opens them.
 */
public abstract class RenovationTest extends AppTest {

    @Before
    public void signIn() {
        SeedLogin.signIn();
    }
}
