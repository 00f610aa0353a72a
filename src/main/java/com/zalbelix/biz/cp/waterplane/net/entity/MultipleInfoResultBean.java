/*
 * Carries a list of device entries on top of the fields inherited from the base result class. The
 * outer class holds the list, and the nested DeviceObjBean holds one device's eight text fields.
 * Callers get the list from getDeviceObj and read each entry through its getters. Nothing here
 * validates or converts values.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

public class MultipleInfoResultBean extends HaierBaseResultBean {
    /**
     * Stays null until setDeviceObj is called. The getter returns this same list object, so edits
     * made through either side are shared.
     */
    private List<DeviceObjBean> deviceObj;

    public List<DeviceObjBean> getDeviceObj() {
        return deviceObj;
    }

    public void setDeviceObj(List<DeviceObjBean> deviceObj) {
        this.deviceObj = deviceObj;
    }

    public static class DeviceObjBean {

        /**
         * Every field is a String, so numeric-looking values such as formPower or formColdAmount
         * must be parsed by the caller, who also has to handle null.
         */
        private String imuSerialCode;
        private String deviceMode;
        private String deviceClass;
        private String area;
        private String formPower;
        private String outerDeviceNum;
        private String formColdAmount;
        private String deviceImageUrl;

        public String getImuSerialCode() {
            return imuSerialCode;
        }

        public void setImuSerialCode(String imuSerialCode) {
            this.imuSerialCode = imuSerialCode;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDeviceImageUrl() {
            return deviceImageUrl;
        }

        public void setDeviceImageUrl(String deviceImageUrl) {
            this.deviceImageUrl = deviceImageUrl;
        }

        public String getDeviceMode() {
            return deviceMode;
        }

        public void setDeviceMode(String deviceMode) {
            this.deviceMode = deviceMode;
        }

        public String getDeviceClass() {
            return deviceClass;
        }

        public void setDeviceClass(String deviceClass) {
            this.deviceClass = deviceClass;
        }


        public String getFormPower() {
            return formPower;
        }

        public void setFormPower(String formPower) {
            this.formPower = formPower;
        }

        public String getOuterDeviceNum() {
            return outerDeviceNum;
        }

        public void setOuterDeviceNum(String outerDeviceNum) {
            this.outerDeviceNum = outerDeviceNum;
        }

        public String getFormColdAmount() {
            return formColdAmount;
        }

        public void setFormColdAmount(String formColdAmount) {
            this.formColdAmount = formColdAmount;
        }

    }


}
