package com.galdarix.uhome.mesh.api.model;

import com.galdarix.library.common.util.StringUtil;

/**
 * A network key of the mesh network: its index and its 16 key bytes.
 */
public class MeshNetKey {

    private final int index;
    private final byte[] data;

    public MeshNetKey(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MeshNetKey{" +
                "index=" + index +
                ", data=" + StringUtil.printHex(data) +
                '}';
    }
}
