package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.LinearActuator;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.api.NetworkQualityInfoV2Wrapper;
import com.galdarix.uhome.control.base.device.DeviceCloudClient;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.control.local.ble.LocalControlService;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.interfaces.DeviceDelListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.bind.PhoneBinder;
import java.util.List;
import java.util.Observer;

/**
 * 设备类（代理 {@link com.galdarix.uhome.control.base.api.AbsControlDevice}，提供通用能力和操作）
 *
 * @see AbsControlDevice
 */
public class uSDKDevice extends uSDKDeviceInfo implements Observer {

    private String mBindInfoDeviceId;

    private int mBindInfoPort;
    private String mBindInfoIp;

    private SDKRuntime.Observer mTokenObserver;

    /**
     * Carries the three device IDs of one device. The code and status can be set, but toString
     * prints only the IDs.
     */
    public static class BaseInfo {
        private String devId; // 设备ID
        private String uplusId; // 设备ID2.0
        private String bleDevId; // 蓝牙设备ID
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
        public String getUplusId2(){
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

    private LocalBleDevice mLocalBLEDevice;
    private LocalDevice2 mLocalDevice;
    private MeshGatewayDevice mLocalGatewayDevice;
    private BleMeshDevice mBleMeshDevice;
    private CloudDevice mCloudDevice;
    private NoumenonDevice mNoumenonDevice;

    private AbsControlDevice mTopControlDevice;
    private DeviceInfoMonitor mDeviceInfoMonitor;
    private String mAuthInvalidDeviceId; 
    private DeviceDelListener mDeviceDelListener;


  
    /**
     * 获取设备绑定信息（已废弃）
     *
     * @param timeout  超时时间，单位为秒,需要大于等于20,小于等于120
     * @param callback 结果回调
     */
    @Deprecated
    public void getDeviceBindInfo(final String token, final int timeout, final IuSDKGetDeviceBindInfoCallback callback) {
        getDeviceBindInfo(token, timeout, null, callback);
    }

    @Deprecated
    public void getDeviceBindInfo(final String token,
                                  final int timeout,
                                  final TraceNode traceNode,
                                  final IuSDKGetDeviceBindInfoCallback callback) {
        TraceNode bindInfoNode = DeviceBindTracer.getInstance().buildBindDeviceNode(getDeviceId(), getSecurityVersion(), token, timeout, traceNode);
        new uSDKAsyncTask<Void, Void, CommonResult<String>>() {
            @Override
            protected CommonResult<String> doInBackground(Void... params) {
                // The 20 to 120 second range is inclusive, and it is checked on the background
                // thread. Any other value skips all bind attempts and reports
                // ERR_USDK_INVALID_PARAM, with the timeout value as the failure reason.
                if (timeout >= 20 && timeout <= 120) {
                    return retryGetDeviceBindInfo(token, timeout, bindInfoNode);
                }
                CommonResult<String> result = new CommonResult<>();
                uSDKError error = uSDKErrorConst.ERR_USDK_INVALID_PARAM.toError();
                error.setFailureReason("timeout = " + timeout);
                result.setError(error);
                return result;
            }

            @Override
            protected void onPostExecute(CommonResult<String> result) {
                // The trace result node is written before the callback runs, so it is recorded
                // even when the callback is null.
                DeviceBindTracer.getInstance().buildBindDeviceV2ResultNode(result.getError().getCode(), getDeviceId(), getSecurityVersion(), result.getData(), bindInfoNode);

                if (callback != null) {
                    // The numeric error code is mapped back through ErrorConst into a
                    // uSDKErrorConst before it reaches the caller.
                    uSDKErrorConst retVal = uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(result.getError().getCode()));
                    callback.onDeviceBindInfoGet(retVal, result.getData());
                } else {
                    uSDKLogger.w("getDeviceBindInfoWithToken is null,so give up this callback.");
                }
            }
        }.execute();
    }

