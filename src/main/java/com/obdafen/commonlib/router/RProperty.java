/*
 * Route path for the property report screen, under the /property group.
 */
package com.obdafen.commonlib.router;

public interface RProperty {
    String PropertyReportActivity = "/property/propertyReport";
}
