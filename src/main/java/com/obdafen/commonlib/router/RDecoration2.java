/*
 * Route path for the new decoration list screen, in /decoration2.
 */
package com.obdafen.commonlib.router;

public interface RDecoration2 {
    String RNewDecorationListActivity = "/decoration2/NewDecorationListActivity";
}