    /**
     * 获取设备绑定信息（循环获取）
     */
    public CommonResult<String> retryGetDeviceBindInfo(final String token, final int timeout, TraceNode traceNode) {
        CommonResult<String> response = new CommonResult<String>();
        uSDKError lastError = ErrorConst.RET_USDK_OK.toError();

        if (!uSDKManager.getSingleInstance().isStarted()) {
            response.setError(uSDKErrorConst.ERR_MODULE_UNSTARTED.toError());
            return response;
        }
        //token必传
        if (TextUtils.isEmpty(token)) {
            response.setError(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return response;
        }

        // The response starts as a timeout. The first pass of the loop then records timeout as
        // lastError, and the same value is returned if no attempt ever replaces it.
        response.setError(uSDKErrorConst.ERR_USDK_TIMEOUT.toError());
        // The timeout is in seconds and becomes an absolute deadline in milliseconds. For example,
        // timeout 20 gives a deadline 20000 ms from now.
        long timeoutForRetry = System.currentTimeMillis() + (timeout * 1000);

        TraceNode getBindInfoNode = DeviceBindTracer.getInstance().buildBindDeviceV2SendNode(getDeviceId(), getSecurityVersion(), traceNode);

        /*每次1s尝试获取绑定信息*/
        while ((timeoutForRetry - System.currentTimeMillis()) >= 0) {
            // Cancellation is checked before every attempt. It ends the loop with
            // ERR_USDK_BIND_DEVICE_IS_CANCELED instead of waiting out the deadline.
            if (PhoneBinder.getInstance().isCancelled(getDeviceId())) {
                response.setError(ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED.toError());
                break;
            }

            // Keeps the result of the previous attempt. Once the deadline passes, the last attempt
            // returns a bare timeout, and this earlier error is the useful one.
            lastError = response.getError();
            response = tryGetDeviceBindInfoOnce(token, false, null, timeoutForRetry);

            if (response.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                break;
            } else {
                //最多睡眠1000ms，再次获取绑定信息
                long remainTime = timeoutForRetry - System.currentTimeMillis();
                if (remainTime > 0) {
                    // Sleeps for at most 1000 ms and never past the deadline. With 300 ms left, it
                    // sleeps 300 ms.
                    long shouldSleepTime = remainTime >= 1000 ? 1000 : remainTime;
                    SystemClock.sleep(shouldSleepTime);
                }
            }
        }

        // A final timeout is replaced by the error of the previous attempt when that error was a
        // real failure. If every attempt timed out, the result becomes the more specific
        // ERR_USDK_GET_BINDINFO_TIMEOUT.
        if (response.getError().sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            //如果lastError不为timeout，则获取绑定信息的过程中报错，直接返回lastError
            //如果lastError也为timtout，则直接返回timeout
            if (!lastError.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
                response.setError(lastError);
            } else {
                response.setError(ErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT.toError());

            }
        }
        uSDKLogger.d("CFG&BD", "BD-INF", "getDeviceBindInfo result <%s>, bindinfo<%s>", response.getError().getCode(), response.getData());
        DeviceBindTracer.getInstance().buildDeviceBindInfoResultNode(response.getError().getCode(), getDeviceId(), getSecurityVersion(), getBindInfoNode);
        // The trace node goes back under the "node" extra so callers can attach further trace
        // steps to it.
        response.putExtra("node", getBindInfoNode);
        return response;
    }

    /**
     * 尝试获取设备绑定信息，最多等待约5s
     */
    private CommonResult<String> tryGetDeviceBindInfoOnce(final String token,
                                                          final boolean flag,
                                                          final TraceNode traceNode,
                                                          final long timeoutForRetry) {
        uSDKLogger.i("tryGetDeviceBindInfo start");
        final CommonResult<String> response = new CommonResult<String>();

        if (!uSDKManager.getSingleInstance().isStarted()) {
            response.setError((ErrorConst.ERR_MODULE_UNSTARTED.toError()));
            return response;
        }

        // Preset to timeout. The same object is the default result of the actuator, so a listener
        // that never answers within the wait yields ERR_USDK_TIMEOUT.
        response.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());

        long remainTime = timeoutForRetry - System.currentTimeMillis();
        // An expired deadline returns the timeout at once, without sending a request.
        if (remainTime <= 0) {
            return response;
        }

        uSDKLogger.i("tryGetDeviceBindInfo remainTime <%d>", remainTime);

        //在限定时长内等待结果，未返回则以 ERR_USDK_TIMEOUT 作为结果
        final uSDKDevice device = this;
        LinearActuator<CommonResult<String>> actuator = new LinearActuator<>();
        return actuator.run(() -> {
            DeviceBindInfoListener deviceBindInfoListener = (errorConst, bindInfo) -> {
                response.setError(errorConst.toError());
                response.setData(bindInfo);
                actuator.setResult(response);
            };

            // This net type needs a fresh search result. A temporary LocalDevice2 is built from
            // the search's shared port and busy flag, and it is refreshed once its bind info
            // arrives.
            if (device.getNetType() == uSDKDeviceNetTypeConst.NET_NOUMENON) {
                DeviceInfo deviceInfo = SearchClient.getInstance().getWifiDevice(device.getDeviceId());
                uSDKLogger.d("NOUMENON device <%s> getDeviceBindInfo search info %s", device.getDeviceId(), deviceInfo);
                if (deviceInfo != null) {
                    LocalDevice2 temp = new LocalDevice2(device.getDeviceId(), device.getUplusId(), device.getMainDevId());
                    temp.setSharedPort(deviceInfo.getLocalInfo().getSharedPort());
                    temp.setBusy(deviceInfo.getLocalInfo().isBusy());
                    temp.getBindInfo(token, flag, traceNode, (errorConst, bindInfo) -> {
                        response.setError(errorConst.toError());
                        response.setData(bindInfo);
                        if (temp != null) {
                            temp.refreshDevice();
                        }
                        actuator.setResult(response);
                    });
                } else {
                    uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                    error.setFailureReason("deviceInfo = null");
                    response.setError(error);
                    actuator.setResult(response);
                }
            } else {
                // Sources are tried in order: the local device, then the top control device, then
                // a direct request to the recorded bind-info ID, IP and port.
                LocalDevice2 localDevice = device.mLocalDevice;
                if (localDevice != null) {
                    localDevice.getBindInfo(token, flag, traceNode, deviceBindInfoListener);
                } else {
                    AbsControlDevice topControlDevice = device.mTopControlDevice;
                    //没有控制设备时，按记录的绑定信息地址直接请求
                    if (topControlDevice == null) {
                        LocalControlService.isAppConfigured().sendTracedRequest(device.mBindInfoDeviceId, device.mBindInfoIp, device.mBindInfoPort, token, "", null, flag, traceNode, deviceBindInfoListener);
                    } else {
                        topControlDevice.getBindInfo(token, flag, traceNode, deviceBindInfoListener);
                    }
                }
            }
        }, response, remainTime >= 5000 ? 5200 : remainTime);
    }

