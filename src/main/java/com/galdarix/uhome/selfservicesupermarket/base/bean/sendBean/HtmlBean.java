/*
 * Builds the outgoing payload for a page: a return code, an energy summary, a list of energy-track
 * series, three temperature lists and a run-trend pair of time-range lists. Each block is a static
 * nested class, and the outer object only links them by reference. Energy fields start at "0", so
 * an unfilled summary reads as zeros, while the list-holding blocks start as null.
 */
package com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean;

import com.galdarix.uhome.selfservicesupermarket.base.bean.EnergyBean;

import java.util.List;

public class HtmlBean {

    /**
     * Starts as "00000", and no accessor in this class reads or changes it.
     */
    private String retCode = "00000";

    private Energy energy;
    /**
     * Field names match their lower-case type names (energyTrack, temprature, runTrend), which
     * Java resolves by context; the accessors below spell two of the types as HtmlBean.temprature
     * and HtmlBean.runTrend.
     */
    private List<energyTrack> energyTrack;
    private temprature temprature;
    private runTrend runTrend;

    public Energy getEnergy() {
        return energy;
    }

    public void setEnergy(Energy energy) {
        this.energy = energy;
    }

    public List<energyTrack> getEnergyTrack() {
        return energyTrack;
    }

    public void setEnergyTrack(List<energyTrack> energyTrack) {
        this.energyTrack = energyTrack;
    }

    public HtmlBean.temprature getTemprature() {
        return temprature;
    }

    public void setTemprature(HtmlBean.temprature temprature) {
        this.temprature = temprature;
    }

    public HtmlBean.runTrend getRunTrend() {
        return runTrend;
    }

    public void setRunTrend(HtmlBean.runTrend runTrend) {
        this.runTrend = runTrend;
    }

    public static class Energy {

        /**
         * Because of the "0" defaults, a caller that fills only some figures still sends zeros for
         * the rest instead of nulls; an explicit setter call with null overrides the default.
         */
        private String monthEnergy = "0";
        private String monthDuration = "0";
        private String monthEnergyPerHour = "0";
        private String dayEnergy = "0";
        private String dayDuration = "0";
        /**
         * Named dayDurationPerHour, while EnergyBean.StatisticsInfoBean offers dayEnergyPerHour,
         * so code copying between the two has to map the names by hand.
         */
        private String dayDurationPerHour = "0";
        private String runTime = "0";
        private String powerSaving = "0";

        public String getMonthEnergy() {
            return monthEnergy;
        }

        public void setMonthEnergy(String monthEnergy) {
            this.monthEnergy = monthEnergy;
        }

        public String getMonthDuration() {
            return monthDuration;
        }

        public void setMonthDuration(String monthDuration) {
            this.monthDuration = monthDuration;
        }

        public String getMonthEnergyPerHour() {
            return monthEnergyPerHour;
        }

        public void setMonthEnergyPerHour(String monthEnergyPerHour) {
            this.monthEnergyPerHour = monthEnergyPerHour;
        }

        public String getDayEnergy() {
            return dayEnergy;
        }

        public void setDayEnergy(String dayEnergy) {
            this.dayEnergy = dayEnergy;
        }

        public String getDayDuration() {
            return dayDuration;
        }

        public void setDayDuration(String dayDuration) {
            this.dayDuration = dayDuration;
        }

        public String getDayDurationPerHour() {
            return dayDurationPerHour;
        }

        public void setDayDurationPerHour(String dayDurationPerHour) {
            this.dayDurationPerHour = dayDurationPerHour;
        }

        public String getRunTime() {
            return runTime;
        }

        public void setRunTime(String runTime) {
            this.runTime = runTime;
        }

        public String getPowerSaving() {
            return powerSaving;
        }

        public void setPowerSaving(String powerSaving) {
            this.powerSaving = powerSaving;
        }
    }

    /**
     * Three independent lists; nothing checks that their lengths match, so lining up values by
     * index depends on the code that fills them.
     */
    public static class temprature {
        private List<String> roomTempratureList;//环境温度
        private List<String> outTempratureList;//室外温度
        private List<String> targetTempratureList;//目标温度

        public List<String> getRoomTempratureList() {
            return roomTempratureList;
        }

        public void setRoomTempratureList(List<String> roomTempratureList) {
            this.roomTempratureList = roomTempratureList;
        }

        public List<String> getOutTempratureList() {
            return outTempratureList;
        }

        public void setOutTempratureList(List<String> outTempratureList) {
            this.outTempratureList = outTempratureList;
        }

        public List<String> getTargetTempratureList() {
            return targetTempratureList;
        }

        public void setTargetTempratureList(List<String> targetTempratureList) {
            this.targetTempratureList = targetTempratureList;
        }
    }

    //耗电量走势图
    public static class energyTrack {

        private List<String> xAxis;
        private List<String> series;

        /**
         * Keeping the lower-case x means standard JavaBeans naming gives the property name xAxis,
         * matching the field; getXAxis would give XAxis.
         */
        public List<String> getxAxis() {
            return xAxis;
        }

        public void setxAxis(List<String> xAxis) {
            this.xAxis = xAxis;
        }

        /**
         * Nothing checks series against xAxis, so pairing a label with a value by index relies on
         * both lists being filled to the same length.
         */
        public List<String> getSeries() {
            return series;
        }

        public void setSeries(List<String> series) {
            this.series = series;
        }
    }

    public static class runTrend {
        /**
         * Uses EnergyBean's own range types, so lists from EnergyBean.getAdaptive() and
         * getCustom() can be passed in unchanged; they are shared, not copied.
         */
        private List<EnergyBean.AdaptiveBean> adaptive;
        private List<EnergyBean.CustomBean> custom;

        public List<EnergyBean.AdaptiveBean> getAdaptive() {
            return adaptive;
        }

        public void setAdaptive(List<EnergyBean.AdaptiveBean> adaptive) {
            this.adaptive = adaptive;
        }

        public List<EnergyBean.CustomBean> getCustom() {
            return custom;
        }

        public void setCustom(List<EnergyBean.CustomBean> custom) {
            this.custom = custom;
        }
    }

}
