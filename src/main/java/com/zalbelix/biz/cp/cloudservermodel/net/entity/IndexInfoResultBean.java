/*
 * Home page response: BaseResultBean fields plus one IndexInfo payload. IndexInfo groups the
 * nested summary blocks: charging state, centralized system stats, project summary, energy report,
 * online device counts, linkage count and task info. Each block is a plain holder of getters and
 * setters. Two getters format stored doubles into strings with one optional decimal, and one
 * setter parses its string argument into a double, so in those places the accessor types differ
 * from the stored type.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import java.text.DecimalFormat;

/**
 * 首页数据
 */
public class IndexInfoResultBean extends BaseResultBean {

    /**
     * Null until set; callers must check it before reading any nested block.
     */
    private IndexInfo data;

    public IndexInfo getData() {
        return data;
    }

    public void setData(IndexInfo data) {
        this.data = data;
    }

    /**
     * Each block field starts null and stays null if it is never set; only linkageNum is a plain
     * String rather than a nested type.
     */
    public static class IndexInfo {
        private Charging charging;

        /**
         * Holds the count of switched-on units and the average return temperature, both as
         * strings.
         */
        private SystemInfo systemCentralized;

        private ProjectSummaryInfo projectSummary;

        //报表数据
        private EnergyReportInfo energyReport;

        //系统设备信息
        private SystemDeviceInfo onlineData;

        //项目联动数
        private String linkageNum;

        private TaskInfo taskInfo;

        public Charging getCharging() {
            return charging;
        }

        public void setCharging(Charging charging) {
            this.charging = charging;
        }

        public SystemInfo getSystemCentralized() {
            return systemCentralized;
        }

        public void setSystemCentralized(SystemInfo systemCentralized) {
            this.systemCentralized = systemCentralized;
        }

        public ProjectSummaryInfo getProjectSummary() {
            return projectSummary;
        }

        public void setProjectSummary(ProjectSummaryInfo projectSummary) {
            this.projectSummary = projectSummary;
        }

        public TaskInfo getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(TaskInfo taskInfo) {
            this.taskInfo = taskInfo;
        }

        public EnergyReportInfo getEnergyReport() {
            return energyReport;
        }

        public void setEnergyReport(EnergyReportInfo energyReport) {
            this.energyReport = energyReport;
        }

        public SystemDeviceInfo getOnlineData() {
            return onlineData;
        }

        public void setOnlineData(SystemDeviceInfo onlineData) {
            this.onlineData = onlineData;
        }

        public String getLinkageNum() {
            return linkageNum;
        }

        public void setLinkageNum(String linkageNum) {
            this.linkageNum = linkageNum;
        }

        /**
         * Both counts are ints, so they read 0 when never set.
         */
        public static class SystemDeviceInfo {
            private int systemTotal;

            //异常接入设备
            private int abnormalOnlineNum;

            public int getSystemTotal() {
                return systemTotal;
            }

            public void setSystemTotal(int systemTotal) {
                this.systemTotal = systemTotal;
            }

            public int getAbnormalOnlineNum() {
                return abnormalOnlineNum;
            }

            public void setAbnormalOnlineNum(int abnormalOnlineNum) {
                this.abnormalOnlineNum = abnormalOnlineNum;
            }
        }


        /**
         * All five fields are raw ints with no documented code table here; the getters return them
         * unchanged.
         */
        public static class Charging {
            private int chargingStatus;
            private int offLine;
            private int ownerNumber;

            private int chargingMethod;
            private int ifChargeAddData;

            public int getChargingStatus() {
                return chargingStatus;
            }

            public void setChargingStatus(int chargingStatus) {
                this.chargingStatus = chargingStatus;
            }

            public int getOwnerNumber() {
                return ownerNumber;
            }

            public void setOwnerNumber(int ownerNumber) {
                this.ownerNumber = ownerNumber;
            }

