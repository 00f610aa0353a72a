/*
 * Tracks devices reported during one-key connect in a map keyed by MAC. It sends subscribe and
 * unsubscribe requests to the native side and passes add, delete and progress notifications on to
 * the registered listeners. Add and delete notifications carry a sequence number sn, and one whose
 * sn is lower than the stored entry's is ignored. subscribeOneKeyConnect stores the deviceId that
 * onProgress later puts into router-bind traces. setDeviceListener and setProgressListener must be
 * called before notifications arrive, because the handlers call those listeners directly.
 */
package com.galdarix.uhome.control.local.ble;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.local.api.BindProgressListener;
import com.galdarix.uhome.control.local.api.DeviceChangeListener;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectDeviceAddNotify;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectDeviceDeleteNotify;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectProgressNotify;
import com.galdarix.uhome.control.local.json.req.SubscribeConfigrableDeviceListReq;
import com.galdarix.uhome.control.local.json.req.UnsubscribeConfigrableDeviceListReq;
import com.galdarix.uhome.control.local.json.resp.SubscribeConfigrableDeviceListResp;
import com.galdarix.uhome.control.local.json.resp.UnsubscribeConfigrableDeviceListResp;
import com.galdarix.uhome.control.local.model.OneKeyConnectDto;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.concurrent.ConcurrentHashMap;

public class OneKeyConnectManager {
    /**
     * MAC to entry. It also holds placeholders created by delete notifications for unknown MACs,
     * which keep only sn and mac.
     */
    private ConcurrentHashMap<String, OneKeyConnectDto> configurableDevices = new ConcurrentHashMap<>();
    private DeviceChangeListener deviceListener;
    private BindProgressListener progressListener;
    /**
     * Set through setTraceId and read only by reportRouterBind; while it is null, router-bind
     * nodes are built but never added.
     */
    private String traceId ;
    /**
     * Device id from the most recent subscribeOneKeyConnect call, reused by onProgress.
     */
    private String deviceId;
    /**
     * Created on the first reportBindTrace call and kept, so every later bind node goes into the
     * same trace.
     */
    private Trace diTrace;
    private static class InstanceHolder {
        private static final OneKeyConnectManager INSTANCE = new OneKeyConnectManager();
    }

    public static OneKeyConnectManager getInstance() {
        return OneKeyConnectManager.InstanceHolder.INSTANCE;
    }

    public void subscribeOneKeyConnect(String deviceId, ICallback<Void> callback) {
        // Stored before the request is sent, so progress notifications arriving afterwards are
        // traced against this id even if the subscription fails.
        this.deviceId = deviceId;
        SubscribeConfigrableDeviceListReq subscribeConfigrableDeviceListReq = new SubscribeConfigrableDeviceListReq();
        subscribeConfigrableDeviceListReq.setNativeSender(SDKBaseNativeService.getInstance());
        subscribeConfigrableDeviceListReq.setDeviceID(deviceId);
        subscribeConfigrableDeviceListReq.setActiveSearch(true);
        subscribeConfigrableDeviceListReq.setModule("local");
        //追踪单设备绑定时长
        reportBindTrace("subscribeReqOneKeyConnect", deviceId, "");
        BusinessCenter.newInstance().sendRequest(subscribeConfigrableDeviceListReq,
                resp -> onSubscribeResp(deviceId, callback, resp));
    }

    /**
     * The trace records the raw errNo as its info before the callback runs. A non-zero errNo goes
     * to failure and zero to success with null.
     */
    private void onSubscribeResp(String deviceId, ICallback callback, BasicResp resp) {
        SubscribeConfigrableDeviceListResp subscribeConfigrableDeviceListResp =
                (SubscribeConfigrableDeviceListResp) resp;
        //追踪单设备绑定时长
        reportBindTrace("subscribeRespOneKeyConnect", deviceId,
                String.valueOf(subscribeConfigrableDeviceListResp.getErrNo()));
        if (subscribeConfigrableDeviceListResp.getErrNo() != 0) {
            CallbackCaller.failure(callback, ErrorUtil.resp2Error(subscribeConfigrableDeviceListResp));
        } else {
            CallbackCaller.success(callback, null);
        }
    }

