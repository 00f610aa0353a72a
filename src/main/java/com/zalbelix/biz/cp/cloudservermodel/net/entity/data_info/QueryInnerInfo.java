/*
 * Carries the parameters of a paged query: area, an optional system id, controlMode, project,
 * pageNum and pageCount, ifSmartFlag and model. Its plain accessors do no validation. The only
 * behaviour beyond storage is toString, which prints every field on one line.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class QueryInnerInfo {
    private long areaId;
    private Long systemId;
    /**
     * A long while model is an int; both start at 0.
     */
    private long controlMode;
    private long pageCount;
    private long pageNum;
    private long projectId;
    private boolean ifSmartFlag;
    private int model = 0;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId=areaId;
    }
    public long getControlMode() {
        return controlMode;
    }

    public void setControlMode(long controlMode) {
        this.controlMode=controlMode;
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

    public Long getSystemId() {
        return systemId;
    }

    public void setSystemId(Long systemId) {
        this.systemId = systemId;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    /**
     * Lists all eight fields in declaration order, and a null systemId prints as null. Example:
     * areaId 3, no system, pageNum 1, pageCount 20 and projectId 7 give QueryInnerInfo{areaId=3,
     * systemId=null, controlMode=0, pageCount=20, pageNum=1, projectId=7, ifSmartFlag=false,
     * model=0}.
     */
    @Override
    public String toString() {
        return "QueryInnerInfo{" +
                "areaId=" + areaId +
                ", systemId=" + systemId +
                ", controlMode=" + controlMode +
                ", pageCount=" + pageCount +
                ", pageNum=" + pageNum +
                ", projectId=" + projectId +
                ", ifSmartFlag=" + ifSmartFlag +
                ", model=" + model +
                '}';
    }
}
