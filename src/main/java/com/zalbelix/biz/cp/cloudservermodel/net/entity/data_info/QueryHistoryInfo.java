/*
 * Holds a paged history query with three String identifiers and two paging ints. Nothing here
 * enforces which identifiers go together, so the caller sets the pair or the single code that
 * matches the unit kind.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 历史记录查询: an indoor unit (imei and subCode) or a heat-pump unit (imuCode), paged.
 */
public class QueryHistoryInfo {

    private String imei;
    /**
     * Each identifier left unset stays null.
     */
    private String imuCode;
    private String subCode;
    /**
     * Unset paging fields stay 0.
     */
    private int pageNum;
    private int pageCount;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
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
