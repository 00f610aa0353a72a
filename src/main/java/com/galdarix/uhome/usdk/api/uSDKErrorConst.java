/*
 * Wraps each ErrorConst of the base layer in a public enum constant of the same name and converts
 * between the two. getErrorConst takes an ErrorConst and finds its constant by name through
 * getInstance, falling back to ERR_INTERNAL. It then stores on that constant a custom ErrorConst
 * built from the error's primary id, second id and text. The accessors, toError and toString all
 * read that stored field, so they report whatever the most recent conversion wrote onto the shared
 * constant. Ids read before a conversion are those left by the constructor or by an earlier call.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * Public error codes whose numbers and text all come from the held ErrorConst through its
 * getErrorId, getSecondErrorId and getErrorInfo. The enum itself defines no values, so what a
 * caller sees comes from ErrorConst or from the last getErrorConst call on that constant.
 */
public enum uSDKErrorConst {
    //==============================================================================================
    // USDK 相关错误码信息
    //==============================================================================================

    RET_USDK_OK(ErrorConst.RET_USDK_OK),

    ERR_USDK_INVALID_PARAM(ErrorConst.ERR_USDK_INVALID_PARAM),  ///< 无效参数

    ERR_USDK_UNSTARTED(ErrorConst.ERR_USDK_UNSTARTED),  ///< usdk模块未启动

