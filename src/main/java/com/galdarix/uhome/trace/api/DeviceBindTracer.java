/*
 * Builds distributed-trace nodes for each step of the device binding and network configuration
 * flows, and hands each node to the trace implementation registered under the "bind" module. Every
 * builder except the two bind IPM builders starts from createTraceNode, which wraps
 * TraceNode.createNode and stamps the app id and token. It then adds step fields such as device
 * id, result code, SDK version and a JSON "ipm" string of input parameters, submits the node and
 * returns it so the caller can pass it as the parent of later steps. Outer operations open with an
 * SR node and close with an SS node, and inner steps pair a CS node with a CR node. One shared
 * instance holds start timestamps that some send builders set and the matching receive builders
 * read to compute a "span" duration, so those pairs must be called in order.
 */
package com.galdarix.uhome.trace.api;

import android.os.Build;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Encrypt;
import com.galdarix.library.common.util.ListUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.trace.impl.SpanType;
import com.galdarix.uhome.trace.impl.TraceImpl;
import com.galdarix.uhome.trace.impl.TraceManager;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindTracer {

    /**
     * Set by buildBindSendNode and read by buildBindReceiveNode, whose span is the current time
     * minus this value. A receive with no earlier send measures from zero, so its span equals the
     * current epoch milliseconds. A second send before the receive replaces the start time.
     */
    private long bindStartMillis;
    /**
     * Start time for the bindByBioCerBLE pair. It is written by buildBindByBioCerBleSendNode and
     * subtracted in buildBindByBioCerBleReceiveNode, with the same ordering rule as
     * bindStartMillis.
     */
    private long bindByBioCerBleStartMillis;
    /**
     * Start time written by buildOneKeyConnectSendNode and read only by
     * buildOneKeyConnectResultNode. The inner message send and receive use their own field, so the
     * outer span covers the whole one-key connect operation.
     */
    private long oneKeyConnectStartMillis;
    /**
     * Start time for the inner one-key message step. It is written by
     * buildOneKeyConnectMsgSendNode and read by buildOneKeyConnectMsgReceiveNode.
     */
    private long oneKeyMsgSendStartMillis;
    /**
     * Brand and model joined with "|", so brand X and model Y give "X|Y". It is computed once,
     * when the shared instance is created, and used by the BLE builders. Other builders format the
     * same string again on every call.
     */
    private String deviceModel = String.format("%s|%s", Build.BRAND, Build.MODEL);
    /**
     * Start time written by buildCameraScanBindSendNode and subtracted in
     * buildCameraScanBindReceiveNode to fill the camera-scan span.
     */
    private long cameraScanStartMillis;
    /**
     * Start time written by buildBioCerSendNode and read by buildBioCerReceiveNode.
     */
    private long bioCerStartMillis;

    /**
     * Returns the one shared instance. Every timestamp field lives on it, so all callers share the
     * same start times, and the latest send of a kind sets the value that the next matching
     * receive reads.
     */
    public static DeviceBindTracer getInstance() {
        return Holder.instance;
    }

    /**
     * The JVM initialises Holder, and so creates the instance, only on the first getInstance call.
     * Class initialisation runs once, so every caller gets the same object.
     */
    private static class Holder {
        private static DeviceBindTracer instance = new DeviceBindTracer();
    }

    // Hands the node to the trace implementation registered for the given module.
    private ErrorConst submitTraceNode(final String module, TraceNode node) {
        TraceImpl impl = TraceManager.getInstance().getImpl(module);
        if (impl != null) {
            return impl.addTraceNode(node, TraceSystem.USDK);
        }
        // With no implementation registered for the module, the node is dropped and ERR_INTERNAL
        // is returned. Every builder here ignores this result, so a missing implementation never
        // interrupts the flow.
        return ErrorConst.ERR_INTERNAL;
    }

    /**
     * Opens a configBySmartLink SR node. ctype is "1" when isSmartLinkConfigType is true and "2"
     * otherwise. ipm carries the comma-joined type ids, the SSID (null becomes "") and the
     * timeout. For example, typeIds [a, b], ssid null and timeout 60 give typeid "a,b", ssid ""
     * and timeout 60.
     */
    public TraceNode buildConfigBySmartLinkNode(String ssid, String deviceId, boolean isSmartLinkConfigType,
                                                ArrayList<String> typeIds, int timeout, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("configBySmartLink", "local", SpanType.SR, parentSpanNode);
        node.add("ctype", isSmartLinkConfigType ? "1" : "2");
        node.add("cfg", "1");
        node.add("dId", deviceId);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("typeid", joinTypeIds(typeIds));
        ipm.put("ssid", ssid == null ? "" : ssid);
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes configBySmartLink with an SS node. dId and stype are added only when code is 0. stype
     * is the status type as text when it is 0 or more and null when it is negative, so 2 gives "2"
     * and -1 gives null.
     */
    public TraceNode buildConfigBySmartLinkStatusNode(int code, String deviceId, int statusType, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("configBySmartLink", "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", deviceId);
            node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens a bindBySmartLink SR node with the same fields as the config variant, plus bssid and
     * "ad". "ad" is the MD5 of ssid concatenated with password. Java concatenation writes a null
     * operand as "null", so ssid null and password "pw" hash "nullpw", while the plain ssid field
     * still becomes "".
     */
    public TraceNode buildBindBySmartLinkNode(String ssid, String bssid, String password, String deviceId, boolean isSmartLinkConfigType,
                                              ArrayList<String> typeIds, int timeout, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindBySmartLink", "local", SpanType.SR, parentSpanNode);
        node.add("ctype", isSmartLinkConfigType ? "1" : "2");
        node.add("cfg", "1");
        node.add("dId", deviceId);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("typeid", joinTypeIds(typeIds));
        ipm.put("ssid", ssid == null ? "" : ssid);
        ipm.put("bssid", bssid == null ? "" : bssid);
        ipm.put("timeout", timeout);
        ipm.put("ad", Encrypt.md5(ssid + password));
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Minimal bindBySmartLink SR node with only cfg "1", SDK version, phone model and OS release.
     * buildBindBySmartLinkNode builds the same span name with ctype, dId and ipm added.
     */
    public TraceNode buildBindBySmartLinkBasicNode(TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindBySmartLink", "local", SpanType.SR, parentSpanNode);
        node.add("cfg", "1");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindBySmartLink with an SS node under the caller's protocol instead of "local". dId
     * and code are written whatever the code value is.
     */
    public TraceNode buildBindSmartLinkResultNode(int code, String deviceId, String scode, TraceNode parentSpanNode, String protocol) {
        TraceNode node = createTraceNode("bindBySmartLink", protocol, SpanType.SS, parentSpanNode);
        node.add("dId", deviceId);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens a smartLink CS step and writes name under "bsn". buildSmartLinkReceiveNode writes bsn
     * the same way, so a send and its receive carry the same tag.
     */
    public TraceNode buildSmartLinkSendNode(String ssid, boolean is5GWiFi, TraceNode parent, String name) {
        TraceNode node = createTraceNode("smartLink", "local", SpanType.CS, parent);
        node.add("bsn", name);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes the smartLink step with a CR node. The protocol goes under "scm" and the version
     * under "usn". stype is null for a negative status type and its decimal text otherwise.
     */
    public TraceNode buildSmartLinkReceiveNode(int code, String deviceId, int statusType, String protocol, String version, TraceNode parent, String name) {
        TraceNode node = createTraceNode("smartLink", "local", SpanType.CR, parent);
        node.add("dId", deviceId);
        node.add("code", code + "");
        node.add("scm", protocol);
        node.add("usn", version);
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("bsn", name);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Builds the bind CS node with TraceNode.createNode directly and an empty protocol. Because it
     * skips createTraceNode, it gets no aId or tk. uplusId is stored in ipm under "typeid".
     */
    public TraceNode buildBindIpmSendNode(String deviceId, String uplusId, TraceNode parent) {
        TraceNode node = TraceNode.createNode("bind", "", SpanType.CS, parent);
        node.add("dId", deviceId);
        JSONObject ipm = new JSONObject();
        ipm.put("typeid", uplusId);
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * CR counterpart of buildBindIpmSendNode, also built without createTraceNode and so also
     * without aId or tk. The protocol comes from the caller.
     */
    public TraceNode buildBindIpmReceiveNode(int code, String deviceId, String protocol, TraceNode parent) {
        TraceNode node = TraceNode.createNode("bind", protocol, SpanType.CR, parent);
        node.add("dId", deviceId);
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens getSoftApDeviceConfigInfo as an SR node with cfg "2". buildSoftApConfigInfoReceiveNode
     * closes the same span name with an SS node.
     */
    public TraceNode buildSoftApConfigInfoSendNode(final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getSoftApDeviceConfigInfo", "local", SpanType.SR, parentSpanNode);
        node.add("cfg", "2");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens a getConfigInfo CS step with only the common fields. buildConfigInfoReceiveNode
     * records its outcome.
     */
    public TraceNode buildConfigInfoSendNode(final TraceNode parentNode) {
        TraceNode node = createTraceNode("getConfigInfo", "local", SpanType.CS, parentNode);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes getConfigInfo. dId is added only when code is 0, and btp only when manufacturer is
     * neither null nor empty. scm is 2 plus scmValue and appears only when scmValue is not null,
     * so 1 gives "3", 0 gives "2" and -2 gives "0".
     */
    public TraceNode buildConfigInfoReceiveNode(int code, String deviceId, String manufacturer, Integer scmValue, final TraceNode parentNode) {
        TraceNode node = createTraceNode("getConfigInfo", "local", SpanType.CR, parentNode);
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", deviceId);
        }
        if (!TextUtils.isEmpty(manufacturer)) {
            node.add("btp", manufacturer);
        }
        if (scmValue != null) {
            node.add("scm", (2 + scmValue) + "");
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes getSoftApDeviceConfigInfo with an SS node. dId is written only on code 0.
     * String.valueOf(code) gives the same text as code + "" used elsewhere.
     */
    public TraceNode buildSoftApConfigInfoReceiveNode(int code, String deviceId, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getSoftApDeviceConfigInfo", "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        if (code == 0) {
            node.add("dId", deviceId);
        }
        node.add("code", String.valueOf(code));
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens configBySoftap with an SR node. TextUtils.isEmpty treats null and "" alike, so an
     * empty SSID is stored as "". domain and port are added together and only when domain is
     * non-empty, so port never appears alone. country is added only when non-empty.
     */
    public TraceNode buildConfigBySoftApNode(String ssid, String deviceId, boolean isSmartLinkConfigType, int timeout,
                                             String domain, int port, String country, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("configBySoftap", "local", SpanType.SR, parentSpanNode);
        node.add("ctype", isSmartLinkConfigType ? "1" : "2");
        node.add("cfg", "2");
        node.add("dId", deviceId);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("ssid", TextUtils.isEmpty(ssid) ? "" : ssid);
        ipm.put("timeout", timeout);
        if (!TextUtils.isEmpty(domain)) {
            ipm.put("domain", domain);
            ipm.put("port", port);
        }
        if (!TextUtils.isEmpty(country)) {
            ipm.put("country", country);
        }
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens a softap CS step. ctype is "1" when is5GWiFi is true and "2" otherwise. The ssid
     * argument is written under "dId".
     */
    public TraceNode buildSoftApSendNode(String ssid, boolean is5GWiFi, TraceNode parent) {
        TraceNode node = createTraceNode("softap", "local", SpanType.CS, parent);
        node.add("ctype", (is5GWiFi ? "1" : "2"));
        node.add("dId", ssid);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes the softap step with a CR node. scm follows the same 2 plus scmValue rule as
     * buildConfigInfoReceiveNode and is omitted when scmValue is null.
     */
    public TraceNode buildSoftApReceiveNode(int code, String deviceId, Integer scmValue, TraceNode parent) {
        TraceNode node = createTraceNode("softap", "local", SpanType.CR, parent);
        node.add("code", code + "");
        node.add("dId", deviceId);
        if (scmValue != null) {
            node.add("scm", (2 + scmValue) + "");
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes configBySoftap with an SS node. stype is added only when code is 0, and is null for a
     * negative statusType.
     */
    public TraceNode buildConfigBySoftApResultNode(final int code, String deviceId, int statusType, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("configBySoftap", "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", deviceId);
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", deviceId);
            node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens configBySoftap for a list of type ids. It has no dId. bkgcnt is "1" when is5gSmartLink
     * is true and "0" otherwise, and typeid is the comma-joined list, or "" when joinTypeIds finds
     * the list null or blank. domain, port and country follow the same presence rules as
     * buildConfigBySoftApNode.
     */
    public TraceNode buildConfigBySoftApListNode(String ssid, boolean isSmartLinkConfigType, boolean is5gSmartLink, List<String> typeIds, int timeout,
                                                 String domain, int port, String country, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("configBySoftap", "local", SpanType.SR, parentSpanNode);
        node.add("ctype", isSmartLinkConfigType ? "1" : "2");
        node.add("cfg", "2");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("ssid", TextUtils.isEmpty(ssid) ? "" : ssid);
        ipm.put("timeout", timeout);
        ipm.put("bkgcnt", is5gSmartLink ? "1" : "0");
        ipm.put("typeid", joinTypeIds(typeIds));
        if (!TextUtils.isEmpty(domain)) {
            ipm.put("domain", domain);
            ipm.put("port", port);
        }
        if (!TextUtils.isEmpty(country)) {
            ipm.put("country", country);
        }
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Status SS node for configBySoftap. dId and stype are written only on code 0.
     */
    public TraceNode buildConfigBySoftApStatusNode(int code, String deviceId, int statusType, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("configBySoftap", "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", deviceId);
            node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens getDeviceBindInfo with an SR node. A null token is recorded as "" in ipm, and
     * timeoutInterval is stored as a number. stype is null for a negative type.
     */
    public TraceNode buildDeviceBindInfoTokenNode(String deviceId, int type, String token, int timeoutInterval, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.SR, parentSpanNode);
        node.add("dId", deviceId);
        node.add("stype", type > -1 ? String.valueOf(type) : null);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("token", token == null ? "" : token);
        ipm.put("timeout", timeoutInterval);
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Inner getDeviceBindInfo CS step. Its CR partner is buildDeviceBindInfoReceiveNode, which
     * uses the same stype rule.
     */
    public TraceNode buildDeviceBindInfoSendNode(String deviceId, int statusType, TraceNode parentNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.CS, parentNode);
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * CR result of the getDeviceBindInfo step. stype, code and dId are written whatever the code
     * is.
     */
    public TraceNode buildDeviceBindInfoReceiveNode(int code, String deviceId, int statusType, TraceNode parentNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.CR, parentNode);
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("code", code + "");
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes getDeviceBindInfo with an SS node. A null bindInfo becomes "" inside ipm. code and
     * stype are written unconditionally.
     */
    public TraceNode buildDeviceBindInfoResultNode(int code, String deviceId, int statusType, String bindInfo, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.SS, parentSpanNode);
        node.add("dId", deviceId);
        JSONObject ipm = new JSONObject();
        ipm.put("bindinfo", bindInfo == null ? "" : bindInfo);
        node.add("ipm", ipm.toJSONString());
        node.add("code", code + "");
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindDevice with an SR node. A null clientId or deviceName becomes "" in ipm, so both
     * keys are always present.
     */
    public TraceNode buildBindDeviceNode(String id, String clientId, String deviceName, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindDevice", "local", SpanType.SR, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("clientId", clientId == null ? "" : clientId);
        ipm.put("dname", deviceName == null ? "" : deviceName);
        node.add("ipm", ipm.toJSONString());
        node.add("dId", id);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindDevice with an SS node carrying code and dId, whatever the code is.
     */
    public TraceNode buildBindDeviceResultNode(int code, String deviceId, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindDevice", "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Inner bindDevice_v2 CS step, paired with buildBindDeviceV2ReceiveNode.
     */
    public TraceNode buildBindDeviceV2SendNode(String deviceId, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindDevice_v2", "local", SpanType.CS, parentSpanNode);
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * CR result of the bindDevice_v2 step.
     */
    public TraceNode buildBindDeviceV2ReceiveNode(int code, String deviceId, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindDevice_v2", "local", SpanType.CR, parentSpanNode);
        node.add("dId", deviceId);
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindDevice_v2 with an SR node. The client id is read from SDKRuntime at call time
     * rather than passed in. A null deviceName becomes "", and timeout is stored as a long.
     */
    public TraceNode buildBindDeviceV2TimedNode(final String deviceId, final String deviceName, long timeout, final TraceNode parent) {
        TraceNode node = createTraceNode("bindDevice_v2", "local", SpanType.SR, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", deviceId);
        JSONObject ipm = new JSONObject();
        ipm.put("clientid", SDKRuntime.getInstance().getClientId());
        ipm.put("dname", deviceName == null ? "" : deviceName);
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Same fields as buildDeviceBindInfoSendNode. It opens a getDeviceBindInfo CS step under the
     * given parent.
     */
    public TraceNode buildDeviceBindInfoRequestNode(String deviceId, int statusType, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.CS, parentSpanNode);
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Same fields as buildDeviceBindInfoReceiveNode. It records the CR result of a
     * getDeviceBindInfo step.
     */
    public TraceNode buildDeviceBindInfoAckNode(int code, String deviceId, int statusType, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.CR, parentSpanNode);
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("code", code + "");
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * HTTP CS step. The caller's http string becomes the span name and the protocol is fixed to
     * "http", so the matching receive must pass the same string to share the span name.
     */
    public TraceNode buildHttpBindSendNode(final String deviceId, final String http, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode(http, "http", SpanType.CS, parentSpanNode);
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * HTTP CR step. It must be given the same http string as buildHttpBindSendNode so both nodes
     * carry the same span name.
     */
    public TraceNode buildHttpBindReceiveNode(int code, String deviceId, String http, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode(http, "http", SpanType.CR, parentSpanNode);
        node.add("code", code + "");
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindDevice_v2 with an SS node. code and dId are written whatever the code is.
     */
    public TraceNode buildBindDeviceV2ResultNode(int code, String deviceId, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindDevice_v2", "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens getDeviceBindInfo like buildDeviceBindInfoTokenNode, but ipm carries only the token,
     * with null written as "", and no timeout.
     */
    public TraceNode buildDeviceBindInfoTokenAltNode(final String id, int statusType, String token, final TraceNode parent) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.SR, parent);
        node.add("dId", id);
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("token", token == null ? "" : token);
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes getDeviceBindInfo with the same fields as buildDeviceBindInfoResultNode. A null
     * bindInfo becomes "" inside ipm.
     */
    public TraceNode buildDeviceBindInfoBindNode(int code, String id, int statusType, final String bindInfo, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("getDeviceBindInfo", "local", SpanType.SS, parentSpanNode);
        node.add("dId", id);
        JSONObject ipm = new JSONObject();
        ipm.put("bindinfo", (bindInfo == null ? "" : bindInfo));
        node.add("ipm", ipm.toJSONString());
        node.add("code", code + "");
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens configDeviceByNoPassword with ctype fixed at "2" and cfg "1". The local MAC is stored
     * as dId. A null deviceTypeId becomes "" in ipm.
     */
    public TraceNode buildConfigNoPasswordNode(final String localMac, String deviceTypeId, int timeout, TraceNode parent) {
        TraceNode node = createTraceNode("configDeviceByNoPassword", "local", SpanType.SR, parent);
        node.add("ctype", "2");
        node.add("cfg", "1");
        node.add("dId", localMac);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("typeid", (deviceTypeId == null ? "" : deviceTypeId));
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());

        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);

        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes configDeviceByNoPassword. dId, stype and scm (the scode) are written only on code 0,
     * so a failure node carries just version and code besides the common fields.
     */
    public TraceNode buildConfigNoPasswordResultNode(int code, String id, int statusType, String scode, TraceNode parent) {
        TraceNode node = createTraceNode("configDeviceByNoPassword", "local", SpanType.SS, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", id);
            node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
            node.add("scm", scode);
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindPureBLEDevice with cfg "5". The MAC address is used as dId, and ipm holds only the
     * timeout.
     */
    public TraceNode buildPureBleBindNode(String macAddr, int timeout, TraceNode parent) {
        TraceNode node = createTraceNode("bindPureBLEDevice", "local", SpanType.SR, parent);
        node.add("cfg", "5");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", macAddr);
        JSONObject ipm = new JSONObject();
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());

        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);

        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindPureBLEDevice under the caller's protocol. dId and code are always written.
     */
    public TraceNode buildPureBleResultNode(int code, String id, TraceNode parent, String protocol) {
        TraceNode node = createTraceNode("bindPureBLEDevice", protocol, SpanType.SS, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", id);
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * setBleDevId CS step with version and device id, paired with buildSetBleDevIdReceiveNode.
     */
    public TraceNode buildSetBleDevIdSendNode(final String id, final TraceNode parent) {
        TraceNode node = createTraceNode("setBleDevId", "local", SpanType.CS, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", id);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * setBleDevId CR step. typeId is stored in ipm as given.
     */
    public TraceNode buildSetBleDevIdReceiveNode(int code, String id, String typeId, TraceNode parent) {
        TraceNode node = createTraceNode("setBleDevId", "local", SpanType.CR, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("typeid", typeId);
        node.add("ipm", ipm.toJSONString());
        node.add("dId", id);
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Stores the start time before building the node, so the receive span also covers the time
     * taken to build and submit this node. ipm copies devId, token, timeout and traceId as given.
     */
    public TraceNode buildBioCerSendNode(String devId, String token, final String traceId, int timeout, TraceNode parent) {
        this.bioCerStartMillis = System.currentTimeMillis();
        TraceNode node = createTraceNode("bioCer", "local", SpanType.CS, parent);
        node.add("dId", devId);
        node.add("tk", token);
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("bleDevId", (devId));
        ipm.put("token", (token));
        ipm.put("timeout", (timeout));
        ipm.put("traceId", (traceId));
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    public TraceNode buildBioCerReceiveNode(int code, String id, String token, TraceNode parent) {
        // The span is taken before the node is built, so building the receive node is not counted.
        // A send at 1000 ms and a receive at 1450 ms give span "450".
        long span = System.currentTimeMillis() - this.bioCerStartMillis;
        TraceNode node = createTraceNode("bioCer", "local", SpanType.CR, parent);
        node.add("dId", id);
        node.add("code", code + "");
        node.add("tk", token);
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("span", String.valueOf(span));
        node.add("ver", (VersionManager.getInstance().getSDKVersion()));
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Sets bindStartMillis first, then opens a bind CS step. tk and aId are written again from
     * SDKRuntime after createTraceNode, and ipm repeats the id under "devId".
     */
    public TraceNode buildBindSendNode(String id, final TraceNode parent) {
        bindStartMillis = System.currentTimeMillis();
        TraceNode node = createTraceNode("bind", "local", SpanType.CS, parent);
        node.add("dId", id);
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("devId", (id));
        node.add("ipm", (ipm.toJSONString()));
        submitTraceNode("bind", node);
        return node;
    }

    public TraceNode buildBindReceiveNode(int code, String id, final TraceNode parent) {
        // Elapsed time since the last buildBindSendNode call on the shared instance.
        long span = System.currentTimeMillis() - this.bindStartMillis;
        TraceNode node = createTraceNode("bind", "local", SpanType.CR, parent);
        node.add("dId", id);
        node.add("code", (code + ""));
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("span", (String.valueOf(span)));
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Records bindByBioCerBleStartMillis and opens bindByBioCerBLE as an SR node with cfg "7". ipm
     * carries timeout, devId and uplusId.
     */
    public TraceNode buildBindByBioCerBleSendNode(int statusType, String devId, String uplusId, int timeout, TraceNode parent) {
        bindByBioCerBleStartMillis = System.currentTimeMillis();
        TraceNode node = createTraceNode("bindByBioCerBLE", "local", SpanType.SR, parent);
        node.add("dId", devId);
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        node.add("cfg", "7");
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("timeout", timeout);
        ipm.put("devId", devId);
        ipm.put("uplusId", (uplusId));
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    public TraceNode buildBindByBioCerBleReceiveNode(int code, int statusType, String devId, TraceNode parent) {
        // Measured from the latest buildBindByBioCerBleSendNode. The SS node repeats cfg "7" and
        // the stype rule of its SR partner.
        long span = System.currentTimeMillis() - this.bindByBioCerBleStartMillis;
        TraceNode node = createTraceNode("bindByBioCerBLE", "local", SpanType.SS, parent);
        node.add("dId", devId);
        node.add("code", (code + ""));
        node.add("tk", (SDKRuntime.getInstance().getToken()));
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("span", String.valueOf(span));
        node.add("stype", (statusType > -1 ? String.valueOf(statusType) : null));
        node.add("cfg", "7");
        node.add("ver", (VersionManager.getInstance().getSDKVersion()));
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens an SR node under a caller-chosen span name with cfg "4". ipm is always an empty JSON
     * object, so the key is present but holds "{}".
     */
    public TraceNode buildLocalBindSendNode(String spanName, String deviceId, final TraceNode parent) {
        TraceNode node = createTraceNode(spanName, "local", SpanType.SR, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        node.add("dId", deviceId);
        node.add("ipm", ipm.toJSONString());
        node.add("cfg", "4");
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindByBLE with cfg "4". ssid and bssid go into ipm as given, without the null-to-""
     * default the smart-link builders use. "ad" is the MD5 of ssid concatenated with passwd, and a
     * null operand contributes the text "null". The model comes from the cached deviceModel.
     */
    public TraceNode buildBindByBleNode(String macAddr, String ssid, String passwd, String bssid, int timeoutInterval, int rssi, final TraceNode parent) {
        TraceNode node = createTraceNode("bindByBLE", "local", SpanType.SR, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", macAddr);
        JSONObject ipm = new JSONObject();
        ipm.put("ssid", ssid);
        ipm.put("bssid", bssid);
        ipm.put("timeout", timeoutInterval);
        ipm.put("ad", Encrypt.md5(ssid + passwd));
        ipm.put("rssi", rssi);
        node.add("ipm", ipm.toJSONString());
        node.add("cfg", "4");
        node.add("mdl", deviceModel);
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindByBLE with only the base fields, through buildBleBindBaseNode.
     */
    public TraceNode buildBindByBleDefaultNode(final TraceNode parentSpanNode) {
        return buildBleBindBaseNode("bindByBLE", parentSpanNode);
    }

    /**
     * Shared base for the BLE default builders: an SR node with version, cfg "4", the cached phone
     * model and OS release, submitted before it is returned.
     */
    public TraceNode buildBleBindBaseNode(String spanName, final TraceNode parent) {
        TraceNode node = createTraceNode(spanName, "local", SpanType.SR, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("cfg", "4");
        node.add("mdl", deviceModel);
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindDeviceWithoutWifi with only the base fields, through buildBleBindBaseNode.
     */
    public TraceNode buildBindWithoutWifiDefaultNode(final TraceNode parentSpanNode) {
        return buildBleBindBaseNode("bindDeviceWithoutWifi", parentSpanNode);
    }

    /**
     * Opens bindDeviceWithoutWifi with cfg "4". It stores the MAC as dId and puts timeout and rssi
     * in ipm.
     */
    public TraceNode buildBindWithoutWifiNode(String deviceMac, int timeout, int rssi, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindDeviceWithoutWifi", "local", SpanType.SR, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("dId", deviceMac);
        JSONObject ipm = new JSONObject();
        ipm.put("timeout", timeout);
        ipm.put("rssi", rssi);
        node.add("ipm", ipm.toJSONString());
        node.add("cfg", "4");
        node.add("mdl", deviceModel);
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * BLE CS step. Span name and protocol are both "ble".
     */
    public TraceNode buildBleSendNode(final String deviceId, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("ble", "ble", SpanType.CS, parentSpanNode);
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * BLE CR step. It carries dId and code whatever the code is.
     */
    public TraceNode buildBleReceiveNode(int code, String deviceId, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("ble", "ble", SpanType.CR, parentSpanNode);
        node.add("dId", deviceId);
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Generic SS node under a caller-given span name. dId is added only when code is 0. The args
     * JSON with scode is added on every call, even when scode is null or empty.
     */
    public TraceNode buildScodeStatusNode(String spanname, int code, String scode, String id, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode(spanname, "local", SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        if (code == 0) {
            node.add("dId", id);
        }
        node.add("code", code + "");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scode", scode);
        node.add("args", jsonObject.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindByBLE under the caller's protocol. dId is written only on code 0, and args with
     * scode only when scode is non-empty.
     */
    public TraceNode buildBindByBleStatusNode(final int code, String scode, String id, final TraceNode parent, String protocol) {
        TraceNode node = createTraceNode("bindByBLE", protocol, SpanType.SS, parent);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        if (code == 0) {
            node.add("dId", id);
        }
        node.add("code", code + "");
        if (!TextUtils.isEmpty(scode)) {
            JSONObject args = new JSONObject();
            args.put("scode", (scode));
            node.add("args", args.toJSONString());
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindDeviceWithoutWifi. dId is written only on code 0.
     */
    public TraceNode buildBindWithoutWifiStatusNode(int code, String id, TraceNode parentSpanNode, String protocol) {
        TraceNode node = createTraceNode("bindDeviceWithoutWifi", protocol, SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        if (code == 0) {
            node.add("dId", id);
        }
        node.add("code", String.valueOf(code));
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindBySoftap with the full parameter set. Unlike the configBySoftap builders, domain,
     * port and country are put on every call, empty or not. ssid, bssid and iotbssid default to
     * "". "ad" hashes the raw ssid and passwd concatenation.
     */
    public TraceNode buildBindBySoftApNode(String ssid, String passwd, String bssid, boolean isSmartLinkConfigType, boolean is5gSmartLink, List<String> typeIds, int timeout,
                                           String domain, int port, String country, String iotBssid, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindBySoftap", "local", SpanType.SR, parentSpanNode);
        node.add("ctype", (isSmartLinkConfigType ? "1" : "2"));
        node.add("cfg", "2");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("ssid", TextUtils.isEmpty(ssid) ? "" : ssid);
        ipm.put("bssid", TextUtils.isEmpty(bssid) ? "" : bssid);
        ipm.put("timeout", timeout);
        ipm.put("bkgcnt", (is5gSmartLink ? "1" : "0"));
        ipm.put("domain", (domain));
        ipm.put("port", port);
        ipm.put("country", (country));
        ipm.put("iotbssid", TextUtils.isEmpty(iotBssid) ? "" : iotBssid);
        ipm.put("ad", Encrypt.md5(ssid + passwd));
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindBySoftap with only base fields and ctype fixed at "2".
     */
    public TraceNode buildBindBySoftApDefaultNode(final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindBySoftap", "local", SpanType.SR, parentSpanNode);
        node.add("ctype", ("2"));
        node.add("cfg", "2");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindBySoftap under the caller's protocol. dId and stype are written only on code 0,
     * and args with scode only when scode is non-empty.
     */
    public TraceNode buildBindBySoftApResultNode(final int code, String scode, String deviceId, int statusType, TraceNode parentSpanNode, String protocol) {
        TraceNode node = createTraceNode("bindBySoftap", protocol, SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", deviceId);
            node.add("stype", statusType > -1 ? String.valueOf(statusType) : null);
        }
        if (!TextUtils.isEmpty(scode)) {
            JSONObject args = new JSONObject();
            args.put("scode", (scode));
            node.add("args", args.toJSONString());
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindByQRCode. The QR code string goes into ipm, with null written as "".
     */
    public TraceNode buildBindByQrCodeNode(String qrCode, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindByQRCode", "local", SpanType.SR, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("qrCode", qrCode == null ? "" : qrCode);
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindByQRCode with version, model and OS release only.
     */
    public TraceNode buildBindByQrCodeDefaultNode(final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindByQRCode", "local", SpanType.SR, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindByQRCode. dId is written only on code 0.
     */
    public TraceNode buildBindByQrCodeResultNode(final int code, String id, TraceNode parentSpanNode, String protocol) {
        TraceNode node = createTraceNode("bindByQRCode", protocol, SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        if (code == 0) {
            node.add("dId", id);
        }
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Timed HTTP CS step that uses the url as span name. timeout is divided by 1000 with
     * truncation, so 15500 gives 15 and 999 gives 0. bindCode and securityCheck are stored as
     * numbers.
     */
    public TraceNode buildHttpBindSendTimedNode(String url, String deviceId, final String uplusId, String deviceName, long bindCode, int securityCheck, long timeout,
                                                final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode(url, "http", SpanType.CS, parentSpanNode);
        node.add("dId", deviceId);
        JSONObject ipm = new JSONObject();
        ipm.put("uplusId", uplusId);
        ipm.put("devName", deviceName);
        ipm.put("bindCode", bindCode);
        ipm.put("isSecurityCheck", securityCheck);
        ipm.put("timeout", (timeout / 1000));
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Timed HTTP CR step. The bind code is stored under "bts" here, while the send node uses
     * "bindCode".
     */
    public TraceNode buildHttpBindReceiveTimedNode(String url, int code, String deviceId, String uplusId, int onLine, long bindCode,
                                                   TraceNode parentSpanNode) {
        TraceNode node = createTraceNode(url, "http", SpanType.CR, parentSpanNode);
        node.add("dId", deviceId);
        node.add("code", (code + ""));
        JSONObject ipm = new JSONObject();
        ipm.put("uplusId", uplusId);
        ipm.put("onLine", (onLine));
        ipm.put("bts", bindCode);
        node.add("ipm", ipm.toJSONString());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens retryBindDevice as an SR node under the given protocol. The custom trace id is copied
     * from the parent, or set to "" when the parent is null.
     */
    public TraceNode buildRetryBindSendNode(final String id, final String protocol, int timeout, final TraceNode parent) {
        TraceNode node = createTraceNode("retryBindDevice", protocol, SpanType.SR, parent);
        node.add("dId", id);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject deviceOnline = new JSONObject();
        deviceOnline.put("timeout", timeout);
        node.add("ipm", deviceOnline.toJSONString());
        node.setCustomTraceId((parent != null) ? parent.getTraceId() : "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes retryBindDevice. It also writes the protocol under "prot", and reuses the parent's
     * trace id, or "" with no parent.
     */
    public TraceNode buildRetryBindReceiveNode(String id, String protocol, int code, TraceNode parent) {
        TraceNode node = createTraceNode("retryBindDevice", protocol, SpanType.SS, parent);
        node.add("dId", id);
        node.add("prot", protocol);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("code", code + "");
        node.setCustomTraceId((parent != null) ? parent.getTraceId() : "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindSelfDevice. timeout is a double, so ipm holds it as a decimal number.
     */
    public TraceNode buildSelfBindSendNode(String deviceId, double timeout, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindSelfDevice", "local", SpanType.SR, parentSpanNode);
        node.add("dId", deviceId);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Inner bindSelfDevice CS step carrying only the device id beyond the common fields.
     */
    public TraceNode buildSelfBindCsNode(String deviceId, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindSelfDevice", "local", SpanType.CS, parentSpanNode);
        node.add("dId", deviceId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * CR result of the inner bindSelfDevice step. It includes the SDK version.
     */
    public TraceNode buildSelfBindReceiveNode(final int code, String id, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindSelfDevice", "local", SpanType.CR, parentSpanNode);
        node.add("dId", id);
        node.add("code", code + "");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindSelfDevice with an SS node. code and dId are written whatever the code is.
     */
    public TraceNode buildSelfBindSsNode(final int code, String id, final TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindSelfDevice", "local", SpanType.SS, parentSpanNode);
        node.add("dId", id);
        node.add("code", code + "");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindBLEAdvDevice with version, model and OS release only.
     */
    public TraceNode buildBleAdvBindDefaultNode(TraceNode parentNode) {
        TraceNode node = createTraceNode("bindBLEAdvDevice", "local", SpanType.SR, parentNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindBLEAdvDevice with the MAC as dId and the timeout in ipm.
     */
    public TraceNode buildBleAdvBindSendNode(String deviceMac, int timeout, TraceNode parentNode) {
        TraceNode node = createTraceNode("bindBLEAdvDevice", "local", SpanType.SR, parentNode);
        node.add("dId", deviceMac);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        JSONObject ipm = new JSONObject();
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * saveDeviceVersion CS step, paired with buildSaveDeviceVersionReceiveNode.
     */
    public TraceNode buildSaveDeviceVersionSendNode(String devId, final TraceNode parentNode) {
        TraceNode node = createTraceNode("saveDeviceVersion", "local", SpanType.CS, parentNode);
        node.add("dId", devId);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * saveDeviceVersion CR step with dId and code.
     */
    public TraceNode buildSaveDeviceVersionReceiveNode(int code, String id, final TraceNode parentNode) {
        TraceNode node = createTraceNode("saveDeviceVersion", "local", SpanType.CR, parentNode);
        node.add("dId", id);
        node.add("code", code + "");
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindBLEAdvDevice under the caller's protocol with dId, code, version and app id.
     */
    public TraceNode buildBleAdvBindResultNode(int code, String id, String protocol, TraceNode parentSpanNode) {
        TraceNode node = createTraceNode("bindBLEAdvDevice", protocol, SpanType.SS, parentSpanNode);
        node.add("dId", id);
        node.add("code", code + "");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Factory that the builders use to create nodes. aId and tk are read from SDKRuntime when the
     * node is created, so they reflect the runtime state at that moment.
     */
    private TraceNode createTraceNode(String businessName, String protocol, SpanType type, TraceNode parentSpanNode) {
        TraceNode node = TraceNode.createNode(businessName, protocol, type, parentSpanNode);
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("tk", SDKRuntime.getInstance().getToken());
        return node;
    }

    /**
     * Joins type ids with commas and no trailing separator, so [a, b, c] gives "a,b,c" and [a]
     * gives "a". It returns "" when ListUtil reports the list null or blank.
     */
    private String joinTypeIds(List<String> typeIds) {
        if (ListUtil.isNullOrBlank(typeIds)) {
            return "";
        }
        // The loop reads size() repeatedly, so it works on a copy whose size stays fixed while
        // joining.
        List<String> list = new ArrayList<>(typeIds);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // A comma is appended after every element except the last.
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i));
                sb.append((","));
            }
        }
        return sb.toString();
    }

    /**
     * Records cameraScanStartMillis and opens bindDeviceByCameraScanQRCode with cfg "6".
     * parentNode must not be null, because its trace id is read for uTraceId. The password is
     * written only as "******" when non-empty and "" otherwise. ts is the current time in
     * milliseconds.
     */
    public TraceNode buildCameraScanBindSendNode(String productCode, String bssid, String qrCodeImgSize, String ssid, int timeout, String uplusId, String password, TraceNode parentNode) {
        this.cameraScanStartMillis = System.currentTimeMillis();
        TraceNode node = createTraceNode("bindDeviceByCameraScanQRCode", "local", SpanType.SR, parentNode);
        node.add("cfg", "6");
        node.add("uTraceId", parentNode.getTraceId());
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("sys", TraceSystem.USDK.name());
        JSONObject ipm = new JSONObject();
        ipm.put("productCode", productCode);
        ipm.put("BSSID", bssid);
        ipm.put("QRCodeImgSize", qrCodeImgSize);
        ipm.put("ssid", ssid);
        ipm.put("timeoutInterval", timeout);
        ipm.put("uplusID", uplusId);
        ipm.put("password", TextUtils.isEmpty(password) ? "" : "******");
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        submitTraceNode("bind", node);
        return node;
    }

    public TraceNode buildCameraScanBindReceiveNode(int code, String id, TraceNode parentSpanNode, String protocol) {
        // Measured from the latest buildCameraScanBindSendNode. parentSpanNode must not be null,
        // because its trace id is read below.
        long span = System.currentTimeMillis() - this.cameraScanStartMillis;
        TraceNode node = createTraceNode("bindDeviceByCameraScanQRCode", protocol, SpanType.SS, parentSpanNode);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("uTraceId", parentSpanNode.getTraceId());
        node.add("sys", TraceSystem.USDK.name());
        node.add("span", String.valueOf(span));
        node.add("code", code + "");
        // When code is 0, dId is added and code is rewritten to "00000". So 0 becomes "00000",
        // while 7 stays "7" with no dId.
        if ("00000".equals(code + "") || code == 0) {
            node.add("dId", id);
            node.add("code", "00000");
        }
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Opens bindCellularDevice. The device id is stored both as dId and as moduleId inside ipm.
     */
    public TraceNode buildCellularBindSendNode(TraceNode parentSpanNode, String deviceId, int timeout) {
        TraceNode node = createTraceNode("bindCellularDevice", "local", SpanType.SR, parentSpanNode);
        node.add("dId", deviceId);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        JSONObject ipm = new JSONObject();
        ipm.put("moduleId", deviceId);
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Closes bindCellularDevice. code is the bindFlag string exactly as passed, not a number
     * converted to text.
     */
    public TraceNode buildCellularBindResultNode(final TraceNode parentSpanNode, String deviceId, String bindFlag) {
        TraceNode traceNode = createTraceNode("bindCellularDevice", "local", SpanType.SS, parentSpanNode);
        traceNode.add("dId", deviceId);
        traceNode.add("ver", VersionManager.getInstance().getSDKVersion());
        traceNode.add("aId", SDKRuntime.getInstance().getAppId());
        traceNode.add("code", bindFlag);
        submitTraceNode("bind", traceNode);
        return traceNode;
    }

    /**
     * Records oneKeyConnectStartMillis and opens bindDeviceByOneKeyConnect. macAddr is used both
     * as dId and as routerId. macAddrs is serialised to a JSON string first and then stored as a
     * string value inside ipm, so [m1, m2] appears as the escaped text "[\"m1\",\"m2\"]".
     */
    public TraceNode buildOneKeyConnectSendNode(TraceNode parentSpanNode, String macAddr, int timeout, List<String> macAddrs) {
        oneKeyConnectStartMillis = System.currentTimeMillis();
        TraceNode node = createTraceNode("bindDeviceByOneKeyConnect", "local", SpanType.SR, parentSpanNode);
        node.add("sys", TraceSystem.USDK.name());
        node.add("dId", macAddr);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        JSONObject ipm = new JSONObject();
        ipm.put("targetDevices", JSON.toJSONString(macAddrs));
        ipm.put("routerId", macAddr);
        ipm.put("timeout", timeout);
        node.add("ipm", ipm.toJSONString());
        node.add("mdl", String.format("%s|%s", Build.BRAND, Build.MODEL));
        node.add("mver", Build.VERSION.RELEASE);
        submitTraceNode("bind", node);
        return node;
    }

    /**
     * Records oneKeyMsgSendStartMillis and opens the inner message CS step. It stamps sys,
     * version, app id, token and the current time.
     */
    public TraceNode buildOneKeyConnectMsgSendNode(String macAddr, TraceNode parentNode) {
        oneKeyMsgSendStartMillis = System.currentTimeMillis();
        TraceNode node = createTraceNode("bindDeviceByOneKeyConnectMsgSend", "local", SpanType.CS, parentNode);
        node.add("sys", TraceSystem.USDK.name());
        node.add("dId", macAddr);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        submitTraceNode("bind", node);
        return node;
    }

    public TraceNode buildOneKeyConnectMsgReceiveNode(String macAddr, int code, TraceNode parentNode) {
        // Measured from the latest buildOneKeyConnectMsgSendNode, not from the outer one-key
        // start.
        long span = System.currentTimeMillis() - oneKeyMsgSendStartMillis;
        TraceNode node = createTraceNode("bindDeviceByOneKeyConnectMsgSend", "local", SpanType.CR, parentNode);
        node.add("sys", TraceSystem.USDK.name());
        node.add("dId", macAddr);
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        node.add("code", code + "");
        node.add("span", String.valueOf(span));
        submitTraceNode("bind", node);
        return node;
    }

    public TraceNode buildOneKeyConnectResultNode(String routerId, int code, TraceNode parentNode) {
        // Measured from oneKeyConnectStartMillis, so the span covers the whole operation,
        // including any inner message steps. The routerId is written as dId.
        long span = System.currentTimeMillis() - oneKeyConnectStartMillis;
        TraceNode node = createTraceNode("bindDeviceByOneKeyConnect", "local", SpanType.SS, parentNode);
        node.add("sys", TraceSystem.USDK.name());
        node.add("dId", routerId);
        node.add("code", code + "");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("span", String.valueOf(span));
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        submitTraceNode("bind", node);
        return node;
    }


    /**
     * Adds a DITraceNode with protocol "http" under the parent's trace id, so parentTraceNode must
     * not be null. It returns -1 after a warning when no DI trace can be created, and otherwise
     * returns addDITraceNode's result. moduleType enters ipm only when non-empty, and rrt is
     * stored as given.
     */
    public int addDiTraceNode(TraceNode parentTraceNode, String spanName, String moduleId, String moduleType, String code, String rrt) {
        Trace diTrace = Trace.createDITrace();
        if (diTrace == null) {
            uSDKLogger.w("diTrace is empty,so return");
            return -1;
        }
        DITraceNode diNode = new DITraceNode("bind", spanName, moduleId, code, VersionManager.getInstance().getSDKVersion());
        diNode.add("aId", SDKRuntime.getInstance().getAppId());
        diNode.add("prot", "http");
        diNode.add("sys", TraceSystem.USDK.name());
        final JSONObject ipm = new JSONObject();
        ipm.put("moduleId", moduleId);
        if (!TextUtils.isEmpty(moduleType)) {
            ipm.put("moduleType", moduleType);
        }
        diNode.add("ipm", ipm.toJSONString());
        diNode.add("rrt", rrt);
        return diTrace.addDITraceNode(parentTraceNode.getTraceId(), diNode);
    }

    /**
     * Same as addDiTraceNode, except that no result code is passed (null) and the protocol is
     * "local". It returns -1 when no DI trace exists and addDITraceNode's result otherwise.
     */
    public int addDiTraceNodeWithRrt(TraceNode parentTraceNode, final String spanName, final String moduleId, final String moduleType, final String rrt) {
        Trace diTrace = Trace.createDITrace();
        if (diTrace == null) {
            uSDKLogger.w("diTrace is empty,so return");
            return -1;
        }
        DITraceNode diNode = new DITraceNode("bind", spanName, moduleId, null, VersionManager.getInstance().getSDKVersion());
        diNode.add("aId", SDKRuntime.getInstance().getAppId());
        diNode.add("prot", "local");
        diNode.add("sys", TraceSystem.USDK.name());
        final JSONObject ipm = new JSONObject();
        ipm.put("moduleId", moduleId);
        if (!TextUtils.isEmpty(moduleType)) {
            ipm.put("moduleType", moduleType);
        }
        diNode.add("ipm", ipm.toJSONString());
        diNode.add("rrt", rrt);
        return diTrace.addDITraceNode(parentTraceNode.getTraceId(), diNode);
    }

}
