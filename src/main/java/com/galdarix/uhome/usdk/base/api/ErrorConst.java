/*
 * Each constant pairs a numeric id with a message: RET_USDK_OK is 0 and the errors run from -10001
 * down to -10156, one per constant in declaration order. The lookups scan values() linearly and
 * return the first match, so ids must stay unique. Any id with no constant resolves to
 * ERR_INTERNAL rather than null. toError turns a constant into a uSDKError with the same id and
 * message. The only constructor gives every constant a second id of 0, so a lookup by id and
 * second id matches exactly only when the second id is 0.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Internal error codes. uSDKErrorConst wraps each of these under the same name; the native core
 * reports the ids (errNo) that getErrorConstById maps back.
 */
@Keep
public enum ErrorConst {
    /**
     * The only success code; every other constant has a negative id.
     */
    RET_USDK_OK(0, "ret usdk ok"),
    /**
     * Ids step down by one from here with no gaps, so the distance from -10000 gives a code's
     * position after RET_USDK_OK: -10003 is the third error, ERR_USDK_TIMEOUT.
     */
    ERR_USDK_INVALID_PARAM(-10001, "无效参数"),
    ERR_USDK_UNSTARTED(-10002, "usdk模块未启动"),
    ERR_USDK_TIMEOUT(-10003, "操作超时"),
    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(-10004, "在主线程上执行耗时操作"),
    ERR_USDK_NOT_CALL_INIT(-10005, "未进行初始化"),
    ERR_INTERNAL(-10006, "内部错误"),
    ERR_USDK_ALREADY_STOPPED(-10007, "已停止"),
    ERR_USDK_CLOUD_COMMON_ERROR(-10008, "未知错误"),
    ERR_USDK_INVALID_COMMAND(-10009, "无效的命令"),
    ERR_MODULE_UNSTARTED(-10010, "模块未启动"),
    ERR_MODULE_STOPPED(-10011, "模块已停止"),
    ERR_USDK_APPID_APPKEY_NULL(-10012, "appid or appkey为空"),
    ERR_USDK_SSID_NOT_MATCHING(-10013, "ssid不匹配"),
    ERR_USDK_NAME_MAC_NULL(-10014, "设备名或者mac地址为空"),
    ERR_USDK_NETWORK_EXCEPTION(-10015, "网络连接异常"),
    ERR_USDK_START_FAILED(-10016, "启动失败"),
    ERR_USDK_STARTING(-10017, "正在启动"),
    ERR_USDK_ROUTER_VERSION_TOO_LOW(-10018, "路由器算法版本过低"),
    ERR_USDK_ROUTER_TYPE_UNSPPORTED(-10019, "路由器类型不支持--普通路由器算法不支持采用网关通道版本"),
    ERR_USDK_CLOUD_OFFLINE(-10020, "云连接不可用"),
    ERR_USDK_FEATURE_NOT_SUPPORT(-10021, "功能不支持"),
    ERR_USDK_REMOTE_DEVICE_DUPLICATE(-10022, "设备重复"),
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(-10023, "设备不存在"),
    ERR_USDK_WIFI_NOT_ENABLE(-10024, "WIFI未开启"),
    ERR_USDK_DEVICE_SCANNING(-10025, "设备搜索已经发起"),
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(-10026, "应用未注册设备搜索相关回调"),
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(-10027, "配置正在进行中"),
    ERR_USDK_CONFIG_BE_CANCELED(-10028, "配置被取消"),
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(-10029, "接收到配置回应，但是未找到设备"),
    ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE(-10030, "接收到配置成功回应，但是未找到设备"),
    ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(-10031, "接收到配置成功回应，但是手机网络未切换到配置ssid"),
    ERR_USDK_DEVICE_UPLUSID_INVALID(-10032, "sdk与device沟通，因协议版本不同，没有获取到设备的正确信息"),
    ERR_USDK_TIMEOUT_WITHOUT_GETCONFIGINFO_ACK(-10033, "接收同步模式智能配置回应超时，未等到者获取信息回应"),
    ERR_USDK_TIMEOUT_WITHOUT_SOFTAPCONFIG_ACK(-10034, "SOFTAP模式智能配置超时，未等到SOFTAP配置回应"),
    ERR_USDK_SOFTAP_CONFIG_IS_CANCELED_BY_USER(-10035, "用户取消了SOFTAP配置"),
    ERR_USDK_DEVICE_UPLUSID_NOT_MATCH(-10036, "设备的uplususid和请求的uplususid不匹配。有可能是该设备已经被重置"),
    ERR_USDK_CURRENT_SSID_IS_NOT_IOT(-10037, "当前手机连接是非IOT WIFI"),
    ERR_USDK_SOFTAP_CONFIG_NOT_RECEIVE_ACK_BUT_SSID_CHANGED(-10038, "没有收到模块的配置回应,但手机的ssid已经变了"),
    ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE(-10039, "没有收到模块的配置回应，并且没有发现设备"),
    ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_SWITCH_TO_CONFIGED_SSID(-10040, "没有收到模块的配置回应后，并且手机网络没有切换到已配置的ssid"),
    ERR_USDK_PASSWORD_LENGTH_INVALID(-10041, "密码长度不合规"),
    ERR_USDK_BLE_NOT_OPEN(-10042, "蓝牙没有打开"),
    ERR_USDK_NOT_RECV_ACK(-10043, "未收到回应"),
    ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT(-10044, "进入绑定模式超时"),
    ERR_USDK_GET_BIND_RESULT_TIMEOUT(-10045, "获取绑定结果超时"),
    ERR_USDK_WAIT_NETWORKING_RESULT_TIMEOUT(-10046, "等待设备上线超时"),
    ERR_USDK_DEVICE_NEED_TRIGGER_CONFIG(-10047, "设备需要触发配网"),
    ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE(-10048, "设备处于非配网状态"),
    ERR_USDK_DEVICE_VERIFY_FAILED(-10049, "设备签名验证失败"),
    ERR_USDK_DEVICE_VERIFY_TIMEOUT(-10050, "设备签名验证超时"),
    ERR_USDK_NETWORK_IS_SWITCHED(-10051, "连接的WIFI与配网时发现设备的WIFI不一致"),
    ERR_USDK_NETWORK_IS_NONE(-10052, "当前手机未连接任何网络"),
    ERR_USDK_PHONE_IS_OFFLINE(-10053, "手机离线"),
    ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE(-10054, "模块在绑定状态解绑，模块会重启，迁出蓝牙会断开"),
    ERR_USDK_BLE_IS_POWER_OFF(-10055, "蓝牙断开，且返回BLE_STATE_OFF"),
    /**
     * From here on many messages hold literal double-quote characters inside the string, and those
     * quotes appear in getErrorInfo and in the message of toError.
     */
    ERR_USDK_DEVICE_ALREADY_CONNECTED(-10056, "\"设备已经连接\""),
    ERR_USDK_DEVICE_READ_ATTR(-10057, "读取属性失败"),
    ERR_USDK_DEVICE_NOT_CONNECT(-10058, "\"设备未连接\""),
    ERR_USDK_DEVICE_NOT_CONNECTED(-10059, "\"网关未连接; 子设备离线\""),
    ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT(-10060, "\"因为是子设备，不需要手动连接\""),
    ERR_USDK_DEVICE_IS_BUSY(-10061, "\"设备忙\""),
    ERR_USDK_DEVICE_NOT_LOCAL(-10062, "\"设备不在局域网\""),
    ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST(-10063, "\"子设备: 请先调用该设备所在网关的连接接口\""),
    ERR_USDK_SECURITY_DEVICE_WITHOUT_TOKEN(-10064, "\"安全版本云端未分发设备证书\""),
    ERR_USDK_OFFLINE_DECLARE(-10065, "\"离线声明\""),
    ERR_USDK_DEVICE_IS_OFFLINE(-10066, "\"设备掉线\""),
    ERR_USDK_GATEWAY_IS_CONNECTED(-10067, "\"要更新的网关为已连接,无需重复更新\""),
    ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE(-10068, "\"由于手机网络不在线,播放器搜索停止\""),
    ERR_USDK_NOT_SUPPORT(-10069, "\"云端不支持，但不是功能不支持(ERR_USDK_FEATURE_NOT_SUPPORT )\""),
    ERR_USDK_DEVICE_NOT_NETQUALITY(-10070, "\"设备不支持提供网络质量信息\""),
    ERR_USDK_DEVICE_NOT_GET_NETQUALITY(-10071, "\"设备网络质量信息获取失败\""),
    ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE(-10072, "\"设备不支持该类型的授权\""),
    ERR_USDK_DEVICE_AUTHORIZE_ERROR(-10073, "\"设备授权服务错误\""),
    ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR(-10074, "\"设备授权错误，必要的参数或者SN码不对\""),
    ERR_USDK_DEVICE_QUERY_AUTHORIZE_STATUS_FAILURE(-10075, "\"查询设备授权状态失败\""),
    ERR_USDK_DEVICE_NOT_FOUND(-10076, "\"找不到指定的设备\""),
    ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY(-10077, "\"设备远程在线, 但是不满足某些操作条件(如业务连接不可用)\""),
    ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL(-10078, "\"下载OTA包失败\""),
    ERR_USDK_DEVICE_OTA_INTERRUPTED(-10079, "\"OTA过程被中断\""),
    ERR_USDK_DEVICE_NOT_IN_OTA_MODE(-10080, "\"未进入OTA状态, 不能执行OTA检测和OTA\""),
    ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND(-10081, "未找到蓝牙指定characteristics"),
    ERR_USDK_BLE_OPERATION_NOT_SUPPORT(-10082, "android上某些蓝牙操作会失败，建议不要使用"),
    ERR_USDK_DEVICE_BLE_IS_NOT_REACHABLE(-10083, "设备蓝牙不可达"),
    ERR_USDK_TRACE_IS_NOT_STARTED(-10084, "\"没有开始跟踪\""),
    ERR_USDK_TRACE_NODE_DUPLICATED(-10085, "\"跟踪节点重复\""),
    ERR_USDK_TRACE_NODE_STEP_DISORDER(-10086, "\"跟踪节点step顺序错乱\""),
    ERR_USDK_DEVICE_IS_IN_BINDING(-10087, "\"设备处于绑定中\""),
    ERR_USDK_DEVICE_IS_NOT_IN_BINDING(-10088, "\"设备不处于绑定中\""),
    ERR_USDK_BIND_DEVICE_IS_CANCELED(-10089, "\"绑定被取消\""),
    ERR_USDK_GET_BINDINFO_TIMEOUT(-10090, "\"获取设备绑定码等信息超时\""),
    ERR_USDK_BIND_DEVICE_TIMEOUT(-10091, "\"绑定设备超时\""),
    ERR_USDK_CREATE_SECURITY_SDK_BIND_CLASS_FAIL(-10092, "\"创建安全版本sdk绑定类失败\""),
    ERR_USDK_MESH_DEVICE_INFO_REQUEST_FAIL(-10093, "\"网关或Mesh设备基础信息获取失败\""),
    ERR_USDK_DEVICE_BIND_FAILED(-10094, "\"设备绑定失败\""),
    ERR_USDK_CAMERA_SDK_COMMON_ERROR(-10095, "\"绑定监控设备错误\""),
    ERR_USDK_USER_TOKEN_INVALID(-10096, "\"用户令牌失效\""),
    ERR_USDK_USER_BIND_COUNT_LIMIT(-10097, "\"用户绑定达到上限\""),
    ERR_USDK_DEVICE_LOCAL_EXIST_AND_GET_BIND_RESULT_TIMEOUT(-10098, "\"设备局域网存在,获取绑定结果超时\""),
    ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT(-10099, "\"设备局域网不存在,获取绑定结果超时\""),
    ERR_USDK_NO_RESULT_BINDING(-10100, "\"绑定超时且已查询不到设备, 无需再尝试查询绑定结果\""),
    ERR_USDK_PHONE_BIND_DEVICE_TIMEOUT(-10101, "\"手机绑定设备超时\""),
    ERR_USDK_SECURITY_SIDE_BINDING_TIMEOUT(-10102, "\"安全侧绑定超时\""),
    ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND(-10103, "\"绑定超时，但需要重新绑定\""),
    ERR_USDK_NO_NEED_RETYR_BIND(-10104, "\"不需要进行重试绑定（获取绑定结果成功，Mesh网关上线后不用进行重试绑定）\""),
    ERR_USDK_BIND_CODE_FAILED(-10105, "\"未找到绑定码/绑定随机数/账户key\""),
    ERR_USDK_SAVE_DEVICE_VERSION_FAIL(-10106, "\"保存设备版本信息失败\""),
    ERR_USDK_MESH_DEVICE_PROVISION_FAIL(-10107, "\"Mesh网周围的设备入网失败\""),
    ERR_USDK_MESH_DEVICE_CONFIGURATION_FAIL(-10108, "\"Mesh网周围的设备配置失败\""),
    ERR_USDK_QRCODE_INVALID(-10109, "二维码无效"),
    ERR_USDK_NOT_SUPPORT_ONE_KEY_CONNECT(-10110, "设备版本不支持一键连通"),
    ERR_USDK_UGW_DEVICE_ADDING(-10111, "UGW设备添加正在进行中"),
    ERR_USDK_UGW_DEVICE_ALREADY_ADD(-10112, "UGW设备已经添加"),
    ERR_USDK_UGW_HOST_DEVICE_NOT_ADD(-10113, "UGW主设备未添加"),
    ERR_USDK_PING_IS_IN_WORKING(-10114, "ping工具已经启动"),
    ERR_USDK_PING_IS_STOPED(-10115, "ping工具已经停止"),
    ERR_USDK_HTTP_DNS_ERROR(-10116, "\"http return httpdns error\""),
    ERR_USDK_FOTA_INFO_IS_NULL(-10117, "fota info为空"),
    ERR_USDK_DONT_NEED_FOTA(-10118, "无需进行fota升级"),
    ERR_USDK_DONT_NEED_OTA(-10119, "无需进行ota升级"),
    ERR_USDK_MODULE_IS_OTAING(-10120, "模块正在升级"),
    ERR_USDK_MODULE_OTA_TIMEOUT(-10121, "模块升级超时"),
    ERR_USDK_MODULE_OTA_SEARCH_FAIL(-10122, "搜索升级模块列表失败"),
    ERR_USDK_DEVICE_IS_NOT_BOUND(-10123, "设备未绑定"),
    ERR_USDK_REMOVE_DEVICE_CLOUD_FAIL(-10124, "移除设备失败"),
    ERR_USDK_IS_NOT_MESH_DEVICE(-10125, "不是mesh设备"),
    ERR_USDK_IS_NOT_GROUP_DEVICE(-10126, "设备不支持分组"),
    ERR_USDK_DEVICE_NOT_CONNECT_ROUTER_CAUSE_OFFLINE(-10127, "由于设备路由器不一致,导致移除子设备失败"),
    ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD(-10128, "设备不需要更新ssid或password"),
    ERR_USDK_DEVICE_UPDATE_SSIS_PASSWORD_ERROR(-10129, "设备更新ssid或password错误"),
    ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT(-10130, "更新ssid或password时超时"),
    ERR_USDK_DEVICE_NOT_SUPPORT_GROUP(-10131, "该设备不支持分组"),
    ERR_USDK_NO_GROUPABLE_DEVICE(-10132, "未能找到相同馆配局域网下的可分组设备"),
    ERR_USDK_GROUP_IS_OPERATING(-10133, "群组正在操作中"),
    ERR_USDK_GROUP_DEVICE_CAN_NOT_CREATE_GROUP(-10134, "该设备不支持创建群组"),
    ERR_USDK_MODULE_DOWNLOAD_OTA_PKG_FAIL(-10135, "下载升级包失败"),
    ERR_USDK_MONITOR_DEVICE_NOT_PLAY(-10136, "未播放设备视频"),
    ERR_USDK_MONITOR_DEVICE_CONNECT_FAILURE(-10137, "连接的视频流服务器失败"),
    ERR_USDK_PLAYER_COMMON_FAILURE(-10138, "播放器未知错误"),
    /**
     * From here on the messages are lowercase English forms of the constant names.
     */
    ERR_USDK_DEVICE_DISCONNECT_FROM_US(-10139, "err usdk device disconnect from us"),
    ERR_USDK_DEVICE_OTA_PKG_VALIDATE_FAIL(-10140, "err usdk device ota pkg validate fail"),
    ERR_USDK_DEVICE_SEND_OTA_FILE_TIMEOUT(-10141, "err usdk device send ota file timeout"),
    ERR_USDK_GET_ROUTER_INFO_FAIL(-10142, "err usdk get router info fail"),
    ERR_USDK_GET_ROUTER_INFO_TIMEOUT(-10143, "err usdk get router info timeout"),
    ERR_USDK_NOT_SUPPORT_GET_ROUTER_INFO(-10144, "err usdk not support get router info"),
    ERR_USDK_NOT_SUPPORT_SUCH_DEVICE_OTA(-10145, "err usdk not support such device ota"),
    ERR_USDK_OPENING_BINDING_TIME_WINDOW_TIMEOUT(-10146, "err usdk opening binding time window timeout"),
    ERR_USDK_PLAYER_INTERNAL_FAILURE(-10147, "err usdk player internal failure"),
    ERR_USDK_PLAYER_PLAYBACKLIST_EMPTY(-10148, "err usdk player playbacklist empty"),
    ERR_USDK_SEND_CONFIG_REQ_TIMEOUT(-10149, "err usdk send config req timeout"),
    /**
     * ERR_USER_BEGIN and the ERR_USER_ constants after it take the next ids in the same sequence,
     * -10150 to -10156, and are looked up like any other constant.
     */
    ERR_USER_BEGIN(-10150, "err user begin"),
    ERR_USER_CHANNEL_MESSAGE_SEND_FAILED(-10151, "err user channel message send failed"),
    ERR_USER_CHANNEL_MESSAGE_SEND_TIMEOUT(-10152, "err user channel message send timeout"),
    ERR_USER_DEVICE_RECORD(-10153, "err user device record"),
    ERR_USER_FAIL_GET_DATA(-10154, "err user fail get data"),
    ERR_USER_MAXIMUM_CHANNEL_EXCEEDED(-10155, "err user maximum channel exceeded"),
    /**
     * A new constant needs an id no other constant has, because every lookup returns the first
     * constant in declaration order with a matching id.
     */
    ERR_USER_MONITOR_RESOLUTION_CHANGED(-10156, "err user monitor resolution changed");

