/*
 * Deletes a group device in two steps: a del_group request to the cloud module, then, after cloud
 * success, a del_group to the local module that serves the group's channel, sent with no response
 * handler. deleteGroup validates state and starts a 15L timer before sending. onDeleteResponse
 * resends every 500 ms while the cloud answers with a timeout error, reports success or the first
 * other error, and cancels the timer. The retry flag shared between onDeleteResponse and timeout()
 * decides which error an expired timer reports.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.BaseTimer;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.service.CloudControlSender;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.json.req.DelGroupReq;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.exception.ApiException;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Deletes a group device:
 * <ul>
 * <li>Cloud del_group</li>
 * <li>Local del_group</li>
 * </ul>
 */
public class DeleteGroupHandler extends BaseTimer {

    private uSDKDevice device;
    private ICallback<Void> callback;
    /**
     * True while the latest cloud response was a timeout and a resend is pending; false after any
     * other response.
     */
    private final AtomicBoolean retry = new AtomicBoolean();

    public void deleteGroup(final uSDKDevice group,
                            ICallback<Void> callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callback.onFailure(ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        if ((group == null) || !group.isGroup()) {
            callback.onFailure(ErrorConst.ERR_USDK_IS_NOT_GROUP_DEVICE.toError());
            return;
        }

        boolean connected = CloudControlService.getInstance().getConnectState()
                == CloudConnectState.CONNECTED;
        if (!connected) {
            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            return;
        }

        // The timer doubles as the busy flag: while a previous delete is ticking, a new call fails
        // with ERR_USDK_DEVICE_IS_BUSY.
        if (isTicking()) {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_IS_BUSY.toError());
            return;
        }

        this.device = group;
        this.callback = callback;

        startTimer(15L);
        sendDeleteRequest();
    }

    // sends del_group to the cloud module
    private void sendDeleteRequest() {
        DelGroupReq req = new DelGroupReq();
        req.setDevId(device.getDeviceId()); // group device
        req.setModule("cloud");
        req.setTimeout(5);
        req.setNativeSender(CloudControlSender.getInstance());

        // group address is only set for channel 4
        if (DeviceChannel.contains(
                device.getChannel(), DeviceChannel.D_BLE_MESH
        )) {
            // BLE mesh groups are addressed by their element address; every other channel sends 0.
            req.setGroupAddr(device.getElementAddr());
        } else {
            // always set 0 for other channel
            req.setGroupAddr(0);
        }

        MessageCommunication.newInstance().sendRequest(
                req,
                5,
                this::onDeleteResponse
        );
    }

    private void onDeleteResponse(BasicResp resp) {
        // Responses after the timer fired are ignored, which also ends the resend loop.
        if (isTimeout()) {
            return;
        }

        uSDKError error = ErrorUtil.resp2ErrorNew(resp);

        if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            retry.set(true);
            uSDKAsyncTask.execute(this::sendDeleteRequest,
                    500L,
                    TimeUnit.MILLISECONDS);
        } else if (uSDKError.RET_USDK_OK.sameAs(error)) {
            // On success the device list is refreshed and the caller is told before the local
            // removal is attempted, so a local failure is never reported.
            retry.set(false);
            uSDKDeviceManager devsManager =
                    uSDKDeviceManager.getSingleInstance();
            devsManager.refreshDeviceList(null);

            // complete
            callback.onSuccess(null);

            removeFromLocal();
        } else {
            retry.set(false);
            callback.onFailure(error);

            cancel();
        }
    }


    /**
     * Looks up the local channel for the group. If none exists or findChannel throws ApiException,
     * the local step is skipped and the timer is simply cancelled.
     */
    private void removeFromLocal() {
        AbsControlDevice channel;
        try {
            channel = DeviceGroupTask.findChannel(device);
        } catch (ApiException e) {
            channel = null;
        }
        if (channel == null) {
            cancel();
            return;
        }

        DelGroupReq req = new DelGroupReq();
        // Unlike the cloud request, this goes to the channel session's module through
        // SDKBaseNativeService, with no response handler.
        req.setModule(channel.getDeviceSession().getModuleName());
        req.setTimeout(5);
        req.setNativeSender(SDKBaseNativeService.getInstance());
        req.setDevId(device.getDeviceId()); // group device
        // group address is only set for channel 4
        if (DeviceChannel.contains(
                device.getChannel(), DeviceChannel.D_BLE_MESH
        )) {
            req.setGroupAddr(device.getElementAddr());
        } else {
            // always set 0 for other channel
            req.setGroupAddr(0);
        }

        // no callback
        MessageCommunication.newInstance().sendRequest(
                req,
                5,
                null);

        cancel();
    }


    @Override
    protected void timeout() {
        // A pending resend means the cloud kept timing out, which is reported as
        // ERR_USDK_CLOUD_COMMON_ERROR. Otherwise the timer beat a first or non-timeout answer, and
        // ERR_USDK_TIMEOUT is reported.
        if (retry.get()) {
            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
        } else {
            callback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
        }
    }

}
