/*
 * Compile-time constants shared across the SDK: request method names, BLE config versions,
 * Bluetooth state and event codes, timeouts, JSON source and module tags, manifest keys, offline
 * reasons, auth types, and a nested table of error codes. Every field is a static final primitive
 * or String set from a constant expression, so Java inlines the value into each caller at compile
 * time, and changing one means recompiling all code that uses it. Nothing here holds state or runs
 * logic.
 */
package com.galdarix.uhome.usdk.base;

public class Const {

    /**
     * 请求方法-mqtt
     */
    public static final String REQUEST_METHOD_MQTT = "mqtt";
    /**
     * 请求方法-http
     */
    public static final String REQUEST_METHOD_HTTP = "http";
    /**
     * 请求方法-未知
     */
    public static final String REQUEST_METHOD_UNKNOWN = "unknown";

    /**
     * 版本名
     */
    public static final int CAE_USER_BLE_CFG_VER_V1 = 0x0001;
    /**
     * Version numbers are not contiguous; V3 and V4 have no constant here, so code that branches
     * on version sees only 1, 2 and 5.
     */
    public static final int CAE_USER_BLE_CFG_VER_V2 = 0x0002;
    public static final int CAE_USER_BLE_CFG_VER_V5 = 0x0005;

    /**
     * 获取所有告警
     */
    public static final String OPERATION_GET_ALL_ALARM = "getAllAlarm";

    /**
     * 获取所有属性
     */
    public static final String OPERATION_GET_ALL_PROPERTY = "getAllProperty";

    /**
     * ssid最大长度
     */
    public static final int MAX_SSID_LENGTH = 32;

    /**
     * PASSWORD最小长度
     */
    public static final int MIN_CONFIG_PASSWORD_LENGTH = 8;
    /**
     * PASSWORD最大长度
     */
    public static final int MAX_CONFIG_PASSWORD_LENGTH = 64;

    /**
     * retcode-成功
     */
    public static final String RETCODE_SUCCESS = "00000";

    /**
     * The numbers do not follow declaration order: 0 initialization, 1 closed, 2 opened, 3
     * closing, 4 opening, so comparisons must be by equality, not by range.
     */
    public static final int BT_STATE_CLOSED = 1;
    public static final int BT_STATE_CLOSING = 3;
    public static final int BT_STATE_INITIALIZATION = 0;
    public static final int BT_STATE_OPENED = 2;
    public static final int BT_STATE_OPENING = 4;


    /**
     * Connected is 0, so an unset int field reads as connected.
     */
    public static final int BT_CONNECT_STATE_CONNECTED =0 ;
    public static final int BT_CONNECT_STATE_DISCONNECTED = 1;
    public static final int BT_CONNECT_STATE_REJECT = 2;


    /**
     * This sits beside BT_UPDATE_PROGRESS_CONNECTING (1) and UPDATING (2) below as a third
     * progress value, 4.
     */
    public static final int BT_EVENT_UPDATE_PROGRESS_CONFIG_END = 4;

    /************************* 常量 ********************************/

    /**
     * 最大更新IOT设备时间
     */
    public static final int TIMEOUT_MAX_EXEC_OPERATION = 120;

    /**
     * 更新超时时间溢出时间
     */
    public static final int TIMEOUT_WAIT_SAFE_OVERFLOW = 2;

    /**
     * 最小更新IOT设备时间
     */
    public static final int TIMEOUT_MIN_EXEC_OPERATION = 5;

    /**
     * 通用超时时间，秒
     */
    public static final int TIMEOUT_DEFAULT = 5;

    /**
     * 常规超时时间，秒
     */
    public static final int TIMEOUT_DEFAULT_LONG = 15;

    /**
     * 长时间超时时间，秒
     */
    public static final int REMOTE_TIMEOUT_DEFAULT_LONG = 30;

    /**
     * OTA升级长时间超时时间 ，秒
     */
    public static final int TIMEOUT_OTA_DEFAULT_LONG = 60;

    /**************************配网常量**********************************/

    public static final String CONFIG_RESULT = "config_result";

    /**
     * 配网超时时间
     */
    public static final int TIMEOUT_SOFTAP_CONFIG = 15;

