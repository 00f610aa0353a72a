/*
 * Response bean for a device-info request: besides the HaierBaseResultBean fields it holds two
 * DeviceObjBean slots, deviceObj and data, plus an image URL. Every device field is a String, so
 * values such as status, mode and deviceType can go straight to DeviceUtils, which parses or
 * switches on strings. Any field left out of the response stays null.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

/**
 * 联网请求设备信息
 */
public class DeviceInfoResultBean extends HaierBaseResultBean {

    private DeviceObjBean deviceObj;
    /**
     * Same type as deviceObj but independent of it; a caller must know which of the two a given
     * response fills. It has a getter and no setter.
     */
    private DeviceObjBean data;
    /**
     * Separate from the public imgUrl inside DeviceObjBean; setting one leaves the other
     * unchanged.
     */
    private String imgUrl;

    public DeviceObjBean getDeviceObj() {
        return deviceObj;
    }

    public DeviceObjBean getData() {
        return data;
    }

    public void setDeviceObj(DeviceObjBean deviceObj) {
        this.deviceObj = deviceObj;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Device record in which every value is a String and nothing is converted; it shares field
     * names with ProjectInfoResultBean2's CxfDetailBean.DeviceListBean, which types several of
     * them as numbers.
     */
    public static class DeviceObjBean {

        private String id;
        private String deviceName;
        private String deviceBarCode;
        private String coldAmount;
        private String coldPower;
        private String maxRunningCurrent;
        private String temp;
        private String cop;
        private String maxInputPower;
        /**
         * DeviceUtils.isRunning, hasFault and hasWarning read bits 0, 1 and 2 of this value once
         * parsed; "3" means running with a fault.
         */
        private String status;
        /**
         * DeviceUtils gives a mode label only for "0" and "1"; any other value, null included,
         * shows as offline.
         */
        private String mode;
        /**
         * Passed to DeviceUtils.getDeviceType, which labels "2" to "6" and returns the generic
         * label otherwise.
         */
        private String deviceType;
        private String outerNum;
        private String innerNum;
        private String deviceModel;
        private String imuSerialCode;
        private String deviceMark;
        /**
         * A string here, while the other device bean holds a long.
         */
        private String deviceCreateDate;
        /**
         * Public and without accessors, unlike the other fields.
         */
        public String imgUrl;


        public String getDeviceMark() {
            return deviceMark;
        }

        public void setDeviceMark(String deviceMark) {
            this.deviceMark = deviceMark;
        }

        public String getDeviceCreateDate() {
            return deviceCreateDate;
        }

        public void setDeviceCreateDate(String deviceCreateDate) {
            this.deviceCreateDate = deviceCreateDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCop() {
            return cop;
        }

        public void setCop(String cop) {
            this.cop = cop;
        }

        public String getOuterNum() {
            return outerNum;
        }

        public void setOuterNum(String outerNum) {
            this.outerNum = outerNum;
        }

        public String getMaxRunningCurrent() {
            return maxRunningCurrent;
        }

        public void setMaxRunningCurrent(String maxRunningCurrent) {
            this.maxRunningCurrent = maxRunningCurrent;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceBarCode() {
            return deviceBarCode;
        }

        public void setDeviceBarCode(String deviceBarCode) {
            this.deviceBarCode = deviceBarCode;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getInnerNum() {
            return innerNum;
        }

        public void setInnerNum(String innerNum) {
            this.innerNum = innerNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMaxInputPower() {
            return maxInputPower;
        }

        public void setMaxInputPower(String maxInputPower) {
            this.maxInputPower = maxInputPower;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getImuSerialCode() {
            return imuSerialCode;
        }

        public void setImuSerialCode(String imuSerialCode) {
            this.imuSerialCode = imuSerialCode;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getColdAmount() {
            return coldAmount;
        }

        public void setColdAmount(String coldAmount) {
            this.coldAmount = coldAmount;
        }

        public String getColdPower() {
            return coldPower;
        }

        public void setColdPower(String coldPower) {
            this.coldPower = coldPower;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }
    }

}
