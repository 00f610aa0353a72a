/*
 * MeshGatewayService is the "mesh_gateway" control module. It rewrites each request for a mesh
 * device so that devId names the device returned by getAvailableGateway, while the mesh device's
 * element address picks the target behind it. prepareRequest applies this after the base checks
 * pass. requestAllProperty builds a cached-property request the same way and only logs the
 * outcome. Connect, disconnect and attribute dispatch are inherited from LocalControlBase, while
 * device-state queries, network-quality queries and alarm requests are left empty.
 */
package com.galdarix.uhome.control.local.ble;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.json.req.BasicOpReq;
import com.galdarix.uhome.control.base.json.req.GetCachePropertyReq;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

/**
 * The mesh gateway control service
 */
public class MeshGatewayService extends LocalControlBase {
    /**
     * Protected, unlike LocalControlService, so subclasses can exist. getInstance() still
     * returns one shared instance.
     */
    protected MeshGatewayService() {}

    private static class SingletonHolder {
        private static final MeshGatewayService INSTANCE = new MeshGatewayService();
    }

    public static MeshGatewayService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Empty: the callback is never invoked.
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
        return "mesh_gateway";
    }

    /**
     * Empty: no query is sent and the callback is never invoked.
     */
    @Override
    public void queryWithTrace(String devId, int timeout, Trace trace,
                               ICallback<NetworkQualityInfo> callback) {
    }

    /**
     * 校验请求，并将请求的目标改为设备所在的网关
     */
    @Override
    protected uSDKError prepareRequest(AbsControlDevice device, BasicOpReq req) {
        // Base validation runs first, and any error it returns is passed back unchanged.
        final uSDKError error = super.prepareRequest(device, req);
        if(!error.sameAs(ErrorConst.RET_USDK_OK)) {
            return error;
        }
        // The cast requires a MeshGatewayDevice. The element address is written before the gateway
        // check, so the request is already modified even when ERR_USDK_DEVICE_IS_OFFLINE is
        // returned.
        final MeshGatewayDevice meshDevice = (MeshGatewayDevice)device;
        req.setElementAddr(meshDevice.getElementAddr());
        final LocalDevice2 gateway = meshDevice.getAvailableGateway();
        if(null == gateway) {
            return ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE.toError();
        }
        // After this step the request's devId is the gateway's id, and only the element address
        // identifies the mesh device itself.
        req.setDevId(gateway.getDevId());
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * 请求获取设备缓存属性信息
     *
     * @param uHomeDevice 子设备类
     */
    @Override
    public void requestAllProperty(final AbsControlDevice uHomeDevice) {
        // Every guard returns silently with no request: not started, null, group devices, an
        // uplusId that UplusIdRegistry does not report ready, and no available gateway.
        if (!this.isStarted()) {
            return;
        }
        if (uHomeDevice == null) {
            return;
        }
        if (uHomeDevice.isGroup()) {
            return;
        }

        if (!UplusIdRegistry.getInstance().isUplusIdReady(uHomeDevice.getUplusId())) {
            uSDKLogger.i("device<%s-%s> getAllProperty but uplusId<%s> is not ready!!",
                    uHomeDevice.getDevId(), uHomeDevice.getDeviceModel(), uHomeDevice.getUplusId());
            return;
        }
        final MeshGatewayDevice meshDevice = (MeshGatewayDevice)uHomeDevice;
        final LocalDevice2 gateway = meshDevice.getAvailableGateway();
        if (gateway == null) {
            return;
        }

        final GetCachePropertyReq req = new GetCachePropertyReq();
        // 设置超时时间
        req.setTimeout(15);
        req.setTraceId("");
        req.setNativeSender(this.mSDKBaseNativeService);
        req.setModule(getModuleName());
        req.setElementAddr(meshDevice.getElementAddr());
        req.setDevId(gateway.getDevId());
        // The builder is captured by the response lambda, so the final log line repeats the start
        // text with "-success" or "-fail:" plus the error number appended.
        final StringBuilder logBuilder = new StringBuilder(String.format(
                "GetCachePropertyReq type %s devId<%s> gateway<%s> start",
                getModuleName(), uHomeDevice.getDevId(), gateway.getDevId()));
        uSDKLogger.d(logBuilder.toString());

        // 15 here matches the timeout set on the request above.
        BusinessCenter.newInstance().sendRequest(req, 15, (resp) -> {
            final uSDKError error = ErrorUtil.resp2Error(resp);
            if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
                logBuilder.append("-fail:" + resp.getErrNo());
            } else {
                logBuilder.append("-success");
            }
            uSDKLogger.d(logBuilder.toString());
        });
    }

    /**
     * 请求获取设备告警信息，此模块不处理
     *
     * @param uHomeDevice 子设备类
     */
    @Override
    public void requestAllAlarm(AbsControlDevice uHomeDevice) {
    }
}
