package com.dornemex.re.housekeeper.improve.work.bean;

/**
 * What the submit dialog shows: saved results per kind and whether each is uploading.
 */
public class SubmitDataBean {
    public int inspectionCount;
    public int maintenanceCount;
    public boolean isInsUploading;
    public boolean isMainUploading;
}
