/*
 * Holds one energy report as a tree of mutable string fields. It has three period summaries (week,
 * month, year) of the same shape, a statistics block, a temperature block and two lists of
 * start/end time ranges. Each nested class is a static data holder with paired getters and setters
 * and no logic, so values come in and go out as plain strings, with no parsing, range check or
 * defaulting. Every field is null until its setter runs. HtmlBean.runTrend reuses AdaptiveBean and
 * CustomBean, so range lists read here can be handed to it without conversion.
 */
package com.galdarix.uhome.selfservicesupermarket.base.bean;

import java.util.List;

public class EnergyBean {

    /**
     * The three period slots use three separate classes with identical members, so a week object
     * cannot be stored in the month or year slot, and a member added to one shape has to be added
     * to the other two by hand to keep them aligned.
     */
    private EnergyInfoWeekBean energyInfoWeek;
    private EnergyInfoMonthBean energyInfoMonth;
    private EnergyInfoYearBean energyInfoYear;

    public EnergyInfoWeekBean getEnergyInfoWeek() {
        return energyInfoWeek;
    }

    /**
     * Setters store the reference they are given, with no copy or null check, so passing null
     * empties the slot and later changes to the passed object show through here.
     */
    public void setEnergyInfoWeek(EnergyInfoWeekBean energyInfoWeek) {
        this.energyInfoWeek = energyInfoWeek;
    }

    public EnergyInfoMonthBean getEnergyInfoMonth() {
        return energyInfoMonth;
    }

    public void setEnergyInfoMonth(EnergyInfoMonthBean energyInfoMonth) {
        this.energyInfoMonth = energyInfoMonth;
    }

    public EnergyInfoYearBean getEnergyInfoYear() {
        return energyInfoYear;
    }

    public void setEnergyInfoYear(EnergyInfoYearBean energyInfoYear) {
        this.energyInfoYear = energyInfoYear;
    }


    /**
     * These two blocks are single objects, while the range data below are lists; a block that was
     * never set reads back as null, not as an empty bean.
     */
    private StatisticsInfoBean statisticsInfo; //统计信息
    private TempratureInfoBean tempratureInfo;//温度信息

    // Capitalised to match the JSON keys
    private List<AdaptiveBean> Adaptive;
    /**
     * The accessors use lower-case names (getCustom/setCustom, getAdaptive/setAdaptive), so
     * standard bean naming gives the properties custom and adaptive while the fields themselves
     * are Custom and Adaptive; renaming either side changes which key a field-based or a
     * property-based mapper binds.
     */
    private List<CustomBean> Custom;

    public StatisticsInfoBean getStatisticsInfo() {
        return statisticsInfo;
    }

    public void setStatisticsInfo(StatisticsInfoBean statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }

    public TempratureInfoBean getTempratureInfo() {
        return tempratureInfo;
    }

    public void setTempratureInfo(TempratureInfoBean tempratureInfo) {
        this.tempratureInfo = tempratureInfo;
    }

    public List<AdaptiveBean> getAdaptive() {
        return Adaptive;
    }

    /**
     * Keeps the caller's list itself, so adding to that list afterwards changes what getAdaptive
     * returns, and a null argument leaves null rather than an empty list.
     */
    public void setAdaptive(List<AdaptiveBean> adaptive) {
        this.Adaptive = adaptive;
    }

    public List<CustomBean> getCustom() {
        return Custom;
    }

    public void setCustom(List<CustomBean> custom) {
        this.Custom = custom;
    }

    /**
     * One start/end pair kept as raw strings; nothing here checks the format or that start comes
     * before end, and a side that was never set stays null.
     */
    public static class CustomBean {

        private String endTime;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Same two members as CustomBean but a distinct type, so neither list can hold the other's
     * elements, and code filling the Adaptive list must create this class.
     */
    public static class AdaptiveBean {

        private String endTime;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    //统计信息
    public static class StatisticsInfoBean {
        /**
         * Holds day-level and month-level figures as strings. The day duration and month fields
         * are declared further down, between accessors, which Java allows because field order
         * inside a class does not limit access from methods.
         */
        private String selfDuration;
        private String dayEnergy;
        private String dayEnergyPerHour;

        public String getSelfDuration() {
            return selfDuration;
        }

        public void setSelfDuration(String selfDuration) {
            this.selfDuration = selfDuration;
        }

        /**
         * Reads dayDuration, a field declared below this method; methods may refer to fields
         * declared later in the class.
         */
        public String getDayDuration() {
            return dayDuration;
        }

        public void setDayDuration(String dayDuration) {
            this.dayDuration = dayDuration;
        }

