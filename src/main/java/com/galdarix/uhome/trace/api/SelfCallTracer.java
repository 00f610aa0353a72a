/*
 * Records calls to SDK entry points and user-info changes as event trace nodes, and tags whether
 * the calling object's class carries the Self annotation. The by-name, with-device and with-token
 * variants all funnel into traceSelfCallInternal and differ only in the device id and in where the
 * token comes from. traceSetUserInfo builds its own node and reads the user's token and id through
 * reflection. All methods are static and keep no state.
 */
package com.galdarix.uhome.trace.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.trace.Self;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 控制台，接口调用被追踪
 */
public class SelfCallTracer {

    /**
     * @param methodName 接口名称
     */
    public static void traceSelfCallByName(String methodName, Object usdk) {
        // Behaves like a device call with an empty device id, and the token is read from
        // SDKRuntime at call time.
        traceSelfCallWithDevice(methodName, "", usdk);
    }

    /**
     * The caller-supplied token is used as is, instead of the runtime token.
     */
    public static void traceSelfCallWithToken(String methodName, Object usdk, String token) {
        traceSelfCallInternal(methodName, "", usdk, token);
    }

    /**
     * True only for a non-null object whose runtime class is annotated with Self; a null object
     * counts as not self.
     */
    public static boolean isSelfCaller(Object usdk) {
        return usdk != null && usdk.getClass().getAnnotation(Self.class) != null;
    }

    public static void traceSelfCallWithDevice(String methodName, String deviceId, Object usdk) {
        String token = SDKRuntime.getInstance().getToken();
        traceSelfCallInternal(methodName, deviceId, usdk, token);
    }

    private static void traceSelfCallInternal(String methodName, String deviceId, Object usdk,
                                              String token) {
        // A null name or device id is logged as an empty string, but the node still receives the
        // original values.
        uSDKLogger.d("method <%s> deviceid <%s> is self caller <%s>",
            methodName != null ? methodName : "",
            deviceId != null ? deviceId : "",
            isSelfCaller(usdk));
        // A Self annotation whose skip() is true suppresses the event entirely; a missing
        // annotation, or skip() false, lets it continue.
        if (usdk != null && usdk.getClass().getAnnotation(Self.class) != null
            && usdk.getClass().getAnnotation(Self.class).skip()) {
            return;
        }
        Trace diTrace = Trace.createDITrace();
        if (diTrace == null) {
            return;
        }
        DITraceNode diTraceNode = new DITraceNode(TraceProtocolConst.PRO_BUSINESS_ID_FUN, methodName, deviceId,
            "00000", VersionManager.getInstance().getSDKVersion());
        Map<String, Object> extInfo = new HashMap<>(1);
        // user is 1 for Self-annotated callers and 0 for everything else, including null, so ipm
        // becomes {"user":1} or {"user":0}.
        extInfo.put("user", isSelfCaller(usdk) ? 1 : 0);
        diTraceNode.add(TraceProtocolConst.PRO_IPM, JSON.toJSONString(extInfo));
        diTraceNode.add(TraceProtocolConst.PRO_TOKEN, token);
        diTraceNode.add(TraceProtocolConst.PRO_SYSTEM, TraceSystem.USDK.name());
        diTrace.addDITraceNode(diTraceNode);
    }

    public static void traceSetUserInfo(Object usdk, String token) {
        Trace diTrace = Trace.createDITrace();
        if (diTrace == null) {
            return;
        }
        DITraceNode diTraceNode = new DITraceNode(TraceProtocolConst.PRO_BUSINESS_ID_FUN, "setUserInfo", "",
            "00000", VersionManager.getInstance().getSDKVersion());
        // userInfo is 1 whenever an object was passed, even if both getters below yield empty
        // strings.
        Map<String, Object> extInfo = new HashMap<>(3);
        extInfo.put("userInfo", usdk != null ? 1 : 0);
        extInfo.put("token", getUserToken(usdk));
        extInfo.put("userId", getUserId(usdk));
        diTraceNode.add(TraceProtocolConst.PRO_IPM, JSON.toJSONString(extInfo));
        diTraceNode.add(TraceProtocolConst.PRO_TOKEN, token);
        diTraceNode.add(TraceProtocolConst.PRO_SYSTEM, TraceSystem.USDK.name());
        diTrace.addDITraceNode(diTraceNode);
    }

    private static String getUserToken(Object usdk) {
        if (usdk == null) {
            return "";
        }
        return invokeStringGetter(usdk, "getUserToken");
    }

    private static String getUserId(Object usdk) {
        if (usdk == null) {
            return "";
        }
        return invokeStringGetter(usdk, "getUserID");
    }

    /**
     * getDeclaredMethod sees only methods declared on the object's exact runtime class, so an
     * inherited getter is not found. Any lookup, access, invocation or cast exception leaves the
     * result as the empty string, while a getter that returns null passes null through.
     */
    private static String invokeStringGetter(Object usdk, String getterName) {
        String result = "";
        try {
            Method m = usdk.getClass().getDeclaredMethod(getterName);
            result = (String) m.invoke(usdk);
        } catch (Exception ignored) {
        }
        return result;
    }
}
