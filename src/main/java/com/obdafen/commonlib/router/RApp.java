/*
 * Route path strings for app-module screens; RouterController looks up its provider at the same
 * path as RAppProvider.
 */
package com.obdafen.commonlib.router;

public interface RApp {
    String RAppProvider = "/app/RAppProvider";
    String RCountWarningAndMachineActivity = "/app/CountWarningAndMachineActivity";
    String RPedstrianRouteActivity = "/app/PedstrianRouteActivity";
    String RMainActivity = "/app/MainActivity";
    String RQCloudCallActivity = "/app/QCloudCallActivity";
}
