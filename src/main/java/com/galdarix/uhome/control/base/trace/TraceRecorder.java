/*
 * Times one control operation on a device and reports its outcome as an "opack" DI trace node. The
 * constructor records the start time, the session's network type and the device status under the
 * session's op-list key. addExtra attaches more values. report then adds the status under the
 * ack-list key and writes the node with the error code, elapsed span, connection type, protocol
 * and extras as JSON. With a null trace the constructor returns early and report does nothing,
 * though addExtra still stores values.
 */
package com.galdarix.uhome.control.base.trace;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.HashMap;
import java.util.Map;

public class TraceRecorder {

    private Trace trace;

    private String moduleName;

    /**
     * A plain HashMap, so calls to addExtra and report from different threads need ordering
     * outside this class.
     */
    private Map<String, Object> extras = new HashMap<>(10);

    private long startTime;

    private AbsControlDevice control;

    private String notifyType;

    public TraceRecorder(Trace trace, String moduleName, AbsControlDevice device) {
        this(trace, moduleName, device, System.currentTimeMillis());
    }

    /**
     * An explicit startTime lets callers use an earlier start than the recorder's creation.
     */
    public TraceRecorder(Trace trace, String moduleName, AbsControlDevice device, long startTime) {
        if (trace == null) {
            // control stays null on this path. report checks trace first, so it never dereferences
            // control.
            return;
        }

        this.trace = trace;
        this.moduleName = moduleName;
        this.control = device;
        this.startTime = startTime;

        BaseControlService baseControlService = control.getDeviceSession();

        this.notifyType = baseControlService.getNetworkType();

        // The status at start goes under the op key and the status at report under the ack key. If
        // the session returns the same key for both, the ack value replaces the op value.
        this.extras.put(baseControlService.getOpListKey(), control.getStatus().getValue());

        uSDKLogger.d("traceId: %s, bName: %s, op: ts = %d", trace.getTraceId(), moduleName, startTime);
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void report(uSDKError error) {
        if (trace == null) {
            return;
        }

        long now = System.currentTimeMillis();
        uSDKLogger.d("traceId: %s, bName: %s, opack: ts = %d", trace.getTraceId(), moduleName, now);

        BaseControlService baseControlService = control.getDeviceSession();

        this.extras.put(baseControlService.getAckListKey(), control.getStatus().getValue());

        // The code is the error's code, or ERR_INTERNAL's id when error is null.
        final DITraceNode node = new DITraceNode("opack", moduleName, control.getDevId(),
                String.valueOf(error == null ? ErrorConst.ERR_INTERNAL.getErrorId() : error.getCode()),
                VersionManager.getInstance().getSDKVersion());
        node.add("pipe", String.valueOf(baseControlService.getConnectType()));
        node.add("sys", TraceSystem.USDK.name());
        node.add("ts", String.valueOf(now));
        node.add("prot", baseControlService.getProtocolName(control));
        // For example, a start at 1000 and a report at 1350 give span "350" milliseconds.
        node.add("span", String.valueOf(now - startTime));
        if (extras.size() > 0) {
            node.add("ipm", JSON.toJSONString(extras));
        }
        // The network type was captured in the constructor, not at report time.
        node.add("ntype", notifyType);
        trace.addDITraceNode(node);
    }
}