    /**
     * No callback is taken; the response only decides whether the device map is cleared.
     */
    public void unsubscribeOneKeyConnect(String deviceId) {
        UnsubscribeConfigrableDeviceListReq unsubscribeConfigrableDeviceListReq = new UnsubscribeConfigrableDeviceListReq();
        unsubscribeConfigrableDeviceListReq.setNativeSender(SDKBaseNativeService.getInstance());
        unsubscribeConfigrableDeviceListReq.setDeviceID(deviceId);
        unsubscribeConfigrableDeviceListReq.setModule("local");
        //追踪单设备绑定时长
        reportBindTrace("unsubscribeReqOneKeyConnect", deviceId, "");
        BusinessCenter.newInstance().sendRequest(unsubscribeConfigrableDeviceListReq,
                resp -> onUnsubscribeResp(deviceId, resp));
    }

    private void onUnsubscribeResp(String deviceId, BasicResp resp) {
        UnsubscribeConfigrableDeviceListResp unsubscribeConfigrableDeviceListResp =
                (UnsubscribeConfigrableDeviceListResp) resp;
        //追踪单设备绑定时长
        reportBindTrace("unsubscribeRespOneKeyConnect", deviceId,
                String.valueOf(unsubscribeConfigrableDeviceListResp.getErrNo()));
        // The map is cleared only on errNo 0, so a failed unsubscribe leaves all known entries,
        // including placeholders, in place.
        if (unsubscribeConfigrableDeviceListResp.getErrNo() == 0) {
            configurableDevices.clear();
        }
    }

