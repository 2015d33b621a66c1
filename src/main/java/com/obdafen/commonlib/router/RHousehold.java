/*
 * Route paths for household screens: face entry authorization, face entry start, and house
 * management.
 */
package com.obdafen.commonlib.router;

public interface RHousehold {

    String RFaceEntryAuthorizationInformation = "/household/FaceEntryAuthorizationInformation";
    String RFaceEntryStartActivity = "/household/FaceEntryStartActivity";
    String RHouseManageActivity = "/household/HouseManageActivity";
}
