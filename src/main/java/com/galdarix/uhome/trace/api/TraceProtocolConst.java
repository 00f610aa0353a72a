/*
 * Holds the string constants used for trace nodes: keys for fields inside a node, values for the
 * bId business id, and small numeric codes written as strings for configuration, security and
 * module fields. Nothing here is computed. Callers such as SdkTracer and SelfCallTracer pass these
 * keys to a node's add method and pass the "fun" value as the business id, so changing a string
 * changes what gets reported.
 */
package com.galdarix.uhome.trace.api;

/**
 * @desc 链路协议常量
 */
public final class TraceProtocolConst {
    /**
     * =============公共字段=========
     */

    /**
     * 模块版本
     */
    public static final String PRO_VERSION = "ver";

    /**
     * 业务ID类别声明
     */
    public static final String PRO_BUSINESS_ID = "bId";


    /**
     * 公共业务协议
     */
    public static final String PRO_BUSINESS_ID_COMMON = "common";

    /**
     * 通信状态协议
     */
    public static final String PRO_BUSINESS_ID_NET_EVENT = "netevt";

    /**
     * 应用内部事件协议
     */
    public static final String PRO_BUSINESS_ID_APP_EVENT = "appevt";

    /**
     * 本地状态变更协议
     */
    public static final String PRO_BUSINESS_ID_LOCAL_STATE = "lst";

    /**
     * 远程（设备）状态变更协议
     */
    public static final String PRO_BUSINESS_ID_REMOTE_STATE = "rst";

    /**
     * 蓝牙状态变更协议
     */
    public static final String PRO_BUSINESS_ID_BLE_STATE = "blest";

    /**
     * 蓝牙Mesh状态变更
     */
    public static final String PRO_BUSINESS_ID_BLE_MESH_STATE = "blmest";

    /**
     * 普通函数调用
     */
    public static final String PRO_BUSINESS_ID_FUN = "fun";

    /**
     * 操作结构提
     */
    public static final String PRO_BUSINESS_ID_OP = "op";
    /**
     * A business id value, kept next to op.
     */
    public static final String PRO_BUSINESS_ID_OP_ACK = "opack";

    /**
     * 主控状态变更
     */
    public static final String PRO_BUSINESS_ID_MASTER_STATE = "devst";

    /**
     * 通用参数协议
     */
    public static final String PRO_BUSINESS_ID_PRTY = "prty";

    /**
     * 应用标识
     */
    public static final String PRO_APP_ID = "aId";

    /**
     * 用户ID
     */
    public static final String PRO_USER_ID = "uId";

    /**
     * 设备号
     */
    public static final String PRO_DEVICE_ID = "dId";

    /**
     * 消息pipe通道
     */
    public static final String PRO_PIPE = "pipe";

    /**
     * 处理时长（单位毫秒）
     */
    public static final String PRO_RRT = "rrt";


    /**
     * Keys for a result code, a second code field and a MAC address; SdkTracer writes its code
     * argument under code.
     */
    public static final String PRO_CODE = "code";
    public static final String PRO_SCODE = "scode";
    public static final String PRO_MAC = "mac";

    /**
     * 项目域名
     */
    public static final String PRO_DOMAIN_NAME = "dmn";

    /**
     * 状态
     */
    public static final String PRO_STATUS = "status";

    /**
     * Field key rqHd, used verbatim.
     */
    public static final String PRO_REQUEST_HEAD = "rqHd";

    /**
     * 系统
     */
    public static final String PRO_SYSTEM = "sys";

    /**
     * 子系统
     */
    public static final String PRO_SUB_SYSTEM = "subSys";

    /**
     * 消息标识
     */
    public static final String PRO_UUID = "uuid";

    /**
     * 时间戳
     */
    public static final String PRO_TIMESTAMP = "ts";

    /**
     * 协议
     */
    public static final String PRO_PROTOCOL = "prot";
    /**
     * A value rather than a key, named as a companion of the prot key.
     */
    public static final String PRO_PROTOCOL_LOCAL = "local";

    /**
     * 链路ID
     */
    public static final String PRO_TRACE_ID = "uTraceId";

    /**
     * 接口名称
     */
    public static final String PRO_BUSINESS_NAME = "bName";
    /**
     * Key for a span id, distinct from the span key below, which SdkTracer fills with its numeric
     * span argument.
     */
    public static final String PRO_SPAN_ID = "uSpanId";

    /**
     * span path
     */
    public static final String PRO_SPAN = "span";

