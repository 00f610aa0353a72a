/*
 * Implements the BLE control module as a singleton on top of BaseControlService and BleOtaBase. It
 * reports module identity ("ble", connect type 5, and a network type taken from Bluetooth state)
 * and passes attribute reads, writes and operations to the inherited native helpers with
 * mSDKBaseNativeService. Connect and disconnect check their input, then hand a filled request to
 * the base class's connectDevice2 and disconnectDevice. The history and router-credential methods
 * build their own requests and send them through MessageCommunication, mapping each reply to
 * success with null or to a uSDKError. The OTA methods come from BleOtaBase, and isSyncable checks
 * each device's OTA flag so online-state sync is skipped during an upgrade.
 */
package com.galdarix.uhome.control.local.ble;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.json.req.BeginUpdateRouterSsidPasswordReq;
import com.galdarix.uhome.control.base.json.req.DeviceConnectReq;
import com.galdarix.uhome.control.base.json.req.DeviceDisconnectReq;
import com.galdarix.uhome.control.base.json.req.EndUpdateRouterSsidPasswordReq;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.json.req.CancelGetBleHistoryReq;
import com.galdarix.uhome.control.local.json.req.GetBleHistoryReq;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.List;

/**
 * Extending BleOtaBase puts the OTA start, end, info and report methods on this same singleton.
 */
public class LocalBleControlService extends BleOtaBase {

    /**
     * Returns the holder's instance; the constructor is private, so outside code cannot create a
     * second service.
     */
    public static LocalBleControlService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LocalBleControlService() {}

    // =============================== Module ===========================================

    /**
     * 获取模块的名字
     *
     * @return module name
     */
    @Override
    public String getModuleName() {
        return "ble";
    }

    /**
     * 获取模块的网络类型
     *
     * @return 网络类型
     */
    @Override
    public String getNetworkType() {
        // Bluetooth state is read on every call, so the result follows the adapter: "3" while
        // Bluetooth is enabled and "0" otherwise, both as strings.
        if (BluetoothUtils.isBluetoothIsEnable()) {
            return "3";
        }
        return "0";
    }

    /**
     * 获取模块的连接类型
     *
     * @return module type
     */
    @Override
    public int getConnectType() {
        // Returns the fixed connect type 5 for this module.
        return 5;
    }

    /**
     * 模块是否已启动
     *
     * @return true: 已启动
     * false: 未启动
     */
    @Override
    protected boolean isStarted() {
        // Always reports the module as started, so the start checks in the methods below take the
        // started path for this class.
        return true;
    }

    /**
     * 检查设备是否可用
     *
     * @param device 设备
     * @return 检查结果
     */
    @Override
    protected uSDKError checkDeviceAvailable(AbsControlDevice device) {
        // A null device gives ERR_INTERNAL rather than not-found, so getBleHistory and
        // cancelGetBleHistory report ERR_INTERNAL for an unknown id because they pass getDevice2's
        // result straight in.
        if (null == device) {
            return ErrorConst.ERR_INTERNAL.toError();
        }
        DeviceStatus status = device.getStatus();
        // Both READY and CONNECTED count as usable; any other status, such as a device still
        // connecting, gives ERR_USDK_DEVICE_NOT_CONNECTED.
        if (status == DeviceStatus.STATUS_READY || status == DeviceStatus.STATUS_CONNECTED) {
            return ErrorConst.RET_USDK_OK.toError();
        }
        return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError();
    }

    /**
     * 设备查询接口
     *
     * @param deviceId 设备ID
     * @param cb 回调
     */
    @Override
    protected void queryDeviceState(String deviceId, ISimpleCallback cb) {}

    /**
     * 是否需要对设备在线状态进行查询
     *
     * @param control 设备实例
     * @return true or false
     */
    @Override
    protected boolean isSyncable(AbsControlDevice control) {
        // The cast assumes every device passed here is a LocalBleDevice, and any other type throws
        // ClassCastException; a null passes the cast and falls through to the base class.
        LocalBleDevice device = (LocalBleDevice) control;
        // While the device reports isOtaInProgress, the online-state sync is skipped. Otherwise the
        // base class decides.
        if (device != null && device.isOtaInProgress()) {
            uSDKLogger.w("LocalBLEControlService getAllProperty abort when ota!");
            return false;
        }
        return super.isSyncable(control);
    }

    // =============================== Read Attribute ====================================

