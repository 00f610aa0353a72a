/*
 * Records SDK start, stop, domain resolution and invalid-token events as event-style trace nodes.
 * Each public method asks Trace.createDITrace for a fresh instance and gives up with a warning
 * when none comes back. Otherwise it builds a DITraceNode under the "fun" business id with the SDK
 * version, fills in the app id, code, name, timestamp and the USDK system tag, and hands the node
 * over with addDITraceNode. The methods share no state beyond the singleton, so they can be called
 * in any order.
 */
package com.galdarix.uhome.trace.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

public class SdkTracer {

    /**
     * Lazy holder: the JVM initializes Holder, and so builds the single instance, only when
     * getInstance first touches it, and class loading makes that creation happen once.
     */
    private static class Holder {
        private static SdkTracer INSTANCE = new SdkTracer();
    }

    public static SdkTracer getInstance() {
        return SdkTracer.Holder.INSTANCE;
    }

    /**
     * uSDK startSDK
     *
     * @param code
     */
    public void traceStartSdk(String code, long span) {

        // A new instance is made per event; null means TraceImpl yielded none (Trace logs this as
        // trace not enabled), and the event is then dropped.
        Trace diTrace = Trace.createDITrace();

        if (diTrace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }

        // Arguments are business id, interface name, an empty third slot (SelfCallTracer fills the
        // same slot with a device id), result code and SDK version.
        DITraceNode diTraceNode = new DITraceNode(TraceProtocolConst.PRO_BUSINESS_ID_FUN, "startSDK", "", code,
                VersionManager.getInstance().getSDKVersion());

        diTraceNode.add(TraceProtocolConst.PRO_APP_ID, SDKRuntime.getInstance().getAppId());
        diTraceNode.add(TraceProtocolConst.PRO_CODE, code);
        diTraceNode.add(TraceProtocolConst.PRO_BUSINESS_NAME, "startSDK");
        diTraceNode.add(TraceProtocolConst.PRO_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        diTraceNode.add(TraceProtocolConst.PRO_SYSTEM, TraceSystem.USDK.name());
        // The span is written as its decimal string, so 1500 becomes "1500".
        diTraceNode.add(TraceProtocolConst.PRO_SPAN, (span + ""));

        diTrace.addDITraceNode(diTraceNode);

    }

    /**
     * uSDK stopSDK
     *
     * @param code
     */
    public void traceStopSdk(String code) {

        Trace diTrace = Trace.createDITrace();

        if (diTrace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }

        // Same fields as traceStartSdk, except that no span is recorded.
        DITraceNode diTraceNode = new DITraceNode(TraceProtocolConst.PRO_BUSINESS_ID_FUN, "stopSDK", "", code,
                VersionManager.getInstance().getSDKVersion());

        diTraceNode.add(TraceProtocolConst.PRO_APP_ID, SDKRuntime.getInstance().getAppId());
        diTraceNode.add(TraceProtocolConst.PRO_CODE, code);
        diTraceNode.add(TraceProtocolConst.PRO_BUSINESS_NAME, "stopSDK");
        diTraceNode.add(TraceProtocolConst.PRO_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        diTraceNode.add(TraceProtocolConst.PRO_SYSTEM, TraceSystem.USDK.name());

        diTrace.addDITraceNode(diTraceNode);
    }

    /**
     * 解析域名接口: IsHttpDNSEnable,返回的ip，解析时间span，
     */
    public void traceDomainParse(String code, String type, String domain, String ip, long span, boolean httpDNSEnable) {

        Trace diTrace = Trace.createDITrace();

        if (diTrace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }

        DITraceNode diTraceNode = new DITraceNode(TraceProtocolConst.PRO_BUSINESS_ID_FUN, "domainParse", "", code,
                VersionManager.getInstance().getSDKVersion());

        diTraceNode.add(TraceProtocolConst.PRO_APP_ID, SDKRuntime.getInstance().getAppId());
        diTraceNode.add(TraceProtocolConst.PRO_CODE, code);
        diTraceNode.add(TraceProtocolConst.PRO_BUSINESS_NAME, "domainParse");
        diTraceNode.add(TraceProtocolConst.PRO_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        diTraceNode.add(TraceProtocolConst.PRO_SYSTEM, TraceSystem.USDK.name());
        // Unlike start and stop, this event also carries the token currently held by SDKRuntime.
        diTraceNode.add(TraceProtocolConst.PRO_TOKEN, SDKRuntime.getInstance().getToken());
        diTraceNode.add(TraceProtocolConst.PRO_SPAN, (span + ""));

        // The type, domain, ip and DNS flag travel together as one JSON string under the ipm key
        // rather than as separate node fields.
        JSONObject infoJSON = new JSONObject();
        infoJSON.put("type", type);
        infoJSON.put("domain", domain);
        infoJSON.put("ip", ip);
        // The boolean is stored as a number, with true becoming 1 and false becoming 0.
        infoJSON.put("httpDNSEnable", httpDNSEnable ? 1 : 0);

        diTraceNode.add(TraceProtocolConst.PRO_IPM, infoJSON.toJSONString());

        diTrace.addDITraceNode(diTraceNode);

    }

    /**
     * 上报无效token
     */
    public void traceInvalidToken(String token) {

        Trace diTrace = Trace.createDITrace();

        if (diTrace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }

        // No caller code exists for this event, so the fixed "00000" is used both in the
        // constructor and in the code field.
        DITraceNode diTraceNode = new DITraceNode(TraceProtocolConst.PRO_BUSINESS_ID_FUN, "invalidToken", "",
            "00000",
            VersionManager.getInstance().getSDKVersion());

        diTraceNode.add(TraceProtocolConst.PRO_APP_ID, SDKRuntime.getInstance().getAppId());
        diTraceNode.add(TraceProtocolConst.PRO_CODE, "00000");
        diTraceNode.add(TraceProtocolConst.PRO_BUSINESS_NAME, "invalidToken");
        diTraceNode.add(TraceProtocolConst.PRO_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        diTraceNode.add(TraceProtocolConst.PRO_SYSTEM, TraceSystem.USDK.name());

        // The token passed in is what gets reported, not the runtime's current token.
        diTraceNode.add(TraceProtocolConst.PRO_TOKEN, token);

        diTrace.addDITraceNode(diTraceNode);
    }
}
