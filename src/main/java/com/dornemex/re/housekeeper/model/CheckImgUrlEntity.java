package com.dornemex.re.housekeeper.model;

/**
 * One uploaded picture of a check problem: its server id and address.
 */
public class CheckImgUrlEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String url = "";
}
