/*
 * Keeps the data the mesh stack was started with, as a process-wide singleton. recordInitData
 * replaces all of it at once, addKnownNodes adds nodes afterwards, and the getters look up keys by
 * index. Fields are volatile or ConcurrentHashMaps, so other threads read them without locking.
 */
package com.galdarix.uhome.mesh.bridge;

import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the mesh stack was started with: the phone's address, the IV index, the keys by index and
 * the known nodes by unicast address.
 */
class DataCenter {

    private volatile int address;
    private volatile long ivIndex;
    private final Map<Integer, MeshNetKey> netKeys = new ConcurrentHashMap<>();
    private final Map<Integer, MeshAppKey> appKeys = new ConcurrentHashMap<>();
    private final Map<Integer, MeshDeviceNode> nodes = new ConcurrentHashMap<>();

    /**
     * Holder idiom: class loading creates the instance on the first getInstance call.
     */
    private static class Holder {
        private static final DataCenter INSTANCE = new DataCenter();
    }

    static DataCenter getInstance() {
        return Holder.INSTANCE;
    }

    void recordInitData(int address, long ivIndex, List<MeshDeviceNode> nodeList, List<MeshNetKey> netKeyList,
                        List<MeshAppKey> appKeyList) {
        this.address = address;
        this.ivIndex = ivIndex;
        // All three maps are cleared first, so a second init keeps nothing from the first. A null
        // list leaves its map empty.
        netKeys.clear();
        appKeys.clear();
        nodes.clear();
        if (netKeyList != null) {
            for (MeshNetKey key : netKeyList) {
                // Keys are stored under their own index, so a later key with the same index
                // replaces an earlier one.
                netKeys.put(key.getIndex(), key);
            }
        }
        if (appKeyList != null) {
            for (MeshAppKey key : appKeyList) {
                appKeys.put(key.getIndex(), key);
            }
        }
        if (nodeList != null) {
            for (MeshDeviceNode node : nodeList) {
                addKnownNodes(node);
            }
        }
    }

    void addKnownNodes(MeshDeviceNode node) {
        if (node != null) {
            // Nodes are keyed by unicast address, so a node with an address already present
            // replaces the old entry. A null node is ignored.
            nodes.put(node.getUnicast(), node);
        }
    }

    /**
     * Returns null when no key with that index was recorded.
     */
    MeshAppKey getAppKey(int index) {
        return appKeys.get(index);
    }

    MeshNetKey getNetKey(int index) {
        return netKeys.get(index);
    }

    int getAddress() {
        return address;
    }

    long getIvIndex() {
        return ivIndex;
    }
}
