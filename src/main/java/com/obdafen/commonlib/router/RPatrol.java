/*
 * Route path for the patrol security point screen, under /patrol.
 */
package com.obdafen.commonlib.router;

public interface RPatrol {

    String RSecurityPointActivity = "/patrol/SecurityPointActivity";

}
