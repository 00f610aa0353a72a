/*
 * Registers the base control protocol with ProtocolProcessor in three groups. First, each response
 * name constant is tied to the class its payload is read into. Second, each request class is
 * paired with the reply class expected for it. Third, each device notify name is tied to its
 * notify class. Nine requests that carry no data in their reply use plain BasicResp, and eleven
 * have a reply class of their own. The two request lists follow the same order, so a request's
 * response entry and checker entry sit at matching positions.
 */
package com.galdarix.uhome.control.base.json;

import com.galdarix.uhome.control.base.json.notify.DeviceAlarmNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceAttrNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceBleAdvEppNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceEventNotify;
import com.galdarix.uhome.control.base.json.notify.DeviceStateNotify;
import com.galdarix.uhome.control.base.json.notify.UcomTraceCbNotify;
import com.galdarix.uhome.control.base.json.notify.UpdateRouterSsidPasswordNotify;
import com.galdarix.uhome.control.base.json.req.BeginUpdateRouterSsidPasswordReq;
import com.galdarix.uhome.control.base.json.req.BleMeshSelfNodeInfoReq;
import com.galdarix.uhome.control.base.json.req.CloudBindDeviceReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceBindResultReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceInfoReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceListReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceBindInfoReq;
import com.galdarix.uhome.control.base.json.req.DeviceConnectReq;
import com.galdarix.uhome.control.base.json.req.DeviceDisconnectReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.req.DeviceSetGatewayReq;
import com.galdarix.uhome.control.base.json.req.DeviceStateReq;
import com.galdarix.uhome.control.base.json.req.EndUpdateRouterSsidPasswordReq;
import com.galdarix.uhome.control.base.json.req.GetCacheAlarmReq;
import com.galdarix.uhome.control.base.json.req.GetCachePropertyReq;
import com.galdarix.uhome.control.base.json.req.GetModuleInfoReq;
import com.galdarix.uhome.control.base.json.req.NetworkQualityReq;
import com.galdarix.uhome.control.base.json.req.UpdateIvIndexReq;
import com.galdarix.uhome.control.base.json.resp.BleMeshSelfNodeInfoResp;
import com.galdarix.uhome.control.base.json.resp.CloudBindDeviceResp;
import com.galdarix.uhome.control.base.json.resp.CloudGetDeviceBindResultResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceBindInfoResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.json.resp.GetCacheAlarmResp;
import com.galdarix.uhome.control.base.json.resp.GetCachePropertyResp;
import com.galdarix.uhome.control.base.json.resp.GetModuleInfoResp;
import com.galdarix.uhome.control.base.json.resp.NetworkQualityResp;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

import static com.galdarix.uhome.control.base.json.ProtocolConst.*;

/**
 * Registers the base control protocol: the device and cloud-bind responses with the requests they
 * answer, and the device notifies. Requests without a reply class of their own are answered by a
 * plain BasicResp.
 */
public class ControlBaseProtocol {

    /**
     * Static and not guarded, so each call repeats all the registrations. Adding a request means
     * adding both its response line and its checker line with the same reply class; otherwise the
     * two tables disagree for that request.
     */
    public static void register() {
        // Nine responses whose reply carries only the basic result (connect, disconnect, state,
        // gateway, cloud device info and list, IV index, and begin and end of a router SSID and
        // password update) are read as BasicResp.
        ProtocolProcessor.registerProtocol(RESP_DEVICE_CONNECT, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_DISCONNECT, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_STATE, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_SET_GATEWAY, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_CLOUD_GET_DEVICE_INFO, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_CLOUD_GET_DEVICE_LIST, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_UPDATE_IV_INDEX, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_BEGIN_UPDATE_ROUTER_SSID_PASSWORD, BasicResp.class);
        ProtocolProcessor.registerProtocol(RESP_END_UPDATE_ROUTER_SSID_PASSWORD, BasicResp.class);
        // Eleven responses carry data of their own and are read into a dedicated class:
        // operations, attribute read and write, network quality, bind info, module info, the
        // property and alarm caches, cloud bind and its result, and BLE mesh self-node info.
        ProtocolProcessor.registerProtocol(RESP_DEVICE_OPER, DeviceOperResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_ATTR_READ, DeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_ATTR_WRITE, DeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_NETWORK_QUALITY, NetworkQualityResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_BIND_INFO, DeviceBindInfoResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_MODULE_INFO, GetModuleInfoResp.class);
        ProtocolProcessor.registerProtocol(RESP_GET_ALL_PROPERTY_CACHE, GetCachePropertyResp.class);
        ProtocolProcessor.registerProtocol(RESP_GET_ALL_ALARM_CACHE, GetCacheAlarmResp.class);
        ProtocolProcessor.registerProtocol(RESP_CLOUD_BIND_DEVICE, CloudBindDeviceResp.class);
        ProtocolProcessor.registerProtocol(RESP_CLOUD_GET_DEVICE_BIND_RESULT, CloudGetDeviceBindResultResp.class);
        ProtocolProcessor.registerProtocol(RESP_BLE_MESH_SELF_NODE_INFO, BleMeshSelfNodeInfoResp.class);

        // Pairs each request class with the reply class it expects. The nine requests here use
        // BasicResp, matching the nine response names registered above with BasicResp.
        ProtocolProcessor.registerProtocolChecker(DeviceConnectReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceDisconnectReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceStateReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceSetGatewayReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(CloudGetDeviceInfoReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(CloudGetDeviceListReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(UpdateIvIndexReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(BeginUpdateRouterSsidPasswordReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(EndUpdateRouterSsidPasswordReq.class, BasicResp.class);
        // These eleven pairs mirror the typed response registrations, in the same order, each with
        // the same reply class.
        ProtocolProcessor.registerProtocolChecker(DeviceOperReq.class, DeviceOperResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceAttrReadReq.class, DeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceAttrWriteReq.class, DeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocolChecker(NetworkQualityReq.class, NetworkQualityResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceBindInfoReq.class, DeviceBindInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(GetModuleInfoReq.class, GetModuleInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(GetCachePropertyReq.class, GetCachePropertyResp.class);
        ProtocolProcessor.registerProtocolChecker(GetCacheAlarmReq.class, GetCacheAlarmResp.class);
        ProtocolProcessor.registerProtocolChecker(CloudBindDeviceReq.class, CloudBindDeviceResp.class);
        ProtocolProcessor.registerProtocolChecker(CloudGetDeviceBindResultReq.class, CloudGetDeviceBindResultResp.class);
        ProtocolProcessor.registerProtocolChecker(BleMeshSelfNodeInfoReq.class, BleMeshSelfNodeInfoResp.class);

        // Notifies answer no request, so they are registered by name only and have no checker
        // entry. The seven cover attribute, alarm, event and state changes, BLE advertising data,
        // trace callbacks, and router SSID and password updates.
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_ATTR, DeviceAttrNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_ALARM, DeviceAlarmNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_EVENT, DeviceEventNotify.class);
        // Device state notifies are read into DeviceStateNotify.
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_STATE, DeviceStateNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_BLE_ADV_EPP, DeviceBleAdvEppNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_UCOM_TRACE_CB, UcomTraceCbNotify.class);
        // The router SSID and password update notify belongs with the begin and end update
        // requests registered above.
        ProtocolProcessor.registerProtocol(NOTIFY_UPDATE_ROUTER_SSID_PASSWORD, UpdateRouterSsidPasswordNotify.class);
    }
}
