// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): a device's answer to data sent to it.
package com.tencentcs.iotvideo.messagemgr;

public class DataMessage {
    public final String device;
    public final byte[] data;

    public DataMessage(String device, byte[] data) {
        this.device = device;
        this.data = data;
    }
}
