/*
 * Carries a paged query's parameters: area, project, an optional boxed system id, pageNum and
 * pageCount, ifPeakValleyFlag and model. Its accessors only store and return values, with no
 * checks.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class QueryPeakInner {
    private long areaId;
    /**
     * Boxed so it can stay null; areaId and projectId are primitives that read 0 until set.
     */
    private Long systemId;
    private long pageCount;
    private long pageNum;
    private long projectId;
    private boolean ifPeakValleyFlag;
    /**
     * Set to 0 explicitly, which matches the int default.
     */
    private int model = 0;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId=areaId;
    }
    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId=systemId;
    }

    public long getPageCount() {
        return pageCount;
    }

    public void setPageCount(long pageCount) {
        this.pageCount=pageCount;
    }
    public long getPageNum() {
        return pageNum;
    }

    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }
    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
    public boolean isIfPeakValleyFlag() {
        return ifPeakValleyFlag;
    }
    public void setIfPeakValleyFlag(boolean ifPeakValleyFlag) {
        this.ifPeakValleyFlag = ifPeakValleyFlag;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
