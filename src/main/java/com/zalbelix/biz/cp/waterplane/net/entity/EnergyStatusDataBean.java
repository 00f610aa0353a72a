/*
 * Response bean for energy status. Besides the HaierBaseResultBean fields it holds one DataBean,
 * which bundles a single real-time snapshot, a list of per-host readings and a list of historical
 * system power points. Callers go through getData and then into the three parts, checking each for
 * null, since a missing key leaves the reference unset. Most readings are Strings kept as
 * received; the per-host flow, capacity and compensation values are doubles. No computation
 * happens here: each class only stores and returns values.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

/**
 * 能源-状态
 */
public class EnergyStatusDataBean extends HaierBaseResultBean{

    private DataBean data;

    /**
     * Null when the response has no data key; check it before reaching into the nested beans.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A single snapshot object, not a list; null when absent.
         */
        private RealtimeStatusBean realtimeStatus;
        /**
         * One entry per host, each carrying its own deviceId; the list may be null or empty, and
         * its order is the order in the response.
         */
        private List<HostStatuesBean> hostStatues;
        /**
         * Series of system readings in which each point carries its own time string; nothing here
         * sorts or checks that order.
         */
        private List<HistorySystemPowersBean> historySystemPowers;

        public RealtimeStatusBean getRealtimeStatus() {
            return realtimeStatus;
        }

        public void setRealtimeStatus(RealtimeStatusBean realtimeStatus) {
            this.realtimeStatus = realtimeStatus;
        }

        public List<HostStatuesBean> getHostStatues() {
            return hostStatues;
        }

        public void setHostStatues(List<HostStatuesBean> hostStatues) {
            this.hostStatues = hostStatues;
        }

        public List<HistorySystemPowersBean> getHistorySystemPowers() {
            return historySystemPowers;
        }

        public void setHistorySystemPowers(List<HistorySystemPowersBean> historySystemPowers) {
            this.historySystemPowers = historySystemPowers;
        }

        /**
         * System-wide snapshot: outdoor temperature and humidity, total system power, power split
         * across host, first and second freeze, cooling and cooling tower, and average COP. All
         * are strings with no unit or parsing applied here.
         */
        public static class RealtimeStatusBean {

            private String outdoorTemp;
            private String outdoorHumidity;
            private String systemPower;
            private String hostPower;
            private String freezeFirstPower;
            private String freezeSecondPower;
            private String coolingPower;
            private String coolingTowerPower;
            private String averageCop;

            public String getOutdoorTemp() {
                return outdoorTemp;
            }

            public void setOutdoorTemp(String outdoorTemp) {
                this.outdoorTemp = outdoorTemp;
            }

            public String getOutdoorHumidity() {
                return outdoorHumidity;
            }

            public void setOutdoorHumidity(String outdoorHumidity) {
                this.outdoorHumidity = outdoorHumidity;
            }

            public String getSystemPower() {
                return systemPower;
            }

            public void setSystemPower(String systemPower) {
                this.systemPower = systemPower;
            }

            public String getHostPower() {
                return hostPower;
            }

            public void setHostPower(String hostPower) {
                this.hostPower = hostPower;
            }

            public String getFreezeFirstPower() {
                return freezeFirstPower;
            }

            public void setFreezeFirstPower(String freezeFirstPower) {
                this.freezeFirstPower = freezeFirstPower;
            }

            public String getFreezeSecondPower() {
                return freezeSecondPower;
            }

            public void setFreezeSecondPower(String freezeSecondPower) {
                this.freezeSecondPower = freezeSecondPower;
            }

            public String getCoolingPower() {
                return coolingPower;
            }

            public void setCoolingPower(String coolingPower) {
                this.coolingPower = coolingPower;
            }

            public String getCoolingTowerPower() {
                return coolingTowerPower;
            }

            public void setCoolingTowerPower(String coolingTowerPower) {
                this.coolingTowerPower = coolingTowerPower;
            }

            public String getAverageCop() {
                return averageCop;
            }

            public void setAverageCop(String averageCop) {
                this.averageCop = averageCop;
            }
        }

