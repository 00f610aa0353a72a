/*
 * Fetches a group's member list over HTTP and returns the members that the device manager already
 * knows. queryGroup validates the group, takes the handler's lock and starts a 15L timer before
 * sendQuery. The HTTP layer then calls back onSuccess or onError on this object. Errors of any
 * kind resend after 1000 ms until the timer fires, while a response (success or failure) or
 * timeout() reports once and resets the handler.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.library.sumhttp.response.CreateGroupDevListResponse;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QueryGroupHandler extends CancellableTimer implements IResponseCallback {

    private uSDKDevice device;
    private ICallback<List<uSDKDevice>> callback;

    /**
     * The HTTP layer passes the decoded response untyped; it is cast to
     * CreateGroupDevListResponse.
     */
    @Override
    public void onSuccess(Object data) {
        onQueryResponse((CreateGroupDevListResponse) data);
    }

    public void queryGroup(uSDKDevice group,
                           ICallback<List<uSDKDevice>> callback) {
        if ((group == null)) {
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        int channel = group.getChannel();
        if (!(DeviceChannel.contains(channel, DeviceChannel.D_BLE_MESH)
                || DeviceChannel.contains(channel, DeviceChannel.D_ZIG_BEE))) {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_SUPPORT_GROUP.toError());
            return;
        }

        // A query already in progress makes a new call fail with ERR_USDK_INVALID_PARAM.
        if (isRunning()) {
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // 非法并发调用仅打印警告
        if (tryAcquire()) {
            this.device = group;
            this.callback = callback;
            // start the timer
            startTimer(15L);

            sendQuery();
        } else {
            // A caller that loses tryAcquire gets no callback at all, only this warning.
            uSDKLogger.w("query group current object occur parallel invoked!");
        }
    }

    private void sendQuery() {
        SDKRuntime runtime = SDKRuntime.getInstance();

        // Sends the app credentials from SDKRuntime, the group's device id, and an empty string in
        // the sixth position.
        HttpRequestManager.getInstance().getCreateGroupDevList(
                runtime.getAppId(),
                runtime.getAppKey(),
                runtime.getAppClientId(),
                runtime.getToken(),
                device.getDeviceId(),
                "",
                this
        );
    }

    /**
     * Not only for timeout case, but also for any error that we should re try.
     */
    private void scheduleRetry() {
        uSDKAsyncTask.execute(this::sendQuery,
                1000L,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void onError(Exception exception) {
        uSDKLogger.e("GroupQueryHandler query error %s", exception);

        // Once timed out, no retry is scheduled, which ends the resend loop.
        if (isTimeout()) {
            return;
        }

        // Every exception class, including ones that are not IOException, leads to the same
        // delayed resend.
        if (exception instanceof SocketTimeoutException) {
            scheduleRetry();
        } else if (exception instanceof ConnectException) {
            scheduleRetry();
        } else if (exception instanceof SocketException) {
            scheduleRetry();
        } else if (exception instanceof IOException) {
            scheduleRetry();
        } else {
            scheduleRetry();
        }
    }

    public void onQueryResponse(CreateGroupDevListResponse data) {
        uSDKLogger.d("group query return: timeout = %s,  data = %s",
                isTimeout(), data);

        if (isTimeout()) {
            return;
        }

        // A non-success reply fails with a cloud error whose failure reason is the server's
        // retInfo.
        if (data.isSuccess()) {
            notifyDevices(data.getPayload());
        } else {
            uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
            error.setFailureReason(data.getRetInfo());
            callback.onFailure(error);
        }

        cancelAndReset();
    }

    private void notifyDevices(List<CreateGroupDevListResponse.PayloadBean> data) {
        List<uSDKDevice> devices = new ArrayList<>();

        // A null or blank payload succeeds with an empty list.
        if (ListUtil.isNullOrBlank(data)) {
            callback.onSuccess(devices);
            return;
        }

        // Ids missing from the device manager are skipped, so three returned ids of which one is
        // unknown yield a list of two.
        for (CreateGroupDevListResponse.PayloadBean p : data) {
            uSDKDevice device = uSDKDeviceManager.getSingleInstance()
                    .getDevice(p.getDeviceId());
            if (device != null) {
                devices.add(device);
            }
        }

        callback.onSuccess(devices);
    }

    /**
     * Fires when no response arrived within the timer, even if retries were still running; this is
     * reported as a cloud error.
     */
    @Override
    protected void timeout() {
        callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
        cancelAndReset();
    }

}
