/*
 * Holds one device's detail response in two parts: a short record of the device's shop with its
 * climate readings, and the device's own identity and status. Both nested beans are Serializable,
 * as Java serialization of the outer object requires for its fields. It is the payload type of
 * getEquipmentDetail in CommonServer.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity;

import java.io.Serializable;

/**
 * 设备详情: the device and its shop.
 */
public class DetailEntity implements Serializable {
    /**
     * Either part is null until set, so a reader checks each one before reaching into it.
     */
    private MarketShortInfoBean marketShortInfo;
    private DeviceInfoBean deviceInfo;

    public MarketShortInfoBean getMarketShortInfo() {
        return marketShortInfo;
    }

    public void setMarketShortInfo(MarketShortInfoBean marketShortInfo) {
        this.marketShortInfo = marketShortInfo;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Shop fields shown beside the device. temperature and roomTemperature are separate readings
     * kept as Strings, so this type fixes no unit and no number format for them.
     */
    public static class MarketShortInfoBean implements Serializable {
        private String marketId;
        private String marketName;
        private String temperature;
        private String roomTemperature;
        private String humidity;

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

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getRoomTemperature() {
            return roomTemperature;
        }

        public void setRoomTemperature(String roomTemperature) {
            this.roomTemperature = roomTemperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }
    }

    /**
     * Unlike EquipmentEntity.DeviceListBean, this type has version and mac but no power, mode or
     * temperature fields, so a detail screen cannot read those from it. online is a String like
     * every other field here, so a missing value reads null, not false.
     */
    public static class DeviceInfoBean implements Serializable {
        private String deviceId;
        private String deviceName;
        private String deviceType;
        private String version;
        private String mac;
        private String online;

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

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }
    }
}