    /**
     * 主动查询设备的网络质量信息
     *
     * @param callback 设备网络质量回调接口
     */
    public void getDeviceNetQuality(final IuSDKGetDeviceNetQualityCallback callback) {
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice != null) {
            //没有uplusId的设备不支持查询网络质量
            if (TextUtils.isEmpty(topControlDevice.getUplusId())) {
                UIPoster.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, null, 0);
                    }
                });
            } else {
                mTopControlDevice.queryNetQuality(SDKRuntime.getInstance().getToken(), (errorId, netQuality, rssi) -> {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.getErrorConst(errorId), netQuality == null ? null : uSDKDeviceNetQuality.getNetQuality(netQuality), rssi);
                    }
                });
            }
        } else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, null, 0);
                }
            });
        }
    }

    /**
     * 设备信息中是否声明支持网络质量查询
     */
    private boolean supportNetworkQuality() {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if(deviceInfo == null){
            return false;
        }
        return deviceInfo.isSupportNetworkQuality();
    }

    @Keep
    public void getNetworkQuality(final ICallback<uSDKNetworkQualityInfo> callback) {
        AbsControlDevice topControlDevice = mTopControlDevice;
        if(topControlDevice == null){
            callbackWithError(callback,uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }
        // Only devices reachable over the local net must declare network-quality support in their
        // DeviceInfo. Other net types go straight to the query.
        if(isNetTypeContain(uSDKDeviceNetTypeConst.NET_LOCAL) && !supportNetworkQuality()){
            callbackWithError(callback,uSDKErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY.toError());
            return;
        }

        topControlDevice.fetchLocalInfo(5,null,new ICallback() {
            @Override
            public void onSuccess(Object data) {
                NetworkQualityInfo deviceInfo = (NetworkQualityInfo)data;
                // The callback is checked for null only on success. Failures go through
                // callbackWithError.
                if (callback == null) {
                    uSDKLogger.i("getNetworkQuality with null callback");
                    return;
                }
                UIPoster.getInstance().post(() -> {
                    callback.onSuccess(new uSDKNetworkQualityInfo(deviceInfo));
                });
            }

            @Override
            public void onFailure(uSDKError error) {
                callbackWithError(callback,error);
            }
        });
    }

    @Keep
    public void getNetworkQualityV2(final ICallback<uSDKNetworkQualityInfoV2> callback) {
        // A null callback ends the call with only a log, before the started and device checks.
        if (callback == null) {
            uSDKLogger.w("getNetworkQualityV2 callback is null!");
            return;
        }
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callbackWithError(callback, ErrorConst.ERR_USDK_UNSTARTED.toError());
            return;
        }
        AbsControlDevice topControlDevice = mTopControlDevice;
        if (topControlDevice == null) {
            callbackWithError(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }
       topControlDevice.queryAttribute(SDKRuntime.getInstance().getToken(), new ICallback() {
           @Override
           public void onSuccess(Object data) {
               NetworkQualityInfoV2Wrapper wrapper = (NetworkQualityInfoV2Wrapper)data;
               UIPoster.getInstance().post(() -> {
                   // The connect status is read when the result arrives, not when the query is
                   // sent.
                   callback.onSuccess(new uSDKNetworkQualityInfoV2(getConnectStatus(), wrapper));
               });
           }

           @Override
           public void onFailure(uSDKError error) {
               callbackWithError(callback,error);
           }
       });
    }

    /**
     * Priority is cloud, then local, then BLE. The first channel that is READY or CONNECTED wins;
     * otherwise the device is OFFLINE.
     */
    private uSDKDeviceConnectStatus getConnectStatus() {
        if (isConnectedOK(mCloudDevice)) {
            return uSDKDeviceConnectStatus.CLOUD_CONNECTED;
        }
        if (isConnectedOK(mLocalDevice)) {
            return uSDKDeviceConnectStatus.LOCAL_CONNECTED;
        }
        if (isConnectedOK(mLocalBLEDevice)) {
            return uSDKDeviceConnectStatus.LOCAL_BLE_CONNECTED;
        }
        return uSDKDeviceConnectStatus.OFFLINE;
    }

    private boolean isConnectedOK(AbsControlDevice controlDevice) {
        if (controlDevice != null) {
            return ((DeviceStatus.STATUS_READY == controlDevice.getStatus()) || (DeviceStatus.STATUS_CONNECTED  == controlDevice.getStatus()) );
        }
        return false;
    }

    public void authToDevice(IuSDKCallback callback) {
        if( mTopControlDevice == null ){
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_INTERNAL);//设备未就绪
                }
            });
            return;
        }
        String softwareType = getSoftwareType();
        uSDKLogger.i("softwareType:"+softwareType);
        // Token authorization is offered only for the "mqttUGWAuth" software type, compared
        // case-insensitively. Every other type gets ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE.
        if("mqttUGWAuth".equalsIgnoreCase(softwareType)){
            String token = SDKRuntime.getInstance().getToken();
            mTopControlDevice.authorizeWithToken(token, errorConst -> UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }));
        }else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                }
            });
        }

    }
    //失效设备授权
    public void authToDeviceInvalid(IuSDKCallback callback) {
        // With a control device present, authorization goes to the device itself. Without one, the
        // token is invalidated through the cloud using mAuthInvalidDeviceId.
        if( mTopControlDevice != null ) {
            String softwareType = getSoftwareType();
            uSDKLogger.i("softwareType:"+softwareType);
            if(!"mqttUGWAuth".equalsIgnoreCase(softwareType)) {
                UIPoster.getInstance().post(() -> {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                    }
                });
                return;
            }
            String token = SDKRuntime.getInstance().getToken();
            mTopControlDevice.authorizeDevice(token, errorConst -> UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }));
        }else {
            uSDKLogger.i("mAuthInvalidDeviceId="+ mAuthInvalidDeviceId);
            DeviceCloudClient.getInstance().invalidateDeviceToken(SDKRuntime.getInstance().getContext(),
                    SDKRuntime.getInstance().getToken(), mAuthInvalidDeviceId, errorConst -> {
                        if (errorConst.equals(ErrorConst.RET_USDK_OK)) {
                            UIPoster.getInstance().post(() -> {
                                if (callback != null) {
                                    callback.onCallback(uSDKErrorConst.RET_USDK_OK);
                                }
                            });
                        } else {
                            UIPoster.getInstance().post(() -> {
                                if (callback != null) {
                                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                                }
                            });
                        }
                    });
        }
    }

    public void getDeviceAuthState(IuSDKResultCallback<Boolean> callback) {
        if( mTopControlDevice == null ){
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onFail(uSDKErrorConst.ERR_INTERNAL);//设备未就绪
                }
            });
            return;
        }
        String softwareType = getSoftwareType();
        uSDKLogger.i("softwareType:"+softwareType);
        if("mqttUGWAuth".equalsIgnoreCase(softwareType)){
            String token = SDKRuntime.getInstance().getToken();
            mTopControlDevice.queryAuthState(token, ((errorConst, authorized) -> UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    // Only RET_USDK_OK reports the authorized flag. Every other result goes to
                    // onFail.
                    if (errorConst == ErrorConst.RET_USDK_OK) {
                        callback.onSuccess(authorized);
                    }else {
                        callback.onFail(uSDKErrorConst.getErrorConst(errorConst));
                    }
                }
            })));
        }else {
            UIPoster.getInstance().post(() -> {
                if (callback != null) {
                    callback.onFail(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                }
            });
        }

    }

    /***
     *  获取设备的mesh element地址
     * @return 取不到设备信息或mesh信息时返回-1
     */
    public int getElementAddr(){
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        if (deviceInfo == null) {
            return  -1;
        }
        DeviceInfo.BleMeshInfo meshInfo = deviceInfo.getBleMeshInfo();
        if (meshInfo == null) {
            return  -1;
        }
        return meshInfo.getElementAddr();
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        if(mTopControlDevice == null){
                    builder.append("mTopControlDevice is null!--");
        }
        builder.append("uSDKDevice{")
                .append("DevId = ").append(getDeviceId())
                .append(",NetType = ").append(getNetType())
                .append(",DeviceStatus = ").append(getStatus())
                .append(",UplusId = ").append(getUplusId()).append(", isBound = ").append(isBound());

        int addr = getElementAddr();
        // Addresses of -1 (not available) and 0 are left out of the text.
        if (addr != -1 && addr != 0) {
            builder.append(",meshElementAddr = ").append(addr);
        }

        String groupId = getMyGroupDevId();
        if (!TextUtils.isEmpty(groupId)) {
            builder.append(",myGroupId = ").append(groupId);
        }

        if (isGroup()) {
            List<uSDKDevice> members = getGroupMemberList();
            if (!ListUtil.isNullOrBlank(members)) {
                builder.append(", inGroupList = {");
                for (uSDKDevice dev : members) {
                    builder.append(dev.getDeviceId()).append(",");
                }
                builder.append("}");
            }
        }

        builder.append("}");


        return builder.toString();
    }

    /**
     * Releases one control device and clears the field that holds it.
     */
    private void destroyControlDev(AbsControlDevice controlDevice) {
        if (null == controlDevice) {
            uSDKLogger.w("destroy a null ControlDevice<%s>", getDeviceId());
            return;
        }
        // isDead stays true when no field holds this control device, or when it is a BLE device
        // that is still connecting. In those cases nothing is refreshed and the later status and
        // deletion steps are skipped.
        boolean isDead = true;
        // Locks on the control device itself, so matching, clearing and refreshDevice happen
        // together for that instance.
        synchronized (controlDevice) {
            if (mCloudDevice == controlDevice) {
                mCloudDevice = null;
                isDead = false;
            } else if (mLocalDevice == controlDevice) {
                mLocalDevice = null;
                isDead = false;
            } else if (mNoumenonDevice == controlDevice) {
                mNoumenonDevice = null;
                isDead = false;
            } else if (mLocalBLEDevice == controlDevice) {
                // 正在连接的蓝牙设备不销毁
                if (!mLocalBLEDevice.isConnecting()) {
                    mLocalBLEDevice = null;
                    isDead = false;
                }
            } else if (mLocalGatewayDevice == controlDevice) {
                mLocalGatewayDevice = null;
                isDead = false;
            } else if (mBleMeshDevice == controlDevice) {
                mBleMeshDevice = null;
                isDead = false;
            }

            if (isDead) {
                uSDKLogger.w("destroy device a dead control device <%s>, type<%s>", controlDevice.getDevId(), controlDevice.getDeviceModel());
                return;
            }

            uSDKLogger.i("destroy device<%s>, type<%s>", controlDevice.getDevId(), controlDevice.getDeviceModel());

            controlDevice.refreshDevice();
        }

        // Only LocalDevice2 entries affect the local gateway manager.
        if (controlDevice instanceof LocalDevice2) {
            refreshLocalGatewayManager();
        }

        // When no real control device is left, the offline reason is cleared first. A device
        // marked with isCare is then reported OFFLINE, any other device UNCONNECT.
        if (ListUtil.isNullOrBlank(getRealDeviceList())) {
            clearOfflineReason();
            DeviceStatus status = isCare() ? DeviceStatus.STATUS_OFFLINE : DeviceStatus.STATUS_UNCONNECT;
            notifyStatusChange(status, 0);
        }

        checkNotifyDel();
    }


    void destroy() {
        uSDKLogger.d("destroy uSDKDevice<%s>", getDeviceId());
        // Iterates the list returned by getRealDeviceList while destroyControlDev clears the
        // matching fields one by one.
        List<AbsControlDevice> devices = getRealDeviceList();
        if (!ListUtil.isNullOrBlank(devices)) {
            for (AbsControlDevice device : devices) {
                destroyControlDev(device);
            }
        }

        // Teardown order: control devices, then the info monitor, then the delete listener, then
        // the token observer, then the system listeners.
        mDeviceInfoMonitor.stop();

        // The listener is read into a local once, so the null check and the call use the same
        // reference.
        DeviceDelListener deviceDelListener = mDeviceDelListener;
        if (deviceDelListener != null) {
            deviceDelListener.onDeviceDel(getDeviceId());
        }

        if (null != mTokenObserver) {
            SDKRuntime.getInstance().unRegisterObserver(mTokenObserver);
            // Setting the field to null makes a second destroy skip the unregister.
            mTokenObserver = null;
        }

        unRegisterSystemListener();
    }
}
