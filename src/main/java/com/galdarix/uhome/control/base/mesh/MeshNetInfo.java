/*
 * Holds the parameters of one mesh network (network id, keys, IV index, element address) together
 * with concurrent maps of its devices and groups keyed by their getId. The add and remove methods
 * return the previous mapping, or null when there was none; a null argument or one with a null id
 * is logged and also gives null, so the two cases look the same to callers.
 */
package com.galdarix.uhome.control.base.mesh;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MeshNetInfo {

    private long netId;
    private MeshNetKey netKey;
    private MeshAppKey appKey;
    private long ivIndex;
    private int elementAddr;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why each add and remove screens out
     * a null argument and a null id before touching the map.
     */
    private Map<String, MeshDevice> deviceMap = new ConcurrentHashMap<>();
    private Map<String, MeshGroup> groupMap = new ConcurrentHashMap<>();

    public MeshGroup addGroup(MeshGroup group) {
        if (group == null || group.getId() == null) {
            uSDKLogger.w("addDevice with " + group);
            return null;
        } else {
            // An existing group with the same id is replaced and returned.
            return groupMap.put(group.getId(), group);
        }
    }

    public MeshGroup removeGroup(MeshGroup group) {
        if (group == null || group.getId() == null) {
            uSDKLogger.w("addDevice with " + group);
            return null;
        } else {
            // Removal goes by id only, so a different instance with the same id removes the stored
            // group.
            return groupMap.remove(group.getId());
        }
    }

    public MeshDevice addDevice(MeshDevice device) {
        if (device == null || device.getId() == null) {
            uSDKLogger.w("addDevice with " + device);
            return null;
        } else {
            // An existing device with the same id is replaced and returned.
            return deviceMap.put(device.getId(), device);
        }
    }

    public MeshDevice removeDevice(MeshDevice device) {
        if (device == null || device.getId() == null) {
            uSDKLogger.w("rmDevice with " + device);
            return null;
        } else {
            // Removal goes by id only, so any instance carrying the id removes the stored device.
            return deviceMap.remove(device.getId());
        }
    }

    public long getNetId() {
        return netId;
    }

    public void setNetId(long netId) {
        this.netId = netId;
    }

    public MeshNetKey getNetKey() {
        return netKey;
    }

    public void setNetKey(MeshNetKey netKey) {
        this.netKey = netKey;
    }

    public MeshAppKey getAppKey() {
        return appKey;
    }

    public void setAppKey(MeshAppKey appKey) {
        this.appKey = appKey;
    }

    public long getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(long ivIndex) {
        this.ivIndex = ivIndex;
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    /**
     * Includes both maps, so every device and group is printed through its own toString.
     */
    @Override
    public String toString() {
        return "MeshNetInfo{" +
                "netId=" + netId +
                ", netKey=" + netKey +
                ", appKey=" + appKey +
                ", ivIndex=" + ivIndex +
                ", elementAddr=" + elementAddr +
                ", deviceMap=" + deviceMap +
                ", groupMap=" + groupMap +
                '}';
    }
}
