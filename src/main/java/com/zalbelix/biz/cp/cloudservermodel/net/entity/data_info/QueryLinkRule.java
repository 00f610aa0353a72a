/*
 * Carries the linkage-rule list query: a project id, an optional name filter and the two paging
 * ints, all set through unchecked setters.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 联动规则列表查询, by name when ruleName is set.
 */
public class QueryLinkRule {

    private String projectId;
    /**
     * Null unless set; this class does not trim the name or turn an empty string into null, so an
     * empty string and null stay distinct values.
     */
    private String ruleName;
    private int pageNum;
    private int pageCount;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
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
