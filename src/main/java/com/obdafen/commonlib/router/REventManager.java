/*
 * Route paths for the event manager list and details screens, under /eventManager.
 */
package com.obdafen.commonlib.router;

public interface REventManager {
    String REventManagerActivity = "/eventManager/EventManagerActivity";
    String REventManagerDetailsActivity = "/eventManager/EventManagerDetailsActivity";
}
