/*
 * Holds the string names of configuration messages, in the same feature groups as ConfigProtocol's
 * register methods. The names come in request and response pairs that differ only in the _req and
 * _resp suffix. There are also notify names ending in _notify, which have no pair.
 */
package com.galdarix.uhome.config.json;

/**
 * Holds only constants.
 */
public class ProtocolConst {
    public static final String REQ_SMARTLINK_ERRINFO_GET = "config_get_smartlink_errno_req";
    /**
     * ConfigProtocol imports these constants statically, so changing a value here changes the name
     * it registers.
     */
    public static final String RESP_SMARTLINK_ERRINFO_GET = "config_get_smartlink_errno_resp";

    public static final String REQ_SOFTAP_APLIST_GET = "softap_get_config_info_req";
    public static final String RESP_SOFTAP_APLIST_GET = "softap_get_config_info_resp";
    public static final String REQ_SOFTAP_CONFIG = "softap_config_req";
    public static final String RESP_SOFTAP_CONFIG = "softap_config_resp";

    public static final String REQ_NO_PASS_RX_ACK = "nopassword_rx_ack_req";
    public static final String RESP_NO_PASS_RX_ACK = "nopassword_rx_ack_resp";

    /**
     * The BLE group has three request and response pairs and one progress notify; registerBle also
     * covers the state notifies and the two device exchanges below.
     */
    public static final String NOTIFY_BLE_CONFIG_PROGRESS = "ble_config_progress_notify";
    public static final String REQ_BLE_CONFIG  = "ble_config_req";
    public static final String RESP_BLE_CONFIG = "ble_config_resp";
    public static final String REQ_CFG_SET_SIMPLE_PARAM = "ble_config_set_simple_param_req";
    public static final String RESP_CFG_SET_SIMPLE_PARAM = "ble_config_set_simple_param_resp";
    public static final String REQ_DEVICE_BLE_SECURITY_AUTH = "device_ble_security_auth_req";
    public static final String RESP_DEVICE_BLE_SECURITY_AUTH = "device_ble_security_auth_resp";
    /**
     * Three notify names follow, and none of them has a request name.
     */
    public static final String NOTIFY_CONFIG_STATE_PROGRESS = "config_progress_notify";
    public static final String NOTIFY_UCOM_CONFIG_STATE = "ucom_config_state_notify";
    public static final String NOTIFY_MODULE_CONFIG_STATE = "module_config_state_notify";
    public static final String REQ_CONFIG_DEVICE_BY_BLE = "config_device_by_ble_req";
    public static final String RESP_CONFIG_DEVICE_BY_BLE = "config_device_by_ble_resp";
    public static final String REQ_STOP_BLE_CONFIG = "stop_config_device_by_ble_req";
    public static final String RESP_STOP_BLE_CONFIG = "stop_config_device_by_ble_resp";

    public static final String REQ_BLE_MESH_DEVICE_INFO = "ble_mesh_device_info_req";
    public static final String RESP_BLE_MESH_DEVICE_INFO = "ble_mesh_device_info_resp";

    /**
     * Like the BLE group, the direct-link group holds one notify and one pair.
     */
    public static final String NOTIFY_NEW_DIRECT_LINK_BIND_PROGRESS = "new_direct_link_bind_progress_notify";
    public static final String REQ_NEW_DIRECT_LINK_BIND = "new_direct_link_bind_req";
    public static final String RESP_NEW_DIRECT_LINK_BIND = "new_direct_link_bind_resp";

    public static final String REQ_DEVICE_GET_WIFI_INFO = "device_get_wifi_info_req";
    public static final String RESP_DEVICE_GET_WIFI_INFO = "device_get_wifi_info_resp";
}
