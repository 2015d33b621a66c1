package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import java.io.Serializable;

/**
 * One equipment type queued for download in InspectDataDownloadService, with its state: 1 waiting,
 * 2 failed, 3 downloading (progressCount of total devices), 4 done, 5 starting.
 */
public class InspectDownloadBean implements Serializable {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DONE = 4;
    public static final int STATUS_STARTING = 5;

    /** equipment type id */
    public String ID;
    /** how many months of records to download */
    public int month;
    public int status;
    public int progressCount;
    public int total;
}