    /**
     * 读取单指定个属性
     *
     * @param deviceId      设备Id
     * @param parentId      父设备Id
     * @param subDevIds     子设备列表
     * @param attributeName 云端协议中的属性名
     * @param timeout       超时时间
     * @param trace         trace实例
     * @param iCallback     结果回调
     */
    @Override
    public void doReadAttr(String deviceId, String parentId, List<Integer> subDevIds, String attributeName,
                       int timeout, Trace trace, ICallback<String> iCallback) {
        // The inherited native sender makes the base helper route the read through this module's
        // native service.
        readDeviceAttr(mSDKBaseNativeService, deviceId, parentId, subDevIds, attributeName, timeout,
                trace, iCallback);
    }

    // =============================== Write Attribute ===================================

    /**
     * 写单个属性
     *
     * @param deviceId      设备Id
     * @param parentId      父设备Id
     * @param subDevIds     子设备列表
     * @param attributeName 云端协议中的属性名
     * @param value         期望值
     * @param timeout       超时时间
     * @param trace         trace实例
     * @param iCallback     结果回调
     */
    @Override
    public void doWriteAttr(String deviceId, String parentId, List<Integer> subDevIds,
                        String attributeName, String value, int timeout, Trace trace, ICallback<Void> iCallback) {
        // Like the read, the write is passed whole to the base helper with this module's native
        // sender.
        writeDeviceAttr(mSDKBaseNativeService, deviceId, parentId, subDevIds,
                attributeName, value, timeout, trace, iCallback);
    }

    // =============================== Exec Operation ====================================

    /**
     * 执行操作
     *
     * @param deviceId  设备Id
     * @param parentId  父设备Id
     * @param subDevIds     子设备列表
     * @param operation     操作名词
     * @param arguments     操作参数
     * @param timeoutSec    超时时间 单位秒
     * @param trace         trace实例
     * @param uwsTraceOpType uwsTraceOpType
     * @param iCallback     设备控制异步回调
     */
    @Override
    public void doExecOper(String deviceId, String parentId, List<Integer> subDevIds,
                       String operation, List<AttributeArgument> arguments, int timeoutSec,
                       Trace trace, String uwsTraceOpType, final ICallback<Void> iCallback) {

        // Operations follow the same path, with timeoutSec and the trace op type passed through
        // unchanged.
        execDeviceOperation(mSDKBaseNativeService, deviceId, parentId, subDevIds,
                operation, arguments, timeoutSec, trace, uwsTraceOpType, iCallback);
    }

