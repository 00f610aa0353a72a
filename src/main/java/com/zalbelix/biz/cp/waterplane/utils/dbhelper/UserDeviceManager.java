/*
 * Lazily created singleton that caches DeviceBean objects by device id and remembers which id is
 * current. Project lists and real-time replies are merged into the same cached objects, so a
 * screen holding a bean sees later updates. Every method is synchronized on the instance, so
 * callers on different threads share one consistent map.
 */
package com.zalbelix.biz.cp.waterplane.utils.dbhelper;

import com.cloud.bean.DeviceBean;
import com.zalbelix.biz.cp.waterplane.net.entity.ProjectInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.RealStatusResultBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's maglev devices as last loaded, and the one being looked at.
 */
public class UserDeviceManager {
    private static UserDeviceManager instance;

    /**
     * LinkedHashMap keeps devices in the order first seen; entries are only added or updated,
     * never removed.
     */
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private String deviceId;
    /**
     * Only stored and returned here; no update in this class sets it.
     */
    private long lastUpdateTime;

    public static synchronized UserDeviceManager getInstance() {
        if (instance == null) {
            instance = new UserDeviceManager();
        }
        return instance;
    }

    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized DeviceBean getDeviceById(String id) {
        return id == null ? null : devices.get(id);
    }

    /** The device being looked at (a blank one before the list has loaded). */
    public synchronized DeviceBean getCurrentDevice() {
        // With no current id set, getDeviceById returns null and a blank bean comes back.
        DeviceBean bean = getDeviceById(deviceId);
        if (bean == null) {
            bean = new DeviceBean();
            bean.setDeviceId(deviceId);
            // The blank bean is cached only for a non-null id, so later updates fill this same
            // object; with a null id, each call returns a new blank bean.
            if (deviceId != null) devices.put(deviceId, bean);
        }
        return bean;
    }

    public synchronized void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    public synchronized long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /** Takes the project's device list as the devices of the user. */
    public synchronized void updateCxfBeanList(List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> list) {
        // Devices missing from the list stay cached; existing beans are updated in place, not
        // replaced.
        if (list == null) return;
        for (ProjectInfoResultBean.CxfDetailBean.DeviceListBean d : list) {
            DeviceBean bean = devices.get(d.getId());
            if (bean == null) {
                bean = new DeviceBean();
                devices.put(d.getId(), bean);
            }
            bean.setDeviceId(d.getId());
            bean.setImuSerialCode(d.getImuSerialCode());
            bean.setDeviceName(d.getDeviceName());
            bean.setDeviceModel(d.getDeviceModel());
            bean.setDeviceMark(d.getDeviceMark());
            bean.setOuterNum(d.getOuterNum());
            bean.setInnerNum(d.getInnerNum());
            bean.setDeviceBarCode(d.getDeviceBarCode());
            bean.setDeviceCreateDate(d.getDeviceCreateDate());
            bean.setProjectName(d.getProjectName());
            bean.setStatus(d.getStatus());
            bean.setMode(d.getMode());
            bean.setTemp(d.getTemp());
        }
    }

    /** Takes a device's real-time state. */
    public synchronized void updateRealBean(RealStatusResultBean.DataBean data) {
        if (data == null) return;
        // A reply without its own device id is applied to the current device, e.g. a null id with
        // deviceId "A" updates A; if both are null, the reply is dropped.
        String id = data.getDeviceId() != null ? data.getDeviceId() : deviceId;
        if (id == null) return;
        DeviceBean bean = devices.get(id);
        if (bean == null) {
            bean = new DeviceBean();
            bean.setDeviceId(id);
            devices.put(id, bean);
        }
        // Only the real-time fields are written; names and codes from the project list are kept,
        // while status and mode overwrite the list's values.
        bean.setStatus(data.getStatus());
        bean.setWorkMode(data.getWorkMode());
        bean.setSetTemp(data.getSetTemp());
        bean.setMode(data.getMode());
        bean.setCop(data.getCop());
        bean.setColdAmount(data.getColdAmount());
        bean.setEnergy(data.getEnergy());
        bean.setControlRight(data.getControlRight());
        bean.setOnlyCoolMode(data.getOnlyCoolMode());
    }
}
