// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): a player callback.
package com.tencentcs.iotvideo.iotvideoplayer;

public interface IUserDataListener {
    void onReceive(byte[] data);
}
