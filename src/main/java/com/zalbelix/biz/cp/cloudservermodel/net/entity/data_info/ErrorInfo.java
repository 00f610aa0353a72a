/*
 * Describes one system fault from a fault query. It records where the fault occurred (system id
 * and name, device type, imu code), the fault code with its definition, description and reason,
 * and when the fault began. Detailed diagnosis text sits in a separate SchemaInfo object reached
 * through getSchema. The class extends BasePageInfo and adds only accessors, so every value
 * arrives through setters or field population from outside.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 系统故障查询信息
 */
public class ErrorInfo extends BasePageInfo{

    private String systemId;
    private String deviceType;
    private String imuCode;
    /**
     * The fault code is an int here, whereas PumpErrorInfo keeps its fault code as a String, so
     * codes from the two types cannot be compared directly.
     */
    private int faultCode;
    private String faultDefinition;
    private String faultDescription;
    private String faultReason;
    /**
     * The start time is kept as a raw long, and this class never converts or formats it; any unit
     * interpretation happens in the caller.
     */
    private long faultStartTime;
    private String systemName;
    /**
     * Stays null until it is set, so callers reading the fault-determination or troubleshooting
     * text must handle a missing schema first.
     */
    private SchemaInfo schema;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(int faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultDefinition() {
        return faultDefinition;
    }

    public void setFaultDefinition(String faultDefinition) {
        this.faultDefinition = faultDefinition;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public String getFaultReason() {
        return faultReason;
    }

    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    public long getFaultStartTime() {
        return faultStartTime;
    }

    public void setFaultStartTime(long faultStartTime) {
        this.faultStartTime = faultStartTime;
    }

    public SchemaInfo getSchema() {
        return schema;
    }

    public void setSchema(SchemaInfo schema) {
        this.schema = schema;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * A static nested class, so instances can be created without an enclosing ErrorInfo. It holds
     * only the fault-determination text and the troubleshooting-method text.
     */
    public static class SchemaInfo {
        private String faultDetermine;
        private String troubleshootingMethod;

        public String getFaultDetermine() {
            return faultDetermine;
        }

        public void setFaultDetermine(String faultDetermine) {
            this.faultDetermine = faultDetermine;
        }

        public String getTroubleshootingMethod() {
            return troubleshootingMethod;
        }

        public void setTroubleshootingMethod(String troubleshootingMethod) {
            this.troubleshootingMethod = troubleshootingMethod;
        }
    }
}
