/*
 * Holds a mesh network id with one net key and one app key, each set through its own setter.
 */
package com.galdarix.uhome.config.entity.mesh;

import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;

/**
 * The keys of the user's mesh network that a new node is given, copied from the gateway config.
 */
public class MeshKeys {

    private long netId;
    private MeshNetKey netKey;
    private MeshAppKey appKey;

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

    @Override
    public String toString() {
        // A null key prints as null instead of throwing; a set key prints only its getIndex value,
        // not the key object.
        return "MeshKeys{" +
                "netId=" + netId +
                ", netKeyIndex=" + (netKey == null ? null : netKey.getIndex()) +
                ", appKeyIndex=" + (appKey == null ? null : appKey.getIndex()) +
                '}';
    }
}
