/*
 * Holds one page of shop results: a total count and the shops on this page, each a nested
 * ShopEntity with device counts, location, readings and a selection flag. total is stored apart
 * from pageData and is not derived from its size, so it can describe more shops than the page
 * holds. Only the nested ShopEntity implements Serializable; the outer class does not.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;
import java.util.List;

public class ShopListEntity {

    /**
     * total : 5
     */

    private int total;
    /**
     * Null until set, so callers iterating it should expect null as well as an empty list.
     */
    private List<ShopEntity> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ShopEntity> getPageData() {
        return pageData;
    }

    public void setPageData(List<ShopEntity> pageData) {
        this.pageData = pageData;
    }

    /**
     * One shop's summary. Counts are ints that read 0 until set, while humidity, temperatures,
     * coordinates and the admin count are Strings left unparsed.
     */
    public static class ShopEntity implements Serializable {

        /**
         * areaName : 北京
         * createTime : 2018-09-05T16:40:15
         * shopId : 1
         * deviceCount : 18
         * offDeviceCount : 5
         * onDeviceCount : 6
         * onLineDeviceCount : 0
         * indoorHumidity : 65
         * outDoorTempAver : 10
         * offlineDeviceCount : 7
         */

        private String areaName;
        private String createTime;
        private String createUser;
        private String shopId;
        private String shopName;
        private String shopAddress;
        /**
         * Total devices; this class doesn't check it against the on, off, offline, error or warn
         * counts.
         */
        private int deviceCount;
        private int offDeviceCount;
        private int onDeviceCount;
        /**
         * onLineDeviceCount and offLineDeviceCount are separate fields from onDeviceCount and
         * offDeviceCount; nothing here derives one from another.
         */
        private int onLineDeviceCount;
        /**
         * Coordinates are kept as text and must be parsed before they can be used as numbers.
         */
        private String shopLatitude;
        private String shopLongititude;
        private String indoorHumidity;
        private String outDoorTempAver;
        /**
         * Its name differs in case from offlineDeviceCount in the sample above; the accessors read
         * and write this field name.
         */
        private int offLineDeviceCount;
        private int errorDeviceCount;
        private int warnDeviceCount;

        private String roomTempAver;
        /**
         * An admin count held as a String, unlike the int device counts, so it needs parsing
         * before any arithmetic.
         */
        private String shopAdminCount;
        /**
         * A primitive float, so an unset value reads 0.0 rather than null.
         */
        private float  energyToday;

        /**
         * Selection flag, false by default; its accessors are isCheck() and setCheck(...).
         */
        private boolean isCheck;


        public int getOffLineDeviceCount() {
            return offLineDeviceCount;
        }

        public void setOffLineDeviceCount(int offLineDeviceCount) {
            this.offLineDeviceCount = offLineDeviceCount;
        }

        public int getErrorDeviceCount() {
            return errorDeviceCount;
        }

        public void setErrorDeviceCount(int errorDeviceCount) {
            this.errorDeviceCount = errorDeviceCount;
        }

        public int getWarnDeviceCount() {
            return warnDeviceCount;
        }

        public void setWarnDeviceCount(int warnDeviceCount) {
            this.warnDeviceCount = warnDeviceCount;
        }

        public String getRoomTempAver() {
            return roomTempAver;
        }

        public void setRoomTempAver(String roomTempAver) {
            this.roomTempAver = roomTempAver;
        }

        public float getEnergyToday() {
            return energyToday;
        }

        public void setEnergyToday(float energyToday) {
            this.energyToday = energyToday;
        }

        public String getShopAdminCount() {
            return shopAdminCount;
        }

        public void setShopAdminCount(String shopAdminCount) {
            this.shopAdminCount = shopAdminCount;
        }





        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        public int getOffDeviceCount() {
            return offDeviceCount;
        }

        public void setOffDeviceCount(int offDeviceCount) {
            this.offDeviceCount = offDeviceCount;
        }

        public int getOnDeviceCount() {
            return onDeviceCount;
        }

        public void setOnDeviceCount(int onDeviceCount) {
            this.onDeviceCount = onDeviceCount;
        }

        public String getShopLatitude() {
            return shopLatitude;
        }

        public void setShopLatitude(String shopLatitude) {
            this.shopLatitude = shopLatitude;
        }

        public String getShopLongititude() {
            return shopLongititude;
        }

        public void setShopLongititude(String shopLongititude) {
            this.shopLongititude = shopLongititude;
        }

        public int getOnLineDeviceCount() {
            return onLineDeviceCount;
        }

        public void setOnLineDeviceCount(int onLineDeviceCount) {
            this.onLineDeviceCount = onLineDeviceCount;
        }

        public String getIndoorHumidity() {
            return indoorHumidity;
        }

        public void setIndoorHumidity(String indoorHumidity) {
            this.indoorHumidity = indoorHumidity;
        }

        public String getOutDoorTempAver() {
            return outDoorTempAver;
        }

        public void setOutDoorTempAver(String outDoorTempAver) {
            this.outDoorTempAver = outDoorTempAver;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            // No this prefix is needed because the parameter is named check, not isCheck.
            isCheck = check;
        }
    }
}
