package com.galdarix.uhome.trace.api;

import java.util.HashMap;

/**
 * One data-insight trace record: who did what on which device, with what result.
 */
public class DITraceNode {
    private final String businessId;
    private final String businessName;
    private final String deviceId;
    private final String code;
    private final String version;
    private final HashMap<String, String> extendInfo = new HashMap<>();
    private String traceId;
    private String spanId;
    private TraceNode relatedCSNode;

    public DITraceNode(String businessId, String businessName, String deviceId, String code, String version) {
        this.businessId = businessId;
        this.businessName = businessName;
        this.deviceId = deviceId;
        this.code = code;
        this.version = version;
    }

    /** A null value is left out. */
    public void add(String key, Object value) {
        if (key != null && value != null) {
            extendInfo.put(key, String.valueOf(value));
        }
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public HashMap<String, String> getExtendInfo() {
        return extendInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSpanId() {
        return spanId;
    }

    public void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    public TraceNode getRelatedCSNode() {
        return relatedCSNode;
    }

    public void setRelatedCSNode(TraceNode relatedCSNode) {
        this.relatedCSNode = relatedCSNode;
    }

    @Override
    public String toString() {
        return "DITraceNode{bId=" + businessId + ", bName=" + businessName + ", dId=" + deviceId
                + ", code=" + code + ", ext=" + extendInfo + "}";
    }
}
