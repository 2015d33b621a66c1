package com.dornemex.re.housekeeper.utils;

/**
 * The flags of the home page's service menus that open a page of the web app.
 */
public class ServiceVectorUtil {
    public static final String EMERGENT_EVENTS = "EMERGENT_EVENTS";
    public static final String REPORT = "REPORT";
    public static final String VISITOR_CHECK = "VISITOR_CHECK";
    public static final String DISPATCH = "DISPATCH";
    public static final String REPAIR = "REPAIR";
    public static final String QUERY = "QUERY";
    public static final String DECRATION = "DECRATION";
    public static final String CSC_OWNERMANAGE = "CSC_OWNERMANAGE";
    public static final String QUALITY_EVAL = "QUALITY_EVAL";
    public static final String QUALITY_CHK = "QUALITY_CHK";
    public static final String QUALITY_ORD = "QUALITY_ORD";
}
