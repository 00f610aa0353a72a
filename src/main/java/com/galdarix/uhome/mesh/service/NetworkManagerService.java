/*
 * Forwards each call unchanged to an IMesh. The singleton wraps RtkCoreMeshWrapper. The service
 * keeps no state of its own, so any order the calls need is the order the IMesh needs.
 */
package com.galdarix.uhome.mesh.service;

import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.mesh.bridge.IMesh;
import com.galdarix.uhome.mesh.bridge.IMeshCallback;
import com.galdarix.uhome.mesh.bridge.RtkCoreMeshWrapper;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

import java.util.List;

/**
 * The mesh network service behind MeshNetworkManager: it runs the calls on the mesh stack.
 */
public class NetworkManagerService {

    /**
     * Fixed at construction; every method delegates to it.
     */
    private final IMesh mesh;

    private static class Holder {
        private static final NetworkManagerService INSTANCE = new NetworkManagerService(RtkCoreMeshWrapper.getInstance());
    }

    public static NetworkManagerService getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Package-private, so code in this package can build the service on an IMesh other than the
     * Realtek wrapper.
     */
    NetworkManagerService(IMesh mesh) {
        this.mesh = mesh;
    }

    public void startMeshModule(ISimpleCallback callback) {
        mesh.startMeshModule(callback);
    }

    public void stopMeshModule(ISimpleCallback callback) {
        mesh.stopMeshModule(callback);
    }

    public void setLogLevel(int level) {
        mesh.setLogLevel(level);
    }

    /**
     * All start data goes to the stack in a single call, and the outcome comes back through
     * callback.
     */
    public void initStack(int unicast, long ivIndex, List<MeshDeviceNode> knownNodes, List<MeshNetKey> netKeys,
                          List<MeshAppKey> appKeys, ISimpleCallback callback) {
        mesh.initStack(unicast, ivIndex, knownNodes, netKeys, appKeys, callback);
    }

    public void addKnownNodes(MeshDeviceNode node, ISimpleCallback callback) {
        mesh.addKnownNodes(node, callback);
    }

    public void setProxyNode(String bleAddress, ISimpleCallback callback) {
        mesh.setProxyNode(bleAddress, callback);
    }

    /**
     * Forwards to IMesh.setMeshCallback, which receives the proxy connection and IV index events.
     */
    public void setCallback(IMeshCallback callback) {
        mesh.setMeshCallback(callback);
    }
}
