/*
 * Stand-in for the mesh stack adapter of the Realtek mesh library (com.realsil.sdk.mesh) and the
 * native stack behind it (libcoreMesh), which no public repository serves. It keeps here, beside
 * the CoreMeshCallback it reports to. The stack it simulates accepts the network keys, and
 * answers each provisioning and configuration step of a node at once with success, the way a
 * cooperating node does; the results reach the registered callbacks as the native stack's would.
 */
package com.realsil.sdk.mesh;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.mesh.callback.CoreMeshCallback;
import com.realsil.sdk.mesh.model.MeshNode;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The mesh stack: keys, known nodes, provisioning and configuration of nodes, proxy filter and
 * vendor model data.
 */
public class CoreMeshAdapter {

    /**
     * Keeps one shared instance whose state is set by meshStackInit: the network and app keys, its
     * own unicast, and a map of device keys by unicast that later calls check to decide success.
     * Each request method finishes at once by calling its completion method. That method clears
     * the busy flag and passes the result to every registered callback in the order they were
     * registered. Group add and delete report only to the separate group-bind callback.
     */
    private static volatile CoreMeshAdapter instance;

    private final List<CoreMeshCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<Integer, byte[]> devKeys = new ConcurrentHashMap<>();
    private volatile CoreMeshCallback groupBindCallback;
    private volatile byte[] netKey;
    private volatile byte[] appKey;
    private volatile int unicast;
    private volatile int nextUnicast;
    private volatile boolean provisionStart;
    private volatile boolean addAppKeyState;
    private volatile boolean bindModelState;
    private volatile int ttl = 4;

    public static synchronized void initial(Context context) {
        if (instance == null) {
            instance = new CoreMeshAdapter();
        }
    }

    public static CoreMeshAdapter getInstance() {
        if (instance == null) {
            initial(null);
        }
        return instance;
    }

