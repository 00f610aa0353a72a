/*
 * Holds the shared list of the multi-split system's indoor units from the project info reply.
 * isValid is true only when that list is present and has at least one unit.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

import com.zalbelix.biz.cp.waterplane.net.entity.ProjectInfoResultBean;

import org.androidannotations.annotations.EBean;

import java.util.List;

/**
 * The indoor units of the project's multi-split system (one instance for the app).
 */
@EBean(scope = EBean.Scope.Singleton)
public class MultiFloorBean {
    private List<ProjectInfoResultBean.MultiDetailBean.DeviceListBean> deviceList;

    public boolean isValid() {
        return deviceList != null && !deviceList.isEmpty();
    }

    public List<ProjectInfoResultBean.MultiDetailBean.DeviceListBean> getDeviceList() {
        // Returns null until setDeviceList has been called with a list.
        return deviceList;
    }

    public void setDeviceList(List<ProjectInfoResultBean.MultiDetailBean.DeviceListBean> deviceList) {
        // Stores the caller's list itself, not a copy.
        this.deviceList = deviceList;
    }
}
