/*
 * Creates a group device from a bound, non-group BLE mesh or ZigBee base device through the cloud,
 * and reports the new group device once it is found locally. createGroup validates its inputs,
 * takes the handler's lock, starts the overall timer, polls the base device's cloud info and sends
 * the create request. onCreateResponse either finishes from the device cache or registers a
 * CreateListener. A listener match leads to onGroupFound, which falls back to NewDeviceFinder with
 * this handler as its ICallback. Every completion path checks isTimeout first.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudListener;
import com.galdarix.uhome.control.cloud.service.CloudControlSender;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.json.req.CreateGroupReq;
import com.galdarix.uhome.control.local.json.resp.CreateGroupResp;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;
import com.galdarix.uhome.usdk.base.utils.RetryDo;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Creates a group device based on a bound base device and waits until the
 * group device is found.
 */

public class CreateGroupHandler extends CancellableTimer implements ICallback {

    /**
     * User specified base device. Group device will be created based on the
     * base device.
     */
    private uSDKDevice device;

    /**
     * Callback
     */
    private ICallback<uSDKDevice> callback;

    /**
     * Non-null only after a successful create response that missed the cache, until release.
     * timeout() picks its error from whether it is set.
     */
    private CreateListener listener;

    /**
     * NewDeviceFinder reports the found group device here. The untyped data is cast to uSDKDevice
     * and finished through onGroupReady, the same as a cache hit.
     */
    @Override
    public void onSuccess(Object data) {
        onGroupReady((uSDKDevice) data);
    }

    /**
     * <li>Criteria check</li> <li>Cloud check</li>
     */
    public void createGroup(final uSDKDevice device,
                            int timeout,
                            ICallback<uSDKDevice> callback) {
        // Checks run in this order and only the first failure is reported, so an unstarted SDK
        // yields ERR_USDK_UNSTARTED even when device is null.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callback.onFailure(ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }

        if (device == null) {
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if (!device.isBound()) {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_IS_NOT_BOUND.toError());
            return;
        }

        if (device.isGroup()) {
            callback.onFailure(ErrorConst.ERR_USDK_GROUP_DEVICE_CAN_NOT_CREATE_GROUP.toError());
            return;
        }

        int channel = device.getChannel();

        if (!(DeviceChannel.contains(channel, DeviceChannel.D_BLE_MESH)
                || DeviceChannel.contains(channel, DeviceChannel.D_ZIG_BEE))) {

            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_SUPPORT_GROUP
                    .toError());
            return;
        }

        // The timeout must lie in 30..180 inclusive; 29 or 181 fail with ERR_USDK_INVALID_PARAM.
        if ((timeout > 180)
                || (timeout < 30)) {
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        boolean connected = CloudControlService.getInstance()
                .getConnectState() == CloudConnectState.CONNECTED;
        if (!connected) {
            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
            return;
        }

        // A handler runs one creation at a time; a call while one is in progress fails with
        // ERR_USDK_GROUP_IS_OPERATING.
        if (isRunning()) {
            callback.onFailure(ErrorConst.ERR_USDK_GROUP_IS_OPERATING.toError());
            return;
        }

        // 非法并发调用报错
        if (tryAcquire()) {
            // Fields are set before the timer starts so that timeout() and the responses find a
            // callback. A caller that loses tryAcquire gets the same busy error as above.
            this.device = device;
            this.callback = callback;

            // start the timer
            startTimer(timeout);

            // Polling starts before the request and stops by itself once the handler is no longer
            // running or has timed out.
            retryRefresh();

            sendCreateRequest();

        } else {
            uSDKLogger.w("create group: current object occur parallel invoked!");
            callback.onFailure(ErrorConst.ERR_USDK_GROUP_IS_OPERATING.toError());
        }
    }

    /**
     * 周期性查询基础设备信息，直到操作结束或超时。
     */
    private void retryRefresh() {
        // RetryDo.forever() with 6000L keeps rescheduling through next(). end() is taken on the
        // first pass that sees the operation finished or timed out.
        new RetryDo.SimpleRetryDo<Void>(
                RetryDo.forever(), 6000L) {
            @Override
            public void onceBegin(long elapse) {
                if (!CreateGroupHandler.this.isRunning()) {
                    end();
                    return;
                }
                if (CreateGroupHandler.this.isTimeout()) {
                    end();
                    return;
                }
                CreateGroupHandler.this.requestDeviceInfo();
                next();
            }

            @Override
            public void finish(CommonResult<Void> voidCommonResult) {
            }
        }.start();
    }

    private void requestDeviceInfo() {
        uSDKDeviceManager.getSingleInstance()
                .getCloudUser()
                .queryDevice(device.getDeviceId(), null);
    }

    /**
     * Send create group message to underling device.
     */
    private void sendCreateRequest() {
        CreateGroupReq req = new CreateGroupReq();
        req.setBaseDeviceId(device.getDeviceId());
        req.setTimeout(15);
        req.setNativeSender(CloudControlSender.getInstance());

        MessageCommunication.newInstance().sendRequest(
                req,
                15,
                this::onCreateResponse
        );
    }

