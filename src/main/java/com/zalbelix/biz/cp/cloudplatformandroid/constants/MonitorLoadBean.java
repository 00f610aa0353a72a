/*
 * Plain holder of four strings for the run chart page, filled through setters and read back
 * through getters.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.constants;

/**
 * What the seven-day run chart page gets through initData: the token and the system's page.
 */
public class MonitorLoadBean {

    private String accessToken;
    private String systemId;
    /**
     * Page number and count are kept as text rather than numbers, and, like the other fields, stay
     * null until their setter runs.
     */
    private String pageNum;
    private String pageCount;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }
}
