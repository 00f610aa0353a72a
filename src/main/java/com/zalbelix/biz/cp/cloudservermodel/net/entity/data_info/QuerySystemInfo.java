/*
 * Carries the system list query: a long project id, an optional String filter and the two paging
 * ints, all with plain accessors.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 系统列表查询, by name or code when queryParam is set.
 */
public class QuerySystemInfo {

    private long projectId;
    /**
     * Left null when no filter is wanted; an empty string stays a distinct value, since the setter
     * stores whatever it gets.
     */
    private String queryParam;
    private int pageNum;
    private int pageCount;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(String queryParam) {
        this.queryParam = queryParam;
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
