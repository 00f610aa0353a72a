/*
 * LocalControlService is the single "local" control module, and it registers the BLE protocol once
 * when the class is initialized. It keeps one listener that is told about added devices and about
 * added or removed sub-devices, each time after the base class has run. Connect, disconnect,
 * gateway, bind-info, mesh-list and OTA calls each validate their arguments and build a request
 * tagged with module "local" and the native sender. The request goes either to the base-class
 * connect and disconnect helpers or through BusinessCenter, with a lambda that maps the response's
 * error number for the caller. Every bind-info outcome reaches its listener through UIPoster.
 * isStarted returns true unconditionally, so the ERR_MODULE_UNSTARTED branches and the
 * unstarted-disconnect shortcut are not reached in this class.
 */
package com.galdarix.uhome.control.local.ble;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.SubDeviceIds;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.device.RequestSender;
import com.galdarix.uhome.control.base.device.TracedRequester;
import com.galdarix.uhome.control.base.json.req.DeviceBindInfoReq;
import com.galdarix.uhome.control.base.json.req.DeviceConnectReq;
import com.galdarix.uhome.control.base.json.req.DeviceDisconnectReq;
import com.galdarix.uhome.control.base.json.req.DeviceSetGatewayReq;
import com.galdarix.uhome.control.base.json.resp.DeviceBindInfoResp;
import com.galdarix.uhome.control.local.api.DeviceEventListener;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.json.ControlBaseProtocol;
import com.galdarix.uhome.control.local.json.req.OnlineMeshDeviceListReq;
import com.galdarix.uhome.control.local.json.req.StartOTAReq;
import com.galdarix.uhome.control.local.json.resp.OnlineMeshDeviceListResp;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.List;

/**
 * The local control module implementation
 */
public class LocalControlService extends BaseControlService implements RequestSender, TracedRequester {

    /**
     * Returned by getUnknownErrorCode as this module's fallback error code.
     */
    private static final int MODULE_CODE = -23203;

    static {
        // Runs during class initialization, which getInstance triggers before SingletonHolder
        // builds the instance, so registration always precedes construction.
        ControlBaseProtocol.registerBLE();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and exactly once, on the first call to
     * getInstance(), without explicit locking.
     */
    private static class SingletonHolder {
        private static final LocalControlService INSTANCE = new LocalControlService();
    }

    public static LocalControlService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Single listener slot: setListener replaces any earlier one, and while it is null the three
     * forwarding callbacks only log a warning.
     */
    private DeviceEventListener listener;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LocalControlService() {}

    public void setListener(DeviceEventListener listener) {
        this.listener = listener;
    }
    /**
     * Empty: this module neither queries anything nor invokes the callback.
     */
    @Override
    protected void queryDeviceState(String devId, ISimpleCallback callback) {

    }

    @Override
    protected boolean isStarted() {
        return true;
    }
    @Override
    public String getModuleName() {
        return "local";
    }

    @Override
    public int getConnectType() {
        return 2;
    }

    @Override
    protected int getUnknownErrorCode() {
        return MODULE_CODE;
    }

    @Override
    protected void onSubDevicesAdded(String subDeviceOwner, List<Integer> subIds) {
        // super runs before the listener is notified; onSubDevicesRemoved and onDeviceAdded keep
        // the same order.
        super.onSubDevicesAdded(subDeviceOwner, subIds);

        if (null != listener) {
            listener.onSubDevicesAdded(subDeviceOwner, subIds);
        } else {
            uSDKLogger.w("listener is null,so give up handleSubDeviceAdd -%s--%s",subDeviceOwner,subIds);
        }
    }

    @Override
    protected void onSubDevicesRemoved(String subDeviceOwner, List<Integer> subIds) {
        super.onSubDevicesRemoved(subDeviceOwner, subIds);

        if (null != listener) {
            listener.onSubDevicesRemoved(subDeviceOwner, subIds);
        } else {
            uSDKLogger.w("listener is null,so give up handleSubDeviceDel -%s--%s",subDeviceOwner,subIds);
        }
    }

    @Override
    protected void onDeviceAdded(String devId, String uplusId, String bleDevId) {
        super.onDeviceAdded(devId, uplusId, bleDevId);

        if (null != listener) {
            listener.onDeviceAdded(devId, uplusId, bleDevId);
        } else {
            uSDKLogger.w("listener is null,so give up handleBleAdvDeviceAdd %s--%s",devId, uplusId);
        }
    }
    /**
     * Synchronized on the singleton, so concurrent unregister calls run one at a time.
     */
    @Override
    public synchronized void unregisterDevice(String devId) {
        final AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            return;
        }
        // Children are marked offline first, then reported removed in one batch, then the parent
        // is unregistered. A child missing from the table skips the status update but still
        // appears in the removed list, since the whole id list is mapped to sub-numbers with
        // SubDeviceIds::getSubNo.
        final List<String> subDevIds = device.getChildDevIds();
        if (!ListUtil.isNullOrBlank(subDevIds)) {
            // 将子设备置为离线并移除
            for (String subDevId : subDevIds) {
                final AbsControlDevice subDevice = this.getDevice2(subDevId);
                if (subDevice == null) {
                    continue;
                }
                subDevice.updateStatus(getModuleName(), DeviceStatus.STATUS_OFFLINE, 0);
            }
            // Calls this class's override, so the listener hears about the removed children as
            // well as the base class.
            this.onSubDevicesRemoved(
                    devId, ListUtil.transform(subDevIds, SubDeviceIds::getSubNo));
        }
        super.unregisterDevice(devId);
    }

