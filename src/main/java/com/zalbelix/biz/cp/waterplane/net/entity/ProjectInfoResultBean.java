/*
 * Describes one project on top of the base result fields: a name and detail text plus three
 * optional sections. CxfDetailBean and MultiDetailBean each carry a free-text product note, a
 * value mapped from the JSON key "case" through Gson's SerializedName, and their own list of
 * device entries. dncDetail is kept as an untyped list. The two sections declare separate nested
 * classes that are both called DeviceListBean, so code outside must qualify which one it means.
 * Readers walk from the project to a section, then to that section's device list.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectInfoResultBean extends HaierBaseResultBean {

    /**
     * projectDetail and projectName are plain text. projectName also appears on each
     * CxfDetailBean.DeviceListBean entry, and nothing here keeps the two in step.
     */
    private String projectDetail;
    private String projectName;
    /**
     * Each section reference stays null when it is never set, so callers must check it before
     * reaching into its device list.
     */
    private CxfDetailBean cxfDetail;
    private MultiDetailBean multiDetail;
    /**
     * The wildcard fixes no element type, so code reading this list gets plain Object elements and
     * must check or cast them itself. setDncDetail accepts a list of any element type.
     */
    private List<?> dncDetail;


    public String getProjectDetail() {
        return projectDetail;
    }

    public void setProjectDetail(String projectDetail) {
        this.projectDetail = projectDetail;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setprojectName(String projectName) {
        this.projectName = projectName;
    }

    public CxfDetailBean getCxfDetail() {
        return cxfDetail;
    }

    public void setCxfDetail(CxfDetailBean cxfDetail) {
        this.cxfDetail = cxfDetail;
    }

    public MultiDetailBean getMultiDetail() {
        return multiDetail;
    }

    public void setMultiDetail(MultiDetailBean multiDetail) {
        this.multiDetail = multiDetail;
    }

    public List<?> getDncDetail() {
        return dncDetail;
    }

    public void setDncDetail(List<?> dncDetail) {
        this.dncDetail = dncDetail;
    }


    /**
     * Holds the section whose entries carry fuller device data: identifiers, model text, several
     * value fields kept as strings, and an online flag.
     */
    public static class CxfDetailBean {

        // "case" is a Java keyword, so the JSON key is mapped to caseX
        @SerializedName("case")
        private String caseX;
        /**
         * productNews is free text. MultiDetailBean has its own separate productNews field, and
         * nothing here keeps the two in step.
         */
        private String productNews;
        /**
         * Within this class the simple name DeviceListBean resolves to
         * CxfDetailBean.DeviceListBean, not to the identically named class in MultiDetailBean.
         */
        private List<DeviceListBean> deviceList;

        public String getCaseX() {
            return caseX;
        }

        public void setCaseX(String caseX) {
            this.caseX = caseX;
        }

        public String getProductNews() {
            return productNews;
        }

        public void setProductNews(String productNews) {
            this.productNews = productNews;
        }

        /**
         * Returns the held list itself, not a copy. It is null if no device list was set.
         */
        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * One device entry. Every field except online is a String, including numeric-looking
         * values such as temp, cop and maxRunningCurrent, so callers parse them and handle null or
         * non-numeric text themselves.
         */
        public static class DeviceListBean {

            private String imuSerialCode;
            private String deviceName;
            private String deviceType;
            private String deviceModel;
            private String outerNum;
            private String innerNum;
            /**
             * id, unitId, imuSerialCode, deviceBarCode and the inner and outer numbers are
             * separate fields. Nothing here links them or checks that any of them is present.
             */
            private String id;
            private String mode;
            private String temp;
            private String coldAmount;
            private String coldPower;
            private String maxInputPower;
            private String maxRunningCurrent;
            private String cop;
            private String deviceMark;
            private String status;
            private String deviceCreateDate;
            private String deviceBarCode;
            private String projectName;
            private String unitId;

            /**
             * Starts false from this initializer, so an entry whose data never sets online reads
             * as false from isOnline.
             */
            private boolean online = false;

            public String getUnitId() {
                return unitId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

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

            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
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

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            /**
             * A public field with no getter or setter, so it is read and written directly. Unlike
             * the private fields above it, it sits after the accessors, and it stays null until
             * assigned.
             */
            public String topic;
        }
    }

    /**
     * Holds the section whose entries are keyed by area and carry breakNet, poor, close and open
     * values. At the section level it adds controlMode, hotCoolMode and saveEnergy text.
     */
    public static class MultiDetailBean {

        private String controlMode;
        private String productNews;
        private String hotCoolMode;
        private String saveEnergy;
        /**
         * Same mapping as in CxfDetailBean, so both sections use "case" as the key while Java code
         * uses getCaseX and setCaseX.
         */
        @SerializedName("case")
        private String caseX;
        /**
         * Here DeviceListBean means MultiDetailBean.DeviceListBean. It is a different type from
         * the list in CxfDetailBean even though the names match, so assigning one list to the
         * other does not compile.
         */
        private List<DeviceListBean> deviceList;

        public String getControlMode() {
            return controlMode;
        }

        public void setControlMode(String controlMode) {
            this.controlMode = controlMode;
        }

        public String getProductNews() {
            return productNews;
        }

        public void setProductNews(String productNews) {
            this.productNews = productNews;
        }

        public String getHotCoolMode() {
            return hotCoolMode;
        }

        public void setHotCoolMode(String hotCoolMode) {
            this.hotCoolMode = hotCoolMode;
        }

        public String getSaveEnergy() {
            return saveEnergy;
        }

        public void setSaveEnergy(String saveEnergy) {
            this.saveEnergy = saveEnergy;
        }

        public String getCaseX() {
            return caseX;
        }

        public void setCaseX(String caseX) {
            this.caseX = caseX;
        }

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * One entry per area. All five fields are Strings, so any numeric content arrives as text
         * and must be parsed by the caller, who also has to handle null.
         */
        public static class DeviceListBean {

            private String area;
            private String breakNet;
            private String poor;
            private String close;
            private String open;

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getBreakNet() {
                return breakNet;
            }

            public void setBreakNet(String breakNet) {
                this.breakNet = breakNet;
            }

            public String getPoor() {
                return poor;
            }

            public void setPoor(String poor) {
                this.poor = poor;
            }

            public String getClose() {
                return close;
            }

            public void setClose(String close) {
                this.close = close;
            }

            public String getOpen() {
                return open;
            }

            public void setOpen(String open) {
                this.open = open;
            }
        }
    }
}
