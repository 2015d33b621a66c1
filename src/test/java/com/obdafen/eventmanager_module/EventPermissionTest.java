package com.obdafen.eventmanager_module;

import static org.junit.Assert.assertEquals;

import com.obdafen.eventmanager_module.bean.Auth;
import com.obdafen.eventmanager_module.bean.EventPermissionUtils;
import com.obdafen.eventmanager_module.bean.OperatingBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the event screens rest on: which button an event shows the signed-in A1001 (by its
 * status and what A1001 may do on it), and which operations its menu offers.
 */
public class EventPermissionTest extends EventsTest {

    private static Auth auth(int allocationer, int repealer, int handler) {
        Auth auth = new Auth();
        auth.allocationer = allocationer;
        auth.repealer = repealer;
        auth.handler = handler;
        return auth;
    }

    private static int button(int status, Auth auth, String handlerCode) {
        return EventPermissionUtils.Companion.initializePermission(status, auth, handlerCode);
    }

    @Test
    public void theButtonFollowsTheStatusAndTheRoles() {
        assertEquals(1, button(2, auth(1, 0, 0), null));
        assertEquals(-1, button(2, auth(0, 1, 0), null));
        // accepting is for the event's own handler only
        assertEquals(18, button(3, auth(0, 0, 1), "A1001"));
        assertEquals(-1, button(3, auth(0, 0, 1), "A2001"));
        // the handler starts an accepted event, an allocationer urges it
        assertEquals(7, button(7, auth(1, 0, 1), "A1001"));
        assertEquals(8, button(7, auth(1, 0, 1), "A2001"));
        assertEquals(5, button(5, null, null));
        assertEquals(-1, button(8, null, "A1001"));
    }

    @Test
    public void theMenuOffersWhatTheRolesAllow() {
        assertEquals(List.of(2, 3, 4, 5), types(EventPermissionUtils.Companion.InitializationOperatList(app, 7, auth(0, 1, 1), "A1001", 0)));
        // a related event cannot be reported as a major one
        assertEquals(List.of(3, 4, 5), types(EventPermissionUtils.Companion.InitializationOperatList(app, 7, auth(0, 1, 1), "A1001", 1)));
        assertEquals(List.of(2, 1), types(EventPermissionUtils.Companion.InitializationOperatList(app, 2, auth(1, 0, 0), null, 0)));
        assertEquals(List.of(), types(EventPermissionUtils.Companion.InitializationOperatList(app, 4, auth(1, 1, 1), null, 1)));
    }

    private static List<Integer> types(List<OperatingBean> operations) {
        List<Integer> types = new ArrayList<>();
        for (OperatingBean operation : operations) {
            types.add(operation.operatingType);
        }
        return types;
    }
}
