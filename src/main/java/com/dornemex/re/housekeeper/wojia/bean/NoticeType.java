package com.dornemex.re.housekeeper.wojia.bean;

/**
 * The kinds of rows of the home page's notice list.
 */
public class NoticeType {
    /** The user's repair work orders. */
    public static final int TYPE_REPAIR = 1;
}
