/*
 * Holds a paged history query for one system as three ints. Each stays 0 until its setter is
 * called, so an unset systemId reads as 0.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 系统操作历史查询.
 */
public class QuerySystemHistory {

    private int systemId;
    private int pageNum;
    private int pageCount;

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
