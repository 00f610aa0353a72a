/*
 * Holds the string names of the JSON messages used by the cloud module. Notify names come first,
 * then request and response pairs whose values share a stem and differ only in the _req or _resp
 * suffix. ControlCloudProtocol registers the notify and response names with their classes, so
 * changing a value here changes the name that gets registered.
 */
package com.galdarix.uhome.control.cloud.json;

public class ProtocolConst {


    /**
     * Notify names. Those referenced in ControlCloudProtocol.register are bound there to one
     * notify class each.
     */
    public static final String NOTIFY_CLOUD_BUSINESS = "cloud_business_notify";
    public static final String NOTIFY_CLOUD_STATE = "cloud_state_notify";
    public static final String NOTIFY_DEVICE_BIND = "device_bind_notify";
    public static final String NOTIFY_DEVICE_UNBIND = "device_unbind_notify";
    public static final String NOTIFY_INVALID_TOKEN = "invalid_token_notify";
    public static final String NOTIFY_CLOUD_DEVICE_ADD = "device_cloud_add_notify";
    public static final String NOTIFY_DEVICE_ADD = "device_add_notify";
    public static final String NOTIFY_DEVICE_DEL = "device_delete_notify";
    public static final String NOTIFY_TRACE_CB = "cloud_trace_cb_notify";
    public static final String NOTIFY_FOTA_STATUS = "device_board_fota_status_notify";
    /**
     * Its value is business_msg_notify, and ControlCloudProtocol binds it to BusinessMsgNotify.
     */
    public static final String NOTIFY_SLAVE_DEVICE_BIND = "business_msg_notify";
    public static final String NOTIFY_RESOURCE_CONNECT_STATE = "resource_connect_state_notify";
    public static final String NOTIFY_RESOURCE_DATA = "resource_data_notify";
    public static final String NOTIFY_RESOURCE_EVENT = "resource_event_notify";
    public static final String NOTIFY_DEVICE_BIND_STATE = "device_bind_state_notify";

    /**
     * Each pair below names one exchange. Only the RESP_ half is registered by name; the request
     * side is linked to its response by class in the checker table.
     */
    public static final String REQ_BOARD_FOTA = "device_start_board_fota_req";
    public static final String RESP_BOARD_FOTA = "device_start_board_fota_resp";

    public static final String REQ_FETCH_FOTA_STATUS = "device_get_fota_status_req";
    public static final String RESP_FETCH_FOTA_STATUS = "device_get_fota_status_resp";

    public static final String REQ_DEVICE_START_FOTA = "device_start_fota_req";
    public static final String RESP_DEVICE_START_FOTA = "device_start_fota_resp";

    public static final String REQ_CLOUD_OPEN_USER_BIND_TIME_WINDOW = "cloud_open_user_bind_time_window_req";
    public static final String RESP_CLOUD_OPEN_USER_BIND_TIME_WINDOW = "cloud_open_user_bind_time_window_resp";

    public static final String REQ_GATEWAY_START_PAIRING = "gateway_start_pairing_req";
    public static final String RESP_GATEWAY_START_PAIRING = "gateway_start_pairing_resp";

    public static final String REQ_UPDATE_DEVICE_VERSION = "update_device_version_req";
    public static final String RESP_UPDATE_DEVICE_VERSION = "update_device_version_resp";

    public static final String REQ_SAVE_DEVICE_VERSION = "save_device_version_req";
    public static final String RESP_SAVE_DEVICE_VERSION = "save_device_version_resp";

    public static final String ERQ_INIT_MQTT_PING = "init_mqtt_ping_req";
    public static final String RESP_INIT_MQTT_PING = "init_mqtt_ping_resp";

    public static final String ERQ_NEW_MQTT_PING = "new_mqtt_ping_req";
    public static final String RESP_NEW_MQTT_PING = "new_mqtt_ping_resp";

}
