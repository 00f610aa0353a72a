package com.galdarix.uhome.usdk.api;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.SelfCallTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A device that joins its cloud, local, BLE and noumenon channels. Operations go through
 * mTopControlDevice, the best channel at the time of the call.
 */
public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    //设备当前的云端连接
    private CloudDevice mCloudDevice;
    //设备当前的局域网连接
    private LocalDevice2 mLocalDevice;
    private LocalBleDevice mLocalBLEDevice;
    //设备当前的本体连接
    private NoumenonDevice mNoumenonDevice;
    //设备排序之后的连接，最好的连接排在第一位
    private List<AbsControlDevice> mSortControlDeviceList;
    //当前的最优连接
    private AbsControlDevice mTopControlDevice;
    //需要取属性
    private AtomicBoolean mNeedProperty;
    //如果是子设备，显式标明父设备ID
    private String mMainDeviceId;
    //如果是父设备，则有一系列的子设备
    private Map<String, uSDKDevice> mSubDeviceMap;

    private int offlineReason;
    //总状态
    private DeviceStatus mDeviceStatus;


    /**
     * Holds the ids of a device together with a code and a status. toString prints only the three
     * ids.
     */
    public static class BaseInfo {
        private String devId;
        private String uplusId;
        private String bleDevId;
        private int code;
        private DeviceStatus status;

        public BaseInfo(String devId, String uplusId, String bleDevId) {
            this.devId = devId;
            this.uplusId = uplusId;
            this.bleDevId = bleDevId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setStatus(DeviceStatus status) {
            this.status = status;
        }

        public String getDevId() {
            return devId;
        }

        public String getUplusId2() {
            return uplusId;
        }

        public String getBleDevId() {
            return bleDevId;
        }

        @Override
        public String toString() {
            return "BaseInfo{" +
                    "devId=" + devId +
                    ", uplusId=" + uplusId +
                    ", bleDevId=" + bleDevId +
                    '}';
        }
    }

    /**
     * Clears the reason on each of the four channels that exists, then clears the summary field.
     */
    private void clearOfflineReason() {
        setOffLineReason(uSDKDeviceNetTypeConst.NET_LOCAL, 0);
        setOffLineReason(uSDKDeviceNetTypeConst.NET_REMOTE, 0);
        setOffLineReason(uSDKDeviceNetTypeConst.NET_NOUMENON, 0);
        setOffLineReason(uSDKDeviceNetTypeConst.NET_BLE, 0);
        offlineReason = 0;
    }

    /**
     * Reads the code from the channel of the given type, not from offlineReason. Returns 0 when
     * that channel is null.
     */
    protected int getOffLineReason(uSDKDeviceNetTypeConst type) {
        int reason = 0;
        switch (type) {
            case NET_LOCAL:
                if (mLocalDevice != null) {
                    reason = mLocalDevice.getOfflineCode();
                }
                break;
            case NET_REMOTE:
                if (mCloudDevice != null) {
                    reason = mCloudDevice.getOfflineCode();
                }
                break;
            case NET_NOUMENON:
                if (mNoumenonDevice != null) {
                    reason = mNoumenonDevice.getOfflineCode();
                }
                break;
            case NET_BLE:
                if (mLocalBLEDevice != null) {
                    reason = mLocalBLEDevice.getOfflineCode();
                }
                break;
        }
        return reason;
    }

    /**
     * Writes the reason to the channel of the given type, if that channel exists, and records it
     * as the latest reason.
     */
    protected void setOffLineReason(uSDKDeviceNetTypeConst type, int reason) {
        switch (type) {
            case NET_LOCAL:
                if (mLocalDevice != null) {
                    // A reason of 2 is not stored as is on the local channel. It is replaced by
                    // the ERR_USDK_OFFLINE_DECLARE error id, while offlineReason below still
                    // records the raw 2. Any other value, including 0, is stored unchanged.
                    if (reason == 2) {
                        mLocalDevice.setOfflineCode(ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
                    } else {
                        mLocalDevice.setOfflineCode(reason);
                    }
                }
                break;
            case NET_REMOTE:
                if (mCloudDevice != null) {
                    // The cloud channel uses the same mapping as the local channel: 2 becomes the
                    // ERR_USDK_OFFLINE_DECLARE id.
                    if (reason == 2) {
                        mCloudDevice.setOfflineCode(ErrorConst.ERR_USDK_OFFLINE_DECLARE.getErrorId());
                    } else {
                        mCloudDevice.setOfflineCode(reason);
                    }
                }
                break;
            case NET_NOUMENON:
                if (mNoumenonDevice != null) {
                    // The noumenon and BLE channels take the raw value, so 2 stays 2 on these
                    // channels.
                    mNoumenonDevice.setOfflineCode(reason);
                }
                break;
            case NET_BLE:
                if (mLocalBLEDevice != null) {
                    mLocalBLEDevice.setOfflineCode(reason);
                }
                break;
            default:
                break;
        }
        // This is set even when the channel for this type is null. It therefore holds the value of
        // the last call, not the last value a channel actually received.
        offlineReason = reason;
    }


    /**
     * 获取父设备
     */
    public uSDKDevice getParentDevice() {
        // For a device that is not a sub-device, mMainDeviceId is null, and that null is what gets
        // passed to the lookup.
        return uSDKDeviceManager.getSingleInstance().getDevice(mMainDeviceId);
    }

    /**
     * 获取子设备列表
     */
    public ArrayList<uSDKDevice> getSubDeviceList() {
        // Returns null, never an empty list, in three cases: the device is not a special type, it
        // is a sub-device (mMainDeviceId is set), or no sub-device map exists. Otherwise the
        // result is a new ArrayList, so changing it does not change mSubDeviceMap.
        if (!isComplexDevice()) {
            return null;
        }
        if (mMainDeviceId != null) {
            return null;
        }
        if (mSubDeviceMap == null) {
            uSDKLogger.i("getSubDeviceList return null");
            return null;
        }
        return new ArrayList<>(mSubDeviceMap.values());
    }


    /**
     * [废弃]根据子设备ID获取子设备
     * @param key 子设备ID，以 String.valueOf(key) 查找
     */
    @Deprecated
    public uSDKDevice getSubDeviceById(int key) {
        if (!SubDeviceIds.isSpecialType(getUplusId())) {
            uSDKLogger.i("call getSubDeviceByKey with a device not main");
            return null;
        }

        if (mSubDeviceMap == null) {
            return null;
        }
        if (mSubDeviceMap.size() == 0) {
            return null;
        }

        // The lookup key is the decimal text of key; for example, 3 looks up "3".
        return mSubDeviceMap.get(String.valueOf(key));
    }

    /**
     * 获取子设备ID
     * <ul>
     * <li>如果是独占设备/父设备，则返回0</li>
     * <li>如果是子设备，则返回实际值</li>
     * </ul>
     *
     * [废弃]
     */
    @Deprecated
    public int getSubDeviceId() {
        // A device without a parent id counts as standalone or main and reports 0. Only a
        // sub-device derives a number from its device id.
        if (mMainDeviceId == null) {
            return 0;
        }
        return SubDeviceIds.getSubNo(getDeviceId());
    }


    /**
     * 是否为主设备
     */
    boolean isMainDevice() {
        // A device is main only if it is a special type and has no parent id. A sub-device of a
        // special type is not main.
        if (!SubDeviceIds.isSpecialType(getUplusId())) {
            return false;
        }
        if (mMainDeviceId != null) {
            return false;
        }
        return true;
    }


    /**
     * 是否是多合一设备
     *
     * [废弃]
     */
    @Deprecated
    public boolean isComplexDevice() {
        return SubDeviceIds.isSpecialType(getUplusId());
    }

    @Deprecated
    public void execOperation(String capability, List<uSDKArgument> args, IuSDKCallback callback) {
        // The default timeout is 15, the same value the readAttribute and writeAttribute overloads
        // use.
        execOperation(capability, args, 15, callback);
    }

    @Deprecated
    public void execOperation(String capability, List<uSDKArgument> args, int timeout, IuSDKCallback callback) {
        execOperation(capability, args, timeout, Trace.createDITrace(), callback);
    }

    @Deprecated
    public void execOperation(final String capability, final List<uSDKArgument> args, final int timeout, Trace trace_nouse, final IuSDKCallback callback) {
        // Adapts the old int-style callback. Success maps to RET_USDK_OK; a failure's code is
        // mapped back through ErrorConst to a uSDKErrorConst. trace_nouse is still passed on to
        // the newer overload.
        execOperation(capability, args, timeout, trace_nouse, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback != null) callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            }
        });
    }

    public void execOperation(String capability, List<uSDKArgument> args, ICallback<Void> callback) {
        execOperation(capability, args, 15, callback);
    }

    public void execOperation(String capability, List<uSDKArgument> args, int timeout, ICallback<Void> callback) {
        execOperation(capability, args, timeout, Trace.createDITrace(), callback);
    }

    /**
     * Checks that the SDK has started and that the best channel has a uplusId, then sends the
     * command on that channel.
     */
    public void execOperation(final String capability, final List<uSDKArgument> args, final int timeout, final Trace trace, final ICallback<Void> callback) {
        // 判断是否初始化
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        // The current best channel is captured once. The result is then reported to
        // handleOpCallback against the channel that sent the command, even if mTopControlDevice
        // changes before the reply.
        final AbsControlDevice finalDevice = mTopControlDevice;
        // 判断uplusId是否为空
        if (TextUtils.isEmpty(finalDevice.getUplusId())) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }

        finalDevice.sendCommands(capability, ListUtil.transform(args, arg -> arg), timeout, trace, null, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // On both success and failure, the caller's callback runs before handleOpCallback.
                CallbackCaller.success(callback, null);
                handleOpCallback(finalDevice, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                handleOpCallback(finalDevice, error);
            }
        });
    }


    @Deprecated
    public void readAttribute(String attrName, IuSDKReadAttributeCallback callback) {
        readAttribute(attrName, 15, callback);
    }

    public void readAttribute(String attrName, ICallback<String> callback) {
        readAttribute(attrName, 15, callback);
    }

    @Deprecated
    public void readAttribute(String attrName, int timeout, IuSDKReadAttributeCallback callback) {
        readAttribute(attrName, timeout, Trace.createDITrace(), callback);
    }

    public void readAttribute(String attrName, int timeout, ICallback<String> callback) {
        readAttribute(attrName, timeout, Trace.createDITrace(), callback);
    }

    @Deprecated
    public void readAttribute(String attrName, int timeout, Trace trace, final IuSDKReadAttributeCallback callback) {
        readAttribute(attrName, timeout, trace, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) callback.onAttributeRead(uSDKErrorConst.RET_USDK_OK, result);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onAttributeRead(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())), null);
                }
            }
        });
    }

    /**
     * Uses the same start and uplusId checks as execOperation. The value read is passed to the
     * callback unchanged.
     */
    public void readAttribute(String attrName, int timeout, Trace trace, final ICallback<String> callback) {
        // 判断是否初始化
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        final AbsControlDevice finalDevice = mTopControlDevice;
        // 判断uplusId是否为空
        if (TextUtils.isEmpty(finalDevice.getUplusId())) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        finalDevice.getDeviceAttribute(attrName, timeout, trace, new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                CallbackCaller.success(callback, result);
                handleOpCallback(finalDevice, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                handleOpCallback(finalDevice, error);
            }
        });
    }

    @Deprecated
    public void writeAttribute(String name, String value, IuSDKCallback callback) {
        writeAttribute(name, value, 15, callback);
    }

    public void writeAttribute(String name, String value, ICallback<Void> callback) {
        writeAttribute(name, value, 15, callback);
    }

    @Deprecated
    public void writeAttribute(String name, String value, int timeout, IuSDKCallback callback) {
        writeAttribute(name, value, timeout, Trace.createDITrace(), callback);
    }

    public void writeAttribute(String name, String value, int timeout, ICallback<Void> callback) {
        writeAttribute(name, value, timeout, Trace.createDITrace(), callback);
    }

    @Deprecated
    public void writeAttribute(String name, String value, int timeout, Trace trace, final IuSDKCallback callback) {
        writeAttribute(name, value, timeout, trace, new ICallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                if (callback != null) callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            }
        });
    }

    public void writeAttribute(String name, String value, int timeout, Trace trace, final ICallback<Void> callback) {
        // 判断是否初始化
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        final AbsControlDevice finalDevice = mTopControlDevice;
        // 判断uplusId是否为空
        if (TextUtils.isEmpty(finalDevice.getUplusId())) {
            CallbackCaller.failure(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT.toError());
            return;
        }
        // A write goes through authDeviceToken on the chosen channel, with name and value passed
        // as given.
        finalDevice.authDeviceToken(name, value, timeout, trace, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                CallbackCaller.success(callback, null);
                handleOpCallback(finalDevice, ErrorConst.RET_USDK_OK.toError());
            }

            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(callback, error);
                handleOpCallback(finalDevice, error);
            }
        });
    }

    public void connect(IuSDKCallback callback) {
        // connect and connectNeedProperties both set the flag before connecting, so both ask for
        // properties.
        mNeedProperty.set(true);

        this.connectControlDevice(errorConst -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    public void connectNeedProperties(IuSDKCallback callback) {
        mNeedProperty.set(true);

        this.connectControlDevice(errorConst -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    public void disconnect(IuSDKCallback callback) {
        uSDKLogger.i("disconnect device<%s>", getDeviceId());

        // The flag is cleared before disconnecting, so properties are no longer requested.
        mNeedProperty.set(false);
        // When the callback comes from the SDK itself, it is wrapped in SimpleCallbackWrapper.
        // Callers outside the SDK get the plain callback.
        boolean selfCaller = SelfCallTracer.isSelfCaller(callback);
        ISimpleCallback simpleCallback = ec -> {
            // adjust runs only on success, and it runs before the caller's callback sees the
            // result.
            if (ec == ErrorConst.RET_USDK_OK) {
                adjust();
            }
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(ec));
            }
        };
        // The local and delete checks run only when disConnectControlDevice returns true. They run
        // right after that call and do not wait for the callback.
        if (this.disConnectControlDevice(selfCaller ? new SimpleCallbackWrapper(simpleCallback) : simpleCallback)) {
            checkDelLocal();
            checkNotifyDel();
        }
    }

    public uSDKDeviceTypeConst getType() {
        if (mTopControlDevice == null) {
            return null;
        }

        DeviceType type = mTopControlDevice.getDeviceType();
        if (type == null) {
            return null;
        }

        // The internal device type is matched to the public constant by name, so both must use the
        // same constant names.
        return uSDKDeviceTypeConst.getInstance(type.name());
    }

    public uSDKDeviceStatusConst getStatus() {
        // The status is matched to the public constant by name, so DeviceStatus and
        // uSDKDeviceStatusConst must share constant names.
        return uSDKDeviceStatusConst.getInstance(mDeviceStatus.name());
    }

    public boolean isConnected() {
        if (mTopControlDevice == null) {
            return false;
        }
        return mTopControlDevice.isConnectedStatus();
    }

    @Keep
    private String deviceStateLog() {
        StringBuffer sb = new StringBuffer();
        List<AbsControlDevice> devices;
        if (mSortControlDeviceList == null) {
            List<AbsControlDevice> realDevices = getRealDeviceList();
            // If no sorted list exists yet, one is built on the fly from the real channels through
            // the cloud-channel filter. It is not stored.
            devices = getBestConnect().filterCloudChannels(this, isCare(), realDevices);
        } else {
            devices = mSortControlDeviceList;
        }
        // Each channel appears as its model, a dash, its status value, an optional *P* when a mesh
        // device has a refresh pending, and then a colon. Every entry ends with a colon, including
        // the last.
        for (AbsControlDevice device : devices) {
            sb.append(device.getDeviceModel());
            sb.append("-");
            sb.append(device.getStatus().getValue());
            if (device instanceof BleMeshDevice) {
                if (device != null && ((BleMeshDevice) device).refreshStatusLater()) {
                    sb.append("*P*");
                }
            }
            sb.append(":");
        }
        return sb.toString();
    }

    public int getMiddleType() {
        if (mTopControlDevice == null) {
            return 0;
        }

        return mTopControlDevice.getMiddleType();
    }

    public String getSpecialId() {
        if (mTopControlDevice == null) {
            return null;
        }
        return mTopControlDevice.getSpecialId();
    }

    @Deprecated
    public String getSmartLinkSoftwareVersion() {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            // Returns an empty string, not null, when no device info exists for this device id.
            return "";
        }
        return deviceInfo.getLocalInfo().getSoftwareVer();
    }

    @Deprecated
    public String getSmartLinkHardwareVersion() {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return "";
        }
        return deviceInfo.getLocalInfo().getHardwareVer();
    }

    public void setDeviceGatewayAndPort(String ip, int port, IuSDKCallback callback) {
        // Uses the token held by the SDK runtime.
        setDeviceGatewayAndPort(ip, port, SDKRuntime.getInstance().getToken(), callback);
    }


    private void setDeviceGatewayAndPort(String ip, int port, String token, final IuSDKCallback callback) {
        // The not-started and empty-uplusId failures are posted through UIPoster. The
        // missing-local-channel failure is delivered directly on the calling thread.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return;
        }

        if (mLocalDevice == null) {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            }
            return;
        }
        if (TextUtils.isEmpty(mLocalDevice.getUplusId())) {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
                }
            });
            return;
        }

        mLocalDevice.queryLocalBind(ip, port, token, errorCode -> {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.getErrorConst(errorCode));
            }
        });
    }

    @Deprecated
    @Keep
    public void getDeviceBindInfo(String targetDevice, IuSDKGetDeviceBindInfoCallback callback) {
        getDeviceBindInfo(targetDevice, null, callback);
    }

    @Deprecated
    @Keep
    public void getDeviceBindInfo(String targetDevice, TraceNode traceNode, IuSDKGetDeviceBindInfoCallback callback) {
        getDeviceBindInfo(targetDevice, true, traceNode, callback);
    }

    /**
     * [废弃]
     */
    @Deprecated
    private void getDeviceBindInfo(final String targetDevice, final boolean needTrace, final TraceNode traceNode, final IuSDKGetDeviceBindInfoCallback callback) {
        uSDKLogger.d("start getDeviceBindInfo.");

        // A trace node is built only when needTrace is true. The public overloads always pass
        // true.
        final TraceNode node = needTrace ? DeviceBindTracer.getInstance().buildDeviceBindInfoTokenNode(getDeviceId(), getSecurityVersion(), targetDevice, 5, traceNode) : null;

        new uSDKAsyncTask<Void, Void, CommonResult<String>>() {

            @Override
            protected CommonResult<String> doInBackground(Void... voids) {
                // 截止时间为开始执行后 5 秒
                return tryGetDeviceBindInfoOnce(targetDevice, needTrace, node, System.currentTimeMillis() + 5000L);
            }

            @Override
            protected void onPostExecute(CommonResult<String> info) {
                // A null result is replaced by an ERR_INTERNAL result, so the trace and the
                // callback below still get an error to report.
                if (info == null) {
                    uSDKLogger.e("getDeviceBindInfo error!! info is null.");
                    info = new CommonResult<>();
                    uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                    error.setFailureReason("getDeviceBindInfo error!! info is null.");
                    info.setError(error);
                }
                if (needTrace) {
                    // Both the trace and the callback read info.getError().getCode(). The result
                    // of tryGetDeviceBindInfoOnce must therefore carry a non-null error even on
                    // success.
                    DeviceBindTracer.getInstance().buildDeviceBindInfoResultNode(info.getError().getCode(), getDeviceId(), getSecurityVersion(), info.getData(), node);
                }
                if (callback != null) {
                    callback.onDeviceBindInfoGet(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(info.getError().getCode())), info.getData());
                } else {
                    uSDKLogger.w("getDeviceBindInfo is null,so give up this callback.");
                }
            }

        }.execute();
    }
}