    /**
     * 通知local控制服务尝试连接一个设备
     * <p>
     *
     * @param devId      设备id
     * @param macAddress 设备mac地址
     * @param uplusId    设备uplusId
     * @param ip         设备ip
     * @param port       设备端口
     * @param sharedPort 设备共享端口
     * @param protocol   设备协议类型
     * @param version    设备安全版本
     * @param isProject  是否是项目内设备
     * @param bIsAuxConfigCapability 是否具备辅助配置能力
     * @param protVers   协议版本
     * @param callback   连接命令发送交接回调
     */
    public void tryConnectDevice2(String devId, String macAddress, String uplusId,
                                  String ip, int port, int sharedPort,
                                  ProtocolType protocol,
                                  String version, boolean isProject, int bIsAuxConfigCapability,
                                  String protVers,
                                  ISimpleCallback callback) {
        // Checks run in order (started, device registered, protocol non-null), and each failure
        // reports its own error without sending anything.
        if (!isStarted()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }
        final AbsControlDevice device = getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("try to connect a not find device<id=%s>!!", devId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }
        if (protocol == null) {
            uSDKLogger.e("try to connect device<id=%s> with null protocolType !!", devId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_INTERNAL);
            return;
        }

        device.setPropertiesLoaded(isProject);

        // A null token is replaced by an empty string so the request never carries null.
        String token = SDKRuntime.getInstance().getToken();
        if (token == null) {
            token = "";
        }

        uSDKLogger.d("LocalControlService tryConnectDevice(%s,%s,%s,%d,%s).", devId, uplusId, ip, port, protocol);
        final DeviceConnectReq req = new DeviceConnectReq();
        req.setModule(getModuleName());
        req.setDevId(devId);
        req.setMacAddress(macAddress);
        req.setBleDevId("");
        req.setIp(ip);
        req.setPort(port);
        req.setDeviceType(0);
        req.setUplusId(uplusId);
        req.setProtocol(protocol.name());
        req.setToken(token);
        // Concatenating with an empty string turns a null version into the text "null", not an
        // empty string.
        req.setSecurityVersion(version + "");
        req.setSharedPort(sharedPort);
        req.setNativeSender(mSDKBaseNativeService);
        // The cast requires the registered device to be a LocalDevice2. The mesh-gateway flag is 1
        // while the device reports isMeshGateway(), otherwise 0.
        req.setIsMeshGW(((LocalDevice2) device).isMeshGateway() ? 1 : 0);
        req.setIsAuxConfigCapability(bIsAuxConfigCapability);
        req.setProtVers(protVers);
        this.connectDevice2(device, req, callback);
    }

