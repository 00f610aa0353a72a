/*
 * Abstract GATT-layer callback with empty default bodies, so a subclass overrides only the
 * connection, send and receive events it needs.
 */
package com.realsil.sdk.mesh.gattlayer;

public abstract class GattLayerCallback {
    //连接状态
    public void onConnectionStateChange(String address, boolean isConnected){

    }

    //发送数据的回调
    public void onDataSend(boolean result){

    }

    /**
     * Reports a control send result separately from onDataSend.
     */
    public void onControlSend(boolean result){

    }

    //接收过来的数据
    public void onDataReceive(byte [] data){

    }
    //接收过来的数据
    public void onControlReceive(byte [] data){

    }

    public void onNameReceive(String name){

    }

    public void onDataLengthChanged(int gadacc){

    }

}
