/*
 * Carries a single-system query: a long project id, an int system id and two paging ints, each
 * stored as given.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 单个系统查询.
 */
public class QuerySystemDetail {

    /**
     * The project id is a long here but a String in VrfBody and an int in FindOwnerBody, so
     * callers convert between these types.
     */
    private long projectId;
    private int systemId;
    private int pageNum;
    private int pageCount;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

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
