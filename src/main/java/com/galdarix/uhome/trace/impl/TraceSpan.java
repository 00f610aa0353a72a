/*
 * Turns one trace node into the map that is sent. TraceImpl builds a span from the node, business
 * id and system, then calls finish to get a span id from TraceManager and compute a duration. It
 * then calls toMap, and finish must come first because toMap reads the span id and duration that
 * finish sets.
 */
package com.galdarix.uhome.trace.impl;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.HashMap;

public class TraceSpan {

    private String spanId;

    private String businessId;

    private long spanDuration;

    private TraceNode node;

    private TraceSystem sys;

    TraceSpan(TraceNode node, String businessId, TraceSystem sys) {
        setNode(node);
        setBusinessId(businessId);
        setSys(sys);
    }

    private String getBusinessId() {
        return businessId;
    }

    private void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    String getSpanId() {
        return spanId;
    }

    void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    public TraceSystem getSys() {
        return sys;
    }

    protected void setSys(TraceSystem sys) {
        this.sys = sys;
    }

    private String getAppId() {
        return SDKRuntime.getInstance().getAppId();
    }

    private long getSpanDuration() {
        return spanDuration;
    }

    private void setSpanDuration(long spanDuration) {
        this.spanDuration = spanDuration;
    }

    TraceNode getNode() {
        return node;
    }

    private void setNode(TraceNode node) {
        this.node = node;
    }

    /**
     * Returns RET_USDK_OK on every path, and the node's type must be non-null because it is
     * switched on. A CR is timed from the last CS passed in (app CS for APP, SDK CS for USDK), and
     * an SS from the last SDK SR. For example, a CS at 1000 and a CR at 1250 give 250; other types
     * keep 0.
     */
    public ErrorConst finish(TraceSystem sys, TraceNode csNode, TraceNode innerNode, TraceNode srNode) {
        TraceManager.getInstance().genSpanId(this, sys, csNode, innerNode, srNode);

        if (getNode() != null) {
            long timeStamp = getNode().getTimestamp();

            switch (getNode().getType()) {
                case CR:
                    if (TraceSystem.APP == sys && csNode != null) {
                        setSpanDuration(timeStamp - csNode.getTimestamp());
                    } else if (TraceSystem.USDK == sys && innerNode != null) {
                        setSpanDuration(timeStamp - innerNode.getTimestamp());
                    }
                    break;
                case SS:
                    if (TraceSystem.USDK == sys && srNode != null) {
                        setSpanDuration(timeStamp - srNode.getTimestamp());
                    }
                    break;
                default:
                    break;
            }
        }

        return ErrorConst.RET_USDK_OK;
    }

    /**
     * traceMap生成
     */
    HashMap<String, String> toMap() {
        HashMap<String, String> traceMap = new HashMap<>();

        putItem(traceMap, getSpanId(), "uSpanId");
        putItem(traceMap, getBusinessId(), "bId");
        putItem(traceMap, getAppId(), "aId");
        String token = SDKRuntime.getInstance().getToken();
        // The token is added only when non-empty, unlike uSpanId, bId and aId, which putItem
        // writes as empty strings when null.
        if (!TextUtils.isEmpty(token)) {
            putItem(traceMap, token, "tk");
        }

        // A zero or negative duration, which is the value for spans other than CR and SS, is left
        // out.
        if (getSpanDuration() > 0) {
            putItem(traceMap, String.valueOf(getSpanDuration()), "span");
        }

        TraceSystem system = getSys();
        if (system == null) {
            uSDKLogger.d("getTraceMap Error, sys is null");
        } else {
            putItem(traceMap, system.name(), "sys");
        }

        TraceNode traceNode = getNode();
        if (traceNode == null) {
            uSDKLogger.d("getTraceMap Error, traceNode is null");
        } else {
            putItem(traceMap, traceNode.getTraceId(), "uTraceId");
            // getType must be non-null here as well, because name() is called on it.
            putItem(traceMap, traceNode.getType().name(), "step");
            putItem(traceMap, String.valueOf(traceNode.getTimestamp()), "ts");
            putItem(traceMap, traceNode.getBusinessName(), "bName");
            putItem(traceMap, traceNode.getProtocol(), "prot");

            HashMap<String, String> extendInfo = traceNode.getExtendInfo();

            // Args start with uuid and pver, and keys in the node's args override them. The merged
            // JSON is stored back into the node's extend map, which is copied last so its keys
            // replace any set above.
            JSONObject argsObj = new JSONObject();
            argsObj.put("uuid", SDKRuntime.getInstance().getUUID());
            argsObj.put("pver", SDKRuntime.getInstance().getAppVersion());

            if (!TextUtils.isEmpty(extendInfo.get("args"))) {
                argsObj.putAll(JSONObject.parseObject(extendInfo.get("args")));
            }
            extendInfo.put("args", argsObj.toJSONString());

            traceMap.putAll(extendInfo);
        }

        return traceMap;
    }

    private void putItem(HashMap<String, String> map, String value, String key) {
        // A null value is logged and stored as an empty string, so every key passed here is
        // present in the map.
        if (value == null) {
            uSDKLogger.e("putItem2map Error, %s is null", key);
            map.put(key, "");
        } else {
            map.put(key, value);
        }
    }

}
