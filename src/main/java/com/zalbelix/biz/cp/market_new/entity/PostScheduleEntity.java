/*
 * Builds the request form of a schedule: id, name and type code, begin, end and date type as text,
 * the device ids and the task list. cloneData creates a new object with the same scalar values and
 * new lists, so adding or removing devices or tasks on the source afterwards leaves the copy
 * unchanged; a null list stays null in the copy.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the schedule save call.
 */
public class PostScheduleEntity implements Serializable {

    private int id;
    private String scheduleName;
    private int scheduleType;
    private String dateBegin;
    private String dateEnd;
    private String dateType;
    private List<String> deviceIds;
    private List<PostScheduleTaskEntity> scheduleTaskModels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public String getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(String dateBegin) {
        this.dateBegin = dateBegin;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<PostScheduleTaskEntity> getScheduleTaskModels() {
        return scheduleTaskModels;
    }

    public void setScheduleTaskModels(List<PostScheduleTaskEntity> scheduleTaskModels) {
        this.scheduleTaskModels = scheduleTaskModels;
    }

    /** A copy to send, so later edits on screen do not change what was sent. */
    public PostScheduleEntity cloneData() {
        PostScheduleEntity c = new PostScheduleEntity();
        c.id = id;
        c.scheduleName = scheduleName;
        c.scheduleType = scheduleType;
        c.dateBegin = dateBegin;
        c.dateEnd = dateEnd;
        c.dateType = dateType;
        // Device ids are Strings, which cannot change, so copying the list is enough to keep the
        // two objects apart.
        c.deviceIds = deviceIds == null ? null : new ArrayList<>(deviceIds);
        // Only the list is new: both objects hold the same PostScheduleTaskEntity instances, so
        // changing a task's fields after the copy shows up in both.
        c.scheduleTaskModels = scheduleTaskModels == null ? null : new ArrayList<>(scheduleTaskModels);
        return c;
    }
}