    /**
     * The primary code matched by both lookups and copied into toError.
     */
    private final int errorId;
    /**
     * Always 0, since the only constructor sets it; getCustomErrorConst compares it against the
     * second id asked for.
     */
    private final int secondErrorId;
    /**
     * Message text returned by getErrorInfo and carried into the uSDKError.
     */
    private final String errorInfo;

    /**
     * With no constructor that takes a second id, no two constants can differ by second id alone.
     */
    ErrorConst(int errorId, String errorInfo) {
        this.errorId = errorId;
        this.secondErrorId = 0;
        this.errorInfo = errorInfo;
    }

    /**
     * The value getErrorConstById matches on: negative for every error and 0 for success.
     */
    public int getErrorId() {
        return errorId;
    }

    /**
     * Returns 0 for every constant.
     */
    public int getSecondErrorId() {
        return secondErrorId;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Builds a new uSDKError on each call from this constant's id and message; the second id is
     * not passed on.
     */
    public uSDKError toError() {
        return new uSDKError(errorId, errorInfo);
    }

    /** Unknown ids map to ERR_INTERNAL. */
    public static ErrorConst getErrorConstById(int id) {
        // values() lists constants in declaration order, so with a duplicate id the first declared
        // one wins; getErrorConstById(-10015) returns ERR_USDK_NETWORK_EXCEPTION.
        for (ErrorConst e : values()) {
            // Compares the primary id only; secondErrorId plays no part in this overload.
            if (e.errorId == id) {
                return e;
            }
        }
        // Never null: an id such as -1 or -20000 falls through the loop to here, so callers cannot
        // tell an unknown code from a real ERR_INTERNAL (-10006).
        return ERR_INTERNAL;
    }

    /**
     * Tries an exact match on id and second id, then falls back to matching the id alone, and
     * finally to ERR_INTERNAL.
     */
    public static ErrorConst getCustomErrorConst(int errorId, int secondErrorId, String errorInfo) {
        // Scans in declaration order, the same order the fallback lookup uses.
        for (ErrorConst e : values()) {
            // Since every secondErrorId is 0, this matches only for a second id of 0: (-10003, 0)
            // gives ERR_USDK_TIMEOUT here, while (-10003, 7) misses every constant.
            if (e.errorId == errorId && e.secondErrorId == secondErrorId) {
                return e;
            }
        }
        // Second chance for a known id with a non-zero second id, so (-10003, 7) still yields
        // ERR_USDK_TIMEOUT, while (-99999, 0) ends at ERR_INTERNAL.
        return getErrorConstById(errorId);
    }

    /** The constant with this id and second id; an unknown pair falls back to the id alone. */
    public static ErrorConst getErrorConstById(int id, int secondId) {
        // Passes null as the message and leaves the whole search to getCustomErrorConst.
        return getCustomErrorConst(id, secondId, null);
    }
}
