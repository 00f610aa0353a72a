/*
 * Holds one device-list response: a summary of device counts by state, one page of devices, and
 * the paging totals. The counts arrive as Strings and the paging totals as ints, so a missing
 * count reads null while a missing total reads 0. Every nested bean is Serializable too, which the
 * outer class needs for Java serialization to succeed, because each one is reachable from a field.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 设备列表: the counts by state, one page of devices.
 */
public class EquipmentEntity implements Serializable {
    private DeviceSummaryBean deviceSummary;
    /**
     * Holds only the devices of the page that was asked for, so its size can be below
     * pageInfo.totalSize. It is null until set, so readers check it before iterating.
     */
    private List<DeviceListBean> deviceList;
    private PageInfoBean pageInfo;

    public DeviceSummaryBean getDeviceSummary() {
        return deviceSummary;
    }

    public void setDeviceSummary(DeviceSummaryBean deviceSummary) {
        this.deviceSummary = deviceSummary;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceListBean> deviceList) {
        this.deviceList = deviceList;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Every count is a String, so any numeric use needs parsing. Integer.parseInt on "7" gives 7,
     * while a null count throws NumberFormatException, as does an empty one, so a caller checks
     * before parsing.
     */
    public static class DeviceSummaryBean implements Serializable {
        private String total;
        private String errorCount;
        private String warningCount;
        private String normalCount;
        private String savingCount;
        private String powerOffCount;
        private String offlineCount;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(String errorCount) {
            this.errorCount = errorCount;
        }

        public String getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(String warningCount) {
            this.warningCount = warningCount;
        }

        public String getNormalCount() {
            return normalCount;
        }

        public void setNormalCount(String normalCount) {
            this.normalCount = normalCount;
        }

        public String getSavingCount() {
            return savingCount;
        }

        public void setSavingCount(String savingCount) {
            this.savingCount = savingCount;
        }

        public String getPowerOffCount() {
            return powerOffCount;
        }

        public void setPowerOffCount(String powerOffCount) {
            this.powerOffCount = powerOffCount;
        }

        public String getOfflineCount() {
            return offlineCount;
        }

        public void setOfflineCount(String offlineCount) {
            this.offlineCount = offlineCount;
        }
    }

    /**
     * Each entry carries its shop's id and name next to the device fields, so one list can span
     * several shops. State fields such as online, powerOn and mode hold text, so any test of them
     * is a String comparison, not a boolean or numeric one.
     */
    public static class DeviceListBean implements Serializable {
        private String deviceId;
        private String deviceName;
        private String addr;
        private String marketId;
        private String marketName;
        private String wifiType;
        private String deviceType;
        private String data;
        private String online;
        private String powerOn;
        private String mode;
        private String temperature;
        /**
         * A primitive boolean, so it reads false until set, unlike the String fields, which read
         * null. It is the only field of this bean that is not a String.
         */
        private boolean select;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public String getWifiType() {
            return wifiType;
        }

        public void setWifiType(String wifiType) {
            this.wifiType = wifiType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getPowerOn() {
            return powerOn;
        }

        public void setPowerOn(String powerOn) {
            this.powerOn = powerOn;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * A separate type from the PageInfoBean classes of MessageEntity and SceneEntity despite
     * having the same two fields, so one cannot be assigned to another without copying the values.
     * Both totals are ints and read 0 when unset, which cannot be told apart from a real zero.
     */
    public static class PageInfoBean implements Serializable {
        private int totalPages;
        private int totalSize;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }
    }
}