    /**
     * 通知local控制服务断开与指定设备的连接
     *
     * @param devId  设备id
     * @param uplusId 设备uplusId
     * @param callback 断开连接命令发送交接回调
     */
    public void disConnectDevice2(String devId, String uplusId, ISimpleCallback callback) {
        // Unlike disConnectSubDevice in LocalControlBase, no element address is set on this
        // request and no cast is needed.
        final AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("disconnect a not find device<id=%s>!!", devId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }
        if (!isStarted()) {
            device.setConnectedStatus(false);
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }
        uSDKLogger.d("LocalControlService disConnectDevice(%s)", devId);
        final DeviceDisconnectReq req = new DeviceDisconnectReq();
        req.setModule(getModuleName());
        req.setDevId(devId);
        req.setNativeSender(mSDKBaseNativeService);
        this.disconnectDevice(device, req, callback);
    }

    @Override
    public void doReadAttr(String devId, String parentId, List<Integer> subDevIds, String name,
                           int timeout, Trace trace, ICallback<String> callback) {
        readDeviceAttr(mSDKBaseNativeService, devId,parentId, subDevIds, name,
                timeout, trace, callback);

    }

    @Override
    public void doWriteAttr(String devId, String parentId, List<Integer> subDevIds, String name, String value,
                            int timeout, Trace trace, ICallback<Void> callback) {
        writeDeviceAttr(mSDKBaseNativeService, devId, parentId, subDevIds, name, value,
                timeout, trace, callback);
    }

    @Override
    public void doExecOper(String devId, String parentId, List<Integer> subDevIds,
                           String command, List<AttributeArgument> attrs, int timeout,
                           Trace trace, String uwsTraceOpType, ICallback<Void> callback) {
        execDeviceOperation(mSDKBaseNativeService, devId, parentId, subDevIds, command, attrs,
                timeout, trace, uwsTraceOpType, callback);
    }

    /**
     * 发送查询mesh设备信息的命令
     *
     * @param devId    设备id
     * @param callback 发送查询mesh设备信息回调
     */
    public void queryOnlineMeshDevices(String devId, ICallback<Void> callback) {
        final OnlineMeshDeviceListReq req = new OnlineMeshDeviceListReq();
        req.setModule(getModuleName());
        req.setDevId(devId);
        req.setNativeSender(mSDKBaseNativeService);
        // The same value of 5 is used for the request's own timeout field and for the
        // BusinessCenter wait.
        int timeout = 5;
        req.setTimeout(timeout);
        req.setElementAddr(0);

        BusinessCenter.newInstance().sendRequest(req, timeout,
                resp -> onOnlineMeshDevicesResp(callback, resp));
    }

