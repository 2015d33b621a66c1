/*
 * Route paths for the soft intercom group list and join-group screens.
 */
package com.obdafen.commonlib.router;

public interface RSoft {

    String RSoftGroupListActivity = "/softIntercom/softGroup";
    String RSoftJoinGroupActivity = "/softIntercom/joinGroup";
}
