/*
 * Carries the parameters of a paged query: area, project, an optional system id, the paging values
 * pageNum and pageCount, a boolean ifSmartFlag and an int model. Each field is plain state with a
 * getter and setter and no checks, so unset primitives read as 0 or false.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class QueryAiInner {
    private long areaId;
    /**
     * Boxed, so null can mean no system was chosen, unlike the primitive ids that read 0.
     */
    private Long systemId;
    private long pageCount;
    private long pageNum;
    private long projectId;
    private boolean ifSmartFlag;
    /**
     * Set to 0 explicitly, the same as the int default; it stays 0 unless setModel runs.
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
    public boolean isIfSmartFlag() {
        return ifSmartFlag;
    }
    public void setIfSmartFlag(boolean ifSmartFlag) {
        this.ifSmartFlag = ifSmartFlag;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