    /**
     * Handles the create group response.
     */
    private void onCreateResponse(BasicResp resp) {
        // A response arriving after timeout() has already reported a failure is dropped, so the
        // callback is not called twice.
        if (isTimeout()) {
            uSDKLogger.w("Mesh create group: the result has already timeout");
            return;
        }

        uSDKError error = ErrorUtil.resp2ErrorNew(resp);
        if (uSDKError.RET_USDK_OK.sameAs(error)) {
            CreateGroupResp crResp = (CreateGroupResp) resp;

            uSDKDeviceManager devsManager = uSDKDeviceManager.getSingleInstance();

            // crResp.getDevId() is the new group's id. If the cache already holds it as a group
            // device, the operation finishes without a listener.
            uSDKDevice groupDev = devsManager.getDevice(crResp.getDevId());
            if ((groupDev != null) && groupDev.isGroup()) {
                onGroupReady(groupDev);
                return;
            }

            /*
             * 注册组创建事件监听
             */
            CreateListener listener = new CreateListener(crResp.getDevId(), this);

            // set listener
            CloudDispatcher.getInstance().addListener(listener);

            // refresh
            uSDKDeviceManager.getSingleInstance()
                    .refreshDeviceList(null);

            // Stored after registration so that cancel() can unregister it and timeout() reports
            // ERR_USDK_TIMEOUT instead of a cloud error.
            this.listener = listener;
        } else if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            // retry
            uSDKAsyncTask.execute(this::sendCreateRequest,
                    100L,
                    TimeUnit.MILLISECONDS);
        } else {
            // do not retry
            callback.onFailure(error);

            // Any error other than success or timeout ends the operation. A timeout error instead
            // resends after 100 ms, repeating until a different result arrives or the overall
            // timer fires.
            cancelAndReset();
        }
    }

    /**
     * 收到本组通知后，从缓存查询组设备，否则等待组设备被发现
     */
    private void onGroupFound(String devId) {
        // Called at most once per listener; after timeout the group id is ignored.
        if (isTimeout()) {
            uSDKLogger.w("create group: found group has already timeout!");
            return;
        }

        uSDKDevice groupDev = uSDKDeviceManager.getSingleInstance().getDevice(devId);

        if (groupDev != null) {
            //从缓存中获取到组设备
            onGroupReady(groupDev);
        } else {
            // The finder waits only for the time left on the overall timer, so it cannot outlast
            // createGroup's timeout.
            uSDKLogger.d("create group: group device not found use NewDeviceFind case!");
            //缓存中没有组设备，监听设备上报的通知
            NewDeviceFinder.getInstance().findDeviceAsync(
                    devId,
                    getRemainTime(TimeUnit.MILLISECONDS),
                    uSDKDeviceNetTypeConst.NET_REMOTE,
                    this
            );

        }
    }

    /**
     * Shared success path for the cache hit in onCreateResponse, onGroupFound and the finder's
     * onSuccess.
     */
    public void onGroupReady(uSDKDevice device) {
        if (isTimeout()) {
            uSDKLogger.w("create group: find group device has already timeout!");
            return;
        }

        callback.onSuccess(device);

        cancelAndReset();
    }

    @Override
    public void onFailure(uSDKError error) {
        if (isTimeout()) {
            uSDKLogger.w("create group: find group device has already timeout!");
            return;
        }

        callback.onFailure(error);

        cancelAndReset();
    }

    /**
     * Cancelling also unregisters the listener and cancels the NewDeviceFinder remote wait keyed
     * by the stored device's id.
     */
    @Override
    protected void cancel() {
        super.cancel();
        releaseGroupResources();
    }

    private void releaseGroupResources() {
        // unregister and remove wait find task
        CloudDispatcher.getInstance().removeListener(listener);
        NewDeviceFinder.getInstance().cancelRemoteWait(device.getDeviceId());

        listener = null;
    }

    /**
     * A null listener means no successful create response arrived in time, e.g. after repeated
     * request timeouts, and this is reported as a cloud error. Otherwise the group was created but
     * never found, and this is reported as a timeout.
     */
    @Override
    protected void timeout() {
        if (listener == null) {
            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
        } else {
            callback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
        }

        cancelAndReset();
    }

    /**
     * Any mesh or cloud device add whose device id equals groupId counts as the group being
     * found.
     */
    static class CreateListener extends NoOpCloudListener {

        // key params
        String groupId;
        /**
         * Held weakly so a registered listener does not keep the handler alive. If the handler has
         * been collected, notifications are dropped with a warning.
         */
        private final WeakReference<CreateGroupHandler> handlerRef;

        // inner logic
        boolean handled;

        CreateListener(String groupId, CreateGroupHandler handler) {
            this.groupId = groupId;
            this.handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onMeshDeviceAdded(String deviceId, int elementAddr, boolean isGroup, String uplusId) {
            notifyGroupFound(deviceId);
        }

        @Override
        public void onCloudDeviceAdded(String deviceId, int online, String uplusId, int stateCode) {
            notifyGroupFound(deviceId);
        }

        @Override
        public void onTokenBound(String token, String devId, String typeId) {
        }

        private void notifyGroupFound(final String devId) {
            CreateGroupHandler handler = handlerRef.get();

            if (handler == null) {
                uSDKLogger.w("create group: create handler has been released!");
                return;
            }

            // the same devId may be notified more than once
            if (groupId.equals(devId)) {
                // Locking on the listener and setting handled makes onGroupFound run only once,
                // even when both the mesh and cloud add events report the same id.
                synchronized (this) {
                    if (!handled) {
                        handled = true;
                        handler.onGroupFound(devId);
                    }
                }
            }
        }
    }

}
