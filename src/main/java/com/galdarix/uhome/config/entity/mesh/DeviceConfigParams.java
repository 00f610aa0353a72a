/*
 * Mutable set of the values a mesh provisioning reads: setters fill it, then getters read it back.
 * Nothing is checked, so an unset string stays null and an unset bindMode stays 0.
 */
package com.galdarix.uhome.config.entity.mesh;

/**
 * What provisioning a mesh device needs: its uuid and BLE address, product code, uplusId and the
 * network's keys.
 */
public class DeviceConfigParams {

    private String uuid;
    private String bleDevId;
    private String productCode;
    private String uplusId;
    private int bindMode;
    private MeshKeys meshKeys;

    public String getUuid() {
        return uuid;
    }

    /**
     * Stores the value that getUuid returns; the setter and getter names differ.
     */
    public void setDevUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The BLE address the device is provisioned at: its BLE device id. */
    public String getDeviceAddress() {
        return bleDevId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    /**
     * Returns the same productCode that setProductCode stored; no other form of the code is built
     * here.
     */
    public String getLongProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public int getBindMode() {
        return bindMode;
    }

    public void setBindMode(int bindMode) {
        this.bindMode = bindMode;
    }

    public MeshKeys getMeshKeys() {
        return meshKeys;
    }

    public void setMeshKeys(MeshKeys meshKeys) {
        this.meshKeys = meshKeys;
    }

    /**
     * meshKeys prints through MeshKeys.toString, which shows the net id and key indexes.
     */
    @Override
    public String toString() {
        return "DeviceConfigParams{" +
                "uuid=" + uuid +
                ", bleDevId=" + bleDevId +
                ", productCode=" + productCode +
                ", uplusId=" + uplusId +
                ", bindMode=" + bindMode +
                ", meshKeys=" + meshKeys +
                '}';
    }
}
