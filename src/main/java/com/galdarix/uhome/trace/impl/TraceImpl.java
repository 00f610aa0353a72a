/*
 * Represents one trace, holding a trace id and a business id, and hands each reported node to
 * TraceManager as a map. Ordinary nodes go through addTraceNode, which picks a send channel from
 * the alias table. It then numbers the span from the last app CS, last SDK CS and last SDK SR
 * nodes kept on this object. DI nodes go through addDITraceNode, which wraps the node in a
 * DITraceRecord and skips span numbering. While tracing is disabled, the factories return null and
 * the add methods return an error code.
 */
package com.galdarix.uhome.trace.impl;

import static com.galdarix.uhome.trace.impl.TraceConstants.BIND;
import static com.galdarix.uhome.trace.impl.TraceConstants.COMMON;
import static com.galdarix.uhome.trace.impl.TraceConstants.DNS;
import static com.galdarix.uhome.trace.impl.TraceConstants.NET;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.util.TraceIdGenerator;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.util.HashMap;
import java.util.Map;

public class TraceImpl {

    private String businessId;

    /**
     * Maps a business id to the channel its nodes are sent on, with common sharing the bind
     * channel. Any id not listed, including null, falls back to bind in addTraceNode.
     */
    private static Map<String, String> BUSINESS_ALIASES = new HashMap<>(4);

    static {
        BUSINESS_ALIASES.put(BIND, BIND);
        BUSINESS_ALIASES.put(COMMON, BIND);
        BUSINESS_ALIASES.put(DNS, DNS);
        BUSINESS_ALIASES.put(NET, NET);
    }

    /**
     * The three last-node fields hold the most recent app CS, SDK CS and SDK SR nodes of this
     * trace. buildTraceMap reads them to number the next span and then updates them.
     */
    private String traceId;
    private TraceNode lastCsNode;
    private TraceNode lastInnerNode;
    private TraceNode lastSrNode;

    private TraceImpl() {
        setTraceId(TraceIdGenerator.generateTraceId());
    }

    private TraceImpl(@NonNull String traceId) {
        setTraceId(traceId);
    }

    public static TraceImpl createTrace(String businessId) {
        return createTrace(null, businessId);
    }

    /**
     * Only traces with a freshly generated id are registered with TraceManager, keyed by business
     * id, so a later call for the same id replaces the earlier one in getImpl. Traces given an
     * explicit id are not registered, and an empty business id is kept as an empty string.
     */
    public static TraceImpl createTrace(String traceId, String businessId) {
        if (!TraceManager.getInstance().isEnabled()) {
            uSDKLogger.e("createTraceImpl error: trace not enable");
            return null;
        }

        if (TextUtils.isEmpty(businessId)) {
            uSDKLogger.e("createTraceImpl error, businessId is null or empty!");
            businessId = "";
        }
        TraceImpl traceImpl;
        if (TextUtils.isEmpty(traceId)) {
            traceImpl = new TraceImpl();
            traceImpl.setBusinessId(businessId);
            TraceManager.getInstance().registerImpl(businessId, traceImpl);
        } else {
            traceImpl = new TraceImpl(traceId);
            traceImpl.setBusinessId(businessId);
        }
        return traceImpl;
    }

    public static TraceImpl createDITrace() {
        return createDITrace(null);
    }

    /**
     * DI traces have a null business id and are never registered, so getImpl cannot find them.
     */
    public static TraceImpl createDITrace(String traceId) {
        if (!TraceManager.getInstance().isEnabled()) {
            uSDKLogger.e("createDITraceImpl error: trace not enable");
            return null;
        }

        TraceImpl traceImpl;
        if (TextUtils.isEmpty(traceId)) {
            traceImpl = new TraceImpl();
        } else {
            traceImpl = new TraceImpl(traceId);
        }

        traceImpl.setBusinessId(null);

        return traceImpl;
    }

    public String getTraceId() {
        return traceId;
    }

