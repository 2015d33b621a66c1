package com.dornemex.re.housekeeper.improve.common.bean;

import java.util.List;

/**
 * One page of a paged list: current is the page number (from 1), total the number of rows on all
 * pages.
 */
public class PageListBean<T> {
    public int current;
    public int rowCount;
    public int total;
    public List<T> rows;
}
