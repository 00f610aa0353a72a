/*
 * Groups protocol registration by feature, using the names from ProtocolConst. Each public static
 * method tells ProtocolProcessor which class a named response or notify maps to, and which
 * response class answers which request class. Each method registers only its own feature's
 * messages, so a feature whose method is never called gets none of its names registered here.
 */
package com.galdarix.uhome.config.json;

import static com.galdarix.uhome.config.json.ProtocolConst.NOTIFY_BLE_CONFIG_PROGRESS;
import static com.galdarix.uhome.config.json.ProtocolConst.NOTIFY_CONFIG_STATE_PROGRESS;
import static com.galdarix.uhome.config.json.ProtocolConst.NOTIFY_MODULE_CONFIG_STATE;
import static com.galdarix.uhome.config.json.ProtocolConst.NOTIFY_NEW_DIRECT_LINK_BIND_PROGRESS;
import static com.galdarix.uhome.config.json.ProtocolConst.NOTIFY_UCOM_CONFIG_STATE;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_BLE_CONFIG;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_BLE_MESH_DEVICE_INFO;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_CFG_SET_SIMPLE_PARAM;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_CONFIG_DEVICE_BY_BLE;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_DEVICE_BLE_SECURITY_AUTH;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_DEVICE_GET_WIFI_INFO;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_NEW_DIRECT_LINK_BIND;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_NO_PASS_RX_ACK;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_SMARTLINK_ERRINFO_GET;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_SOFTAP_APLIST_GET;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_SOFTAP_CONFIG;
import static com.galdarix.uhome.config.json.ProtocolConst.RESP_STOP_BLE_CONFIG;

import com.galdarix.uhome.config.json.notify.BleConfigProcessNotify;
import com.galdarix.uhome.config.json.notify.ConfigProcessNotify;
import com.galdarix.uhome.config.json.notify.ConfigStateNotify;
import com.galdarix.uhome.config.json.notify.ModuleConfigStateNotify;
import com.galdarix.uhome.config.json.notify.NewDirectLinkBindProgressNotify;
import com.galdarix.uhome.config.json.req.BleCfgSetSimpleParamReq;
import com.galdarix.uhome.config.json.req.BleConfigReq;
import com.galdarix.uhome.config.json.req.BleMeshDeviceInfoReq;
import com.galdarix.uhome.config.json.req.ConfigDeviceByBleReq;
import com.galdarix.uhome.config.json.req.ConfigGetSmartlinkErrNoReq;
import com.galdarix.uhome.config.json.req.DeviceBleSecurityAuthReq;
import com.galdarix.uhome.config.json.req.DeviceGetWifiInfoReq;
import com.galdarix.uhome.config.json.req.NewDirectLinkBindReq;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.config.json.req.SoftapConfigReq;
import com.galdarix.uhome.config.json.req.SoftapGetConfigInfoReq;
import com.galdarix.uhome.config.json.req.StopConfigDeviceByBleReq;
import com.galdarix.uhome.config.json.resp.BleCfgSetSimpleParamResp;
import com.galdarix.uhome.config.json.resp.BleConfigResp;
import com.galdarix.uhome.config.json.resp.BleMeshDeviceInfoResp;
import com.galdarix.uhome.config.json.resp.ConfigDeviceByBleResp;
import com.galdarix.uhome.config.json.resp.ConfigGetSmartlinkErrNoResp;
import com.galdarix.uhome.config.json.resp.DeviceBleSecurityAuthResp;
import com.galdarix.uhome.config.json.resp.DeviceGetWifiInfoResp;
import com.galdarix.uhome.config.json.resp.NewDirectLinkBindResp;
import com.galdarix.uhome.config.json.resp.NoPasswordRxAckResp;
import com.galdarix.uhome.config.json.resp.SoftapConfigResp;
import com.galdarix.uhome.config.json.resp.SoftapGetConfigInfoResp;
import com.galdarix.uhome.config.json.resp.StopConfigDeviceByBleResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Has only static methods and keeps no state of its own.
 */
public class ConfigProtocol {

    /** 注册 Smartlink 错误码查询协议 */
    public static void registerSmartlink() {
        // Two calls recur in every method: registerProtocol ties a message name to its class, and
        // registerProtocolChecker ties a request class to the response class expected for it.
        ProtocolProcessor.registerProtocol(RESP_SMARTLINK_ERRINFO_GET, ConfigGetSmartlinkErrNoResp.class);
        ProtocolProcessor.registerProtocolChecker(ConfigGetSmartlinkErrNoReq.class, ConfigGetSmartlinkErrNoResp.class);
    }