        /**
         * Per-host readings. The eight doubles are 0.0 when not set, so a zero reading and a
         * missing one look the same, while usefulPower, usefulElectricity and cop are strings that
         * stay null instead.
         */
        public static class HostStatuesBean {
            /**
             * The only identifier in an entry; nothing here checks that ids are unique across the
             * list.
             */
            private String deviceId;
            private double fsTempCompensate;
            private double fbTempCompensate;
            /**
             * Instant flow and capacity appear for both the freeze side and the cooling side, each
             * as a double.
             */
            private double freezeInstantFlow;
            private double freezeInstantCapacity;
            private double csTempCompensate;
            private double cbTempCompensate;
            private double coolingInstantFlow;
            private double coolingInstantCapacity;
            private String usefulPower;
            private String usefulElectricity;
            /**
             * Per-host value kept as a string, separate from RealtimeStatusBean.averageCop.
             */
            private String cop;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public double getFsTempCompensate() {
                return fsTempCompensate;
            }

            public void setFsTempCompensate(double fsTempCompensate) {
                this.fsTempCompensate = fsTempCompensate;
            }

            public double getFbTempCompensate() {
                return fbTempCompensate;
            }

            public void setFbTempCompensate(double fbTempCompensate) {
                this.fbTempCompensate = fbTempCompensate;
            }

            public double getFreezeInstantFlow() {
                return freezeInstantFlow;
            }

            public void setFreezeInstantFlow(double freezeInstantFlow) {
                this.freezeInstantFlow = freezeInstantFlow;
            }

            public double getFreezeInstantCapacity() {
                return freezeInstantCapacity;
            }

            public void setFreezeInstantCapacity(double freezeInstantCapacity) {
                this.freezeInstantCapacity = freezeInstantCapacity;
            }

            public double getCsTempCompensate() {
                return csTempCompensate;
            }

            public void setCsTempCompensate(double csTempCompensate) {
                this.csTempCompensate = csTempCompensate;
            }

            public double getCbTempCompensate() {
                return cbTempCompensate;
            }

            public void setCbTempCompensate(double cbTempCompensate) {
                this.cbTempCompensate = cbTempCompensate;
            }

            public double getCoolingInstantFlow() {
                return coolingInstantFlow;
            }

            public void setCoolingInstantFlow(double coolingInstantFlow) {
                this.coolingInstantFlow = coolingInstantFlow;
            }

            public double getCoolingInstantCapacity() {
                return coolingInstantCapacity;
            }

            public void setCoolingInstantCapacity(double coolingInstantCapacity) {
                this.coolingInstantCapacity = coolingInstantCapacity;
            }

            public String getUsefulPower() {
                return usefulPower;
            }

            public void setUsefulPower(String usefulPower) {
                this.usefulPower = usefulPower;
            }

            public String getUsefulElectricity() {
                return usefulElectricity;
            }

            public void setUsefulElectricity(String usefulElectricity) {
                this.usefulElectricity = usefulElectricity;
            }

            public String getCop() {
                return cop;
            }

            public void setCop(String cop) {
                this.cop = cop;
            }
        }

        /**
         * One history point, all strings. freezeInstantCapacity is a String here but a double in
         * HostStatuesBean, so moving values between the two needs a parse or a format.
         */
        public static class HistorySystemPowersBean {

            private String usefulPower;
            private String freezeInstantCapacity;
            /**
             * Kept as a string; parsing it and sorting by time are left to callers.
             */
            private String time;
            private String cop;

            public String getFreezeInstantCapacity() {
                return freezeInstantCapacity;
            }

            public void setFreezeInstantCapacity(String freezeInstantCapacity) {
                this.freezeInstantCapacity = freezeInstantCapacity;
            }

            public String getUsefulPower() {
                return usefulPower;
            }

            public void setUsefulPower(String usefulPower) {
                this.usefulPower = usefulPower;
            }

            public String getCop() {
                return cop;
            }

            public void setCop(String cop) {
                this.cop = cop;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }

}
