/*
 * Route paths for renovation inspection screens: inspection, list, description, articles list and
 * check approval.
 */
package com.obdafen.commonlib.router;

public interface RRenovation {

    /**
     * Unlike the other constants here, this name carries no leading R.
     */
    String RenovationInspectionActivity = "/renovation/RenovationInspectionActivity";
    String RRenovationInspectionListActivity = "/renovation/RenovationInspectionListActivity";
    String RRenovationInspectionDescActivity = "/renovation/RenovationInspectionDescActivity";
    String RRenovationArticlesListActivity = "/renovation/RenovationArticlesListActivity";
    String RRenovationCheckApproveActivity = "/renovation/RenovationCheckApproveActivity";

}