    /**
     * 0： 直接注销
     */
    public static final int REVOKE_AUTH_LOGOUT_DIRECT = 0;
    /**
     * 1: 手动注销
     */
    public static final int REVOKE_AUTH_LOGOUT_LOGIN = 1;

    /**
     * 蓝牙数据缓存时间
     */
    public static final int BT_DATA_AGEING_TIME = 15*1000;


    /**
     * Numeric source tags: 3, 7 and 8, with no values defined in between.
     */
    public static final int JSON_FROM_NOUMENON = 3;

    public static final int JSON_FROM_SMARTDEVICE = 7;

    public static final int JSON_FROM_UGW = 8;

    /**
     * Module tags are lower-case literals; comparing them with String.equals is case-sensitive.
     */
    public static final String JSON_MODULE_NOUMENON = "noumenon";

    public static final String JSON_MODULE_LOCAL = "local";

    public static final String JSON_MODULE_CLOUD = "cloud";

    public static final String JSON_MODULE_BLE = "ble";

    public static final String JSON_MODULE_BLE_MESH = "ble_mesh";

    public static final String JSON_MODULE_UGW = "ugw";

    public static final String JSON_MODULE_MESH_GATEWAY = "mesh_gateway";

    /**************************配网事件（Version V5）**********************************/
    public static final int BT_EVENT_ZERO = 1000;
    /**
     * BT_EVENT_RESULT and BT_EVENT_STATE both equal 1, so a received code of 1 matches either
     * constant.
     */
    public static final int BT_EVENT_RESULT =1;
    public static final int BT_EVENT_STATE = 1;//threeStateOfAwareness: 1----已感知配网设备，等待配网中……(STATE)

    /**
     * Event kinds 1 to 3 stay small, while the error codes below start above 1000 and cannot
     * collide with them.
     */
    public static final int BT_EVENT_TYPE = 2;
    /**
     * Evaluates to 1001. The next three are 1002, 1003 and 1004, all offset from BT_EVENT_ZERO, so
     * changing that base shifts all four.
     */
    public static final int BT_EVENT_UNFOUND_SSID = BT_EVENT_ZERO+1;//配网设备未找到SSID无效（错误码）
    public static final int BT_EVENT_ERR_PASSWORD = BT_EVENT_ZERO+2;//配网设备密码错误（错误码）
    public static final int BT_EVENT_ERR_SUSPECTED = BT_EVENT_ZERO+3;//配网设备产品类型信息错误（错误码）
    public static final int BT_EVENT_ERR_NOT_CFG_WIFI = BT_EVENT_ZERO+4;//该产品需要先配网

    /**
     * Progress event kind 3. Its sub-steps are the two BT_UPDATE_PROGRESS_* values that follow.
     */
    public static final int BT_EVENT_UPDATE_PROGRESS = 3;//子设备升级事件进度

    public static final int BT_UPDATE_PROGRESS_CONNECTING = 1;//子设备升级事件进度-成功连接远端子设备供进行升级
    public static final int BT_UPDATE_PROGRESS_UPDATING = 2;//子设备升级事件进度-子设备升级中

    /**************************extra*****************************/

    public static final String EXTRA_FILE_PATH = "com.galdarix.uhome.usdk";
    /**
     * Two of these are package-like names and the third is a bare folder name, so they are path
     * segments, not full paths.
     */
    public static final String EXTRA_SMART_FILE_PATH = "com.galdarix.uhome.smart";
    public static final String EXTRA_OTA_FILE_PATH = "ota_pkg";

    /**************************manifest配置项*****************************/
    public static final String MANIFEST_APP_ID = "APP_ID";

    /**
     * Key names only; the values are supplied by the app's manifest.
     */
    public static final String MANIFEST_APP_KEY = "APP_KEY";

    public static final String MANIFEST_SMART_SERVER_TYPE = "SERVER_TYPE";

    /**
     * Matching against these as String prefixes is case-sensitive, and the three have different
     * lengths (3, 2 and 7 characters).
     */
    public static final String GESTART = "GE-";
    public static final String USTART = "U-";
    public static final String HAIERSTART = "Haier-u";