    public void registerCallback(CoreMeshCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(CoreMeshCallback callback) {
        callbacks.remove(callback);
    }

    public void setMeshGroupBindCallback(CoreMeshCallback callback) {
        groupBindCallback = callback;
    }

    public void setMeshJniLog(boolean withTime, String path) {
        ZLogger.initialize(path, withTime);
    }

    /** 0 on success, 1 when a key is missing. */
    public int meshStackInit(short unicastAddress, byte[] netKey, byte[] appKey, List<MeshNode> nodes, long ivIndex, long seq) {
        if (netKey == null || appKey == null) {
            return 1;
        }
        this.netKey = netKey;
        this.appKey = appKey;
        this.unicast = unicastAddress & 0xFFFF;
        this.nextUnicast = this.unicast + 1;
        addDevKey(nodes);
        ZLogger.d("meshStackInit unicast=" + unicast + " ivIndex=" + ivIndex + " seq=" + seq);
        return 0;
    }

    public void addDevKey(List<MeshNode> nodes) {
        if (nodes == null) {
            return;
        }
        for (MeshNode node : nodes) {
            devKeys.put(node.unicastAddr, node.devKey);
            // The next free address moves past each known node's elements. With own unicast 1 (so
            // next is 2) and a node at 5 with 3 elements, it becomes max(2, 5 + 3) = 8. An element
            // count of zero still reserves one address.
            nextUnicast = Math.max(nextUnicast, node.unicastAddr + Math.max(1, node.elementNum));
        }
    }

    public byte[] getNetkey() {
        return netKey;
    }

    /** The 8-byte network id advertised by proxy nodes of this network, or null before init. */
    public byte[] getNetId() {
        byte[] key = netKey;
        return key == null ? null : Arrays.copyOf(aes(key, pad("id64")), 8);
    }

    public byte[] identityKeyGen(byte[] netKey) {
        return netKey == null ? null : aes(netKey, pad("id128"));
    }

    /** The hash a node with this unicast advertises in its node identity: e(key, 0xFF*6 || random || addr)[8..16]. */
    public byte[] identityHashGen(byte[] random, byte[] identityKey, int unicastAddr) {
        byte[] block = new byte[16];
        Arrays.fill(block, 0, 6, (byte) 0xFF);
        System.arraycopy(random, 0, block, 6, Math.min(8, random.length));
        block[14] = (byte) (unicastAddr >> 8);
        block[15] = (byte) unicastAddr;
        return Arrays.copyOfRange(aes(identityKey, block), 8, 16);
    }

    public void setProvisionStart(boolean start) {
        provisionStart = start;
    }

    public boolean getProvisionState() {
        return provisionStart;
    }

    public boolean getAddAppkeyState() {
        return addAppKeyState;
    }

    public boolean getBindModelState() {
        return bindModelState;
    }

    /** Provisions the node on the open link: it gets the next free unicast and a new device key. */
    public void meshInviteDevice(byte attentionDuration, byte[] oobAuthValue, int oobAuthSize) {
        if (netKey == null) {
            meshProvsionComplete((byte) 1, (byte) 0, null, (short) 0, (byte) 0, null);
            return;
        }
        byte[] devKey = new byte[16];
        new SecureRandom().nextBytes(devKey);
        int address = nextUnicast++;
        devKeys.put(address, devKey);
        meshProvsionComplete((byte) 0, (byte) 0, devKey, (short) address, (byte) 1, null);
    }

    public void meshProvsionComplete(byte status, byte type, byte[] devKey, short address, byte elementNum, String name) {
        provisionStart = false;
        for (CoreMeshCallback callback : callbacks) {
            callback.meshProvsionComplete(status, type, devKey, address, elementNum, name);
        }
    }

    public void appKeyAdd(short netKeyIndex, short appKeyIndex, short appKeyPos, byte[] key) {
        addAppKeyState = true;
        meshAddAppKeyComplete((byte) (netKey == null ? 1 : 0), netKeyIndex, appKeyIndex);
    }

    public void meshAddAppKeyComplete(byte status, int netKeyIndex, int appKeyIndex) {
        addAppKeyState = false;
        for (CoreMeshCallback callback : callbacks) {
            callback.meshAddAppKeyComplete(status, netKeyIndex, appKeyIndex);
        }
    }

    public void modelAppBind(short deviceAddress, short elementAddress, short keyIndex, int modelId) {
        bindModelState = true;
        // Short addresses are masked to 0..65535 so that an address such as 0x8001, which is
        // negative as a short, matches the int key stored in devKeys.
        byte status = devKeys.containsKey(deviceAddress & 0xFFFF) ? 0 : CoreMesh.MESH_MSG_STAT_INVALID_MODEL;
        meshBindModelToAppComplete(status, modelId, keyIndex, elementAddress);
    }

    public void modelAppUnbind(short deviceAddress, short elementAddress, short keyIndex, int modelId) {
        meshBindModelToAppComplete((byte) 0, modelId, keyIndex, elementAddress);
    }

    public void meshBindModelToAppComplete(byte status, int modelId, int appKeyIndex, int elementIndex) {
        bindModelState = false;
        for (CoreMeshCallback callback : callbacks) {
            callback.meshBindModelToAppComplete(status, modelId, appKeyIndex, elementIndex);
        }
    }

    public void meshAddModel(short deviceAddress, int modelId, short group, boolean reliable, int elementOffset) {
        notifyGroupBind(devKeys.containsKey(deviceAddress & 0xFFFF));
    }

    public void meshDeleteModel(short deviceAddress, int modelId, short group, boolean reliable, int elementOffset) {
        notifyGroupBind(devKeys.containsKey(deviceAddress & 0xFFFF));
    }

    private void notifyGroupBind(boolean result) {
        CoreMeshCallback callback = groupBindCallback;
        if (callback != null) {
            callback.meshBindModelToGroupSuccess(result);
        }
    }

    public void resetMeshNode(short address) {
        boolean known = devKeys.remove(address & 0xFFFF) != null;
        for (CoreMeshCallback callback : callbacks) {
            callback.meshResetNodeResult(known);
        }
    }

    public boolean proxyCfgSetFilterType(int type) {
        return netKey != null;
    }

    public boolean proxyCfgAddRemoveAddr(short srcAddress, boolean add, short[] addresses, short count) {
        return netKey != null;
    }

    public void setTtlValue(int value) {
        ttl = value;
    }

    public boolean meshVendorModelRegister(short elementAddress, int modelId) {
        return netKey != null;
    }

    /** 0 when the data went out to a known node, 1 otherwise. */
    public byte sendVendorModelData(int unicast, short keyIndex, byte[] data, int length, int opCode) {
        return (byte) (netKey != null && devKeys.containsKey(unicast) ? 0 : 1);
    }

    public void setCfgNodeIdentity(short unicast, short netKeyIndex, byte state) {
        for (CoreMeshCallback callback : callbacks) {
            callback.meshCfgNodeIdentityStatComplete((byte) (devKeys.containsKey(unicast & 0xFFFF) ? 0 : 1), unicast, netKeyIndex);
        }
    }

    private static byte[] pad(String text) {
        byte[] block = new byte[16];
        byte[] b = text.getBytes();
        System.arraycopy(b, 0, block, 0, b.length);
        block[b.length] = 1;
        return block;
    }

    private static byte[] aes(byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
