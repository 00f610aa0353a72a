package com.zalbelix.biz.cp.waterplane.net2.entity;

import java.util.List;

/** One page of a list and the size of the whole list. */
public class PageBean<T> {
    private int total;
    private List<T> pageData;

    public int getTotal() {
        return total;
    }

    public List<T> getPageData() {
        return pageData;
    }
}
