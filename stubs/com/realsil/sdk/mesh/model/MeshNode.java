/*
 * Stand-in for the Realtek Bluetooth mesh library (com.realsil.sdk.mesh), which no public
 * repository serves. Only the members the mesh code in the tree uses.
 */
package com.realsil.sdk.mesh.model;

/** A node known to the mesh stack: its unicast address, element count and device key. */
public class MeshNode {
    public final int unicastAddr;
    public final int elementNum;
    public final byte[] devKey;

    public MeshNode(int unicastAddr, int elementNum, byte[] devKey) {
        this.unicastAddr = unicastAddr;
        this.elementNum = elementNum;
        this.devKey = devKey;
    }
}