    /**
     * Every response is logged even when no callback was given. The error is derived with
     * ErrorUtil.resp2Error: RET_USDK_OK leads to onSuccess(null), anything else to onFailure with
     * that error.
     */
    private static void onOnlineMeshDevicesResp(ICallback callback, BasicResp resp) {
        uSDKLogger.d("OnlineMeshDeviceListResp = " + resp);
        if(null == callback) return;

        OnlineMeshDeviceListResp onlineMeshDeviceListResp = (OnlineMeshDeviceListResp)resp;
        final uSDKError error = ErrorUtil.resp2Error(resp);
        if(error.sameAs(ErrorConst.RET_USDK_OK)) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(error);
        }
    }

    /**
     * 通知设备设置网关地址和端口
     *
     * @param devId      设备id
     * @param uplusId    设备uplusId
     * @param ip         设备ip
     * @param port       设备端口
     * @param gateway    网关地址
     * @param gWPort     网关端口
     * @param token      token
     * @param security   安全信息
     * @param protocol   设备协议类型
     * @param callback   设置命令发送交接回调
     */
    @Override
    public void setDeviceGateway(String devId, String uplusId,
                                  String ip, int port,
                                  String gateway, int gWPort,
                                  String token, String security,
                                  ProtocolType protocol,
                                  ISimpleCallback callback) {
        if (!this.isStarted()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }
        // The gateway must be non-null and 1 to 64 characters long; for example, an empty or
        // 65-character address gets ERR_USDK_INVALID_PARAM.
        if (gateway == null || gateway.length() <= 0
                || gateway.length() > 64) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }
        // Security without a token is rejected. An empty security with no token passes, and the
        // token is then sent as an empty string.
        if (!TextUtils.isEmpty(security) && TextUtils.isEmpty(token)) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_SECURITY_DEVICE_WITHOUT_TOKEN);
            return;
        }

        final DeviceSetGatewayReq req = new DeviceSetGatewayReq();
        // An IllegalArgumentException while filling or sending the request is reported as
        // ERR_USDK_INVALID_PARAM; other exceptions are not caught here.
        try {
            req.setNativeSender(mSDKBaseNativeService);
            req.setModule(getModuleName());
            req.setDevId(devId);
            req.setUplusId(uplusId);
            req.setIp4hostaddress(ip);
            req.setPort(port);
            req.setGateway(gateway);
            req.setGatewayport(gWPort);
            req.setToken(null != token ? token : "");
            req.setSecurity(security);
            // A null protocol becomes an empty string, so unlike tryConnectDevice2 a missing
            // protocol is not an error here.
            req.setProtocol(null == protocol ? "" : protocol.name());
            BusinessCenter.newInstance().sendRequest(req, (resp -> onSetGatewayResp(callback, resp)));
        } catch (IllegalArgumentException error) {
            uSDKLogger.e("trySetDeviceGatewayAndPort error:" + error.getMessage());
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
        }
    }

    private static void onSetGatewayResp(ISimpleCallback callback, BasicResp resp) {
        // The raw error number is mapped straight to an ErrorConst and handed to CallbackCaller.
        CallbackCaller.simpleCallback(callback, ErrorConst.getErrorConstById(resp.getErrNo()));
    }

    /**
     * 通知local控制服务发送获取绑定数据命令
     * <p>
     */
    @Override
    public void requestDeviceBindInfo(String devId,
                                  String ip, int port,
                                  String token, String security,
                                  ProtocolType protocol,
                                  boolean isTraced, TraceNode parentNode,
                                  DeviceBindInfoListener bindInfoListener) {
        // Checks run as started, device registered, ip present, token length. Each early exit is
        // posted through UIPoster rather than called directly, the same way the real response is
        // delivered.
        if (!this.isStarted()) {
            UIPoster.getInstance().post(() ->notifyServiceUnstarted(bindInfoListener));
            return;
        }
        final AbsControlDevice device = getDevice2(devId);
        if (device == null) {
            UIPoster.getInstance().post(()->notifyDeviceNotFound(bindInfoListener));
            return;
        }
        // An empty ip yields ERR_USDK_NOT_SUPPORT rather than an invalid-parameter error.
        if(TextUtils.isEmpty(ip)) {
            UIPoster.getInstance().post(()->notifyNotSupported(bindInfoListener));
            return;
        }
        // Unlike setDeviceGateway, a token is required here. An empty token, or one longer than
        // 32 characters (for example 33), is rejected.
        if (TextUtils.isEmpty(token) || token.length() > 32) {
            UIPoster.getInstance().post(()->notifyInvalidParam(bindInfoListener));
            return;
        }
        final DeviceBindInfoReq bindInfoReq = new DeviceBindInfoReq();
        try {
            bindInfoReq.setNativeSender(mSDKBaseNativeService);
            bindInfoReq.setDevId(devId);
            bindInfoReq.setIp4hostAddress(ip);
            bindInfoReq.setPort(port);
            bindInfoReq.setToken(token);
            bindInfoReq.setSecurity(security);
            // The shared-port value comes from the registered device, not from the caller.
            bindInfoReq.setIsSharePort(device.getSharedPort());
            bindInfoReq.setProtocol(null == protocol ? "" : protocol.name());
            // A send trace node is built only when isTraced, which needs the device to be a
            // LocalDevice2; the node (or null) is captured by the response lambda and passed to
            // the receive-node builder.
            TraceNode sendNode = isTraced ? DeviceBindTracer.getInstance()
                            .buildDeviceBindInfoSendNode(devId,
                                    ((LocalDevice2) device).getSecurityVersion(), parentNode)
                    : null;
            BusinessCenter.newInstance().sendRequest(bindInfoReq,
                    (resp)->onBindInfoResp(isTraced,devId, device, sendNode, bindInfoListener, resp));
        } catch (Exception e) {
            UIPoster.getInstance().post(()->notifyBindInfoUnsupported(bindInfoListener));
        }
    }

    /**
     * This and the other notify helpers ignore a null listener, so a caller may omit it.
     */
    private static void notifyServiceUnstarted(DeviceBindInfoListener bindInfoListener) {
        if(null == bindInfoListener) return;
        bindInfoListener.onDeviceBindInfoGet(ErrorConst.ERR_MODULE_UNSTARTED, null);
    }

    private static void notifyDeviceNotFound(DeviceBindInfoListener bindInfoListener) {
        if(null == bindInfoListener) return;
        bindInfoListener.onDeviceBindInfoGet(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, null);
    }

    private static void notifyNotSupported(DeviceBindInfoListener bindInfoListener) {
        if(null == bindInfoListener) return;
        bindInfoListener.onDeviceBindInfoGet(ErrorConst.ERR_USDK_NOT_SUPPORT, null);
    }

    private static void notifyInvalidParam(DeviceBindInfoListener bindInfoListener) {
        if(null == bindInfoListener) return;
        bindInfoListener.onDeviceBindInfoGet(ErrorConst.ERR_USDK_INVALID_PARAM, null);
    }

    private static void onBindInfoResp(boolean isTraced,String devId,
                                       AbsControlDevice device,
                                       TraceNode sendNode,
                                       DeviceBindInfoListener bindInfoListener,
                                       BasicResp resp) {
        final ErrorConst error = ErrorConst.getErrorConstById(resp.getErrNo());
        // The response is cast to DeviceBindInfoResp only when its error number equals
        // RET_USDK_OK's id; any other number leaves info null, so failure responses are never
        // cast.
        String info = ErrorConst.RET_USDK_OK.getErrorId() == resp.getErrNo() ? ((DeviceBindInfoResp) resp).getInfo() : null;
        // The receive trace node is built before the result is posted to the listener.
        if (isTraced) {
            DeviceBindTracer.getInstance().buildDeviceBindInfoReceiveNode(resp.getErrNo(),
                    devId,
                    ((LocalDevice2) device).getSecurityVersion(), sendNode);
        }
        UIPoster.getInstance().post(()->notifyBindInfo(bindInfoListener,error,info));
    }

    private static void notifyBindInfo(DeviceBindInfoListener bindInfoListener, ErrorConst error, String info) {
        if(null == bindInfoListener) return;
        bindInfoListener.onDeviceBindInfoGet(error, info);
    }

    private static void notifyBindInfoUnsupported(DeviceBindInfoListener bindInfoListener) {
        if(null == bindInfoListener) return;
        bindInfoListener.onDeviceBindInfoGet(ErrorConst.ERR_USDK_INVALID_PARAM, null);
    }

    @Override
    public void queryWithTrace(String devId, int timeout,
                               Trace trace, ICallback<NetworkQualityInfo> callback) {
        // Delegates to the inherited network-quality query with this module's native sender.
        getNetworkQuality(mSDKBaseNativeService, devId, timeout, trace, callback);
    }

    /**
     * 通知local控制服务升级设备固件
     * <p>
     *
     * @param devId        设备id
     * @param OTAFilePath  固件文件路径
     * @param ip           设备ip
     * @param port         设备端口
     * @param security     设备安全版本
     * @param callback     升级结果回调
     **/
    public void startOTA(String devId, String OTAFilePath,
                         String ip, int port, String security, ISimpleCallback callback) {
        final StartOTAReq req = new StartOTAReq();
        req.setModule(this.getModuleName());
        req.setDevId(devId);
        // Integer.MAX_VALUE is the request timeout and is reused as the BusinessCenter wait,
        // giving the upgrade the largest timeout an int can hold.
        req.setTimeout(Integer.MAX_VALUE);
        req.setOtaFilePath(OTAFilePath);
        req.setIp(ip);
        req.setPort(port);
        // A null security is sent as an empty string.
        req.setSecurityVersion(security == null ? "" : security);
        req.setNativeSender(mSDKBaseNativeService);
        BusinessCenter.newInstance().sendRequest(req, req.getTimeout(),
                (resp) -> onOtaResp(callback, resp));
    }

    private static void onOtaResp(ISimpleCallback callback, BasicResp resp) {
        // With a null callback the OTA result is dropped; otherwise the error number is mapped to
        // an ErrorConst and delivered through onCallback.
        if(null == callback) return;

        final ErrorConst error = ErrorConst.getErrorConstById(resp.getErrNo());
        callback.onCallback(error);
    }

}
