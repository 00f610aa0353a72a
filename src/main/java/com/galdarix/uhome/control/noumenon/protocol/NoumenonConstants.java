/*
 * Constants for the Noumenon control path: the connect and disconnect codes for the connection
 * request, the protocol name each request class returns, the EventBus message code the native
 * sender uses, and map keys.
 */
package com.galdarix.uhome.control.noumenon.protocol;

public class NoumenonConstants {

    /**
     * Stored in NoumenonDeviceReq.type; connectDevice sends 0 and disconnectDevice sends 1.
     */
    public static final int TYPE_CONNECT = 0;
    public static final int TYPE_DISCONNECT = 1;

    //协议类型
    public static final String REQ_DEVICE = "noumenon_device_req";
    public static final String REQ_ATTR_READ = "noumenon_device_attr_read_req";
    public static final String REQ_ATTR_WRITE = "noumenon_device_attr_write_req";
    public static final String REQ_OPER = "noumenon_device_oper_req";

    public static final String RESP_DEVICE = "noumenon_device_resp";
    public static final String RESP_ATTR_READ = "noumenon_device_attr_read_resp";
    public static final String RESP_ATTR_WRITE = "noumenon_device_attr_write_resp";
    public static final String RESP_OPER = "noumenon_device_oper_resp";

    //消息ID
    public static final int WHAT_DEVICE_REQ = 0x1000;
    public static final int WHAT_ATTR_READ_REQ = 0x1001;
    public static final int WHAT_ATTR_WRITE_REQ = 0x1002;
    /**
     * NoumenonNativeSender posts every outgoing request under this code and forwards only incoming
     * events that carry it.
     */
    public static final int WHAT_OPER_REQ = 0x1003;

    //键值对
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_UPLUS_ID = "uplusId";
    public static final String KEY_AUTH_TYPE = "authType";
    public static final String KEY_AUTH_TOKEN = "authToken";
}
