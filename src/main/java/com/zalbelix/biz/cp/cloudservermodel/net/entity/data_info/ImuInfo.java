/*
 * Holds an imu entry's name, code and device type name as plain strings with getters and setters.
 * It has no logic of its own and extends BaseEntity.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class ImuInfo extends BaseEntity {

    private String imuName;
    private String imuCode;
    private String deviceTypeName;

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getImuName() {
        return imuName;
    }

    public void setImuName(String imuName) {
        this.imuName = imuName;
    }
}
