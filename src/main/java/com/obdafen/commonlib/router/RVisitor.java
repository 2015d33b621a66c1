/*
 * Route paths for visitor screens: visitor entry, visit records and roster management.
 */
package com.obdafen.commonlib.router;

public interface RVisitor {

    String RVisitorActivity = "/visitor/VisitorActivity";
    String RVisitorRecordActivity = "/visitor/VisitorRecordActivity";
    String RRosterManagerActivity = "/visitor/RosterManagerActivity";
}
