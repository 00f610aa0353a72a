package com.galdarix.uhome.usdk;

import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * sdk1-16: the SDK's telemetry. Started with the default features, the SDK traces; a DI node is
 * built and handed to the analytics module, which this app does not ship, so it is dropped.
 */
public class TelemetryJobsTest extends SdkTestBase {

    @Test
    public void diNodesAreBuiltAndDroppedWithoutTheAnalyticsModule() {
        assertEquals("ok", startSdk("app-1", "key-1"));
        Trace trace = Trace.createDITrace();
        assertNotNull(trace);
        assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId(), trace.addDITraceNode(null));
        DITraceNode node = new DITraceNode("fun", "readAttribute", "0007A8C3D2E1", "00000", "8.9.2");
        node.add("sys", "APP");
        assertEquals(ErrorConst.ERR_INTERNAL.getErrorId(), trace.addDITraceNode(node));
    }
}
