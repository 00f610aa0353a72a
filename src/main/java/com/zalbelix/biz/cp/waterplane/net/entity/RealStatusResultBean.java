/*
 * Carries one device's live status inside a single DataBean on top of the base result fields.
 * Callers fetch the DataBean through getData and read its values. Apart from online and
 * updateTime, everything is text or a list of text, so callers convert values before any
 * arithmetic or comparison. Nothing here computes or validates values.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

public class RealStatusResultBean extends HaierBaseResultBean {

    /**
     * Null until set, so getData can return null and callers must check it before reading status
     * fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * deviceId is the only identifier in this class. Nothing here checks it against
         * identifiers held in other beans.
         */
        private String deviceId;
        private String mode;
        private String setTemp;
        /**
         * lnInTemp, lnOutTemp, zfInTemp and zfOutTemp are kept as Strings exactly as set. A caller
         * comparing or plotting them must parse each one and cope with null or non-numeric text.
         */
        private String lnInTemp;
        private String lnOutTemp;
        private String zfInTemp;
        private String zfOutTemp;
        private String status;
        private String energy;
        private String cop;
        /**
         * loadArr and powerArr are lists of Strings whose lengths are not tied to each other. The
         * getters return the held lists, so a caller pairing them by index must check both sizes
         * first.
         */
        private List<String> loadArr;
        private List<String> powerArr;
        private String coldAmount;
        private String workMode;
        private String onlyCoolMode;
        private String controlRight;
        /**
         * Starts false from this initializer, so a status whose data never sets online reports
         * false through isOnline.
         */
        private boolean online = false;
        /**
         * A primitive long, so it reads 0 rather than null when never set. A caller cannot tell an
         * unset value from a genuine 0.
         */
        private long updateTime;

        public String getWorkMode() {
            return workMode;
        }

        public void setWorkMode(String workMode) {
            this.workMode = workMode;
        }

        public String getLnOutTemp() {
            return lnOutTemp;
        }

        public void setLnOutTemp(String lnOutTemp) {
            this.lnOutTemp = lnOutTemp;
        }

        public String getSetTemp() {
            return setTemp;
        }

        public void setSetTemp(String setTemp) {
            this.setTemp = setTemp;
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

        public String getLnInTemp() {
            return lnInTemp;
        }

        public void setLnInTemp(String lnInTemp) {
            this.lnInTemp = lnInTemp;
        }

        public String getZfOutTemp() {
            return zfOutTemp;
        }

        public void setZfOutTemp(String zfOutTemp) {
            this.zfOutTemp = zfOutTemp;
        }

        public String getControlRight() {
            return controlRight;
        }

        public void setControlRight(String controlRight) {
            this.controlRight = controlRight;
        }

        public String getZfInTemp() {
            return zfInTemp;
        }

        public void setZfInTemp(String zfInTemp) {
            this.zfInTemp = zfInTemp;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getColdAmount() {
            return coldAmount;
        }

        public void setColdAmount(String coldAmount) {
            this.coldAmount = coldAmount;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getEnergy() {
            return energy;
        }

        public void setEnergy(String energy) {
            this.energy = energy;
        }

        public List<String> getLoadArr() {
            return loadArr;
        }

        public void setLoadArr(List<String> loadArr) {
            this.loadArr = loadArr;
        }

        public List<String> getPowerArr() {
            return powerArr;
        }

        public void setPowerArr(List<String> powerArr) {
            this.powerArr = powerArr;
        }

        public String getOnlyCoolMode() {
            return onlyCoolMode;
        }

        public void setOnlyCoolMode(String onlyCoolMode) {
            this.onlyCoolMode = onlyCoolMode;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
