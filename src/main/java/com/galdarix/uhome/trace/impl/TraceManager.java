/*
 * Process-wide holder for tracing, keeping the two on/off flags, a registry of traces by business
 * id, the span-id numbering rules and the send path. Trace maps arrive through sendTraceNode and
 * DI maps through addDINode. DNS and network maps arrive through addDnsNode and addNetNode, which
 * fill in their own ids and timestamps. Every send ends in sendEvent, which passes the map and app
 * context to EventSender. Span ids are dot-separated counters derived from the id already set on
 * an earlier node, so nodes must be numbered in the order they happen.
 */
package com.galdarix.uhome.trace.impl;

import static com.galdarix.uhome.trace.impl.TraceConstants.DNS;
import static com.galdarix.uhome.trace.impl.TraceConstants.NET;
import static com.galdarix.uhome.trace.impl.TraceConstants.OP;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.EventSender;
import com.galdarix.uhome.trace.util.TraceIdGenerator;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TraceManager {

    /**
     * Filled by TraceImpl.createTrace and read by getImpl, holding one trace per business id, with
     * later registrations replacing earlier ones.
     */
    private final HashMap<String, TraceImpl> traceImpls = new HashMap<>();

    /**
     * Both flags start on. enabled gates trace creation and sending, while diEnabled gates only
     * addDINode.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(true);

    private AtomicBoolean diEnabled = new AtomicBoolean(true);

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization makes it a single instance.
     */
    private static class SingletonHolder {
        private static TraceManager INSTANCE = new TraceManager();
    }
    private TraceManager() {
    }

    public static TraceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void registerImpl(String businessId, TraceImpl traceImpl) {
        traceImpls.put(businessId, traceImpl);
    }

    public boolean isEnabled() {
        return enabled.get();
    }

    public void setEnabled(boolean enable) {
        enabled.set(enable);
    }

    public boolean isDIEnabled() {
        return diEnabled.get();
    }

    public void setDIEnabled(boolean diEnabled) {
        this.diEnabled.set(diEnabled);
    }
    /**
     * Returns null after logging when nothing is registered under this id, so callers must check
     * the result.
     */
    public TraceImpl getImpl(String businessId) {
        TraceImpl traceImpl = traceImpls.get(businessId);
        if (traceImpl == null) {
            uSDKLogger.e("no TraceImpl found in traceImplHashMap, App must call Trace.createTrace(businessId) first !!!");
        }
        return traceImpl;
    }

    // 按所属系统生成 SpanId
    void genSpanId(TraceSpan span, TraceSystem sys, TraceNode lastCsNode, TraceNode lastInnerNode, TraceNode lastSrNode) {
        // MODULE and any unlisted system leave the span id null, and TraceSpan.toMap then writes
        // it as an empty uSpanId.
        switch (sys) {
            case APP:
                genAppSpanId(span, lastCsNode, lastSrNode);
                break;
            case USDK:
                genSdkSpanId(span, lastInnerNode, lastSrNode);
                break;
            case MODULE:
                break;
            default:
                uSDKLogger.w("genSpanId error with wrong sys <%s>", sys);
                break;
        }
    }

    /**
     * Span ids are dot-separated numbers. For CS: with no previous CS or SR the id is "0.1". With
     * one of them, it is the id following that one. With both, it is the id following the greater
     * one compared segment by segment as numbers, and ties go to the SR id. CR reuses the related
     * CS id. Other types leave the id null.
     */
    private synchronized void genAppSpanId(TraceSpan span, TraceNode lastCsNode, TraceNode lastSrNode) {
        if (span != null) {
            SpanType type = span.getNode().getType();

            if (type != null) {
                switch (type) {
                    case CS:
                        if (lastCsNode == null) {
                            if (lastSrNode == null) {
                                span.setSpanId("0.1");
                            } else {
                                // The next id keeps everything up to the last dot and adds one to
                                // the last segment. For example, "0.3" gives pos 2, segment "3"
                                // and "0.4", and "0.1.9" gives "0.1.10". The earlier id must be
                                // non-null with a numeric last segment, or lastIndexOf or parseInt
                                // throws.
                                String lastSpanId = lastSrNode.getSpanId();
                                int pos = lastSpanId.lastIndexOf('.') + 1;
                                String frontString = lastSpanId.substring(pos);
                                int endNumber = Integer.parseInt(frontString) + 1;
                                span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                            }
                        } else {
                            if (lastSrNode == null) {
                                String lastSpanId = lastCsNode.getSpanId();
                                int pos = lastSpanId.lastIndexOf('.') + 1;
                                String frontString = lastSpanId.substring(pos);
                                int endNumber = Integer.parseInt(frontString) + 1;
                                span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                            } else {
                                // Example: with last CS "0.2" and last SR "0.10", the last
                                // segments differ in length (1 against 2), so SR is greater and
                                // the new id is "0.11".
                                String lastSpanId1 = lastCsNode.getSpanId();
                                String lastSpanId2 = lastSrNode.getSpanId();
                                // The two ids are compared segment by segment, each segment as a
                                // number.
                                if (compareSpanIds(lastSpanId1, lastSpanId2) <= 0) {
                                    String lastSpanId = lastSpanId2;

                                    int pos = lastSpanId.lastIndexOf('.') + 1;
                                    String frontString = lastSpanId.substring(pos);
                                    int endNumber = Integer.parseInt(frontString) + 1;
                                    span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                                } else {
                                    String lastSpanId = lastSpanId1;

                                    int pos = lastSpanId.lastIndexOf('.') + 1;
                                    String frontString = lastSpanId.substring(pos);
                                    int endNumber = Integer.parseInt(frontString) + 1;
                                    span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                                }
                            }
                        }
                        break;
                    case CR:
                        // A CR takes the id of its related CS, so a CS numbered "0.2" and its CR
                        // share "0.2". Without a related CS, the id stays null.
                        TraceNode lastCsNodeIn = span.getNode().getRelatedCSNode();
                        if (lastCsNodeIn != null) {
                            span.setSpanId(lastCsNodeIn.getSpanId());
                        } else {
                            uSDKLogger.e("genAppSpanId CR, but csNode is null!");
                        }
                        break;
                    default:
                        uSDKLogger.e("genAppSpanId type error!");
                        break;
                }
            }
        }
    }

    private void genSdkSpanId(TraceSpan span, TraceNode lastInnerNode, TraceNode lastSrNode) {
        if (span != null) {
            // Ids here come from the node's own related nodes. The one exception is an SR with
            // neither an inner SR nor a related CS, which continues from the last SDK SR.
            SpanType type = span.getNode().getType();
            TraceNode csNode = span.getNode().getRelatedCSNode();
            TraceNode srNode = span.getNode().getRelatedSRNode();
            TraceNode lastInnerSrNode = span.getNode().getInnerSRNode();

            if (type != null) {
                switch (type) {
                    case CS:
                        // A CS made while handling an SR becomes its first child; for example, SR
                        // "0.2" gives "0.2.1". Otherwise the CS follows its related CS, and with
                        // neither, the id stays null.
                        if (srNode != null) {
                            span.setSpanId(srNode.getSpanId().concat(".1"));
                        } else {
                            if (csNode != null) {
                                String lastSpanId = csNode.getSpanId();
                                int pos = lastSpanId.lastIndexOf('.') + 1;
                                String frontString = lastSpanId.substring(pos);
                                int endNumber = Integer.parseInt(frontString) + 1;
                                span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                            }
                        }
                        break;
                    case CR:
                        if (csNode != null) {
                            span.setSpanId(csNode.getSpanId());
                        } else {
                            uSDKLogger.e("genSDKSpanId CR, but csNode is null!");
                        }
                        break;
                    case SS:
                        // An SS reuses the id of the SR it answers, just as a CR reuses its CS's
                        // id.
                        if (srNode != null) {
                            span.setSpanId(srNode.getSpanId());
                        } else {
                            uSDKLogger.e("genSDKSpanId SS, but srNode is null!");
                        }
                        break;
                    case SR:
                        // Order of preference for an SR: first the id after the inner SR node,
                        // then the related CS's own id. After those come the id after the last SDK
                        // SR, and "0.1" when there is none.
                        if (lastInnerSrNode != null) {
                            String lastSpanId = lastInnerSrNode.getSpanId();
                            int pos = lastSpanId.lastIndexOf('.') + 1;
                            String frontString = lastSpanId.substring(pos);
                            int endNumber = Integer.parseInt(frontString) + 1;
                            span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                        } else {
                            if (csNode != null) {
                                span.setSpanId(csNode.getSpanId());
                            } else {
                                if (lastSrNode == null) {
                                    span.setSpanId("0.1");
                                } else {
                                    String lastSpanId = lastSrNode.getSpanId();
                                    int pos = lastSpanId.lastIndexOf('.') + 1;
                                    String frontString = lastSpanId.substring(pos);
                                    int endNumber = Integer.parseInt(frontString) + 1;
                                    span.setSpanId(lastSpanId.substring(0, pos).concat(String.valueOf(endNumber)));
                                }
                            }
                        }
                        break;
                    default:
                        uSDKLogger.e("genSDKSpanId type error!");
                        break;
                }
            }
        }
    }

    /**
     * Changes the caller's map: bId, aId, tk and ts are overwritten, and a null token is sent as
     * an empty string. Neither enabled flag is checked here.
     */
    public ErrorConst addDnsNode(HashMap<String, String> traceMap) {
        if (traceMap == null) {
            uSDKLogger.i("addDNSNode error : map is null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        traceMap.put("bId", DNS);
        traceMap.put("aId", SDKRuntime.getInstance().getAppId());
        String token = SDKRuntime.getInstance().getToken();
        traceMap.put("tk", token == null ? "" : token);
        traceMap.put("ts", String.valueOf(System.currentTimeMillis()));

        // The hash is taken after the fields are filled and is logged twice, so the request and
        // result lines of one send can be matched.
        int hashCode = traceMap.hashCode();
        uSDKLogger.d("addDNSNode map<%d> is : <%s>", hashCode, maskToken(traceMap));

        ErrorConst ret = sendEvent(DNS, traceMap);

        uSDKLogger.d("addDNSNode sendEvent map<%d> ret %s", hashCode, ret);

        return ret;
    }

    public ErrorConst addNetNode(HashMap<String, String> traceMap) {
        if (traceMap == null) {
            uSDKLogger.i("addNetNode error : map is null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // Each call overwrites uTraceId with a newly generated id. sys is fixed to USDK and ver to
        // the SDK version.
        traceMap.put("uTraceId", TraceIdGenerator.generateTraceId());
        traceMap.put("bId", NET);
        traceMap.put("aId", SDKRuntime.getInstance().getAppId());
        traceMap.put("sys", TraceSystem.USDK.name());
        traceMap.put("ts", String.valueOf(System.currentTimeMillis()));
        traceMap.put("ver", VersionManager.getInstance().getSDKVersion());

        int hashCode = traceMap.hashCode();
        uSDKLogger.d("addNetNode map<%d> is : <%s>", hashCode, traceMap);

        ErrorConst ret = sendEvent(NET, traceMap);

        uSDKLogger.d("addNetNode sendEvent map<%d> ret %s", hashCode, ret);

        return ret;
    }

    /**
     * 发送链路数据
     */
    public ErrorConst sendTraceNode(String businessId, HashMap<String, String> traceMap) {
        // businessId here is the send channel, already mapped through TraceImpl's alias table.
        if (!isEnabled()) {
            uSDKLogger.i("addTraceNode error : MODULE_UNSTARTED");
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }

        if (traceMap == null) {
            uSDKLogger.i("addTraceNode error : map is null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        int hashCode = traceMap.hashCode();
        uSDKLogger.d("addTraceNode map<%d> is : <%s>", hashCode, maskToken(traceMap));

        ErrorConst ret = sendEvent(businessId, traceMap);

        uSDKLogger.d("addTraceNode sendEvent map<%d> ret %s", hashCode, ret);

        return ret;
    }

    public ErrorConst addDINode(HashMap<String, String> traceMap) {
        // The general enabled flag is checked earlier, in TraceImpl.addDITraceNode.
        if (!isDIEnabled()) {
            uSDKLogger.i("addDINode error : MODULE_UNSTARTED");
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }

        if (traceMap == null) {
            uSDKLogger.i("addDINode error : map is null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        int hashCode = traceMap.hashCode();
        uSDKLogger.d("addDINode map<%d> is : <%s>", hashCode, maskToken(traceMap));

        ErrorConst ret = sendEvent(OP, traceMap);

        uSDKLogger.d("addDINode sendEvent map<%d> ret %s", hashCode, ret);

        return ret;
    }

    // Compares dot-separated span ids segment by segment; a longer segment is the greater number.
    private static int compareSpanIds(String a, String b) {
        // Equal-length segments are compared as text, which matches numeric order for digit
        // strings. When one id is a prefix of the other, the shorter is less; for example, "0.1"
        // against "0.1.2" returns -1.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = x[i].length() != y[i].length() ? x[i].length() - y[i].length() : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        return x.length - y.length;
    }

    // 日志输出用：隐藏 token
    private static HashMap<String, String> maskToken(HashMap<String, String> traceMap) {
        // Only the logged copy is masked; the map passed to sendEvent keeps the real token. Maps
        // without tk are returned as they are.
        if (!traceMap.containsKey("tk")) {
            return traceMap;
        }
        HashMap<String, String> masked = new HashMap<>(traceMap);
        masked.put("tk", "***");
        return masked;
    }

    private ErrorConst sendEvent(String businessId, HashMap<String, String> traceMap) {
        Context context = SDKRuntime.getInstance().getContext();
        // Any false from EventSender becomes ERR_INTERNAL, with no finer error code.
        return (EventSender.getInstance().sendEvent(context, businessId, traceMap)) ? ErrorConst.RET_USDK_OK : ErrorConst.ERR_INTERNAL;
    }
}
