package com.zalbelix.biz.cp.market_new.widget.calendar;

/**
 * One cell of the shop calendars: a month label (type 0), a day (type 1) or a blank (type 2),
 * with the day's date, weekday, lunar text and its place in the chosen range.
 */
public class CalendarDateBean {

    private int type;
    private String monthLabel;
    private int dayOfMonth;
    private long date;
    private int week;
    private int dayPoint;
    private String lunar;
    private int itemStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMonthLabel() {
        return monthLabel;
    }

    public void setMonthLabel(String monthLabel) {
        this.monthLabel = monthLabel;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDayPoint() {
        return dayPoint;
    }

    public void setDayPoint(int dayPoint) {
        this.dayPoint = dayPoint;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }
}
