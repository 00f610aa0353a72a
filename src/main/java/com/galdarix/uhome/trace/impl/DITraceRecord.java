/*
 * Builds the flat string map sent for a DI trace node. The constructor captures the trace id, the
 * node, the node's "sys" extend entry and the creation time, and toMap turns these into keys such
 * as uTraceId, step, bId, sys, code and args. The app id and token are read from SDKRuntime on
 * first use and then kept. Which keys toMap writes depends on the system: APP and USDK add
 * timestamp, app id, version and token, while MODULE adds only the span value.
 */
package com.galdarix.uhome.trace.impl;

import static com.galdarix.uhome.trace.impl.TraceConstants.OPACK;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.HashMap;

public class DITraceRecord {

    private static final String STEP_DI = "DI";

    private DITraceNode node;

    private String traceId;

    private String appId;

    private String token;

    private TraceSystem sys;

    private long timestamp;

    private long span;

    /**
     * The node must have a non-null extend map, because its "sys" entry is read here. The
     * timestamp is the moment the record is made, not the node's own time.
     */
    DITraceRecord(String traceId, DITraceNode node) {
        setTraceId(traceId);
        setNode(node);
        setSys(TraceSystem.fromString(node.getExtendInfo().get("sys")));
        setTimestamp(System.currentTimeMillis());
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getAppId() {
        // The value is fetched from SDKRuntime only while no non-empty one is held, so a value
        // given through setAppId wins. getToken follows the same pattern.
        if (TextUtils.isEmpty(appId)) {
            setAppId(SDKRuntime.getInstance().getAppId());
        }

        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            setToken(SDKRuntime.getInstance().getToken());
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public TraceSystem getSys() {
        return sys;
    }

    public void setSys(TraceSystem sys) {
        this.sys = sys;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSpan() {
        return span;
    }

    public void setSpan(long span) {
        this.span = span;
    }

    public DITraceNode getNode() {
        return node;
    }

    public void setNode(DITraceNode node) {
        this.node = node;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> traceMap = new HashMap<>();

        putItem(traceMap, getTraceId(), "uTraceId");
        putItem(traceMap, STEP_DI, "step");
        putItem(traceMap, node.getBusinessId(), "bId");

        if (OPACK.equals(node.getBusinessId())) {
            putItem(traceMap, SDKRuntime.getInstance().getAppVersion(), "pver");
        }

        // A null sys is sent as APP, so such records carry ts, aId, ver and tk.
        TraceSystem system = getSys();
        if (system == null) {
            system = TraceSystem.APP;
        }
        putItem(traceMap, system.name(), "sys");

        switch (system) {
            case APP:
            case USDK:
                putItem(traceMap, String.valueOf(getTimestamp()), "ts");
                putItem(traceMap, getAppId(), "aId");
                putItem(traceMap, node.getVersion(), "ver");
                putItem(traceMap, getToken(), "tk");
                break;
            case MODULE:
                putItem(traceMap, String.valueOf(getSpan()), "span");
                break;
            default:
                break;
        }

        putItem(traceMap, node.getCode(), "code");
        putItem(traceMap, node.getDeviceId(), "dId");
        putItem(traceMap, node.getBusinessName(), "bName");

        HashMap<String, String> extendInfo = node.getExtendInfo();

        // Args start with uuid and pver, and same-named keys from the node's args override them;
        // for example, args {"x":"1"} gives uuid, pver and x. A non-empty args must be JSON object
        // text for parseObject. The merged JSON is stored back into the node's own extend map.
        JSONObject argsObj = new JSONObject();
        argsObj.put("uuid", SDKRuntime.getInstance().getUUID());
        argsObj.put("pver", SDKRuntime.getInstance().getAppVersion());

        if (!TextUtils.isEmpty(extendInfo.get("args"))) {
            argsObj.putAll(JSONObject.parseObject(extendInfo.get("args")));
        }
        extendInfo.put("args", argsObj.toJSONString());

        // Extend entries are copied last, so any of their keys replace values set above, including
        // the "sys" entry read in the constructor.
        traceMap.putAll(extendInfo);

        return traceMap;
    }

    private void putItem(HashMap<String, String> map, String value, String key) {
        // Null values are logged and left out of the map rather than stored.
        if (value == null) {
            uSDKLogger.e("putItem2map Error, %s is null", key);
        } else {
            map.put(key, value);
        }
    }

}
