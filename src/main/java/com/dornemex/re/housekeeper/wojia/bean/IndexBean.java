package com.dornemex.re.housekeeper.wojia.bean;

/**
 * A row of the home page's notice list: its kind (NoticeType) and what it shows.
 */
public class IndexBean<T> {
    public int type;
    public T data;
}
