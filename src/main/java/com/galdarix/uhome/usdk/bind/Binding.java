/*
 * Singleton facade that starts each device-binding flow (cellular, BLE, Wi-Fi-less, pure BLE, soft
 * AP, smart link, QR code, camera QR code, slave/batch, mesh, direct link, BLE advertising,
 * one-key connect). It builds the task that matches the bind-info type and turns the task's
 * DeviceRecord results into the caller's uSDKDevice callbacks. Most flows write a bind-type name
 * into the shared RetryBindDeviceHandler before they start. On success they reset that handler,
 * and on failure they store the error in it, which is the state retryBindDevice later hands back
 * to the same handler. A few helpers also look up model info, fetch router config info and open a
 * user bind time window.
 */
package com.galdarix.uhome.usdk.bind;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.sumhttp.bean.TransDeviceModelInfo;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.uhome.config.entity.ConfigRouterInfo;
import com.galdarix.uhome.config.router.ConfigRouterInfoManager;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.bind.entity.BindProgressInfo;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.scanner.DeviceModelInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class Binding {
    /**
     * Private so that the holder below is the only place an instance is created.
     */
    private Binding() {

    }

    /**
     * The holder class is initialised by the JVM on the first getSingleInstance call, so the
     * single instance is created lazily and exactly once, even when the first calls are
     * concurrent.
     */
    private static class SingletonHolder {
        private static final Binding INSTANCE = new Binding();
    }

    @Keep
    public static Binding getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 绑定蜂窝设备
     */
    @Keep
    public void bindCellularDevice(@NonNull CellularDeviceBindInfo bindInfo, @NonNull IBindCellularDeviceCallback callback) {
        // A new binder is created for every call, and the callback goes to it unchanged. This flow
        // never touches RetryBindDeviceHandler.
        new CellularDeviceBinder(bindInfo).bind(callback);
    }

    /**
     * ble bind
     *
     * @param bindInfo ble 绑定信息
     * @param callback 回调
     */
    @Keep
    public void bindDeviceByBLE(final ConfigurableDevice entity, BLEBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        if (bindInfo != null) {
            // rebuild copies the given info into a builder and attaches the scanned entity, so the
            // task sees both in one object. A null bindInfo stays null and is passed on as is.
            bindInfo = bindInfo.rebuild().setConfigurableDevice(entity).build();
        }
        // Recorded in the shared retry handler before either task starts, so a failure from either
        // BLE variant is stored under this name.
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindDeviceByBLE");

        // Defaults to 0 when no entity is given, which always selects the non-V5 path below.
        int protocolVers = 0;
        if (null != entity) {
            protocolVers = entity.getProtocolVers();
        }
        // Only protocol version 5 uses BleWifiBindTask. For example, getProtocolVers() returning 5
        // leads to startBleBindV5, while 3, or a null entity (0), leads to startBleBind.
        if (5 == protocolVers) {
            startBleBindV5(bindInfo, callback);
        } else {
            startBleBind(bindInfo, callback);
        }

    }

    /**
     * Success and failure reach the caller through CallbackCaller, while progress is null-checked
     * here and logged when there is no callback. The retry handler is updated only after the
     * caller has been told the result.
     */
    private void startBleBind(BLEBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        new BleBindTask(bindInfo).bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            // Not an override, just a helper inside the anonymous adapter. It unwraps the
            // DeviceRecord to its uSDKDevice and then clears the retry state, because a successful
            // bind leaves nothing to retry.
            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                // The error is kept so that a later retryBindDevice call has the failure of this
                // flow to work from.
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null != callback) {
                    callback.notifyProgress(state, step, tid);
                } else {
                    uSDKLogger.d("callback is null");
                }
            }
        });
    }


    private void startBleBindV5(BLEBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // Unlike startBleBind, every event goes through the object returned by makeProxyCallback
        // and not through CallbackCaller, and this method makes no null check of its own.
        final IBindResultCallback<uSDKDevice> proxyCallback = (IBindResultCallback<uSDKDevice>) CallbackCaller.makeProxyCallback(callback, IBindResultCallback.class);
        new BleWifiBindTask(bindInfo).bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                proxyCallback.onSuccess(deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                proxyCallback.onFailure(error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                proxyCallback.notifyProgress(state, step, tid);
            }
        });
    }

    /**
     * without wifi bind
     *
     * @param bindInfo 无wifi绑定信息
     * @param callback 回调
     */
    @Keep
    public void bindDeviceWithoutWifi(WithoutWifiBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // No bind type is set and the retry handler is never reset or given the error, so failures
        // of this flow are not recorded for retryBindDevice.
        final IBindResultCallback<uSDKDevice> proxyCallback = (IBindResultCallback<uSDKDevice>) CallbackCaller.makeProxyCallback(callback, IBindResultCallback.class);
        new WithoutWifiBindTask(bindInfo).bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                proxyCallback.onSuccess(deviceRecord.getDevice());
            }

            @Override
            public void onFailure(uSDKError error) {
                proxyCallback.onFailure(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                proxyCallback.notifyProgress(state, step, tid);
            }
        });
    }

    /**
     * 绑定纯蓝牙设备
     */
    @Keep
    public void bindPureBLEDevice(PureBLEBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // The chain needs bindInfo, its configurable device and that device's info to be non-null,
        // otherwise a NullPointerException is thrown before any task exists.
        String protocol = bindInfo.getConfigurableDevice().getDeviceInfo().getSecurityVersion();

        BindTask task;
        // The security version decides the implementation. "cert0" selects PureBLEBinder, and any
        // other value selects PureBLEBind. Both are used only through the BindTask interface.
        if (StringUtil.equals(protocol, "cert0")) {
            task = new PureBLEBinder(bindInfo);
        } else {
            task = new PureBLEBind(bindInfo);
        }

        // Set after the task is chosen but before bindDevice runs, so the failure handler below
        // always stores the error under this name.
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindPureBLEDevice");
        task.bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null != callback) {
                    callback.notifyProgress(state, step, tid);
                } else {
                    uSDKLogger.d("callback is null");
                }
            }
        });
    }


    /**
     * soft ap bind
     *
     * @param bindInfo soft ap Bind Info
     * @param callback 回调
     */
    @Keep
    public void bindDeviceBySoftAp(SoftApBindInfo bindInfo, final ISoftApResultCallback<uSDKDevice> callback) {
        BindTask task = new SoftApBindTask(bindInfo);
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindDeviceBySoftAp");

        // Implements IBindCallback directly rather than extending BindCallbackAdapter, and adds
        // switchNetworkNotify, which is forwarded to the soft AP callback when one is present.
        task.bindDevice(new IBindCallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            @Override
            public void switchNetworkNotify() {
                if (null != callback) {
                    callback.switchNetworkNotify();
                } else {
                    uSDKLogger.d("callback is null");
                }
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null != callback) {
                    callback.notifyProgress(state, step, tid);
                } else {
                    uSDKLogger.d("callback is null");
                }
            }

            // Callback first, then reset, the same order as the other flows.
            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }
        });
    }

    /**
     * smartLink device bind
     *
     * @param bindInfo smartLink Device Bind Info
     * @param callback 回调
     */
    private void startSmartLinkBind(SmartLinkBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {

        SmartLinkBindTask smartLinkBindTask = new SmartLinkBindTask(bindInfo);
        // The name stays "bindDeviceBySmartLink" even when this method is reached from
        // bindDeviceBySmartLinkAuto, so the retry handler does not tell the two entry points
        // apart.
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindDeviceBySmartLink");
        smartLinkBindTask.bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                // Unlike most flows, a missing callback drops progress without logging.
                if (null == callback) {
                    return;
                }
                callback.notifyProgress(state, step, tid);
            }
        });
    }

    @Keep
    public void bindDeviceBySmartLinkAuto(final SmartLinkBindInfo bindInfo, IAutoBindCallback<uSDKDevice> callback) {
        // create receives the callback as well. When it returns null, the plain smart-link bind
        // starts at once. Otherwise a switch to soft AP is attempted first, and smart link starts
        // only if that switch reports failure.
        SoftApAutoBinder softApAutoBinder = SoftApAutoBinder.create(bindInfo, callback);
        if (null == softApAutoBinder) {
            startSmartLinkBind(bindInfo, callback);
        } else {
            softApAutoBinder.changeToSoftAp(new ICallback<Void>() {

                // Success starts nothing here: no smart-link task is launched on this path.
                @Override
                public void onSuccess(Void aVoid) {
                    //nothing to do
                }

                @Override
                public void onFailure(uSDKError error) {
                    startSmartLinkBind(bindInfo, callback);
                }
            });
        }

    }

    @Keep
    public void bindDeviceBySmartLink(SmartLinkBindInfo bindInfo, IBindResultCallback<uSDKDevice> callback) {
        // Skips the soft AP switch attempt that bindDeviceBySmartLinkAuto makes.
        startSmartLinkBind(bindInfo, callback);
    }

    /**
     * bind QRCode device
     *
     * @param bindInfo qrcode device bind Info
     * @param callback 回调
     */
    @Keep
    public void bindDeviceByQRCode(QRCodeBindInfo bindInfo, final ICallback<uSDKDevice> callback) {

        // There is no notifyProgress override, so progress events never reach this plain
        // ICallback, which has no progress method.
        BindTask task = new QRCodeBinder(bindInfo);
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindDeviceByQRCode");

        task.bindDevice(new BindCallbackAdapter<DeviceRecord>() {

            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

        });
    }

    /**
     * bind QRCode device
     *
     * @param bindInfo camera scan qrcode bind Info
     * @param callback 回调
     */
    @Keep
    public void bindDeviceByCameraScanQRCode(CameraQRCodeBindInfo bindInfo, final IBindByCameraScanQRCodeCallback callback) {
        // Events go through the proxy without null checks here. The bind type is recorded before
        // the task is created.
        final IBindByCameraScanQRCodeCallback proxyCallback = (IBindByCameraScanQRCodeCallback) CallbackCaller.makeProxyCallback(callback, IBindByCameraScanQRCodeCallback.class);
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindDeviceByCameraScanQRCode");
        BindTask task = new CameraQRCodeBinder(bindInfo);
        task.bindDevice(new BindCallbackAdapter<DeviceRecord>() {

            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                proxyCallback.onSuccess(deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                proxyCallback.onFailure(error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void onQrCode(Bitmap bitmap) {
                // The adapter's onQrCode event is passed on as the callback's
                // onQRCodeImageCallback with the same bitmap.
                proxyCallback.onQRCodeImageCallback(bitmap);
            }
        });
    }

    /**
     * Leaf 设备绑定
     *
     * @param bindInfo 绑定信息
     */
    @Keep
    public void bindSlaveDevice(SlaveDeviceBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // BatchBindTask is the same class that stopBindSlaveDevices looks up through getCurrent.
        BindTask task = new BatchBindTask(bindInfo);
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindSlaveDevice");

        task.bindDevice(new BindCallbackAdapter<DeviceRecord>() {

            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null == callback) {
                    return;
                }
                callback.notifyProgress(state, step, tid);
            }
        });
    }

    /**
     * 多设备绑定
     *
     * @param bitchBindInfo 绑定信息
     * @param callback      回调
     */
    @Keep
    public void bindSlaveDevicesWithBindInfo(SlaveDeviceBindInfo bitchBindInfo, final IBindSlaveDevicesCallback callback) {
        // Wraps bindSlaveDevice and turns its single-result callback into the batch callback. Each
        // device success becomes a progressNotify, and only a failure ends the batch through
        // completionHandler.
        uSDKLogger.d("bitchBind start bind!");
        // Held in a final AtomicBoolean because the anonymous callback below must set it. It
        // records whether any progress event has arrived.
        final AtomicBoolean isEverOnNotify = new AtomicBoolean(false);
        bindSlaveDevice(bitchBindInfo, new IBindResultCallback<uSDKDevice>() {
            @Override
            public void onSuccess(uSDKDevice uSDKDevice) {
                onDeviceSuccess(uSDKDevice);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                isEverOnNotify.set(true);
                if (null == callback) {
                    uSDKLogger.d("bitchBind notifyProgress with callback is null");
                    return;
                }
                BindProgressInfo bindProgressInfo = BindProgressInfo.create(step, tid, state);
                uSDKLogger.d("bitchBind progressNotify with %s %s %s", step, state.getStateDescription(), tid);
                // The device argument is null for progress events, and only onDeviceSuccess passes
                // a device.
                callback.progressNotify(bindProgressInfo, null);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (null == callback) {
                    uSDKLogger.d("bitchBind bind onFailure with callback is null");
                    return;
                }
                boolean isFailed = false;

                // A null error counts as not failed. The four timeout codes and the literal -25001
                // count as not failed as well, and any other code counts as failed.
                if (null != error) {
                    //以下超时情况之外的错误算绑定失败
                    if (error.getCode() != ErrorConst.ERR_USDK_WAIT_NETWORKING_RESULT_TIMEOUT.getErrorId()//入网过程超时
                            && error.getCode() != ErrorConst.ERR_USDK_GET_BIND_RESULT_TIMEOUT.getErrorId()//入网成功后，轮训绑定结果超时
                            && error.getCode() != ErrorConst.ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT.getErrorId()//用户通知进入入网流程超时
                            && error.getCode() != ErrorConst.ERR_USDK_TIMEOUT.getErrorId()//绑定超时
                            && error.getCode() != -25001) {
                        isFailed = true;
                    }
                }

                // Traced: a timeout after at least one progress event gives
                // completionHandler(null). The same timeout with no progress passes the timeout
                // error. A non-timeout code passes the error even after progress. A null error
                // always gives null.
                if (isEverOnNotify.get() && !isFailed) {
                    uSDKLogger.d("bitchBind completionHandler with null");
                    callback.completionHandler(null);

                } else {
                    uSDKLogger.d("bitchBind completionHandler with %s", null == error ? "empty" : error.toString());
                    callback.completionHandler(error);
                }

            }

            void onDeviceSuccess(uSDKDevice uSDKDevice) {

                if (null == callback) {
                    uSDKLogger.d("bitchBind bind onSuccess with callback is null");
                    return;
                }

                // Empty strings are used when the device is null, so BindProgressInfo.create
                // always gets non-null step and tid.
                String step = "";
                String tid = "";

                if (null != uSDKDevice) {
                    // For a successful device, step carries the device ID and tid carries the
                    // uplus ID, not a step name or trace ID.
                    step = uSDKDevice.getDeviceId();
                    tid = uSDKDevice.getUplusId();
                }

                BindProgressInfo bindProgressInfo = BindProgressInfo.create(step, tid, BindProgress.BIND_DEVICE_SUCCESS);
                uSDKLogger.d("bitchBind progressNotify with %s %s %s", step, BindProgress.BIND_DEVICE_SUCCESS.getStateDescription(), tid);
                callback.progressNotify(bindProgressInfo, uSDKDevice);

            }
        });
    }

    /**
     * 停止多设备绑定
     */
    @Keep
    public void stopBindSlaveDevices(ICallback<Void> callback) {
        // No current batch task is read as the batch having already finished, so the caller gets
        // success with null straight away.
        BatchBindTask batchBindTask = BatchBindTask.getCurrent();

        if (null == batchBindTask) {
            uSDKLogger.d("bitchBind SlaveDeviceBindImpl is null, so bitch bind is completed!");
            CallbackCaller.success(callback, null);
        } else {
            uSDKLogger.d("bitchBind start stop bitch slave bind!");
            batchBindTask.stopBatchBind(callback);
        }
    }

    /**
     * BLE  mesh device bind
     *
     * @param bindInfo ble mesh device bind info
     * @param callback bind callback
     */
    @Keep
    public void bindBLEMeshDevice(BLEMeshBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // Like the Wi-Fi-less flow, mesh binding never updates the retry handler.
        final IBindResultCallback<uSDKDevice> proxyCallback = (IBindResultCallback<uSDKDevice>) CallbackCaller.makeProxyCallback(callback, IBindResultCallback.class);
        new MeshBindTask(bindInfo).bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                proxyCallback.onSuccess(deviceRecord.getDevice());
            }

            @Override
            public void onFailure(uSDKError error) {
                proxyCallback.onFailure(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                proxyCallback.notifyProgress(state, step, tid);
            }
        });
    }

    /**
     * 开启用户绑定时间窗口
     *
     * @param phoneNumber 手机号码
     * @param verifyCode  验证码
     * @param time        时间窗口
     * @param callback    回调
     */
    @Keep
    public void openUserBindTimeWindow(String phoneNumber, String verifyCode, int time, final ICallback<Void> callback) {
        // The result value is dropped, and the caller always gets null on success. Failures pass
        // the uSDKError on unchanged.
        PhoneBinder.getInstance().runValidatedAction(phoneNumber, verifyCode, time, new ICallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                CallbackCaller.success(callback, null);
            }

            @Override
            public void onFailure(uSDKError uSDKError) {
                CallbackCaller.failure(callback, uSDKError);
            }
        });
    }


    /**
     * 新的纯蓝牙直连配网-手动+用户确认
     *
     * @param bindInfo newDirectLink manual + ConfirmBind info
     * @param callback 回调
     */
    @Keep
    public void bindNewDirectLinkDevice(NewDirectLinkManualConfirmBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // This overload and the next are chosen at compile time by the bind-info type. Both record
        // the same bind-type name.
        BindTask task = new DirectLinkManualConfirmBind(bindInfo);
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindNewDirectLinkDevice");

        task.bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null != callback) {
                    callback.notifyProgress(state, step, tid);
                } else {
                    uSDKLogger.d("callback is null");
                }
            }
        });
    }

    /**
     * 新的纯蓝牙直连配网-设备带验证码绑定
     *
     * @param bindInfo newDirectLink verifyCode bind info
     * @param callback 回调
     */
    @Keep
    public void bindNewDirectLinkDevice(NewDirectLinkVerificationCodeBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // Same handling as the manual-confirm overload above; only the task class differs.
        BindTask task = new DirectLinkVerificationCodeBind(bindInfo);
        RetryBindDeviceHandler.getSingleInstance().setBindType("bindNewDirectLinkDevice");

        task.bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null != callback) {
                    callback.notifyProgress(state, step, tid);
                } else {
                    uSDKLogger.d("callback is null");
                }
            }
        });
    }

    /**
     * 添加BLE设备
     */
    @Keep
    public void bindBLEAdvDevice(BLEAdvBindInfo bindInfo, final IBindResultCallback<uSDKDevice> callback) {
        // No bind type is set here, so on failure the error is stored under whatever name an
        // earlier flow left in the retry handler.
        new BLEAdvBindImpl(bindInfo).bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(callback, deviceRecord.getDevice());
                RetryBindDeviceHandler.getSingleInstance().reset();
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                RetryBindDeviceHandler.getSingleInstance().setRetrySdkError(error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                if (null != callback) {
                    callback.notifyProgress(state, step, tid);
                } else {
                    uSDKLogger.d("callback is null");
                }
            }
        });
    }


    /**
     * 添加一键直连设备
     *
     * @param bindInfo        绑定信息
     * @param bbindCallback 回调
     */
    @Keep
    public void bindOneKeyConnectDevice(final OneKeyConnectBindInfo bindInfo, final OneKeyConnectCallback bbindCallback) {

        // Success reports null instead of the device, and the retry handler is never touched.
        new OneKeyConnectBind(bindInfo).bindDevice(new BindCallbackAdapter<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord deviceRecord) {
                onDeviceRecord(deviceRecord);
            }

            protected void onDeviceRecord(DeviceRecord deviceRecord) {
                CallbackCaller.success(bbindCallback, null);
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(bbindCallback, error);
            }

            @Override
            public void notifyProgress(BindProgress state, String step, String tid) {
                // Progress needs both the callback and bindInfo to be present. Otherwise it is
                // only logged.
                if (null == bbindCallback || null == bindInfo) {
                    uSDKLogger.d("callback is null");
                } else {
                    // A new ConfigurableDevice is built for each progress event, with step as the
                    // device ID and the router device's ID. getRouterDevice() must return non-null
                    // here.
                    ConfigurableDeviceInfo configurableDeviceInfo = new ConfigurableDeviceInfo();
                    configurableDeviceInfo.setDevId(step);
                    configurableDeviceInfo.setRouterDeviceId(bindInfo.getRouterDevice().getDeviceId());
                    ConfigurableDevice configurableDevice = new ConfigurableDevice(configurableDeviceInfo);
                    bbindCallback.progressNotify(state, configurableDevice);
                }

            }

            @Override
            public void onError(uSDKError error){
                // onError leads to completionHandler, separately from onFailure, which goes
                // through CallbackCaller.failure.
                bbindCallback.completionHandler(error);
            }
        });
    }

    /**
     * 重试设备绑定
     *
     * @param callback 回调
     */
    @Keep
    public void retryBindDevice(int scanTimeOut, ICallback<uSDKDevice> callback) {
        // Passes the scan timeout and callback to the handler, which holds the bind type and error
        // saved by the flows above.
        RetryBindDeviceHandler.getSingleInstance().retryBindDevice(scanTimeOut, callback);
    }

    /**
     * 根据蓝牙广播包获取设备ModelId
     *
     * @param timeOut    超时时间
     * @param deviceName 广播包名字
     * @param bssid      广播包的bssid
     * @param callback   回调
     */
    @Keep
    public void getDeviceModelInfo(int timeOut, String deviceName, String bssid, final ICallback<DeviceModelInfo> callback) {
        uSDKLogger.d("getDeviceModelInfo in timeOut = %d,deviceName = %s,bssid = %s", timeOut, deviceName, bssid);

        // Only STATE_STARTED reaches the network. Any other SDK state fails at once with
        // ERR_USDK_UNSTARTED and makes no request.
        switch (uSDKManager.getSingleInstance().getSDKState()) {
            case STATE_STARTED:
                // The advertised name is parsed and the BSSID normalised before the request.
                String finalDeviceName = SDKUtils.parserSoftApNameInfo(deviceName);
                String finalBssid = NetUtil.correctBSSID(bssid);
                HttpRequestManager.getInstance().getDeviceModelInfo(timeOut, finalDeviceName, finalBssid, "", new ICallback<TransDeviceModelInfo>() {
                    @Override
                    public void onSuccess(TransDeviceModelInfo info) {
                        // The transport model is wrapped in the public DeviceModelInfo type before
                        // it is delivered.
                        DeviceModelInfo modelInfo = new DeviceModelInfo(info);
                        CallbackCaller.success(callback, modelInfo);
                    }

                    @Override
                    public void onFailure(uSDKError uSDKError) {
                        CallbackCaller.failure(callback, uSDKError);
                    }
                });
                break;
            default:
                CallbackCaller.failure(callback, ErrorConst.ERR_USDK_UNSTARTED.toError());
                break;
        }
    }

    /**
     * 获取配置相关信息结构
     *
     * @param timeout  超时
     * @param callback 返回回调
     */
    @Keep
    public void getConfigRouterInfo(int timeout, final ICallback<ConfigRouterInfo> callback) {
        // The proxy, not the raw callback, is what ConfigRouterInfoManager receives.
        final ICallback<ConfigRouterInfo> proxyCallback = (ICallback<ConfigRouterInfo>) CallbackCaller.makeProxyCallback(callback, ICallback.class);
        ConfigRouterInfoManager.getInstance().getConfigRouterInfo(timeout, proxyCallback);
    }

}
