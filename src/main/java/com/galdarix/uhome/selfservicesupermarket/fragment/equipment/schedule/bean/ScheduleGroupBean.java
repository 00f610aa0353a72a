/*
 * Plain data holder that pairs a list of schedule entries with a list of timer entries nested in
 * ScheduleBean. It has only getters and setters, so both lists stay null until set, and each
 * setter stores the list reference it is given.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean;

import java.util.List;

public class ScheduleGroupBean {

    private List<ScheduleBean> scheduleInfoList;
    private List<ScheduleBean.DeviceScheduleTimerListBean> timeList;

    public List<ScheduleBean> getScheduleInfoList() {
        return scheduleInfoList;
    }

    public void setScheduleInfoList(List<ScheduleBean> scheduleInfoList) {
        this.scheduleInfoList = scheduleInfoList;
    }

    public List<ScheduleBean.DeviceScheduleTimerListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<ScheduleBean.DeviceScheduleTimerListBean> timeList) {
        this.timeList = timeList;
    }
}
