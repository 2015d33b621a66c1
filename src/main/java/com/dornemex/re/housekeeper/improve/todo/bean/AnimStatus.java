package com.dornemex.re.housekeeper.improve.todo.bean;

/**
 * Where a card action's animation stands: IDLE waits for a tap, START plays while its task runs,
 * FINISH plays the end once and goes back to IDLE.
 */
public enum AnimStatus {
    IDLE, START, FINISH
}
