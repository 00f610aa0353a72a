/*
 * Response bean for a system's detail: data holds a SystemDetailInfo with inner unit totals, open
 * count and rate, COP as number and as text, a fault page, and two time series of power
 * consumption and run time, as in the sample payload below. The accessors store and return fields
 * as given, except getInnerOpenRate, which formats its value into a string instead of returning
 * the double it was set with.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FaultDataInfo;

import java.text.DecimalFormat;
import java.util.List;

public class SystemDetailBean extends BaseResultBean{

    /**
     * data : {"innerTotal":16,"innerOpenNumber":4,"innerOpenRate":0.25,
     * "powerConsumption":[{"powerConsumption":23.6,"time":607}],
     * "runTime":[{"data":110,"time":23}]}
     */

    private SystemDetailInfo data;

    public SystemDetailInfo getData() {
        return data;
    }

    public void setData(SystemDetailInfo data) {
        this.data = data;
    }

    public static class SystemDetailInfo {

        private int innerTotal;
        private int innerOpenNumber;
        /**
         * Raw ratio as set, such as 0.25 for 4 open of 16 in the sample; it is not computed here
         * from innerTotal and innerOpenNumber.
         */
        private double innerOpenRate;
        private List<PowerConsumptionInfo> powerConsumption;
        private List<RunTimeInfo> runTime;
        /**
         * The numeric COP and innerCopStr are set independently; nothing here derives one from the
         * other, so they can disagree.
         */
        private double innerCop;
        private String innerCopStr;
        //故障
        private FaultDataInfo faultDataPageData;

        public String getInnerCopStr() {
            return innerCopStr;
        }

        public void setInnerCopStr(String innerCopStr) {
            this.innerCopStr = innerCopStr;
        }

        public double getInnerCop() {
            return innerCop;
        }

        public void setInnerCop(double innerCop) {
            this.innerCop = innerCop;
        }

        public FaultDataInfo getFaultDataPageData() {
            return faultDataPageData;
        }

        public void setFaultDataPageData(FaultDataInfo faultDataPageData) {
            this.faultDataPageData = faultDataPageData;
        }

        public int getInnerTotal() {
            return innerTotal;
        }

        public void setInnerTotal(int innerTotal) {
            this.innerTotal = innerTotal;
        }

        public int getInnerOpenNumber() {
            return innerOpenNumber;
        }

        public void setInnerOpenNumber(int innerOpenNumber) {
            this.innerOpenNumber = innerOpenNumber;
        }

        /**
         * Pattern #.# keeps at most one fraction digit with DecimalFormat's default half-even
         * rounding and no minimum integer digit, using the default locale's separator: 0.25 gives
         * .2, 1.0 gives 1. The return type is String while the setter takes a double, which
         * matters to any tool that pairs getters and setters by type.
         */
        public String getInnerOpenRate() {
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(innerOpenRate);
        }

        public void setInnerOpenRate(double innerOpenRate) {
            this.innerOpenRate = innerOpenRate;
        }

        public List<PowerConsumptionInfo> getPowerConsumption() {
            return powerConsumption;
        }

        public void setPowerConsumption(List<PowerConsumptionInfo> powerConsumption) {
            this.powerConsumption = powerConsumption;
        }

        public List<RunTimeInfo> getRunTime() {
            return runTime;
        }

        public void setRunTime(List<RunTimeInfo> runTime) {
            this.runTime = runTime;
        }

        /**
         * One point in the power series: a double consumption value and a long time, as in the
         * sample 23.6 at 607.
         */
        public static class PowerConsumptionInfo {
            /**
             * powerConsumption : 23.6
             * time : 607
             */

            private double powerConsumption;
            private long time;

            public double getPowerConsumption() {
                return powerConsumption;
            }

            public void setPowerConsumption(double powerConsumption) {
                this.powerConsumption = powerConsumption;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }

        /**
         * One run-time point; data is a double, so although the sample shows the whole number 110,
         * fractional values also fit.
         */
        public static class RunTimeInfo {
            /**
             * data : 110
             * time : 23
             */

            private double data;
            private long time;

            public double getData() {
                return data;
            }

            public void setData(double data) {
                this.data = data;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
