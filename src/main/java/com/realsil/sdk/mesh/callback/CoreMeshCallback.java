/*
 * Abstract callback whose methods all have empty bodies, so a subclass overrides only the mesh
 * events it handles and the others do nothing. The methods share no state, and the shown code sets
 * no order in which they are called.
 */
package com.realsil.sdk.mesh.callback;

public abstract class CoreMeshCallback {

    /**
     * Raw light state bytes are passed on unparsed, so their length and layout are left to the
     * overriding subclass.
     */
    public void meshLightUpdateState(byte[] values) {

    }

    public void meshLightOnOffState(byte powerState) {

    }

    /**
     * ++++++++++++++++++++++++++++++++++++++++++
     * provision
     * +++++++++++++++++++++++++++++++++++++++
     */
    public void meshProvsionComplete(byte status, byte type, byte[] uuid, short addrress, byte unicastNumber, String name) {

    }


    public void meshChoosePath() {

    }

    /**
     * ++++++++++++++++++++++++++++++++
     * config
     * ++++++++++++++++++++++++++++++++
     */
    //重置节点
    public void meshResetNodeResult(boolean status) {

    }

    //app_key添加完成的回调
    public void meshAddAppKeyComplete(byte status, int DstAddrress, int keyIndex) {
    }

    //绑定完成以后的回调
    public void meshBindModelToAppComplete(byte status, int dstAddress, int opcode, int netKeyIndex) {
    }

    public void meshCfgNodeIdentityStatComplete(byte status, int address, int nodeId) {

    }


    //vendor_model 收到来自设备的数据
    public void onVendorModelData(int src, int dst, int netIndex, int appkeyIndex, int opcode, int elementAddress, int ctl, int ttl, int sequnceNumber, int unsegmentedLength, byte[] msg) {

    }

    /**
     * Receives only a destination address with no payload, unlike onVendorModelData.
     */
    public void onVendorModelDatatrans(int dst) {

    }

    /**
     * The length is a signed short, so a value above 32767 would arrive negative.
     */
    public void receiveProxyConfigurationMessage(int src, int dst, short srvDataLength) {

    }


    public void seqNumberNotification(int sequence) {

    }

    public void meshBindModelToGroupSuccess(boolean result) {

    }


    /**
     * The value is a long, wide enough to hold any unsigned 32-bit number.
     */
    public void ivUpdateFlagNotification(long iv) {

    }

}
