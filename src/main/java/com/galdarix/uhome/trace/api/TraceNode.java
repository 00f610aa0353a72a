/*
 * Models one node of a trace: the interface that produced it, its protocol, a span type among CS,
 * CR, SR and SS, a creation timestamp, and string key-value data. Factory methods set the type and
 * link the new node to an earlier one, recording the link as related CS, related SR or inner SR
 * depending on both types. createNode picks the factory from a SpanType. The trace id and span id
 * are filled in later through setters, and their getters fall back to "" and "0.1" while unset.
 */
package com.galdarix.uhome.trace.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.impl.SpanType;

import java.util.HashMap;

/**
 * @desc 单条链路节点定义
 */
public class TraceNode {

    /**
     * 取产生该节点的接口名称
     */
    private final String mBusinessName;

    /**
     * 取产生该节点依赖的一种或多种协议
     */
    private final String mProtocol;

    /**
     * 实际埋点的键值对
     */
    private final HashMap<String, String> mExtendInfo = new HashMap<>();

    //----------------------------------以下系统内部使用----------------------------------
    /**
     * 链路id
     */
    private String mTraceId;

    /**
     * span
     */
    private String mSpanId;

    /**
     * 节点类型
     */
    private final SpanType mType;

    /**
     * 节点时间戳
     */
    private final long mTimestamp;

    /**
     * The timestamp is taken at construction, so it marks when the factory ran, not when the node
     * was submitted.
     */
    private TraceNode(String businessName, String protocol, SpanType type) {
        mBusinessName = businessName;
        mProtocol = protocol;
        mType = type;
        mTimestamp = System.currentTimeMillis();
    }

    /**
     * 新建一个CS类型的node。
     *
     * @param businessName 接口名称
     * @param protocol     依赖协议
     * @return
     */
    public static TraceNode createCSNode(String businessName, String protocol) {
        // Public CS creation links nothing, because the related node is null.
        return createCSNode(businessName, protocol, null);
    }

    /**
     * 新建一个CR类型的node。
     * 与createCSNode配合使用
     *
     * @param businessName 接口名称
     * @param protocol     依赖协议
     * @param node         对应的CS节点
     * @return
     */
    public static TraceNode createCRNode(String businessName, String protocol, TraceNode node) {
        // The given node is stored as related CS without checking its type, and null leaves the
        // new node unlinked.
        TraceNode traceNode = new TraceNode(businessName, protocol, SpanType.CR);
        traceNode.setRelatedCSNode(node);
        return traceNode;
    }

    /**
     * 新建一个CS类型的node
     *
     * @param businessName 接口名称
     * @param protocol     依赖协议
     * @param node         关联的SR或CS节点
     * @return
     */
    private static TraceNode createCSNode(String businessName, String protocol, TraceNode node) {
        TraceNode traceNode = new TraceNode(businessName, protocol, SpanType.CS);
        // Only SR and CS predecessors are linked; a CR or SS node, or one with a null type, leaves
        // the new CS node unlinked. For example, a CS after an SR sets mRelatedSRNode, and a CS
        // after a CS sets mRelatedCSNode.
        if (node != null && node.getType() != null) {
            switch (node.getType()) {
                case SR:
                    traceNode.setRelatedSRNode(node);
                    break;
                case CS:
                    traceNode.setRelatedCSNode(node);
                    break;
            }
        }
        return traceNode;
    }

    /**
     * 新建一个SR类型的node
     *
     * @param businessName 接口名称
     * @param protocol     依赖协议
     * @param node         对应的CS节点
     * @return
     */
    private static TraceNode createSRNode(String businessName, String protocol, TraceNode node) {
        TraceNode traceNode = new TraceNode(businessName, protocol, SpanType.SR);
        // The given node always becomes the related CS, even if it is an SR. When it is an SR, it
        // is also kept as the inner SR, so that node appears in both fields.
        traceNode.setRelatedCSNode(node);
        if (node != null && node.getType() == SpanType.SR) {
            traceNode.setInnerSRNode(node);
        }
        return traceNode;
    }