    ERR_USDK_TIMEOUT(ErrorConst.ERR_USDK_TIMEOUT),  ///< 操作超时

    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD),  ///< 在主线程上执行耗时操作

    ERR_USDK_NOT_CALL_INIT(ErrorConst.ERR_USDK_NOT_CALL_INIT),  ///< 未进行初始化

    ERR_INTERNAL(ErrorConst.ERR_INTERNAL),  ///< 内部错误

    ERR_USDK_ALREADY_STOPPED(ErrorConst.ERR_USDK_ALREADY_STOPPED),  ///< 已停止

    ERR_USDK_CLOUD_COMMON_ERROR(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR),  ///< 未知错误

    ERR_USDK_INVALID_COMMAND(ErrorConst.ERR_USDK_INVALID_COMMAND),    ///< 无效的命令

    ERR_MODULE_UNSTARTED(ErrorConst.ERR_MODULE_UNSTARTED),  ///< 模块未启动

    ERR_MODULE_STOPPED(ErrorConst.ERR_MODULE_STOPPED),  ///< 模块已停止

    ERR_USDK_APPID_APPKEY_NULL(ErrorConst.ERR_USDK_APPID_APPKEY_NULL),  ///< appid or appkey为空

    ERR_USDK_SSID_NOT_MATCHING(ErrorConst.ERR_USDK_SSID_NOT_MATCHING),  ///< ssid不匹配

    ERR_USDK_NAME_MAC_NULL(ErrorConst.ERR_USDK_NAME_MAC_NULL),  ///< 设备名或者mac地址为空

    ERR_USDK_NETWORK_EXCEPTION(ErrorConst.ERR_USDK_NETWORK_EXCEPTION),  ///< 网络连接异常

    ERR_USDK_START_FAILED(ErrorConst.ERR_USDK_START_FAILED),  ///< 启动失败

    ERR_USDK_STARTING(ErrorConst.ERR_USDK_STARTING),  ///< 正在启动

    ERR_USDK_ROUTER_VERSION_TOO_LOW(ErrorConst.ERR_USDK_ROUTER_VERSION_TOO_LOW),  ///< 路由器算法版本过低

    ERR_USDK_ROUTER_TYPE_UNSPPORTED(ErrorConst.ERR_USDK_ROUTER_TYPE_UNSPPORTED),  ///< 路由器类型不支持--普通路由器算法不支持采用网关通道版本

    ERR_USDK_CLOUD_OFFLINE(ErrorConst.ERR_USDK_CLOUD_OFFLINE),  ///< 云连接不可用

    ERR_USDK_FEATURE_NOT_SUPPORT(ErrorConst.ERR_USDK_FEATURE_NOT_SUPPORT),  ///< 功能不支持

    ERR_USDK_REMOTE_DEVICE_DUPLICATE(ErrorConst.ERR_USDK_REMOTE_DEVICE_DUPLICATE),  ///< 设备重复

    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(ErrorConst.ERR_USDK_REMOTE_DEVICE_NOT_EXIST),  ///< 设备不存在

    ERR_USDK_WIFI_NOT_ENABLE(ErrorConst.ERR_USDK_WIFI_NOT_ENABLE),  ///< WIFI未开启

    ERR_USDK_DEVICE_SCANNING(ErrorConst.ERR_USDK_DEVICE_SCANNING),  ///< 设备搜索已经发起

    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(ErrorConst.ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST),  ///< 应用未注册设备搜索相关回调

    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS),  ///< 配置正在进行中

    ERR_USDK_CONFIG_BE_CANCELED(ErrorConst.ERR_USDK_CONFIG_BE_CANCELED),  ///< 配置被取消

    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(ErrorConst.ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE),  ///< 接收到配置回应，但是未找到设备

    ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE(ErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE),  ///< 接收到配置成功回应，但是未找到设备

    ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(ErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID),  ///< 接收到配置成功回应，但是手机网络未切换到配置ssid

    ERR_USDK_DEVICE_UPLUSID_INVALID(ErrorConst.ERR_USDK_DEVICE_UPLUSID_INVALID),   ///< sdk与device沟通，因协议版本不同，没有获取到设备的正确信息

    ERR_USDK_TIMEOUT_WITHOUT_GETCONFIGINFO_ACK(ErrorConst.ERR_USDK_TIMEOUT_WITHOUT_GETCONFIGINFO_ACK),  ///< 接收同步模式智能配置回应超时，未等到者获取信息回应

    ERR_USDK_TIMEOUT_WITHOUT_SOFTAPCONFIG_ACK(ErrorConst.ERR_USDK_TIMEOUT_WITHOUT_SOFTAPCONFIG_ACK),  ///< SOFTAP模式智能配置超时，未等到SOFTAP配置回应

    ERR_USDK_SOFTAP_CONFIG_IS_CANCELED_BY_USER(ErrorConst.ERR_USDK_SOFTAP_CONFIG_IS_CANCELED_BY_USER),  ///< 用户取消了SOFTAP配置

    ERR_USDK_DEVICE_UPLUSID_NOT_MATCH(ErrorConst.ERR_USDK_DEVICE_UPLUSID_NOT_MATCH),   ///< 设备的uplususid和请求的uplususid不匹配。有可能是该设备已经被重置

    ERR_USDK_CURRENT_SSID_IS_NOT_IOT(ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT),   ///< 当前手机连接是非IOT WIFI

    ERR_USDK_SOFTAP_CONFIG_NOT_RECEIVE_ACK_BUT_SSID_CHANGED(ErrorConst.ERR_USDK_SOFTAP_CONFIG_NOT_RECEIVE_ACK_BUT_SSID_CHANGED),    ///< 没有收到模块的配置回应,但手机的ssid已经变了

    ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE(ErrorConst.ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE),   ///< 没有收到模块的配置回应，并且没有发现设备

    ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_SWITCH_TO_CONFIGED_SSID(ErrorConst.ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_SWITCH_TO_CONFIGED_SSID),    ///< 没有收到模块的配置回应后，并且手机网络没有切换到已配置的ssid

    ERR_USDK_PASSWORD_LENGTH_INVALID(ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID),   ///< 密码长度不合规

    ERR_USDK_BLE_NOT_OPEN(ErrorConst.ERR_USDK_BLE_NOT_OPEN),    ///< 蓝牙没有打开

    ERR_USDK_NOT_RECV_ACK(ErrorConst.ERR_USDK_NOT_RECV_ACK),   ///< 未收到回应

    ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT(ErrorConst.ERR_USDK_ENTER_NETWORKING_MODE_TIMEOUT),   ///< 进入绑定模式超时

    ERR_USDK_GET_BIND_RESULT_TIMEOUT(ErrorConst.ERR_USDK_GET_BIND_RESULT_TIMEOUT),   ///< 获取绑定结果超时

    ERR_USDK_WAIT_NETWORKING_RESULT_TIMEOUT(ErrorConst.ERR_USDK_WAIT_NETWORKING_RESULT_TIMEOUT),   ///< 等待设备上线超时

    /**
     * Still listed even though deprecated, because getInstance needs a constant of this name.
     * Without it, the ErrorConst of the same name would resolve to ERR_INTERNAL.
     */
    @Deprecated
    ERR_USDK_DEVICE_NEED_TRIGGER_CONFIG(ErrorConst.ERR_USDK_DEVICE_NEED_TRIGGER_CONFIG),   ///< 设备需要触发配网

    ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE(ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE),   ///< 设备处于非配网状态

    ERR_USDK_DEVICE_VERIFY_FAILED(ErrorConst.ERR_USDK_DEVICE_VERIFY_FAILED),   ///< 设备签名验证失败

    ERR_USDK_DEVICE_VERIFY_TIMEOUT(ErrorConst.ERR_USDK_DEVICE_VERIFY_TIMEOUT),   ///< 设备签名验证超时

    ERR_USDK_NETWORK_IS_SWITCHED(ErrorConst.ERR_USDK_NETWORK_IS_SWITCHED),   ///< 连接的WIFI与配网时发现设备的WIFI不一致

    ERR_USDK_NETWORK_IS_NONE(ErrorConst.ERR_USDK_NETWORK_IS_NONE),   ///< 当前手机未连接任何网络

    ERR_USDK_PHONE_IS_OFFLINE(ErrorConst.ERR_USDK_PHONE_IS_OFFLINE),   ///< 手机离线

    ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE(ErrorConst.ERR_USDK_BLE_IN_CONFIG_MODE_OFFLINE),   ///< 模块在绑定状态解绑，模块会重启，迁出蓝牙会断开

    ERR_USDK_BLE_IS_POWER_OFF(ErrorConst.ERR_USDK_BLE_IS_POWER_OFF),   ///< 蓝牙断开，且返回BLE_STATE_OFF

    ERR_USDK_DEVICE_ALREADY_CONNECTED(ErrorConst.ERR_USDK_DEVICE_ALREADY_CONNECTED),   ///< "设备已经连接"

    ERR_USDK_DEVICE_READ_ATTR(ErrorConst.ERR_USDK_DEVICE_READ_ATTR),   ///< 读取属性失败

    ERR_USDK_DEVICE_NOT_CONNECT(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECT),   ///< "设备未连接"

    ERR_USDK_DEVICE_NOT_CONNECTED(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED),   ///< "网关未连接; 子设备离线"

    ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT(ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT),   ///< "因为是子设备，不需要手动连接"

    ERR_USDK_DEVICE_IS_BUSY(ErrorConst.ERR_USDK_DEVICE_IS_BUSY),   ///< "设备忙"

    ERR_USDK_DEVICE_NOT_LOCAL(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL),   ///< "设备不在局域网"

    ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST),   ///< "子设备: 请先调用该设备所在网关的连接接口"

    ERR_USDK_SECURITY_DEVICE_WITHOUT_TOKEN(ErrorConst.ERR_USDK_SECURITY_DEVICE_WITHOUT_TOKEN),   ///< "安全版本云端未分发设备证书"

    ERR_USDK_OFFLINE_DECLARE(ErrorConst.ERR_USDK_OFFLINE_DECLARE),   ///< "离线声明"

    ERR_USDK_DEVICE_IS_OFFLINE(ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE),   ///< "设备掉线"

    ERR_USDK_GATEWAY_IS_CONNECTED(ErrorConst.ERR_USDK_GATEWAY_IS_CONNECTED),   ///< "要更新的网关为已连接,无需重复更新"

    ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE(ErrorConst.ERR_USDK_STOP_SEARCH_CAUSE_OFFLINE),   ///< "由于手机网络不在线,播放器搜索停止"

    ERR_USDK_NOT_SUPPORT(ErrorConst.ERR_USDK_NOT_SUPPORT),    ///< "云端不支持，但不是功能不支持(ERR_USDK_FEATURE_NOT_SUPPORT )"

    ERR_USDK_DEVICE_NOT_NETQUALITY(ErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY),   ///< "设备不支持提供网络质量信息"

    ERR_USDK_DEVICE_NOT_GET_NETQUALITY(ErrorConst.ERR_USDK_DEVICE_NOT_GET_NETQUALITY),   ///< "设备网络质量信息获取失败"

    ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE(ErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE),   ///< "设备不支持该类型的授权"

    ERR_USDK_DEVICE_AUTHORIZE_ERROR(ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_ERROR),   ///< "设备授权服务错误"

    ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR(ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR),   ///< "设备授权错误，必要的参数或者SN码不对"

    ERR_USDK_DEVICE_QUERY_AUTHORIZE_STATUS_FAILURE(ErrorConst.ERR_USDK_DEVICE_QUERY_AUTHORIZE_STATUS_FAILURE),   ///< "查询设备授权状态失败"

    ERR_USDK_DEVICE_NOT_FOUND(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND), ///< "找不到指定的设备"

    ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY(ErrorConst.ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY), ///< "设备远程在线, 但是不满足某些操作条件(如业务连接不可用)"

    ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL), ///< "下载OTA包失败"

    ERR_USDK_DEVICE_OTA_INTERRUPTED(ErrorConst.ERR_USDK_DEVICE_OTA_INTERRUPTED), ///< "OTA过程被中断"

    ERR_USDK_DEVICE_NOT_IN_OTA_MODE(ErrorConst.ERR_USDK_DEVICE_NOT_IN_OTA_MODE), ///< "未进入OTA状态, 不能执行OTA检测和OTA"

    ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND(ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND),   ///< 未找到蓝牙指定characteristics

    ERR_USDK_BLE_OPERATION_NOT_SUPPORT(ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT),   ///< android上某些蓝牙操作会失败，建议不要使用

    ERR_USDK_DEVICE_BLE_IS_NOT_REACHABLE(ErrorConst.ERR_USDK_DEVICE_BLE_IS_NOT_REACHABLE), ///< 设备蓝牙不可达

    ERR_USDK_TRACE_IS_NOT_STARTED(ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED),   ///< "没有开始跟踪"

    ERR_USDK_TRACE_NODE_DUPLICATED(ErrorConst.ERR_USDK_TRACE_NODE_DUPLICATED),///< "跟踪节点重复"

    ERR_USDK_TRACE_NODE_STEP_DISORDER(ErrorConst.ERR_USDK_TRACE_NODE_STEP_DISORDER),///< "跟踪节点step顺序错乱"

    ERR_USDK_DEVICE_IS_IN_BINDING(ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING),  ///< "设备处于绑定中"

    ERR_USDK_DEVICE_IS_NOT_IN_BINDING(ErrorConst.ERR_USDK_DEVICE_IS_NOT_IN_BINDING),  ///< "设备不处于绑定中"

    ERR_USDK_BIND_DEVICE_IS_CANCELED(ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED),    ///< "绑定被取消"

    ERR_USDK_GET_BINDINFO_TIMEOUT(ErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT),  ///< "获取设备绑定码等信息超时"

    ERR_USDK_BIND_DEVICE_TIMEOUT(ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT),    ///< "绑定设备超时"

    ERR_USDK_CREATE_SECURITY_SDK_BIND_CLASS_FAIL(ErrorConst.ERR_USDK_CREATE_SECURITY_SDK_BIND_CLASS_FAIL),  ///< "创建安全版本sdk绑定类失败"

    ERR_USDK_MESH_DEVICE_INFO_REQUEST_FAIL(ErrorConst.ERR_USDK_MESH_DEVICE_INFO_REQUEST_FAIL),  ///< "网关或Mesh设备基础信息获取失败"

    ERR_USDK_DEVICE_BIND_FAILED(ErrorConst.ERR_USDK_DEVICE_BIND_FAILED),         ///< "设备绑定失败"

    ERR_USDK_CAMERA_SDK_COMMON_ERROR(ErrorConst.ERR_USDK_CAMERA_SDK_COMMON_ERROR), ///< "绑定监控设备错误"

    ERR_USDK_USER_TOKEN_INVALID(ErrorConst.ERR_USDK_USER_TOKEN_INVALID),        ///< "用户令牌失效"

    ERR_USDK_USER_BIND_COUNT_LIMIT(ErrorConst.ERR_USDK_USER_BIND_COUNT_LIMIT),  ///< "用户绑定达到上限"

    ERR_USDK_DEVICE_LOCAL_EXIST_AND_GET_BIND_RESULT_TIMEOUT(ErrorConst.ERR_USDK_DEVICE_LOCAL_EXIST_AND_GET_BIND_RESULT_TIMEOUT),           ///< "设备局域网存在,获取绑定结果超时"

    ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT),   ///< "设备局域网不存在,获取绑定结果超时"

    ERR_USDK_NO_RESULT_BINDING(ErrorConst.ERR_USDK_NO_RESULT_BINDING),   ///< "绑定超时且已查询不到设备, 无需再尝试查询绑定结果"

    ERR_USDK_PHONE_BIND_DEVICE_TIMEOUT(ErrorConst.ERR_USDK_PHONE_BIND_DEVICE_TIMEOUT),   ///< "手机绑定设备超时"

    ERR_USDK_OPENING_BINDING_TIME_WINDOW_TIMEOUT  (ErrorConst.ERR_USDK_OPENING_BINDING_TIME_WINDOW_TIMEOUT),     ///< "模块开启绑定时间窗失败"

    ERR_USDK_SECURITY_SIDE_BINDING_TIMEOUT(ErrorConst.ERR_USDK_SECURITY_SIDE_BINDING_TIMEOUT),   ///< "安全侧绑定超时"

    ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND),   ///< "绑定超时，但需要重新绑定"

    ERR_USDK_NO_NEED_RETYR_BIND(ErrorConst.ERR_USDK_NO_NEED_RETYR_BIND),   ///< "不需要进行重试绑定（获取绑定结果成功，Mesh网关上线后不用进行重试绑定）"

    ERR_USDK_BIND_CODE_FAILED(ErrorConst.ERR_USDK_BIND_CODE_FAILED),   ///< "未找到绑定码/绑定随机数/账户key"

    ERR_USDK_SAVE_DEVICE_VERSION_FAIL(ErrorConst.ERR_USDK_SAVE_DEVICE_VERSION_FAIL),   ///< "保存设备版本信息失败"

    ERR_USDK_MESH_DEVICE_PROVISION_FAIL(ErrorConst.ERR_USDK_MESH_DEVICE_PROVISION_FAIL),   ///< "Mesh网周围的设备入网失败"

    ERR_USDK_MESH_DEVICE_CONFIGURATION_FAIL(ErrorConst.ERR_USDK_MESH_DEVICE_CONFIGURATION_FAIL),   ///< "Mesh网周围的设备配置失败"

    ERR_USDK_QRCODE_INVALID(ErrorConst.ERR_USDK_QRCODE_INVALID),   ///< 二维码无效

    ERR_USDK_NOT_SUPPORT_ONE_KEY_CONNECT(ErrorConst.ERR_USDK_NOT_SUPPORT_ONE_KEY_CONNECT),   ///< 设备版本不支持一键连通

    ERR_USDK_UGW_DEVICE_ADDING(ErrorConst.ERR_USDK_UGW_DEVICE_ADDING),   ///< UGW设备添加正在进行中

    ERR_USDK_UGW_DEVICE_ALREADY_ADD(ErrorConst.ERR_USDK_UGW_DEVICE_ALREADY_ADD),   ///< UGW设备已经添加

    ERR_USDK_UGW_HOST_DEVICE_NOT_ADD(ErrorConst.ERR_USDK_UGW_HOST_DEVICE_NOT_ADD),   ///< UGW主设备未添加

    ERR_USDK_PING_IS_IN_WORKING(ErrorConst.ERR_USDK_PING_IS_IN_WORKING),   ///< ping工具已经启动

    ERR_USDK_PING_IS_STOPED(ErrorConst.ERR_USDK_PING_IS_STOPED),   ///< ping工具已经停止

    ERR_USDK_HTTP_DNS_ERROR(ErrorConst.ERR_USDK_HTTP_DNS_ERROR),   ///< "http return httpdns error"

    ERR_USDK_FOTA_INFO_IS_NULL(ErrorConst.ERR_USDK_FOTA_INFO_IS_NULL),   ///< fota info为空

    ERR_USDK_DONT_NEED_FOTA(ErrorConst.ERR_USDK_DONT_NEED_FOTA),   ///< 无需进行fota升级

    ERR_USDK_DONT_NEED_OTA(ErrorConst.ERR_USDK_DONT_NEED_OTA),   ///< 无需进行ota升级

    ERR_USDK_MODULE_IS_OTAING(ErrorConst.ERR_USDK_MODULE_IS_OTAING),   ///< 模块正在升级

    ERR_USDK_MODULE_OTA_TIMEOUT(ErrorConst.ERR_USDK_MODULE_OTA_TIMEOUT),   ///< 模块升级超时

    ERR_USDK_MODULE_OTA_SEARCH_FAIL(ErrorConst.ERR_USDK_MODULE_OTA_SEARCH_FAIL),   ///< 搜索升级模块列表失败

    ERR_USDK_DEVICE_IS_NOT_BOUND(ErrorConst.ERR_USDK_DEVICE_IS_NOT_BOUND),   ///< 设备未绑定

    ERR_USDK_REMOVE_DEVICE_CLOUD_FAIL(ErrorConst.ERR_USDK_REMOVE_DEVICE_CLOUD_FAIL),   ///< 移除设备失败

    ERR_USDK_IS_NOT_MESH_DEVICE(ErrorConst.ERR_USDK_IS_NOT_MESH_DEVICE),   ///< 不是mesh设备

    ERR_USDK_IS_NOT_GROUP_DEVICE(ErrorConst.ERR_USDK_IS_NOT_GROUP_DEVICE),   ///< 设备不支持分组

    ERR_USDK_DEVICE_NOT_CONNECT_ROUTER_CAUSE_OFFLINE(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECT_ROUTER_CAUSE_OFFLINE),   ///< 由于设备路由器不一致,导致移除子设备失败

    ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD(ErrorConst.ERR_USDK_DEVICE_DONT_NEED_UPDATE_SSID_PASSWORD),   ///< 设备不需要更新ssid或password

    ERR_USDK_DEVICE_UPDATE_SSIS_PASSWORD_ERROR(ErrorConst.ERR_USDK_DEVICE_UPDATE_SSIS_PASSWORD_ERROR),   ///< 设备更新ssid或password错误

    ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT(ErrorConst.ERR_USDK_UPDATE_SSID_PASSWORD_TIMEOUT),   ///< 更新ssid或password时超时

    ERR_USDK_DEVICE_NOT_SUPPORT_GROUP(ErrorConst.ERR_USDK_DEVICE_NOT_SUPPORT_GROUP),   ///< 该设备不支持分组

    ERR_USDK_NO_GROUPABLE_DEVICE(ErrorConst.ERR_USDK_NO_GROUPABLE_DEVICE),   ///< 未能找到相同馆配局域网下的可分组设备

    ERR_USDK_GROUP_IS_OPERATING(ErrorConst.ERR_USDK_GROUP_IS_OPERATING),   ///< 群组正在操作中

    ERR_USDK_GROUP_DEVICE_CAN_NOT_CREATE_GROUP(ErrorConst.ERR_USDK_GROUP_DEVICE_CAN_NOT_CREATE_GROUP),   ///< 该设备不支持创建群组

    ERR_USDK_MODULE_DOWNLOAD_OTA_PKG_FAIL(ErrorConst.ERR_USDK_MODULE_DOWNLOAD_OTA_PKG_FAIL),   ///< 下载升级包失败

    ERR_USDK_MONITOR_DEVICE_NOT_PLAY(ErrorConst.ERR_USDK_MONITOR_DEVICE_NOT_PLAY),   ///< 未播放设备视频

    ERR_USDK_MONITOR_DEVICE_CONNECT_FAILURE(ErrorConst.ERR_USDK_MONITOR_DEVICE_CONNECT_FAILURE),   ///< 连接的视频流服务器失败

    ERR_USDK_PLAYER_COMMON_FAILURE(ErrorConst.ERR_USDK_PLAYER_COMMON_FAILURE),   ///< 播放器未知错误

    ERR_USDK_DEVICE_DISCONNECT_FROM_US(ErrorConst.ERR_USDK_DEVICE_DISCONNECT_FROM_US),

    ERR_USDK_DEVICE_OTA_PKG_VALIDATE_FAIL(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_VALIDATE_FAIL),

    ERR_USDK_DEVICE_SEND_OTA_FILE_TIMEOUT(ErrorConst.ERR_USDK_DEVICE_SEND_OTA_FILE_TIMEOUT),

    ERR_USDK_GET_ROUTER_INFO_FAIL(ErrorConst.ERR_USDK_GET_ROUTER_INFO_FAIL),

    ERR_USDK_GET_ROUTER_INFO_TIMEOUT(ErrorConst.ERR_USDK_GET_ROUTER_INFO_TIMEOUT),

    ERR_USDK_NOT_SUPPORT_GET_ROUTER_INFO(ErrorConst.ERR_USDK_NOT_SUPPORT_GET_ROUTER_INFO),

    ERR_USDK_NOT_SUPPORT_SUCH_DEVICE_OTA(ErrorConst.ERR_USDK_NOT_SUPPORT_SUCH_DEVICE_OTA),

    ERR_USDK_PLAYER_INTERNAL_FAILURE(ErrorConst.ERR_USDK_PLAYER_INTERNAL_FAILURE),

    ERR_USDK_PLAYER_PLAYBACKLIST_EMPTY(ErrorConst.ERR_USDK_PLAYER_PLAYBACKLIST_EMPTY),

    ERR_USDK_SEND_CONFIG_REQ_TIMEOUT(ErrorConst.ERR_USDK_SEND_CONFIG_REQ_TIMEOUT),

    ERR_USER_BEGIN(ErrorConst.ERR_USER_BEGIN),

    ERR_USER_CHANNEL_MESSAGE_SEND_FAILED(ErrorConst.ERR_USER_CHANNEL_MESSAGE_SEND_FAILED),

    ERR_USER_CHANNEL_MESSAGE_SEND_TIMEOUT(ErrorConst.ERR_USER_CHANNEL_MESSAGE_SEND_TIMEOUT),

    ERR_USER_DEVICE_RECORD(ErrorConst.ERR_USER_DEVICE_RECORD),

    ERR_USER_FAIL_GET_DATA(ErrorConst.ERR_USER_FAIL_GET_DATA),

    ERR_USER_MAXIMUM_CHANNEL_EXCEEDED(ErrorConst.ERR_USER_MAXIMUM_CHANNEL_EXCEEDED),

    ERR_USER_MONITOR_RESOLUTION_CHANGED(ErrorConst.ERR_USER_MONITOR_RESOLUTION_CHANGED),


    /**
     * A constant added above needs an ErrorConst of the same name, and each ErrorConst needs a
     * constant here. getErrorConst never returns a constant without its ErrorConst, and maps an
     * ErrorConst without its constant to ERR_INTERNAL, stamped with that error's ids.
     */
    ;
    /**
     * This field is not final. getErrorConst replaces it on the shared enum constant, so every
     * holder of that constant then sees the ids and text of the latest conversion. Since each
     * ErrorConst has its own constant here, that is the value set by the constructor.
     */
    private ErrorConst errorConst;

    /**
     * Runs once per constant during class initialisation with its matching ErrorConst.
     * getErrorConst may later overwrite the field, and a null argument to getErrorConst sets
     * ERR_INTERNAL back to this same value.
     */
    uSDKErrorConst(ErrorConst errorConst) {
        this.errorConst = errorConst;
    }

    /**
     * Returns the constant named like the argument after stamping it with the argument's ids and
     * text. Example: ErrorConst.ERR_USDK_TIMEOUT gives ERR_USDK_TIMEOUT, whose getErrorId then
     * equals ErrorConst.ERR_USDK_TIMEOUT.getErrorId(). An ErrorConst whose name has no constant
     * here gives ERR_INTERNAL carrying that error's ids. A caller comparing constants then sees
     * ERR_INTERNAL, while the code it reports is the original one.
     */
    public static uSDKErrorConst getErrorConst(ErrorConst error){
        // A null error restores ERR_INTERNAL to its own ids and text before returning.
        if(error == null){
            // ERR_INTERNAL may still hold the ids of an earlier unmatched error stamped at the
            // line below. Resetting it here keeps a null argument from reporting those leftover
            // ids.
            ERR_INTERNAL.errorConst = ErrorConst.ERR_INTERNAL;
            return ERR_INTERNAL;
        }
        // Lookup uses name() and not the id, so two ErrorConst values that share an id still map
        // to their own constants. A name that is missing here falls to ERR_INTERNAL.
        uSDKErrorConst instance = getInstance(error.name());
        // The ids and text come from the argument, not from the constructor value, so whatever
        // values the passed ErrorConst carries are what the constant reports. Every later reader
        // of this constant sees them until the next conversion that resolves to it.
        instance.errorConst= ErrorConst.getCustomErrorConst(error.getErrorId(),error.getSecondErrorId(),error.getErrorInfo());
        return instance;
    }


    /**
     * Resolves a constant name with Enum.valueOf. An unknown name makes valueOf throw
     * IllegalArgumentException, and a null name makes it throw NullPointerException; both land in
     * the catch. The returned constant's field is not touched, so its ids are whatever was last
     * stored there. Example: "ERR_USDK_TIMEOUT" gives ERR_USDK_TIMEOUT, while "err_usdk_timeout"
     * gives ERR_INTERNAL because the match is case-sensitive.
     */
    public static uSDKErrorConst getInstance(String name){
        try{
            return uSDKErrorConst.valueOf(name);
        }
        catch (Exception e){
            // Returning a constant instead of throwing means getErrorConst always has one to
            // stamp. An unmatched name and a genuine internal error therefore return the same
            // constant.
            return ERR_INTERNAL;
        }
    }

    /**
     * Reads through the replaceable field, so the result for a given constant can change after any
     * getErrorConst call that resolved to it. The final modifier only stops constant-specific
     * bodies from overriding it.
     */
    public final int getErrorId() {
        return errorConst.getErrorId();
    }

    /**
     * Second-level id from the same stored ErrorConst. toError does not carry it, so it is read
     * only here and in toString.
     */
    public final int getSecondErrorId() {
        return errorConst.getSecondErrorId();
    }

    /**
     * Returns the stored error text, which toError uses as the description and toString prints as
     * errorInf.
     */
    public final String getValue() {
        return errorConst.getErrorInfo();
    }

    /**
     * Builds a new uSDKError on every call from the primary id and text as they stand at that
     * moment. Later conversions replace the enum's field, not values already copied into this
     * object.
     */
    public final uSDKError toError(){
        uSDKError error = new uSDKError();
        error.setCode(getErrorId());
        error.setDescription(getValue());
        return error;
    }

    @Override
    public final String toString() {
        // Prints the three values read through the stored field, for example
        // uSDKErrorConst{errorId=..., secondErrorId=..., errorInf=...}, and not the constant name.
        // A log line shows the ids but not which constant was returned; name() still gives that.
        return "uSDKErrorConst{" +
                "errorId=" + getErrorId() +
                ", secondErrorId=" + getSecondErrorId() +
                ", errorInf=" + getValue() +
                '}';
    }
}