    /**
     * 连接设备
     *
     * @param deviceId          设备ID
     * @param bleAddress        蓝牙地址
     * @param macaddress        mac地址
     * @param protocolType      通讯协议类型
     * @param securityVersion   鉴权版本号
     * @param forceFetch        是否主动获取设备属性
     * @param isAuxConfigCapability 家居副配能力
     * @param protVers 协议版本号
     *
     * @param callback 连接结果回调
     **/
    public void connectDevice3(final String deviceId, final String bleAddress, final String macaddress, final ProtocolType protocolType,
                               final String securityVersion, boolean forceFetch, int isAuxConfigCapability,
                               final String protVers, final ISimpleCallback callback) {

        // Checks run in order (started, device found, protocol non-null), and each failure is
        // reported through the callback before any device state changes.
        if (!isStarted()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }

        AbsControlDevice device = getDevice2(deviceId);
        if (null == device) {
            uSDKLogger.e("connect a not find device<id=%s>!!", deviceId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        if (null == protocolType) {
            uSDKLogger.e("try to connect device<id=%s> with null protocolType !!", deviceId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_INTERNAL);
            return;
        }
        // The properties-loaded flag is set from forceFetch before the request is built, so it
        // stays set even if connectDevice2 later fails.
        device.setPropertiesLoaded(forceFetch);
        String token = SDKRuntime.getInstance().getToken();
        // A missing token becomes an empty string here, whereas startBleOta and
        // updateRouterSsidPassword pass whatever getToken returns.
        if (null == token) {
            token = "";
        }

        uSDKLogger.d("LocalBLEControlService connectDevice(%s,%s,%s).", deviceId, macaddress, bleAddress);

        DeviceConnectReq param = new DeviceConnectReq();
        param.setModule(getModuleName());
        param.setDevId(deviceId);
        // The MAC, IP, port and shared port are left blank or zero; the device is addressed by
        // bleAddress as the BLE device id, and macaddress is sent as the uplus id.
        param.setMacAddress("");
        param.setBleDevId(bleAddress);
        param.setIp("");
        param.setPort(0);
        // An accessory Wi-Fi value of 1 maps to device type 1, and any other value, e.g. 0 or 2,
        // maps to 2.
        param.setDeviceType((device.getAccessoryWifi() == 1) ? 1 : 2);
        param.setUplusId(macaddress);
        // The protocol is sent as the enum constant's name, which is why a null protocolType is
        // rejected above.
        param.setProtocol(protocolType.name());
        param.setToken(token);
        param.setSecurityVersion(securityVersion);
        param.setSharedPort(0);
        param.setNativeSender(mSDKBaseNativeService);
        param.setIsAuxConfigCapability(isAuxConfigCapability);
        param.setProtVers(protVers);

        // The base class sends the request and reports the outcome through the callback.
        connectDevice2(device, param, callback);
    }

    /**
     * 断开设备
     *
     * @param deviceId  设备ID
     * @param callback  断开结果回调
     **/
    public void disconnectDevice(final String deviceId, final ISimpleCallback callback) {

        // Unlike connectDevice3, the lookup comes before the start check, so an unknown id reports
        // not-found whatever the module state.
        AbsControlDevice device = getDevice2(deviceId);
        if (null == device) {
            uSDKLogger.e("disconnect a not find device<id=%s>!!", deviceId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        // If the module is stopped, the device is marked disconnected locally and OK is reported
        // without sending anything.
        if (!isStarted()) {
            // 模块已停止的话，本地设备的连接状态也要设置成false
            device.setConnectedStatus(false);
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }

        uSDKLogger.d("LocalBLEControlService disConnectDevice(%s)", deviceId);

        DeviceDisconnectReq disConnectParam = new DeviceDisconnectReq();
        disConnectParam.setModule(getModuleName());
        disConnectParam.setDevId(deviceId);
        disConnectParam.setNativeSender(mSDKBaseNativeService);
        // Calls the base class's three-argument disconnectDevice overload, which sends the request
        // and calls back.
        disconnectDevice(device, disConnectParam, callback);
    }

    // ============================== Other Feature Requests =================================

    // 单例持有者
    private static class InstanceHolder {
        /**
         * The JVM's class-initialization rules make this lazy and thread-safe. The instance is
         * built on the first call to getInstance().
         */
        private static final LocalBleControlService INSTANCE = new LocalBleControlService();
    }


    /**
     * Asks the device to stop a history transfer after three checks: the module is started, the id
     * is non-empty (TextUtils.isEmpty rejects both null and ""), and the device is available.
     */
    public void cancelGetBleHistory(String devId, ICallback<Void> callback) {
        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        if (TextUtils.isEmpty(devId)) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // getDevice2 may return null, which checkDeviceAvailable maps to ERR_INTERNAL rather than
        // a parameter error.
        uSDKError error = checkDeviceAvailable(getDevice2(devId));
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.failure(callback, error);
            return;
        }

        CancelGetBleHistoryReq req = new CancelGetBleHistoryReq();
        req.setNativeSender(mSDKBaseNativeService);
        req.setDevId(devId);
        req.setModule(getModuleName());
        // An empty trace id is sent, and the timeout of 15 is set in the request and repeated in
        // sendRequest.
        req.setTraceId("");
        req.setTimeout(15);

        // Goes through MessageCommunication, unlike the OTA requests in BleOtaBase, which use
        // BusinessCenter.
        MessageCommunication.newInstance()
                            .sendRequest(req,
                                         15,
                                         baseResp -> onCancelHistoryResp(callback, baseResp)
                            );
    }

    private static void onCancelHistoryResp(final ICallback callback, final BasicResp response) {
        // On success the callback gets null, since its type is Void; any other code is passed on
        // unchanged.
        uSDKError uSDKError = ErrorUtil.resp2Error(response);
        if (uSDKError.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, uSDKError);
        }
    }

    /**
     * Uses the same checks and request layout as cancelGetBleHistory; the callback only reports
     * whether the request succeeded and receives no history data.
     */
    public void getBleHistory(String deviceId, ICallback<Void> callback) {
        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        uSDKError error = checkDeviceAvailable(getDevice2(deviceId));
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.failure(callback, error);
            return;
        }

        GetBleHistoryReq req = new GetBleHistoryReq();
        req.setNativeSender(mSDKBaseNativeService);
        req.setModule(getModuleName());
        req.setDevId(deviceId);
        req.setTraceId("");
        req.setTimeout(15);

        MessageCommunication.newInstance()
                            .sendRequest(req, 15,
                                         baseResp -> onGetHistoryResp(callback, baseResp)
                            );
    }

    /**
     * Same mapping as the cancel handler: an OK code gives success with null, and any other code
     * is passed to failure as-is.
     */
    private static void onGetHistoryResp(final ICallback callback, final BasicResp response) {
        uSDKError uSDKError = ErrorUtil.resp2Error(response);
        if (uSDKError.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, uSDKError);
        }
    }