    /**
     * 新建一个SS类型的node
     *
     * @param businessName 接口名称
     * @param protocol     依赖协议
     * @param node         对应的SR节点
     * @return
     */
    private static TraceNode createSSNode(String businessName, String protocol, TraceNode node) {
        TraceNode traceNode = new TraceNode(businessName, protocol, SpanType.SS);
        // Any node type, or null, is stored as the related SR.
        traceNode.setRelatedSRNode(node);
        return traceNode;
    }

    public static TraceNode createNode(String businessName, String protocol, SpanType type, TraceNode node) {
        TraceNode traceNode;
        // Switching on a null type throws NullPointerException, so type must be set; any value
        // without its own case falls to default and is built as a CS.
        switch (type) {
            case SR:
                traceNode = createSRNode(businessName, protocol, node);
                break;
            case CS:
            default:
                traceNode = createCSNode(businessName, protocol, node);
                break;
            case CR:
                traceNode = createCRNode(businessName, protocol, node);
                break;
            case SS:
                traceNode = createSSNode(businessName, protocol, node);
        }
        return traceNode;
    }

    public String getBusinessName() {
        return mBusinessName;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getTraceId() {
        return mTraceId == null ? "" : mTraceId;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /**
     * Unset or empty span ids read as "0.1", so callers never see an empty span.
     */
    public String getSpanId() {
        return TextUtils.isEmpty(mSpanId) ? "0.1" : mSpanId;
    }

    public void setSpanId(String spanId) {
        mSpanId = spanId;
    }


    /**
     * Returns a shallow copy, so changes to the returned map don't reach the node; add is the only
     * way to change the node's data.
     */
    public HashMap<String, String> getExtendInfo() {
        return new HashMap<>(mExtendInfo);
    }

    public SpanType getType() {
        return mType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void add(String key, String value) {
        // Null keys and null or empty values are logged and dropped, and a repeated key overwrites
        // the earlier value.
        if (key == null || TextUtils.isEmpty(value)) {
            uSDKLogger.e("TraceNode add error: key = %s, value = %s", key, value);
            return;
        }
        mExtendInfo.put(key, value);
    }

    public void setRelatedCSNode(TraceNode node) {
        this.mRelatedCSNode = node;
    }

    public TraceNode getRelatedCSNode() {
        return mRelatedCSNode;
    }

    /**
     * 关联的CS节点
     */
    private TraceNode mRelatedCSNode;

    public TraceNode getRelatedSRNode() {
        return mRelatedSRNode;
    }

    /**
     * 关联的SR节点
     */
    private TraceNode mRelatedSRNode;

    public void setRelatedSRNode(TraceNode node) {
        this.mRelatedSRNode = node;
    }

    public TraceNode getInnerSRNode() {
        return mInnerSRNode;
    }

    /**
     * 当type={@link SpanType#SR}且关联节点也是SR时，有值
     */
    private TraceNode mInnerSRNode;

    /**
     * 新建SR时，若关联节点也是SR，调用此方法为其指定内部的SR node
     *
     * @param node
     */
    public void setInnerSRNode(TraceNode node) {
        this.mInnerSRNode = node;
    }

    /**
     * Kept apart from mTraceId; getTraceId does not consult it.
     */
    private String mCustomTraceId;

    /**
     * 指定自定义的traceId。
     *
     * @param customTraceId
     */
    public void setCustomTraceId(String customTraceId) {
        mCustomTraceId = customTraceId;
    }

    public String getCustomTraceId() {
        return mCustomTraceId;
    }


    /**
     * Linked nodes are printed only as their span ids, which keeps the output short and avoids
     * recursing along chains of nodes.
     */
    @Override
    public String toString() {
        return "TraceNode{" +
                "mBusinessName=" + mBusinessName +
                ", mProtocol=" + mProtocol +
                ", mExtendInfo=" + mExtendInfo +
                ", mTraceId=" + mTraceId +
                ", mSpanId=" + mSpanId +
                ", mType=" + mType +
                ", mRelatedCSNode=" + (mRelatedCSNode == null ? "null" : mRelatedCSNode.getSpanId()) +
                ", mRelatedSRNode=" + (mRelatedSRNode == null ? "null" : mRelatedSRNode.getSpanId()) +
                '}';
    }
}
