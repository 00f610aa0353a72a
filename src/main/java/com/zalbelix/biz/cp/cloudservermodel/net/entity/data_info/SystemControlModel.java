package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统控制 (模式锁定, 低待机, 静音) for one system (putSystemId) or a batch (setSystemIds).
 */
public class SystemControlModel {

    private int status;
    private List<Integer> systemIds = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Integer> getSystemIds() {
        return systemIds;
    }

    public void setSystemIds(List<Integer> systemIds) {
        this.systemIds = systemIds;
    }

    /**
     * Makes the given system the only one controlled.
     */
    public void putSystemId(int systemId) {
        systemIds = new ArrayList<>();
        systemIds.add(systemId);
    }
}
