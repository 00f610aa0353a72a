/*
 * Timed task as stored on the server and shown in its list. It carries identity and owner, status
 * and model codes, and the targets: system ids, indoor unit ids, the indoor units with their
 * areas, an area list and a name. commandList holds the schedule and settings, and ifAll is a
 * marker.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;

import java.util.List;

/**
 * 智能定时任务: status 0 enabled, 1 disabled; deviceType 0 system, otherwise indoor units; commandList holds the weekly times and the settings sent.
 */
public class CreateTimingInfo extends BasePageInfo {

    /**
     * Both ids are longs, unlike most ids in these beans, which are strings.
     */
    private long id;
    private long projectId;
    private String userId;
    private String remark;
    private int status;
    /**
     * model is a bare int code; this class gives its values no meaning.
     */
    private int model;
    private int deviceType;
    /**
     * The target ids are single strings, not lists; any splitting is left to callers.
     */
    private String systemIds;
    private String innerIds;
    private List<InnerMachineResult> innerMachineWithAreaIdList;
    /**
     * A single CommandListInfo object despite the name, null until set.
     */
    private CommandListInfo commandList;
    private List<AreaListBean> areaList;
    private String areaName;
    /**
     * A String, not a boolean; this class does not interpret it.
     */
    private String ifAll;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(String systemIds) {
        this.systemIds = systemIds;
    }

    public String getInnerIds() {
        return innerIds;
    }

    public void setInnerIds(String innerIds) {
        this.innerIds = innerIds;
    }

    public List<InnerMachineResult> getInnerMachineWithAreaIdList() {
        return innerMachineWithAreaIdList;
    }

    public void setInnerMachineWithAreaIdList(List<InnerMachineResult> innerMachineWithAreaIdList) {
        this.innerMachineWithAreaIdList = innerMachineWithAreaIdList;
    }

    public CommandListInfo getCommandList() {
        return commandList;
    }

    public void setCommandList(CommandListInfo commandList) {
        this.commandList = commandList;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaListBean> areaList) {
        this.areaList = areaList;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getIfAll() {
        return ifAll;
    }

    public void setIfAll(String ifAll) {
        this.ifAll = ifAll;
    }
}
