package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * A file that was uploaded and whose information is still to be saved on the server.
 */
public class UploadFileBean {
    public String fileName;
    public String url;
    public long size;
}
