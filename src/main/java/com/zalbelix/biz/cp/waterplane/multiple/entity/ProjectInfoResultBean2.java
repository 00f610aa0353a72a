/*
 * Response bean that adds two nested payloads to HaierBaseResultBean, one per module, each pairing
 * text fields with a device list. Gson builds the object tree from JSON by matching keys to field
 * names, going from the outer bean into CxfDetailBean and MultiDetailBean and then into each one's
 * DeviceListBean list. The two DeviceListBean classes share a simple name but are separate nested
 * types with different fields, so code must qualify or import the one it means. Either payload,
 * and either list, stays null when the JSON lacks that key.
 */
package com.zalbelix.biz.cp.waterplane.multiple.entity;

import com.google.gson.annotations.SerializedName;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

import java.util.List;

/**
 * 功能描述：多联机和磁悬浮冷站两个模块的返回数据
 */
public class ProjectInfoResultBean2 extends HaierBaseResultBean{

    /**
     * Independent of multiDetail: a response may fill one, both or neither, so callers check each
     * for null before reading into it.
     */
    private CxfDetailBean cxfDetail;
    private MultiDetailBean multiDetail;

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

    /**
     * Its String field cxfDetail has the same name as the outer field that holds this object, so
     * getCxfDetail() returns this bean on the outer class but a String here.
     */
    public static class CxfDetailBean {

        private String cxfDetail;
        private String productNews;
        /**
         * Null, not empty, when the key is missing from the JSON.
         */
        private List<DeviceListBean> deviceList;

        public String getProductNews() {
            return productNews;
        }

        public void setProductNews(String productNews) {
            this.productNews = productNews;
        }

        public String getCxfDetail() {
            return cxfDetail;
        }

        public void setCxfDetail(String cxfDetail) {
            this.cxfDetail = cxfDetail;
        }


        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * One device row. Counts, mode, status and type are ints and the creation date is a long,
         * while the power, current, temperature and efficiency readings stay strings exactly as
         * received; DeviceInfoResultBean.DeviceObjBean has the same field names, all as strings.
         */
        public static class DeviceListBean {

            private String deviceName;
            /**
             * Primitive, so it stays 0 when the key is absent, which looks the same as a sent 0.
             * The status helpers in DeviceUtils take a String, so pass String.valueOf(status).
             */
            private int status;
            private String deviceBarCode;
            private int deviceMark;
            private String id;
            private String maxInputPower;
            private String imuSerialCode;
            private int innerNum;
            /**
             * Numeric here but a String in DeviceInfoResultBean.DeviceObjBean, so moving a value
             * between the two beans needs a parse or a format.
             */
            private long deviceCreateDate;
            private int outerNum;
            private String deviceModel;
            private String coldPower;
            private String coldAmount;
            private String temp;//设置温度
            private String maxRunningCurrent;
            private String cop; // 能效比
            /**
             * DeviceUtils.getNameByMode and getColoredTextByMode switch on the strings "0" and
             * "1", so convert with String.valueOf first; any other value is shown as offline.
             */
            private int mode;   // 模式 0是制冷1制热
            /**
             * DeviceUtils.getDeviceType turns the string form of codes 2 to 6 into a product label
             * and gives the generic label for anything else, including 0 from a missing key.
             */
            private int deviceType;

            public int getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(int deviceType) {
                this.deviceType = deviceType;
            }

            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public String getMaxRunningCurrent() {
                return maxRunningCurrent;
            }

            public void setMaxRunningCurrent(String maxRunningCurrent) {
                this.maxRunningCurrent = maxRunningCurrent;
            }

            public String getCop() {
                return cop;
            }

            public void setCop(String cop) {
                this.cop = cop;
            }


            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getDeviceBarCode() {
                return deviceBarCode;
            }

            public void setDeviceBarCode(String deviceBarCode) {
                this.deviceBarCode = deviceBarCode;
            }

            public int getDeviceMark() {
                return deviceMark;
            }

            public void setDeviceMark(int deviceMark) {
                this.deviceMark = deviceMark;
            }

            public String getMaxInputPower() {
                return maxInputPower;
            }

            public void setMaxInputPower(String maxInputPower) {
                this.maxInputPower = maxInputPower;
            }

            public String getImuSerialCode() {
                return imuSerialCode;
            }

            public void setImuSerialCode(String imuSerialCode) {
                this.imuSerialCode = imuSerialCode;
            }

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public int getInnerNum() {
                return innerNum;
            }

            public void setInnerNum(int innerNum) {
                this.innerNum = innerNum;
            }

            public long getDeviceCreateDate() {
                return deviceCreateDate;
            }

            public void setDeviceCreateDate(long deviceCreateDate) {
                this.deviceCreateDate = deviceCreateDate;
            }

            public int getOuterNum() {
                return outerNum;
            }

            public void setOuterNum(int outerNum) {
                this.outerNum = outerNum;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getColdPower() {
                return coldPower;
            }

            public void setColdPower(String coldPower) {
                this.coldPower = coldPower;
            }

            public String getColdAmount() {
                return coldAmount;
            }

            public void setColdAmount(String coldAmount) {
                this.coldAmount = coldAmount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

    /**
     * Payload of the second module; controlMode is a primitive int and reads 0 when the key is
     * missing.
     */
    public static class MultiDetailBean {

        private int controlMode;
        private String productNews;
        /**
         * The JSON key "case" is a Java keyword, so this annotation makes Gson read it into caseX;
         * the field can be renamed freely, but without the annotation caseX would stay null.
         */
        @SerializedName("case")
        private String caseX;
        private List<DeviceListBean> deviceList;

        public int getControlMode() {
            return controlMode;
        }

        public void setControlMode(int controlMode) {
            this.controlMode = controlMode;
        }

        public String getProductNews() {
            return productNews;
        }

        public void setProductNews(String productNews) {
            this.productNews = productNews;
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
         * Device row for this module, entirely strings: a name plus four values named breakNet,
         * poor, close and open, stored as received with no parsing.
         */
        public static class DeviceListBean {

            private String deviceName;
            private String breakNet;
            private String poor;
            private String close;
            private String open;

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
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
