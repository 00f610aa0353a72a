// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the steps of recording what plays (0: the file is written).
package com.tencentcs.iotvideo.iotvideoplayer;

public interface IRecordListener {
    void onStartRecord();

    void onResult(int code, String filePath);

    void onPositionUpdated(long position, long size);
}