    /**
     * 离线原因
     */
    public static final int OFFLINE_REASON_NORMAL = 0;
    /**
     * Reason codes are sparse and unordered: 0, 2, 6, 7, 8, 9, 10. Values 1, 3, 4 and 5 have no
     * name here.
     */
    public static final int OFFLINE_REASON_LOST = 10;
    public static final int OFFLINE_REASON_POWER_OFF = 8;
    public static final int OFFLINE_REASON_BLE_IN_CONTROL = 9;
    public static final int OFFLINE_REASON_BLE_IN_CONFIG = 6;
    public static final int OFFLINE_REASON_BLE_CFG_END = 7;
    public static final int OFFLINE_REASON_IN_CONFIG = 2;


    /**
     * 设备认证方式
     */
    public static final String AUTH_TYPE_CERT = "cert0";
    /**
     * Each auth type literal ends in the digit 0, and all are lower case.
     */
    public static final String AUTH_TYPE_PSK  = "psk0";
    public static final String AUTH_TYPE_PAIR  = "pair0";

    public static final String MQTT_UGW_AUTH  = "mqttUGWAuth";

    /**
     * 0 and 1 tell apart whether a bind code came from the SDK or from the cloud.
     */
    public static final int BIND_CODE_FROM_USDK = 0;

    public static final int BIND_CODE_FROM_CLOUD = 1;


    /**
     * Full default endpoint including scheme, explicit port and path, so it is used as-is rather
     * than assembled from parts.
     */
    public static final String DEFAULT_PROFILE_URL = "https://profile.example:443/hardwareconfig/config/getDownUrlByFormat";

    /**
     * A long, so it can feed long-based timing arithmetic without a cast; its unit is not stated
     * here.
     */
    public static final long DEFAULT_RETRY_INTERVAL = 1000;

    /**
     * Error codes grouped by area. SDK-side codes are negative, while 20202, 1900001 and 1900005
     * are positive, so sign alone separates the two families.
     */
    public static final class Error {
        //for smart link
        public static final int ERR_RECV_EMPTY_DEVID_IN_SMARTLINK = -1;
        /**
         * Smart-link codes are tiny negatives (-1, -2) and lie far from the other ranges in this
         * class.
         */
        public static final int ERR_RECV_DEVID_NOT_MATCH_CLIENT_DEVID = -2;

        //bindDevice
        public static final int ERR_ASSEMBLY_RESULT_TIMEOUT = -10003;

        //cloudservice
        public static final int ERR_COMMON = -1001;
        /**
         * The three assembly-timeout constants have distinct values (-10003, -25001, -25071), so
         * each reports a different code despite the similar names.
         */
        public static final int ERR_UNIMPL = -1002;
        public static final int ERR_ASSEMBLY_RESULT_TIMEOUT_SAME = -25001;

        /**
         * Shares the -400xx band with ERR_RESULT_HTTP (-40000).
         */
        public static final int ERR_USDK_NO_CONNECTION = -40004;                //传输层未连接

        public static final int ERR_ASSEMBLY__RESULT_TIMEOUT_GENERALITY = -25071;

        public static final int ERR_USER_DEVICE_NO_MQTT = 20202;

        /**
         * -40000 is the base of the band that also holds ERR_USDK_NO_CONNECTION at -40004.
         */
        public static final int ERR_RESULT_HTTP = -40000;

        /**
         * Like ERR_USER_DEVICE_NO_HTTPS (1900001), this is in the 1900000 range.
         */
        public static final int ERR_BIND_CODE_CLOSED = 1900005;

        // 设备操作
        public static final int ERR_USER_DEVICE_NO_HTTPS = 1900001;

        /**
         * The RET_ codes fall in the -21xxx range: -21011, -21103, -21017 and -21954.
         */
        public static final int RET_SDK_TIMEOUT_ERR = -21011;
        public static final int RET_SDK_UNRECV_SMART_ACK_ERR = -21103;
        public static final int RET_SOFTAP_ACK_TIMEOUT = -21017;
        public static final int RET_SECURITY_SOFTAP_ACK_TIMEOUT = -21954;
    }

}