    private void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    private String getBusinessId() {
        return businessId;
    }

    private void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public ErrorConst addTraceNode(TraceNode node, TraceSystem sys) {
        uSDKLogger.d("addTraceNode node: %s, sys: %s", node, sys);
        if (!TraceManager.getInstance().isEnabled()) {
            uSDKLogger.e("addTraceNode error: trace not enable");
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }

        if (node == null) {
            uSDKLogger.e("addTraceNode error: node is null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // A node's own custom trace id can stand in for a missing trace id.
        if (TextUtils.isEmpty(getTraceId()) && TextUtils.isEmpty(node.getCustomTraceId())) {
            uSDKLogger.e("addTraceNode error: traceId is empty!");
            return ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED;
        }

        String aliasBusinessId = BUSINESS_ALIASES.get(businessId);

        if (TextUtils.isEmpty(aliasBusinessId)) {
            aliasBusinessId = BIND;
            uSDKLogger.i("reverse %s to %s for support analysis", aliasBusinessId, aliasBusinessId);
        }

        return TraceManager.getInstance().sendTraceNode(aliasBusinessId, buildTraceMap(node, sys));
    }

    public ErrorConst addDITraceNode(String customTraceId, DITraceNode node) {
        uSDKLogger.d("addDITraceNode node: %s", node);
        if (!TraceManager.getInstance().isEnabled()) {
            uSDKLogger.e("addDITraceNode error: trace not enable");
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }

        if (node == null) {
            uSDKLogger.e("addDITraceNode error: node is null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        DITraceRecord record;
        // A non-empty customTraceId overrides this trace's id for this one record; only without it
        // must the trace have its own id.
        if (TextUtils.isEmpty(customTraceId)) {
            if (TextUtils.isEmpty(getTraceId())) {
                uSDKLogger.e("addDITraceNode error: traceId is empty!");
                return ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED;
            }

            record = new DITraceRecord(getTraceId(), node);
        } else {
            uSDKLogger.e("customTraceId = %s", customTraceId);
            record = new DITraceRecord(customTraceId, node);
        }

        // Sending also needs TraceManager's separate DI flag, so a DI node is dropped when either
        // flag is off.
        return TraceManager.getInstance().addDINode(record.toMap());
    }

    /**
     * 根据传入的链路节点构造散列表
     */
    private synchronized HashMap<String, String> buildTraceMap(TraceNode node, TraceSystem sys) {
        // Runs under this object's lock, so reading and updating the last-node fields happen as
        // one step per node. An APP CS is linked to the previous APP CS, and the trace id is put
        // on the node before the span is built so toMap can read it.
        if (node != null) {
            if (TraceSystem.APP == sys && SpanType.CS == node.getType() && lastCsNode != null) {
                node.setRelatedCSNode(lastCsNode);
            }

            String customTraceId = node.getCustomTraceId();
            if (!TextUtils.isEmpty(customTraceId)) {
                node.setTraceId(customTraceId);
            } else {
                node.setTraceId(getTraceId());
            }
        }

        // finish sees the last-node fields as they were before this node. For example, a first APP
        // CS gets "0.1" and is then stored as lastCsNode, and the next APP CS gets "0.2". A DI
        // trace's null business id ends up as an empty bId.
        TraceSpan span = new TraceSpan(node, getBusinessId(), sys);
        span.finish(sys, lastCsNode, lastInnerNode, lastSrNode);

        if (node != null) {
            // The span id is copied onto the node so that later nodes using it as their previous
            // or related node can derive their ids from it.
            node.setSpanId(span.getSpanId());
            SpanType type = node.getType();

            if (TraceSystem.APP == sys) {
                if (SpanType.CS == type) {
                    lastCsNode = node;
                }
            } else if (TraceSystem.USDK == sys) {
                if (SpanType.SR == type) {
                    lastSrNode = node;
                } else if (SpanType.CS == type) {
                    lastInnerNode = node;
                }
            }
        }

        return span.toMap();
    }

}
