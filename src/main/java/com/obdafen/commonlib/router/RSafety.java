/*
 * Route paths for safety event screens: the event screen, reset, detail, post-it and handler, all
 * grouped under /safety.
 */
package com.obdafen.commonlib.router;

public interface RSafety {

    String SafetyEventActivity = "/safety/SafetyEventActivity";

    String SafetyEventResetActivity = "/safety/SafetyEventResetActivity";

    String SafetyEventDetailActivity = "/safety/SafetyEventDetailActivity";

    String SafetyPostItActivity = "/safety/SafetyPostItActivity";

    String SafetyEventHandlerActivity = "/safety/SafetyEventHandlerActivity";
}
