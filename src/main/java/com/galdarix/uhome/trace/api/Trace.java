/*
 * Wraps a TraceImpl so that callers get either a usable trace handle or null. The static factories
 * check their input, ask TraceImpl for an instance and return null when it yields none; callers
 * such as SdkTracer treat that null as tracing being off. The instance methods forward nodes to
 * the wrapped TraceImpl and turn its ErrorConst result into an integer error id.
 */
package com.galdarix.uhome.trace.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.impl.TraceImpl;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * @desc 链路实例定义
 */
public class Trace {

    private final static int TRACE_ID_LENGTH = 32;

    /**
     * Set only by the private constructor, and the factories call that constructor only after a
     * null check.
     */
    private TraceImpl mTraceImpl;

    private Trace(TraceImpl traceImpl) {
        mTraceImpl = traceImpl;
        uSDKLogger.d("createTrace ok");
    }

    /**
     * 创建新的一条链路
     *
     * @param businessId 业务ID
     */

    public static Trace createTrace(String businessId) {
        uSDKLogger.d("createTrace with %s", businessId);
        // A null or empty business id is rejected here, unlike in the two-argument overload.
        if (TextUtils.isEmpty(businessId)) {
            uSDKLogger.e("createTrace error, businessId is null or empty!");
            return null;
        }
        // A null from TraceImpl is logged as tracing not enabled and passed on to the caller as
        // null.
        TraceImpl traceImpl = TraceImpl.createTrace(businessId);
        if (traceImpl == null) {
            uSDKLogger.e("createTrace error, trace not enable!");
            return null;
        }
        return new Trace(traceImpl);
    }

    /**
     * 创建新的一条指定traceId的链路
     *
     * @param traceId    指定链路ID
     * @param businessId 业务ID
     */
    public static Trace createTrace(String traceId, String businessId) {
        uSDKLogger.d("createTrace with %s", businessId);
        // An empty business id is tolerated and normalized to "", so only the trace id is
        // mandatory.
        if (TextUtils.isEmpty(businessId)) {
            uSDKLogger.e("createTrace error, businessId is null or empty!");
            businessId = "";
        }

        // TextUtils.isEmpty only checks for null or zero length, so no length limit is applied
        // here.
        if (TextUtils.isEmpty(traceId)) {
            uSDKLogger.e("createTrace error, trace is null or length illegal");
            return null;
        }

        TraceImpl traceImpl = TraceImpl.createTrace(traceId, businessId);
        if (traceImpl == null) {
            uSDKLogger.e("createTrace error, trace not enable!");
            return null;
        }
        return new Trace(traceImpl);
    }

    /**
     * 创建一个独立的事件化埋点实例
     *
     * @return 返回一个链路实例
     */
    public static Trace createDITrace() {
        uSDKLogger.d("createDITrace");
        TraceImpl traceImpl = TraceImpl.createDITrace();
        if (traceImpl == null) {
            uSDKLogger.e("createDITrace error, trace not enable!");
            return null;
        }
        return new Trace(traceImpl);
    }

    /**
     * 返回当前链路trace
     *
     * @return 链路ID
     */
    public String getTraceId() {
        return mTraceImpl.getTraceId();
    }

    /**
     * 向指定了traceid的trace进行node添加。
     *
     * @param traceNode 埋点内容
     * @return 错误码
     */
    public int addTraceNode(TraceNode traceNode) {
        if (mTraceImpl == null) {
            uSDKLogger.e("addSendRequestTraceNode error, TraceImpl is null!");
            return ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED.getErrorId();
        }
        // Plain trace nodes are always submitted with the APP system tag.
        return mTraceImpl.addTraceNode(traceNode, TraceSystem.APP).getErrorId();
    }

    /**
     * 添加事件化埋点
     *
     * @param node 事件化埋点对象
     * @return 错误码
     */
    public int addDITraceNode(DITraceNode node) {
        if (mTraceImpl == null) {
            uSDKLogger.e("addDITraceNode error, TraceImpl is null!");
            return ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED.getErrorId();
        }
        // Passes null as the trace id, whereas the overload below requires a non-empty one.
        return mTraceImpl.addDITraceNode(null, node).getErrorId();
    }

    /**
     * 添加事件化埋点。
     * 添加指定链路ID事件化埋点
     *
     * @param traceId 指定链路ID
     * @param node 事件化埋点对象
     * @return 错误码
     */

    public int addDITraceNode(String traceId, DITraceNode node) {
        if (mTraceImpl == null) {
            uSDKLogger.e("addDITraceNode error, TraceImpl is null!");
            return ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED.getErrorId();
        }
        // An empty trace id returns the invalid-param error id without reaching TraceImpl.
        if (TextUtils.isEmpty(traceId)) {
            uSDKLogger.e("createTrace error, trace is null or length illegal");
            return ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId();
        }
        return mTraceImpl.addDITraceNode(traceId, node).getErrorId();
    }
}