    /** 注册 SoftAP 配网相关协议 */
    public static void registerSoftAP() {
        // SoftAP has two exchanges, so each of the two response names gets its class and each
        // request gets a checker that points to its own response.
        ProtocolProcessor.registerProtocol(RESP_SOFTAP_APLIST_GET, SoftapGetConfigInfoResp.class);
        ProtocolProcessor.registerProtocol(RESP_SOFTAP_CONFIG, SoftapConfigResp.class);
        ProtocolProcessor.registerProtocolChecker(SoftapGetConfigInfoReq.class, SoftapGetConfigInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(SoftapConfigReq.class, SoftapConfigResp.class);
    }

    /** 注册无密码配网协议 */
    public static void registerNoPassword() {
        // One exchange, with the same name-plus-checker pattern as registerSmartlink.
        ProtocolProcessor.registerProtocol(RESP_NO_PASS_RX_ACK, NoPasswordRxAckResp.class);
        ProtocolProcessor.registerProtocolChecker(NoPasswordRxAckReq.class, NoPasswordRxAckResp.class);
    }

    /** 注册蓝牙配网协议 */
    public static void registerBle() {
        // 蓝牙接口协议
        ProtocolProcessor.registerProtocol(NOTIFY_BLE_CONFIG_PROGRESS, BleConfigProcessNotify.class);
        // The progress notify registered above gets no checker, because no request class is paired
        // with it; only the request and response exchanges in this group get checkers.
        ProtocolProcessor.registerProtocol(RESP_BLE_CONFIG, BleConfigResp.class);
        ProtocolProcessor.registerProtocol(RESP_CFG_SET_SIMPLE_PARAM, BleCfgSetSimpleParamResp.class);
        ProtocolProcessor.registerProtocol(RESP_DEVICE_BLE_SECURITY_AUTH, DeviceBleSecurityAuthResp.class);
        ProtocolProcessor.registerProtocolChecker(BleConfigReq.class, BleConfigResp.class);
        ProtocolProcessor.registerProtocolChecker(BleCfgSetSimpleParamReq.class, BleConfigResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceBleSecurityAuthReq.class, DeviceBleSecurityAuthResp.class);
        // 智能设备接口协议
        ProtocolProcessor.registerProtocol(NOTIFY_CONFIG_STATE_PROGRESS, ConfigProcessNotify.class);
        // The two state notifies are registered to separate classes; ConfigStateHandler tells them
        // apart by exact class to choose the DTO type.
        ProtocolProcessor.registerProtocol(NOTIFY_UCOM_CONFIG_STATE, ConfigStateNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_MODULE_CONFIG_STATE, ModuleConfigStateNotify.class);
        // The ConfigDeviceByBle and StopConfigDeviceByBle exchanges each get a response name here
        // and a checker just below.
        ProtocolProcessor.registerProtocol(RESP_CONFIG_DEVICE_BY_BLE, ConfigDeviceByBleResp.class);
        ProtocolProcessor.registerProtocol(RESP_STOP_BLE_CONFIG, StopConfigDeviceByBleResp.class);
        ProtocolProcessor.registerProtocolChecker(ConfigDeviceByBleReq.class, ConfigDeviceByBleResp.class);
        ProtocolProcessor.registerProtocolChecker(StopConfigDeviceByBleReq.class, StopConfigDeviceByBleResp.class);
    }

    /** 注册蓝牙MESH协议 */
    public static void registerBleMesh() {
        // A single exchange, registered by name and then linked from request class to response
        // class.
        ProtocolProcessor.registerProtocol(RESP_BLE_MESH_DEVICE_INFO, BleMeshDeviceInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(BleMeshDeviceInfoReq.class, BleMeshDeviceInfoResp.class);
    }

    /** 注册新直连绑定协议 */
    public static void registerNewDirectLink() {
        // The progress notify gets no checker; DirectLinkBindProgressHandler casts incoming
        // notifies to this class.
        ProtocolProcessor.registerProtocol(NOTIFY_NEW_DIRECT_LINK_BIND_PROGRESS, NewDirectLinkBindProgressNotify.class);
        ProtocolProcessor.registerProtocol(RESP_NEW_DIRECT_LINK_BIND, NewDirectLinkBindResp.class);
        ProtocolProcessor.registerProtocolChecker(NewDirectLinkBindReq.class, NewDirectLinkBindResp.class);
    }

    /** 注册获取 WIFI 密码协议 */
    public static void registerPasswordAutoFilling() {
        // The same pattern as the other single-exchange groups: one response name and one checker.
        ProtocolProcessor.registerProtocol(RESP_DEVICE_GET_WIFI_INFO, DeviceGetWifiInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(DeviceGetWifiInfoReq.class, DeviceGetWifiInfoResp.class);
    }

}
