/*
 * Serializable holder of paged-query parameters by area, project and system.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

public class QueryClearHistoryIno implements Serializable {

    private Long areaId;

    /**
     * Stored as a primitive but exposed as Long, so a fresh object reports 0 and
     * setProjectId(null) throws NullPointerException when unboxed.
     */
    private long projectId;

    private int pageCount;

    private int pageNum;

    /**
     * A boxed field read through a long getter: call setSystemId before getSystemId, because
     * unboxing the default null throws NullPointerException.
     */
    private Long systemId;

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }
}
