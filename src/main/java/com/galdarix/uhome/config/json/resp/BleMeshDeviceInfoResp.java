/*
 * Reply fields for a mesh device's OOB text and element address, filled by fastjson.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to ble_mesh_device_info_req: the OOB (base64) and the element address.
 */
public class BleMeshDeviceInfoResp extends BasicResp {

    /**
     * Kept as the base64 text from the reply; this class does no decoding.
     */
    @JSONField(name = "oob")
    private String oob;

    /**
     * 0 if the reply has no elementAddr key.
     */
    @JSONField(name = "elementAddr")
    private int elementAddr;

    public String getOob() {
        return oob;
    }

    public void setOob(String oob) {
        this.oob = oob;
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    @Override
    public String toString() {
        return "BleMeshDeviceInfoResp{" +
                "oob=" + oob +
                ", elementAddr=" + elementAddr +
                '}';
    }
}