            public int getOffLine() {
                return offLine;
            }

            public void setOffLine(int offLine) {
                this.offLine = offLine;
            }

            public int getChargingMethod() {
                return chargingMethod;
            }

            public void setChargingMethod(int chargingMethod) {
                this.chargingMethod = chargingMethod;
            }

            public int getIfChargeAddData() {
                return ifChargeAddData;
            }

            public void setIfChargeAddData(int ifChargeAddData) {
                this.ifChargeAddData = ifChargeAddData;
            }
        }

        /**
         * All four values are stored as doubles. Only energyToday is formatted on the way out; the
         * other getters return the raw double.
         */
        public static class EnergyReportInfo {
            private double energyToday;
            private double energyMonth;

            private double electricity;
            private double energyYesterday;

            public double getElectricity() {
                return electricity;
            }

            public void setElectricity(double electricity) {
                this.electricity = electricity;
            }

            /**
             * Formats with the pattern "#.#": at most one decimal, dropped when it is zero. For
             * example, 12.34 gives "12.3" and 7.0 gives "7". DecimalFormat built this way uses the
             * default locale's symbols, so the separator may be a comma in some locales.
             */
            public String getEnergyToday() {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                return decimalFormat.format(energyToday);
            }

            public void setEnergyToday(double energyToday) {
                this.energyToday = energyToday;
            }

            public double getEnergyMonth() {
                return energyMonth;
            }

            public void setEnergyMonth(double energyMonth) {
                this.energyMonth = energyMonth;
            }

            public double getEnergyYesterday() {
                return energyYesterday;
            }

            public void setEnergyYesterday(double energyYesterday) {
                this.energyYesterday = energyYesterday;
            }
        }

        /**
         * Every field is an unparsed String, including the number and the latest time.
         */
        public static class TaskInfo {
            private String projectId;
            private String number;
            private String latestTime;

            public String getProjectId() {
                return projectId;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getLatestTime() {
                return latestTime;
            }

            public void setLatestTime(String latestTime) {
                this.latestTime = latestTime;
            }
        }

        /**
         * Two counts are kept as strings while the open rate is a double converted at both ends by
         * its accessors.
         */
        public static class ProjectSummaryInfo {
            //运行系统数量
            private String systemRunningNumber;
            //室内机开启率
            private double innerOpenRate;
            //未处理故障数
            private String unhandledFault;

            public String getSystemRunningNumber() {
                return systemRunningNumber;
            }

            public void setSystemRunningNumber(String systemRunningNumber) {
                this.systemRunningNumber = systemRunningNumber;
            }

            /**
             * Same "#.#" formatting as getEnergyToday: a stored 85.56 comes back as "85.6", and
             * 90.0 as "90".
             */
            public String getInnerOpenRate() {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                return decimalFormat.format(innerOpenRate);
            }

            /**
             * Parses with Double.valueOf, so the argument must be numeric text. "85.56" stores
             * 85.56, null throws NullPointerException, and non-numeric text such as "" throws
             * NumberFormatException.
             */
            public void setInnerOpenRate(String innerOpenRate) {
                this.innerOpenRate = Double.valueOf(innerOpenRate);
            }

            public String getUnhandledFault() {
                return unhandledFault;
            }

            public void setUnhandledFault(String unhandledFault) {
                this.unhandledFault = unhandledFault;
            }
        }

        /**
         * Both values stay strings; the average temperature is not parsed or rounded here.
         */
        public static class SystemInfo {
            //开启数量
            private String switchStatusON;
            //平均回流温度
            private String tempAvg;

            public String getSwitchStatusON() {
                return switchStatusON;
            }

            public void setSwitchStatusON(String switchStatusON) {
                this.switchStatusON = switchStatusON;
            }

            public String getTempAvg() {
                return tempAvg;
            }

            public void setTempAvg(String tempAvg) {
                this.tempAvg = tempAvg;
            }
        }

    }
}
