/*
 * Registers the local-network message types for BLE history, OTA, groups, version, mesh lists and
 * one-key connect with ProtocolProcessor, all from one static method. Each response name from
 * ProtocolConst is bound to a response class. That same response class is then paired with its
 * request class through registerProtocolChecker. Notification names get only the name-to-class
 * binding, because no request class is paired with them. No REQ_ name is passed in here; every
 * registered name is a RESP_ or NOTIFY_ constant.
 */
package com.galdarix.uhome.control.local.json;

import static com.galdarix.uhome.control.local.json.ProtocolConst.*;

import com.galdarix.uhome.control.local.json.notify.BleHistoryNotify;
import com.galdarix.uhome.control.local.json.notify.BleOtaModuleProgressNotify;
import com.galdarix.uhome.control.local.json.notify.BleOtaProgressNotify;
import com.galdarix.uhome.control.local.json.notify.BleRealTimeNotify;
import com.galdarix.uhome.control.local.json.notify.ConfigFileReadyNotify;
import com.galdarix.uhome.control.local.json.notify.ModuleOTAProgressNotify;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectDeviceAddNotify;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectDeviceDeleteNotify;
import com.galdarix.uhome.control.local.json.notify.OneKeyConnectProgressNotify;
import com.galdarix.uhome.control.local.json.req.AddDeviceToGroupReq;
import com.galdarix.uhome.control.local.json.req.CancelGetBleHistoryReq;
import com.galdarix.uhome.control.local.json.req.ConfigDeviceByOneKeyConnectReq;
import com.galdarix.uhome.control.local.json.req.CreateGroupReq;
import com.galdarix.uhome.control.local.json.req.DelGroupReq;
import com.galdarix.uhome.control.local.json.req.EndDeviceBleOtaReq;
import com.galdarix.uhome.control.local.json.req.GetBleHistoryReq;
import com.galdarix.uhome.control.local.json.req.GetBleOtaInfoReq;
import com.galdarix.uhome.control.local.json.req.GetDeviceVersionInfoReq;
import com.galdarix.uhome.control.local.json.req.OnlineMeshDeviceListReq;
import com.galdarix.uhome.control.local.json.req.RemoveDeviceFromGroupReq;
import com.galdarix.uhome.control.local.json.req.StartDeviceBleOtaReq;
import com.galdarix.uhome.control.local.json.req.StartOTAReq;
import com.galdarix.uhome.control.local.json.req.SubscribeConfigrableDeviceListReq;
import com.galdarix.uhome.control.local.json.req.UnsubscribeConfigrableDeviceListReq;
import com.galdarix.uhome.control.local.json.resp.AddDeviceToGroupResp;
import com.galdarix.uhome.control.local.json.resp.CancelGetBleHistoryResp;
import com.galdarix.uhome.control.local.json.resp.ConfigDeviceByOneKeyConnectResp;
import com.galdarix.uhome.control.local.json.resp.CreateGroupResp;
import com.galdarix.uhome.control.local.json.resp.DelGroupResp;
import com.galdarix.uhome.control.local.json.resp.EndDeviceBleOtaResp;
import com.galdarix.uhome.control.local.json.resp.GetBleHistoryResp;
import com.galdarix.uhome.control.local.json.resp.GetBleOtaInfoResp;
import com.galdarix.uhome.control.local.json.resp.GetDeviceVersionInfoResp;
import com.galdarix.uhome.control.local.json.resp.OnlineMeshDeviceListResp;
import com.galdarix.uhome.control.local.json.resp.RemoveDeviceFromGroupResp;
import com.galdarix.uhome.control.local.json.resp.StartDeviceBleOtaResp;
import com.galdarix.uhome.control.local.json.resp.StartOTAResp;
import com.galdarix.uhome.control.local.json.resp.SubscribeConfigrableDeviceListResp;
import com.galdarix.uhome.control.local.json.resp.UnsubscribeConfigrableDeviceListResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Has no fields or instance state; all of its work happens in one static method.
 */
public class ControlBaseProtocol {
    
    /**
     * Makes fifteen response-name bindings, fifteen request-to-response pairings and nine
     * notification bindings. A message name added to ProtocolConst gets no class from this method
     * until a line for it is added here. In the existing entries, every response class gets both a
     * name binding and a checker pairing.
     */
    public static void registerBLE(){
        // Binds the names for BLE history fetch, its cancel and module start OTA. Each class bound
        // here appears again as the second argument of a checker call below.
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_BLE_HISTORY, GetBleHistoryResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_CANCEL_BLE_HISTORY, CancelGetBleHistoryResp.class);
        ProtocolProcessor.registerProtocol(RESP_MODULE_START_OTA, StartOTAResp.class);

        // Binds the device BLE OTA info, start and end responses, one per REQ/RESP constant pair
        // of that flow.
        ProtocolProcessor.registerProtocol(RESP_DEVICE_BLE_GET_OTA_INFO, GetBleOtaInfoResp.class);
        ProtocolProcessor.registerProtocol(RESP_START_DEVICE_BLE_OTA, StartDeviceBleOtaResp.class);
        ProtocolProcessor.registerProtocol(RESP_END_DEVICE_BLE_OTA, EndDeviceBleOtaResp.class);

