// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the answer to a setting sent to the device (0: done).
package com.tencentcs.iotvideo;

public interface IPropertySettingListener {
    void onResult(int code, String msg);
}
