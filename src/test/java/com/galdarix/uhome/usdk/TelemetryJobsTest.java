package com.galdarix.uhome.usdk;

import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.google.gson.JsonObject;

import org.junit.Test;

import standin.Sdk1Routes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The SDK's telemetry. Started with the default features, the SDK traces; a DI node is
 * handed to the analytics module, which posts it to the log server of the SDK's area.
 */
public class TelemetryJobsTest extends SdkTestBase {

    @Test
    public void diNodesReachTheLogServer() throws Exception {
        StandIns.start();
        assertEquals("ok", startSdk("app-1", "key-1"));
        Trace trace = Trace.createDITrace();
        assertNotNull(trace);
        // A null node comes back as an error id rather than an exception.
        assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId(), trace.addDITraceNode(null));
        DITraceNode node = new DITraceNode("fun", "writeAttribute", "0007A8C3D2E7", "00000", "8.9.2");
        node.add("sys", "APP");
        assertEquals(ErrorConst.RET_USDK_OK.getErrorId(), trace.addDITraceNode(node));
        // The node reaches the log server asynchronously, so the test polls until it shows up.
        await(() -> logged("0007A8C3D2E7") != null);
        JsonObject tags = logged("0007A8C3D2E7");
        assertEquals("writeAttribute", tags.get("bName").getAsString());
        assertEquals(trace.getTraceId(), tags.get("uTraceId").getAsString());
        assertEquals("app-1", tags.get("aId").getAsString());
    }

    /**
     * Scans the logged nodes in order and returns the tags of the first one whose dId equals
     * devId. Nodes without a dId are skipped. It returns null when none matches, which keeps the
     * wait above polling.
     */
    private static JsonObject logged(String devId) {
        for (JsonObject n : Sdk1Routes.traceNodes()) {
            JsonObject tags = n.getAsJsonObject("tags");
            if (tags.has("dId") && devId.equals(tags.get("dId").getAsString())) {
                return tags;
            }
        }
        return null;
    }
}