    @Override
    public void queryWithTrace(String deviceId, int timeout, Trace trace, ICallback<NetworkQualityInfo> callback) {
        // Network-quality queries always fail with ERR_USDK_NOT_SUPPORT for BLE devices, and
        // nothing is sent.
        CallbackCaller.failure(callback, ErrorConst.ERR_USDK_NOT_SUPPORT.toError());
    }

    /**
     * Sends new router credentials to a BLE device with no start or device checks beforehand;
     * cfgVer must be integer text.
     */
    public void updateRouterSsidPassword(String ssid, String password, String bssid, String deviceId,
                                         String macaddress, int iotId, String protocol,
                                         String cfgVer, String uplusId,
                                         ICallback<Void> callback) {

        // The token is used as returned, possibly null, and the timestamp is the local clock in
        // milliseconds.
        String token = SDKRuntime.getInstance().getToken();
        long localUtcTimestamp = System.currentTimeMillis();
        // The bind code from SDKUtils.getUnsigned32 is kept in a long, which can hold an unsigned
        // 32-bit range that Java's int cannot.
        long bindCode = SDKUtils.getUnsigned32();

        BeginUpdateRouterSsidPasswordReq req = new BeginUpdateRouterSsidPasswordReq();
        // The try covers only request building; in practice its failure case is Integer.parseInt,
        // so a cfgVer of null, "" or "1.0" reports ERR_USDK_INVALID_PARAM without sending, while
        // "2" gives 2.
        try {
            req.setModule("ble");
            req.setDevId(deviceId);
            req.setBleDevId(macaddress);
            req.setSsid(ssid);
            req.setPassword(password);
            req.setBssid(bssid);
            // The iotId argument is used as the request timeout and again as the sendRequest
            // timeout.
            req.setTimeout(iotId);
            req.setCfgVer(Integer.parseInt(cfgVer));
            req.setBindCode(bindCode);
            req.setToken(token);
            req.setTraceId("");
            req.setDomain("");
            req.setCountry("");
            req.setTimestamp(localUtcTimestamp);
            // Device type 1 and reconnection flag 1 are fixed for every credential update.
            req.setDeviceType(1);
            req.setIsReconnection(1);
            req.setProtocol(protocol);
            req.setUplusId(uplusId);
            req.setNativeSender(mSDKBaseNativeService);
        } catch (Exception e) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        MessageCommunication.newInstance()
                .sendRequest(req, iotId, resp -> {
                    uSDKError error = ErrorUtil.resp2Error(resp);
                    if (error.sameAs(ErrorConst.RET_USDK_OK)) {
                        CallbackCaller.success(callback, null);
                    } else {
                        // A generic timeout is reported as ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT
                        // so callers can tell it apart; other errors pass through unchanged.
                        CallbackCaller.failure(callback, error.sameAs(ErrorConst.ERR_USDK_TIMEOUT) ?
                                ErrorConst.ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT.toError() : error);
                    }
                });
    }

    /**
     * Ends the credential update with only module, device id, BLE address and sender; no token is
     * set and no start or device checks are made.
     */
    public void endUpdateRouterSsidPassword(String deviceId, String macaddress, ICallback<Void> callback) {
        EndUpdateRouterSsidPasswordReq req = new EndUpdateRouterSsidPasswordReq();
        req.setModule(getModuleName());
        req.setDevId(deviceId);
        req.setBleDevId(macaddress);
        req.setNativeSender(mSDKBaseNativeService);

        MessageCommunication.newInstance()
                            .sendRequest(req, 15,
                                         resp -> onEndUpdateRouterSsidPasswordResp(callback, resp)
                            );
    }

    /**
     * Maps the reply the same way as the history handlers: OK gives success with null, and
     * anything else is passed to failure as-is.
     */
    private static void onEndUpdateRouterSsidPasswordResp(final ICallback callback, final BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

}
