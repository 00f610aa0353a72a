// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): what the camera reports while a recording plays.
package com.tencentcs.iotvideo.messagemgr;

public interface IPlaybackInnerUserDataLister {
    void onPlayFileFinished(long fileTime);

    void onPlayFileStart(long fileTime);

    void onSeekRet(boolean success, long error);

    void onViewerNumberChanged(byte viewers);
}