    public void setDeviceListener(DeviceChangeListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    /**
     * The configurable part is used when present; otherwise the configured part is read, so a
     * notification must carry one of the two.
     */
    public void onDeviceAdd(OneKeyConnectDeviceAddNotify oneKeyConnectDeviceAddNotify) {
        int inputSn = -1;
        String inputMac = null;
        if (oneKeyConnectDeviceAddNotify.getConfigurable() != null) {
            inputSn = oneKeyConnectDeviceAddNotify.getConfigurable().getSn();
            inputMac = oneKeyConnectDeviceAddNotify.getConfigurable().getMAC();
        } else {
            inputSn = oneKeyConnectDeviceAddNotify.getConfigured().getSn();
            inputMac = oneKeyConnectDeviceAddNotify.getConfigured().getMac();
        }

        //追踪单设备绑定时长
        reportBindTrace("deviceAddOneKeyConnect", inputMac, "");

        // Entries are stored under the MAC taken from the same part of the notification, so this
        // lookup finds what earlier adds and deletes stored.
        OneKeyConnectDto oneKeyConnectDto = configurableDevices.get(inputMac);
        if (oneKeyConnectDto == null) {
            OneKeyConnectDto newOneKeyConnectDto = new OneKeyConnectDto();
            // The configured branch fills hotspot name from getHostname and sets uplusId, and
            // leaves configVer and productId unset.
            if (oneKeyConnectDeviceAddNotify.getConfigurable() != null) {
                newOneKeyConnectDto.setSn(oneKeyConnectDeviceAddNotify.getConfigurable().getSn());
                newOneKeyConnectDto.setHostpotName(oneKeyConnectDeviceAddNotify.getConfigurable().getHotspotName());
                newOneKeyConnectDto.setHostname(oneKeyConnectDeviceAddNotify.getConfigurable().getHostname());
                newOneKeyConnectDto.setMac(oneKeyConnectDeviceAddNotify.getConfigurable().getMAC());
                newOneKeyConnectDto.setConfigVer(oneKeyConnectDeviceAddNotify.getConfigurable().getConfigVer());
                newOneKeyConnectDto.setProductId(oneKeyConnectDeviceAddNotify.getConfigurable().getProductID());
                newOneKeyConnectDto.setFromDevice(oneKeyConnectDeviceAddNotify.getConfigurable().getFromDevice());
            } else {
                newOneKeyConnectDto.setSn(oneKeyConnectDeviceAddNotify.getConfigured().getSn());
                newOneKeyConnectDto.setMac(oneKeyConnectDeviceAddNotify.getConfigured().getMac());
                newOneKeyConnectDto.setHostpotName(oneKeyConnectDeviceAddNotify.getConfigured().getHostname());
                newOneKeyConnectDto.setUplusId(oneKeyConnectDeviceAddNotify.getConfigured().getUplusId());
                newOneKeyConnectDto.setFromDevice(oneKeyConnectDeviceAddNotify.getConfigured().getFromDevice());
            }
            configurableDevices.put(newOneKeyConnectDto.getMac(), newOneKeyConnectDto);
            deviceListener.onDeviceAdded(newOneKeyConnectDto);
        } else {
            // Older notifications are dropped, while an equal or higher sn overwrites. For
            // example, with stored sn 7, an incoming sn 5 is ignored and an sn 7 updates the entry
            // and fires onDeviceUpdated. A placeholder left by a delete is also updated here, so
            // the listener sees onDeviceUpdated instead of onDeviceAdded for it.
            if (oneKeyConnectDto.getMac().equals(inputMac) && inputSn < oneKeyConnectDto.getSn()) {
                return;
            }
            if (oneKeyConnectDeviceAddNotify.getConfigurable() != null) {
                oneKeyConnectDto.setSn(oneKeyConnectDeviceAddNotify.getConfigurable().getSn());
                oneKeyConnectDto.setHostpotName(oneKeyConnectDeviceAddNotify.getConfigurable().getHotspotName());
                oneKeyConnectDto.setHostname(oneKeyConnectDeviceAddNotify.getConfigurable().getHostname());
                oneKeyConnectDto.setMac(oneKeyConnectDeviceAddNotify.getConfigurable().getMAC());
                oneKeyConnectDto.setConfigVer(oneKeyConnectDeviceAddNotify.getConfigurable().getConfigVer());
                oneKeyConnectDto.setProductId(oneKeyConnectDeviceAddNotify.getConfigurable().getProductID());
                oneKeyConnectDto.setFromDevice(oneKeyConnectDeviceAddNotify.getConfigurable().getFromDevice());
            } else {
                oneKeyConnectDto.setSn(oneKeyConnectDeviceAddNotify.getConfigured().getSn());
                oneKeyConnectDto.setMac(oneKeyConnectDeviceAddNotify.getConfigured().getMac());
                oneKeyConnectDto.setHostpotName(oneKeyConnectDeviceAddNotify.getConfigured().getHostname());
                oneKeyConnectDto.setUplusId(oneKeyConnectDeviceAddNotify.getConfigured().getUplusId());
                oneKeyConnectDto.setFromDevice(oneKeyConnectDeviceAddNotify.getConfigured().getFromDevice());
            }
            configurableDevices.put(oneKeyConnectDto.getMac(), oneKeyConnectDto);
            deviceListener.onDeviceUpdated(oneKeyConnectDto);
        }
    }

    public void onDeviceDelete(OneKeyConnectDeviceDeleteNotify oneKeyConnectDeviceDeleteNotify) {
        //追踪单设备绑定时长
        reportBindTrace("deviceDeleteOneKeyConnect", oneKeyConnectDeviceDeleteNotify.getMAC(), "");

        // A known entry is removed unless the delete is older than it. An unknown MAC gets a
        // placeholder and no listener call.
        OneKeyConnectDto oneKeyConnectDto = configurableDevices.get(oneKeyConnectDeviceDeleteNotify.getMAC());
        if (oneKeyConnectDto != null) {
            // For example, with stored sn 4, a delete with sn 3 is ignored, and a delete with sn 4
            // removes the entry and fires onDeviceRemoved.
            if (oneKeyConnectDto.getMac().equals(oneKeyConnectDeviceDeleteNotify.getMAC()) &&
                    oneKeyConnectDeviceDeleteNotify.getSn() < oneKeyConnectDto.getSn()) {
                return;
            }
            configurableDevices.remove(oneKeyConnectDeviceDeleteNotify.getMAC());
            deviceListener.onDeviceRemoved(oneKeyConnectDto);
        } else {
            // The placeholder records the delete's sn. For example, if a delete with sn 9 arrives
            // before an add with sn 8, that add is then dropped as older.
            OneKeyConnectDto newOneKeyConnectDto = new OneKeyConnectDto();
            newOneKeyConnectDto.setSn(oneKeyConnectDeviceDeleteNotify.getSn());
            newOneKeyConnectDto.setMac(oneKeyConnectDeviceDeleteNotify.getMAC());
            configurableDevices.put(newOneKeyConnectDto.getMac(), newOneKeyConnectDto);
        }
    }

    public void setProgressListener(BindProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Traces against the stored subscription deviceId together with the notification's own devId,
     * then forwards only devId and progress to the listener.
     */
    public void onProgress(OneKeyConnectProgressNotify oneKeyConnectProgressNotify) {
        //追踪路由器上报的设备绑定状态
        reportRouterBind(deviceId, oneKeyConnectProgressNotify.getDevId(),
                oneKeyConnectProgressNotify.getProgress());

        progressListener.bindProgress(oneKeyConnectProgressNotify.getDevId(),
                oneKeyConnectProgressNotify.getProgress());
    }

    /**
     * May return a delete placeholder that carries only mac and sn.
     */
    public OneKeyConnectDto getConfigurableDevice(String mac) {
        return configurableDevices.get(mac);
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Public, so other code can add bind steps to the same shared trace. Every node repeats the
     * step name and device id as attributes and stamps the current time in milliseconds.
     */
    public void reportBindTrace(String name, String deviceId, String info) {
        // On first use a warning is logged and a trace is created and kept. The method does not
        // return here, so the node is still recorded.
        if (diTrace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            diTrace = Trace.createDITrace();
        }
        DITraceNode oKDiTraceNode = new DITraceNode("bind", name, deviceId,
                info, VersionManager.getInstance().getSDKVersion());
        oKDiTraceNode.add("aId", SDKRuntime.getInstance().getAppId());
        oKDiTraceNode.add("dId", deviceId);
        oKDiTraceNode.add("bName", name);
        oKDiTraceNode.add("prot", "local");
        oKDiTraceNode.add("tk", SDKRuntime.getInstance().getToken());
        oKDiTraceNode.add("ts", String.valueOf(System.currentTimeMillis()));
        oKDiTraceNode.add("sys", TraceSystem.USDK.name());
        diTrace.addDITraceNode(oKDiTraceNode);
    }

    /**
     * Builds a new trace on every call rather than using the shared diTrace, and stops if creation
     * yields null.
     */
    private void reportRouterBind(String deviceId, String bindDevId, int progress) {
        Trace diTrace = Trace.createDITrace();
        if (diTrace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }
        DITraceNode bindDiTraceNode = new DITraceNode("bind", "routerBindReport", bindDevId,
                "", VersionManager.getInstance().getSDKVersion());
        bindDiTraceNode.add("aId", SDKRuntime.getInstance().getAppId());
        bindDiTraceNode.add("dId", deviceId);
        bindDiTraceNode.add("bName", "routerBindReport");
        bindDiTraceNode.add("tk", SDKRuntime.getInstance().getToken());
        bindDiTraceNode.add("ts", String.valueOf(System.currentTimeMillis()));
        bindDiTraceNode.add("sys", TraceSystem.USDK.name());
        // Progress goes in as a JSON attribute. For example, progress 50 for device id "abc"
        // serializes with deviceid "abc" and progress 50.
        JSONObject ipm = new JSONObject();
        ipm.put("deviceid", bindDevId);
        ipm.put("progress", progress);
        bindDiTraceNode.add("ipm", ipm.toJSONString());

        // The field is read once into a local, so the null check and the add use the same value
        // even if setTraceId runs meanwhile.
        String traceId = this.traceId;
        if (traceId != null) {
            diTrace.addDITraceNode(traceId, bindDiTraceNode);
        }
    }
}