    public static final String PRO_STEP = "step";


    /**
     * 调用参数
     */
    public static final String PRO_ARGS = "args";

    /**
     * 扩展信息（JSON字符串）
     */
    public static final String PRO_IPM = "ipm";

    /**
     * 描述
     */
    public static final String PRO_DESCRIPTION = "desc";

    /**
     * Key pver, separate from the ver key above.
     */
    public static final String PRO_PVER = "pver";

    /**
     * 异常信息
     */
    public static final String PRO_EXCEPTION = "exp";

    /**
     * TPS待确认指令列表
     */
    public static final String PRO_ACK_LST = "ACKLST";

    /**
     * TPS待确认结果列表
     */
    public static final String PRO_ACK_RST = "ACKRST";

    /**
     * 设备状态列表
     */
    public static final String PRO_OP_LST = "OPLST";
    /**
     * Upper-case keys, like ACKLST, ACKRST and OPLST above, unlike the lower-case field keys
     * elsewhere in this class.
     */
    public static final String PRO_DEVICE_BLEST = "BLEST";
    public static final String PRO_DEVICE_LST = "LST";
    public static final String PRO_DEVICE_RST = "RST";
    public static final String PRO_OP_RST = "OPRST";

    /**
     * Mixed-case keys such as IsFGD and ClientCLDST are written exactly as they stand.
     */
    public static final String IS_FGD = "IsFGD";

    public static final String PRO_CLIENT_CLOUD_DST = "ClientCLDST";

    /**
     * CAE到云端服务端耗时，单位ms
     */
    public static final String PRO_CAE_CLOUD_DST = "CAECLDST";

    /**
     * ip
     */
    public static final String PRO_IP = "ip";

    /**
     * 操作号，TPS Command号
     */
    public static final String PRO_OP_NO = "opno";

    /**
     * 终端标识
     */
    public static final String PRO_USN = "usn";

    /**
     * 下位机配置协议
     */
    public static final String PRO_CONFIG_PROFILE_TYPE = "cfg";
    /**
     * Codes written as the value of the cfg key; they are strings, so compare them with equals
     * rather than numerically.
     */
    public static final String PRO_CONFIG_PROFILE_TYPE_HI_ROUTER = "1";
    public static final String PRO_CONFIG_PROFILE_TYPE_SMARTLINK = "1";
    public static final String PRO_CONFIG_PROFILE_TYPE_SOFTAP = "2";
    public static final String PRO_CONFIG_PROFILE_TYPE_SCANCODE = "3";
    public static final String PRO_CONFIG_PROFILE_TYPE_WIFI_BLE = "4";
    public static final String PRO_CONFIG_PROFILE_TYPE_BLE = "5";
    public static final String PRO_CONFIG_PROFILE_TYPE_BLE_ADV = "6";
    public static final String PRO_CONFIG_PROFILE_BT_SECURITY = "7";

    /**
     * Values for the scm key.
     */
    public static final String PRO_CONFIG_SCM_MULTICAST = "1";
    public static final String PRO_CONFIG_SCM_BROADCAST = "2";
    /**
     * The ctype key, with the SAFE and NONE values below it.
     */
    public static final String PRO_CONFIG_SECURITY_TYPE = "ctype";
    public static final String PRO_CONFIG_SCM = "scm";
    public static final String PRO_CONFIG_SECURITY_SAFE = "1";
    public static final String PRO_CONFIG_SECURITY_NONE = "2";

    /**
     * 模组安全类型
     */
    public static final String PRO_MODULE_SECURITY_TYPE = "stype";
    /**
     * The string codes for stype do not follow the numbers in the names: MODULE_SECURITY_0_5 is
     * "2" and MODULE_SECURITY_NONE is "0".
     */
    public static final String PRO_MODULE_SECURITY_1 = "1";
    public static final String PRO_MODULE_SECURITY_0_5 = "2";
    public static final String PRO_MODULE_SECURITY_NONE = "0";

    /**
     * 配置通道安全字段
     */
    public static final String PRO_LINK_B_BSN = "bsn";

    /**
     * Relation protocol
     */
    public static final String PRO_MODEL = "model";
    /**
     * The token key; SdkTracer and SelfCallTracer write the runtime or caller token under it.
     */
    public static final String PRO_TOKEN = "tk";

    /**
     * 模组网络接入方式
     */
    public static final String PRO_NETWORK_TYPE = "ntype";
}
