/*
 * Carries the parameters of a paged query: area, project, an optional boxed system id, pageNum and
 * pageCount, a boolean ifDirectBlowingFlag and an int model. It has the same fields as
 * QueryAiInner except for the flag. Like that class it does no validation, so unset primitives
 * stay 0 or false.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class QueryDirectBlowInner {
    private long areaId;
    /**
     * Null unless set; the primitive areaId and projectId cannot be null and read 0 instead.
     */
    private Long systemId;
    private long pageCount;
    private long pageNum;
    private long projectId;
    private boolean ifDirectBlowingFlag;
    /**
     * Starts at 0 and changes only through setModel.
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
    public boolean isIfDirectBlowingFlag() {
        return ifDirectBlowingFlag;
    }
    public void setIfDirectBlowingFlag(boolean ifDirectBlowingFlag) {
        this.ifDirectBlowingFlag = ifDirectBlowingFlag;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
