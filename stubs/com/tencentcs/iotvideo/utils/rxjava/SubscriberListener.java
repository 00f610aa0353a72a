// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the steps of a request to the video cloud (VAS).
package com.tencentcs.iotvideo.utils.rxjava;

import com.google.gson.JsonObject;

public interface SubscriberListener {
    void onStart();

    void onSuccess(JsonObject response);

    void onFail(Throwable e);
}
