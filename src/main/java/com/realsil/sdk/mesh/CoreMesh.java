/*
 * Declares Java entry points into a native library named coreMesh, which the class loads once
 * during its static initialization. Every method is static and native, so no logic runs in Java.
 * Callers pass plain numbers, arrays and lists straight through, and any status comes back as a
 * return value.
 */
package com.realsil.sdk.mesh;

import com.realsil.sdk.mesh.model.MeshNode;

import java.util.List;

public class CoreMesh {
    /**
     * A status byte of value 2, the same type that many of the native calls below return.
     */
    public static final byte MESH_MSG_STAT_INVALID_MODEL = 0x02;

    static {
        // This runs once, when the class is first initialized and before any native method here
        // can run. If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError,
        // and later uses of the class then fail with NoClassDefFoundError.
        System.loadLibrary("coreMesh");
    }

    public static native void setMeshJniLog(boolean islogShow, String fileName);

    public static native boolean proxyCfgSetFilterType(int type, int param);

    public static native byte proxyFilterAddAddr(int type, short addr);

    public static native byte proxyFilterRemoveAddr(int type, short addr);


    /**
     * The array and its length go in as separate arguments, and nothing in Java checks that
     * paramLen matches params.length.
     */
    public static native byte sendModelData(int modelId, short destAddr, byte[] params, int paramLen, int index);


    public static native void AppKeyAdd(short netKeyIndex, short appKeyIndex, short netKeyIndex2, byte[] networkKey);

    public static native boolean ProxyCfgAddRemoveAddr(short srcAddress, boolean isAdd, short[] addrBuffer, short addrCount);

    @Deprecated
    public static native void CfgClientSetNetKeyIndex(short netKeyIndex);

    public static native byte CfgModelSubAdd(short elementAddr, short groupAddr, boolean isSig, short modId, int vendorId);

    public static native byte CfgModelSubDelete(short elementAddr, short groupAddr, boolean isSig, short modId, int vendorId);

    public static native void CompoDataGet(short elementAddr, byte page);

    public static native byte NodeReset(short elementAddr);

    /**
     * The two callback and timer arguments are plain long values, so the Java compiler checks
     * nothing about what they hold.
     */
    public static native void meshChangeNetwork(short netKeyIndex, byte[] ivIndex, byte[] netKey, long meshCallbackFunc, long timerStartFunc);

    public static native void UnprovisioningCmd();

    public static native void meshStartQueueAndCustomer();

    public static native void OsTimerCallback(long timerInfoPtr, int timerId);

    public static native void noticeMeshProtocalConnected(byte type);

    public static native void noticeMeshProtocalDisConnected(byte type);

    public static native boolean ProxyReceive(byte type, byte[] param, short len);

    public static native boolean ProvInvite(byte timeout, byte[] IVIndex, int netKeyIndex);

    public static native void addDevKey(List<MeshNode> info);

    public static native boolean MeshModelSub(short addr, int modelId, short groupAddr);

    public static native boolean MeshModelRegister(short eleIndex,int modelId);

    public static native void MeshStackInit(short addr, byte[] networkKey, byte[] devKey, List<MeshNode> list, long meshCallbackFunc, long timerStartFunc);

    /**
     * The callback is typed as Object, so any reference compiles here.
     */
    public static native byte light_cwrgb_set(Object callback, short modeId, short destAddr, byte[] params, boolean ack);

    public static native byte light_cwrgb_get(short modeId, short destAddr);

    public static native byte generic_on_off_set(short elementAddr, short modelId, boolean onoff, byte transId,
                                                    boolean ack);

    public static native byte generic_on_off_get(short elementAddr, short modelId);

    public static native byte[] MeshK3(byte[] netKey);

    public static native byte[] identityKeyGen(byte[] netKey);

    public static native byte[] identityHashGen(byte[] identityKey, byte[] random, short unicast);

    public static native byte ModelAppUnbind(short nodeId,short eleAddr, short netKeyIndex, int modelId);

    public static native void setCfgNodeIdentity(short netKeyIndex, short unicastAddr, byte state);

    public static native void setTtlValue(short value);

    /**
     * Unlike ModelAppUnbind, this returns void, so the caller gets no status back from the call.
     */
    public static native void ModelAppBind(short nodeid,short eleAddr, short netKeyIndex, int modelId);
}
