package com.obdafen.eventmanager_module;

import com.google.gson.JsonObject;
import com.obdafen.commonlib.SeedLogin;

import org.junit.Before;

import testsupport.AppTest;

/**
 * Base of the event manager, safety event and property report tests: the seed's project manager
 * A1001 of project SH0001 (allocationer, repealer and approver of every line) signs in as the
 * login does, and the screens open as the app opens them.
 */
public abstract class EventsTest extends AppTest {

    @Before
    public void signIn() {
        SeedLogin.signIn();
    }

    /** The event the stand-in server holds under the id. */
    protected static JsonObject event(int id) {
        return stored("events", "id", id);
    }
}
