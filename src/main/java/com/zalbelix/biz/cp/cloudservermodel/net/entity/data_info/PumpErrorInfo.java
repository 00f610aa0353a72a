/*
 * Describes one pump fault record: fault code, name, description and reason as strings, the imu
 * code, a numeric start time and sub code, and an end time kept as text. It extends BasePageInfo
 * and adds only accessors and a toString.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class PumpErrorInfo extends BasePageInfo{

    /**
     * The end time is a String while startTime is a Long, so the two cannot be compared or
     * subtracted without converting one of them first.
     */
    private String endTime;
    private String faultCode;
    private String faultDescription;
    private String faultName;
    private String faultReason;
    private String imuCode;
    /**
     * Boxed Long fields stay null when absent. Unboxing startTime or subCode into a long without a
     * check throws NullPointerException.
     */
    private Long startTime;
    private Long subCode;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public String getFaultName() {
        return faultName;
    }

    public void setFaultName(String faultName) {
        this.faultName = faultName;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getSubCode() {
        return subCode;
    }

    public void setSubCode(Long subCode) {
        this.subCode = subCode;
    }

    @Override
    public String toString() {
        // Prints every field, with startTime quoted like the string fields; null values print as
        // null.
        return "PumpErrorInfo{" +
                "endTime='" + endTime + '\'' +
                ", faultCode='" + faultCode + '\'' +
                ", faultDescription='" + faultDescription + '\'' +
                ", faultName='" + faultName + '\'' +
                ", faultReason='" + faultReason + '\'' +
                ", imuCode='" + imuCode + '\'' +
                ", startTime='" + startTime + '\'' +
                ", subCode=" + subCode +
                '}';
    }
}
