/*
 * Models the info of a business message that reports a sub-device binding through a gateway.
 * Fastjson maps the bindingReport key to the nested BindingReport type, whose own keys fill its
 * six fields. Unlike the notify classes, it extends no base type and names no handler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The info of business_msg_notify: the binding report of a sub-device bound through a gateway.
 */
public class SlaveDeviceBindInfo {

    /**
     * Stays null when the JSON has no bindingReport key. In that case getBindingReport returns
     * null and the outer toString prints null.
     */
    @JSONField(name = "bindingReport")
    private BindingReport bindingReport;

    public BindingReport getBindingReport() {
        return bindingReport;
    }

    public void setBindingReport(BindingReport bindingReport) {
        this.bindingReport = bindingReport;
    }

    @Override
    public String toString() {
        return "SlaveDeviceBindInfo{" +
                "bindingReport=" + bindingReport +
                '}';
    }

    /**
     * Static nested class, so fastjson can build it without an outer instance. It relies on the
     * public no-argument constructor that Java supplies because none is declared.
     */
    public static class BindingReport {

        @JSONField(name = "dev")
        private String dev;

        @JSONField(name = "upid")
        private String upid;

        @JSONField(name = "upCodeT")
        private String upCodeT;

        /**
         * status and errNo are ints that default to 0 when absent, so a report without them reads
         * the same as one that sends 0.
         */
        @JSONField(name = "status")
        private int status;

        @JSONField(name = "errNo")
        private int errNo;

        @JSONField(name = "bindSn")
        private String bindSn;

        public String getDev() {
            return dev;
        }

        public void setDev(String dev) {
            this.dev = dev;
        }

        public String getUpid() {
            return upid;
        }

        public void setUpid(String upid) {
            this.upid = upid;
        }

        public String getUpCodeT() {
            return upCodeT;
        }

        public void setUpCodeT(String upCodeT) {
            this.upCodeT = upCodeT;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getErrNo() {
            return errNo;
        }

        public void setErrNo(int errNo) {
            this.errNo = errNo;
        }

        public String getBindSn() {
            return bindSn;
        }

        public void setBindSn(String bindSn) {
            this.bindSn = bindSn;
        }

        @Override
        public String toString() {
            // Prints all six fields. The outer toString reaches this through string concatenation.
            return "BindingReport{" +
                    "dev=" + dev +
                    ", upid=" + upid +
                    ", upCodeT=" + upCodeT +
                    ", status=" + status +
                    ", errNo=" + errNo +
                    ", bindSn=" + bindSn +
                    '}';
        }
    }
}
