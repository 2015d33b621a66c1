/*
 * Serializable holder for one URL string, returned as the result of a file upload.
 */
package com.obdafen.module_property_report.bean;

import java.io.Serializable;

public class FileUrl implements Serializable {

    public String url;

}