        // Binds the responses for group create, add device, remove device and delete. The checker
        // block pairs them with their requests in the same order.
        ProtocolProcessor.registerProtocol(RESP_CREATE_GROUP, CreateGroupResp.class);
        ProtocolProcessor.registerProtocol(RESP_ADD_DEVICE_TO_GROUP, AddDeviceToGroupResp.class);
        ProtocolProcessor.registerProtocol(RESP_REMOVE_DEVICE_FROM_GROUP, RemoveDeviceFromGroupResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEL_GROUP, DelGroupResp.class);

        // Version info and online mesh list close the first batch of response bindings.
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_VERSION, GetDeviceVersionInfoResp.class);
        ProtocolProcessor.registerProtocol(RESP_ONLINE_MESH_DEVICE_LIST, OnlineMeshDeviceListResp.class);

        // Each checker call takes the request class first and its response class second. The block
        // repeats the twelve response bindings above, one for one.
        ProtocolProcessor.registerProtocolChecker(GetBleHistoryReq.class, GetBleHistoryResp.class);
        ProtocolProcessor.registerProtocolChecker(CancelGetBleHistoryReq.class, CancelGetBleHistoryResp.class);
        ProtocolProcessor.registerProtocolChecker(StartOTAReq.class, StartOTAResp.class);

        ProtocolProcessor.registerProtocolChecker(GetBleOtaInfoReq.class, GetBleOtaInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(StartDeviceBleOtaReq.class, StartDeviceBleOtaResp.class);
        ProtocolProcessor.registerProtocolChecker(EndDeviceBleOtaReq.class, EndDeviceBleOtaResp.class);

        ProtocolProcessor.registerProtocolChecker(CreateGroupReq.class, CreateGroupResp.class);
        ProtocolProcessor.registerProtocolChecker(AddDeviceToGroupReq.class, AddDeviceToGroupResp.class);
        ProtocolProcessor.registerProtocolChecker(RemoveDeviceFromGroupReq.class, RemoveDeviceFromGroupResp.class);
        ProtocolProcessor.registerProtocolChecker(DelGroupReq.class, DelGroupResp.class);

        ProtocolProcessor.registerProtocolChecker(GetDeviceVersionInfoReq.class, GetDeviceVersionInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(OnlineMeshDeviceListReq.class, OnlineMeshDeviceListResp.class);

        // These names are bound to classes without any checker call, since no request class is
        // paired with a notification.
        ProtocolProcessor.registerProtocol(NOTIFY_BLE_HISTORY, BleHistoryNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_BLE_REAL_TIME, BleRealTimeNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_MODULE_OTA_PROGRESS, ModuleOTAProgressNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_BLE_OTA_PROGRESS, BleOtaProgressNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_BLE_OTA_MODULE_PROGRESS, BleOtaModuleProgressNotify.class);

        // The config-file-ready notification stands alone, with no request or response of its own.
        ProtocolProcessor.registerProtocol(NOTIFY_CONFIG_FILE_READY, ConfigFileReadyNotify.class);

        // Unlike the earlier blocks, which bind all names before any pairing, the one-key-connect
        // entries bind each response name and pair it with its request right away.
        ProtocolProcessor.registerProtocol(NOTIFY_ONE_KEY_CONNECT_DEVICE_ADD, OneKeyConnectDeviceAddNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_ONE_KEY_CONNECT_DEVICE_DELETE, OneKeyConnectDeviceDeleteNotify.class);
        ProtocolProcessor.registerProtocol(RESP_SUBSCRIBE_CONFIGRABLE_DEVICE_LIST, SubscribeConfigrableDeviceListResp.class);
        ProtocolProcessor.registerProtocolChecker(SubscribeConfigrableDeviceListReq.class, SubscribeConfigrableDeviceListResp.class);
        ProtocolProcessor.registerProtocol(RESP_CONFIG_DEVICE_BY_ONE_KEY_CONNECT, ConfigDeviceByOneKeyConnectResp.class);
        ProtocolProcessor.registerProtocolChecker(ConfigDeviceByOneKeyConnectReq.class, ConfigDeviceByOneKeyConnectResp.class);

        // Unsubscribe uses the same bind-then-pair order as subscribe.
        ProtocolProcessor.registerProtocol(RESP_UNSUBSCRIBE_CONFIGRABLE_DEVICE_LIST, UnsubscribeConfigrableDeviceListResp.class);
        ProtocolProcessor.registerProtocolChecker(UnsubscribeConfigrableDeviceListReq.class, UnsubscribeConfigrableDeviceListResp.class);

        // The progress notification ends the one-key-connect set, again with a name binding only.
        ProtocolProcessor.registerProtocol(NOTIFY_ONE_KEY_CONNECT_PROGRESS, OneKeyConnectProgressNotify.class);
    }
}
