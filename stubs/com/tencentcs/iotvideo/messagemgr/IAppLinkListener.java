// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): told when the app's link to the video cloud changes (1: online).
package com.tencentcs.iotvideo.messagemgr;

public interface IAppLinkListener {
    void onAppLinkStateChanged(int state);
}
