package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * A file the server has stored: its attachment id and the URL it is served from.
 */
public class SaveFileBean {
    public String id;
    public String url;
    public String name;
}
