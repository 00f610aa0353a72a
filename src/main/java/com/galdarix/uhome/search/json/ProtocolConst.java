/*
 * Defines the protocol strings that name the search module's notify messages;
 * SearchProtocol.register passes each one together with the class its JSON body is read into.
 */
package com.galdarix.uhome.search.json;

/**
 * 保存搜索模块的 protocol 类型
 */
public class ProtocolConst {


    public static final String NOTIFY_DEVICE_UPDATE = "device_update_notify";
    public static final String NOTIFY_DEVICE_ADD = "device_add_notify";
    public static final String NOTIFY_DEVICE_DELETE = "device_delete_notify";
    public static final String NOTIFY_SMART_ACK = "smartlink_ack_notify";// smartlink回执
    public static final String DEVICE_BLE_EVENT_NOTIFY = "device_ble_event_notify";// 蓝牙事件通知
    /**
     * Unlike most values here this one has no "_notify" suffix, so it has to be matched exactly as
     * written.
     */
    public static final String DEVICE_BLE_ADV_UNBOUND_NOTIFY = "device_ble_adv_unbound";
    public static final String NOTIFY_SEARCH_UNCONNECTED_DEV = "unconnected_dev_search_notify";
}
