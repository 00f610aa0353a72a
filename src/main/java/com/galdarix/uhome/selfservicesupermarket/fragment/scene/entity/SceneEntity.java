/*
 * Holds a shop response in one of two shapes: a page of shops with paging totals, or one shop in
 * marketInfo together with its devices. Both shop types share the nested MarketSummeryBean for
 * their device counts and daily energy, so a change to that bean affects list rows and the detail
 * alike. Devices here use their own nested DeviceListBean, not the one in EquipmentEntity. This is
 * the payload of CommonServer.getScene, whose address the caller supplies.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺: a page of shops, or one shop with its devices.
 */
public class SceneEntity implements Serializable {
    /**
     * marketList with pageInfo belongs to one shape and marketInfo to the other. A field that is
     * not filled stays null, so a reader checks the one it expects before use.
     */
    private List<MarketListBean> marketList;
    private PageInfoBean pageInfo;
    private MarketInfoBean marketInfo;

    public List<MarketListBean> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketListBean> marketList) {
        this.marketList = marketList;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public MarketInfoBean getMarketInfo() {
        return marketInfo;
    }

    public void setMarketInfo(MarketInfoBean marketInfo) {
        this.marketInfo = marketInfo;
    }

    /**
     * A shop row that carries the summary counts and climate readings but no devices, so a shop's
     * devices can only be read from a MarketInfoBean.
     */
    public static class MarketListBean implements Serializable {
        private String marketId;
        private String marketName;
        private String marketAddr;
        /**
         * check is a primitive boolean that reads false until set, while marketSummery, an object,
         * reads null. A row whose summary is absent must be checked before its counts are read.
         */
        private boolean check;
        private MarketSummeryBean marketSummery;
        /**
         * roomTemperature, temperature and humidity are kept as text, with no unit or range fixed
         * here. Double.parseDouble on "23.5" gives 23.5, while null throws NullPointerException
         * and "" throws NumberFormatException.
         */
        private String roomTemperature;
        private String temperature;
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

        public String getMarketAddr() {
            return marketAddr;
        }

        public void setMarketAddr(String marketAddr) {
            this.marketAddr = marketAddr;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public MarketSummeryBean getMarketSummery() {
            return marketSummery;
        }

        public void setMarketSummery(MarketSummeryBean marketSummery) {
            this.marketSummery = marketSummery;
        }

        public String getRoomTemperature() {
            return roomTemperature;
        }

        public void setRoomTemperature(String roomTemperature) {
            this.roomTemperature = roomTemperature;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }
    }

    /**
     * Same shape as the PageInfoBean of EquipmentEntity and MessageEntity, but its own type, so
     * values cannot be assigned across them. Both ints read 0 when unset, which cannot be told
     * apart from a real zero.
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

    /**
     * The single-shop detail. It has the same fields as MarketListBean except check, plus the
     * shop's device list, so a detail screen gets identity, climate, summary and devices from one
     * object.
     */
    public static class MarketInfoBean implements Serializable {
        private String marketId;
        private String marketName;
        private String marketAddr;
        private String roomTemperature;
        private String temperature;
        private String humidity;
        private MarketSummeryBean marketSummery;
        /**
         * Null until set, and distinct from an empty list. It is typed to the nested
         * DeviceListBean below, so its entries cannot be passed where
         * EquipmentEntity.DeviceListBean is expected.
         */
        private List<DeviceListBean> deviceList;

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

        public String getMarketAddr() {
            return marketAddr;
        }

        public void setMarketAddr(String marketAddr) {
            this.marketAddr = marketAddr;
        }

        public String getRoomTemperature() {
            return roomTemperature;
        }

        public void setRoomTemperature(String roomTemperature) {
            this.roomTemperature = roomTemperature;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public MarketSummeryBean getMarketSummery() {
            return marketSummery;
        }

        public void setMarketSummery(MarketSummeryBean marketSummery) {
            this.marketSummery = marketSummery;
        }

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Nested inside MarketInfoBean, so its full name is
         * SceneEntity.MarketInfoBean.DeviceListBean. Compared with EquipmentEntity.DeviceListBean
         * it adds targetTemperature and lacks the shop, wifi, data and select fields. All nine of
         * its fields are Strings.
         */
        public static class DeviceListBean implements Serializable {
            private String deviceId;
            private String deviceName;
            private String deviceType;
            private String addr;
            private String online;
            private String powerOn;
            private String mode;
            /**
             * temperature and targetTemperature are separate values, both text. Showing one next
             * to the other needs no conversion, but comparing them needs both parsed first.
             */
            private String temperature;
            private String targetTemperature;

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

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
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

            public String getTargetTemperature() {
                return targetTemperature;
            }

            public void setTargetTemperature(String targetTemperature) {
                this.targetTemperature = targetTemperature;
            }
        }
    }

    /**
     * Counts for one shop, shared by MarketListBean and MarketInfoBean. All six fields are
     * Strings, devicequantity and energyDay included, so sums and comparisons need parsing. Counts
     * "3" and "4" joined as Strings give "34", while parsed as ints and added they give 7.
     */
    public static class MarketSummeryBean implements Serializable {
        private String offlineCount;
        private String warningCount;
        private String errorCount;
        private String onlineCount;
        private String devicequantity;
        private String energyDay;

        public String getOfflineCount() {
            return offlineCount;
        }

        public void setOfflineCount(String offlineCount) {
            this.offlineCount = offlineCount;
        }

        public String getWarningCount() {
            return warningCount;
        }

        public void setWarningCount(String warningCount) {
            this.warningCount = warningCount;
        }

        public String getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(String errorCount) {
            this.errorCount = errorCount;
        }

        public String getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        public String getDevicequantity() {
            return devicequantity;
        }

        public void setDevicequantity(String devicequantity) {
            this.devicequantity = devicequantity;
        }

        public String getEnergyDay() {
            return energyDay;
        }

        public void setEnergyDay(String energyDay) {
            this.energyDay = energyDay;
        }
    }
}
