/*
 * Carries the gateway version list query: the project and system ids as Strings, plus the two
 * paging ints pageNum and pageCount.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 网关版本列表查询; an empty systemId means every system.
 */
public class QueryDeviceVersion {

    private String projectId;
    private String systemId;
    /**
     * Both paging ints stay 0 until set, so a caller that forgets them sends zeros.
     */
    private int pageNum;
    private int pageCount;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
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
