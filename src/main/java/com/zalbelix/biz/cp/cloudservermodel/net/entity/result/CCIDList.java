/*
 * Holds one page of items as plain data. total is kept apart from pageData, so the list size and
 * total need not match, and neither is checked or derived here. Each PageDataBean is a flat holder
 * of text fields plus one int.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.io.Serializable;
import java.util.List;

public class CCIDList implements Serializable {

    /**
     * Defaults to 0 until setTotal is called; nothing ties it to pageData.size().
     */
    private int total;
    /**
     * Null until set; the setter stores the given list itself and the getter returns that same
     * object.
     */
    private List<PageDataBean> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<PageDataBean> getPageData() {
        return pageData;
    }

    public void setPageData(List<PageDataBean> pageData) {
        this.pageData = pageData;
    }

    public static class PageDataBean {

        private String imuSerialCode;
        private String systemName;
        private String iCCID;
        private String flag;
        /**
         * Kept as an int, so it reads 0 until set rather than null like the String fields.
         */
        private int isCharge;
        private String unusedFlow;
        private String flowUpdateTime;

        /**
         * getICCID/setICCID and getiCCID/setiCCID below both read and write the one iCCID field,
         * so a value written through either pair is seen through both.
         */
        public String getICCID() {
            return iCCID;
        }

        public void setICCID(String iCCID) {
            this.iCCID = iCCID;
        }

        public String getImuSerialCode() {
            return imuSerialCode;
        }

        public void setImuSerialCode(String imuSerialCode) {
            this.imuSerialCode = imuSerialCode;
        }

        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public String getiCCID() {
            return iCCID;
        }

        public void setiCCID(String iCCID) {
            this.iCCID = iCCID;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(int isCharge) {
            this.isCharge = isCharge;
        }

        public String getUnusedFlow() {
            return unusedFlow;
        }

        public void setUnusedFlow(String unusedFlow) {
            this.unusedFlow = unusedFlow;
        }

        public String getFlowUpdateTime() {
            return flowUpdateTime;
        }

        public void setFlowUpdateTime(String flowUpdateTime) {
            this.flowUpdateTime = flowUpdateTime;
        }
    }
}