        private String dayDuration;
        private String monthDuration;
        private String monthEnergy;
        private String monthEnergyPerHour;

        public String getDayEnergy() {
            return dayEnergy;
        }

        public void setDayEnergy(String dayEnergy) {
            this.dayEnergy = dayEnergy;
        }

        public String getDayEnergyPerHour() {
            return dayEnergyPerHour;
        }

        public void setDayEnergyPerHour(String dayEnergyPerHour) {
            this.dayEnergyPerHour = dayEnergyPerHour;
        }


        public String getMonthDuration() {
            return monthDuration;
        }

        public void setMonthDuration(String monthDuration) {
            this.monthDuration = monthDuration;
        }

        public String getMonthEnergy() {
            return monthEnergy;
        }

        public void setMonthEnergy(String monthEnergy) {
            this.monthEnergy = monthEnergy;
        }

        public String getMonthEnergyPerHour() {
            return monthEnergyPerHour;
        }

        public void setMonthEnergyPerHour(String monthEnergyPerHour) {
            this.monthEnergyPerHour = monthEnergyPerHour;
        }
    }

    /**
     * Keeps both the suffixed (…Str) and the plain forms of room and outside temperature as
     * separate strings. Nothing ties one form to the other, so each setter updates only its own
     * field and the pair can disagree if only one of them is set.
     */
    public static class TempratureInfoBean {

        private String roomTemperatureStr;
        private String outTemperatureStr;
        /**
         * hour and keyStr are plain strings too, so any numeric use needs parsing by the reader,
         * which must cope with null and with non-numeric text.
         */
        private String hour;
        private String targetTemperatureStr;
        private String keyStr;
        private String outTemperature;
        private String roomTemperature;

        public String getRoomTemperatureStr() {
            return roomTemperatureStr;
        }

        public void setRoomTemperatureStr(String roomTemperatureStr) {
            this.roomTemperatureStr = roomTemperatureStr;
        }

        public String getOutTemperatureStr() {
            return outTemperatureStr;
        }

        public void setOutTemperatureStr(String outTemperatureStr) {
            this.outTemperatureStr = outTemperatureStr;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getTargetTemperatureStr() {
            return targetTemperatureStr;
        }

        public void setTargetTemperatureStr(String targetTemperatureStr) {
            this.targetTemperatureStr = targetTemperatureStr;
        }

        public String getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        public String getOutTemperature() {
            return outTemperature;
        }

        public void setOutTemperature(String outTemperature) {
            this.outTemperature = outTemperature;
        }

        public String getRoomTemperature() {
            return roomTemperature;
        }

        public void setRoomTemperature(String roomTemperature) {
            this.roomTemperature = roomTemperature;
        }
    }


    /**
     * Six string members, each null until set; the class requires none of them, so readers must
     * expect any subset to be present.
     */
    public static class EnergyInfoWeekBean {

        private String day;
        private String dayValue;
        private String keyStr;
        private String month;
        private String monthValue;
        private String valueStr;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getDayValue() {
            return dayValue;
        }

        public void setDayValue(String dayValue) {
            this.dayValue = dayValue;
        }

        public String getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonthValue() {
            return monthValue;
        }

        public void setMonthValue(String monthValue) {
            this.monthValue = monthValue;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }

    /**
     * Same members as EnergyInfoWeekBean under its own type, so a change to these accessors has to
     * be repeated in the week and year versions.
     */
    public static class EnergyInfoMonthBean {

        private String day;
        private String dayValue;
        private String keyStr;
        private String month;
        private String monthValue;
        private String valueStr;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getDayValue() {
            return dayValue;
        }

        public void setDayValue(String dayValue) {
            this.dayValue = dayValue;
        }

        public String getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonthValue() {
            return monthValue;
        }

        public void setMonthValue(String monthValue) {
            this.monthValue = monthValue;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }

    /**
     * Third copy of the period shape, kept in step with the week and month beans by hand.
     */
    public static class EnergyInfoYearBean {

        private String day;
        private String dayValue;
        private String keyStr;
        private String month;
        private String monthValue;
        private String valueStr;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getDayValue() {
            return dayValue;
        }

        public void setDayValue(String dayValue) {
            this.dayValue = dayValue;
        }

        public String getKeyStr() {
            return keyStr;
        }

        public void setKeyStr(String keyStr) {
            this.keyStr = keyStr;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonthValue() {
            return monthValue;
        }

        public void setMonthValue(String monthValue) {
            this.monthValue = monthValue;
        }

        public String getValueStr() {
            return valueStr;
        }

        public void setValueStr(String valueStr) {
            this.valueStr = valueStr;
        }
    }
}
