/*
 * Gathers the protocol's reply and notify message names as public static final strings, so message
 * names can be compared against one shared constant instead of repeated literals. The class holds
 * only constants and has no methods.
 */
package com.galdarix.uhome.control.base.json;

/**
 * Message names of the base control protocol, and the online states device_state_notify may carry.
 */
public class ProtocolConst {

    /** The states device_state_notify may carry, before the "STATUS_" prefix is added. */
    public static final String ONLINE_STATE_PATTERN = "UNCONNECT|OFFLINE|CONNECTING|CONNECTED|READY|CONNECT_FAILED";

    /**
     * Each reply name keeps the stem of a request name, with _resp in place of _req.
     * DeviceAttrReadReq.protocol() returns device_attr_read_req, and RESP_DEVICE_ATTR_READ is
     * device_attr_read_resp. In the same way, NetworkQualityReq's device_get_network_quality_req
     * matches RESP_DEVICE_GET_NETWORK_QUALITY, so renaming one side leaves the pair out of step.
     */
    public static final String RESP_DEVICE_CONNECT = "device_connect_resp";
    public static final String RESP_DEVICE_DISCONNECT = "device_disconnect_resp";
    public static final String RESP_DEVICE_OPER = "device_oper_resp";
    public static final String RESP_DEVICE_ATTR_READ = "device_attr_read_resp";
    public static final String RESP_DEVICE_ATTR_WRITE = "device_attr_write_resp";
    public static final String RESP_DEVICE_GET_STATE = "device_get_state_resp";
    public static final String RESP_DEVICE_GET_NETWORK_QUALITY = "device_get_network_quality_resp";
    public static final String RESP_DEVICE_GET_BIND_INFO = "device_get_bind_info_resp";
    public static final String RESP_DEVICE_GET_MODULE_INFO = "device_get_module_info_resp";
    public static final String RESP_DEVICE_SET_GATEWAY = "device_set_gateway_resp";
    public static final String RESP_GET_ALL_PROPERTY_CACHE = "device_get_all_property_cache_resp";
    public static final String RESP_GET_ALL_ALARM_CACHE = "device_get_all_alarm_cache_resp";
    public static final String RESP_CLOUD_BIND_DEVICE = "cloud_bind_device_resp";
    public static final String RESP_CLOUD_GET_DEVICE_BIND_RESULT = "cloud_get_device_bind_result_resp";
    public static final String RESP_CLOUD_GET_DEVICE_INFO = "cloud_get_device_info_resp";
    public static final String RESP_CLOUD_GET_DEVICE_LIST = "cloud_get_device_list_resp";
    public static final String RESP_BLE_MESH_SELF_NODE_INFO = "ble_mesh_self_node_info_resp";
    public static final String RESP_UPDATE_IV_INDEX = "update_iv_index_resp";
    public static final String RESP_BEGIN_UPDATE_ROUTER_SSID_PASSWORD = "begin_update_router_ssid_password_resp";
    public static final String RESP_END_UPDATE_ROUTER_SSID_PASSWORD = "end_update_router_ssid_password_resp";

    /**
     * Notify names follow a subject_notify form; NOTIFY_DEVICE_EVENT holds device_event_notify,
     * the message DeviceEventNotify is documented for.
     */
    public static final String NOTIFY_DEVICE_ATTR = "device_attr_notify";
    public static final String NOTIFY_DEVICE_ALARM = "device_alarm_notify";
    public static final String NOTIFY_DEVICE_EVENT = "device_event_notify";
    public static final String NOTIFY_DEVICE_STATE = "device_state_notify";
    public static final String NOTIFY_DEVICE_BLE_ADV_EPP = "device_ble_adv_epp_notify";
    public static final String NOTIFY_UCOM_TRACE_CB = "ucom_trace_cb_notify";
    public static final String NOTIFY_UPDATE_ROUTER_SSID_PASSWORD = "update_router_ssid_password_notify";
}
