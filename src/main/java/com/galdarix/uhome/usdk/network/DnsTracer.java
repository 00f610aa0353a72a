/*
 * Resolves every hostname listed in the string-array resource R.array.hostname and passes a map of
 * hostname to resolved address to TraceManager. It is a lazily created singleton, and the check
 * can be switched off at runtime through an atomic flag that starts enabled. Each call does
 * blocking name lookups in order on the calling thread.
 */
package com.galdarix.uhome.usdk.network;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.uhome.trace.impl.TraceManager;
import com.galdarix.uhome.usdk.api.R;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DnsTracer {

    /**
     * Atomic so that setEnabled from one thread is seen at once by traceDns on another.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);

    public static DnsTracer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setEnabled(boolean enable) {
        enabled.set(enable);
    }

    private static class InstanceHolder {
        private static DnsTracer INSTANCE = new DnsTracer();
    }

    private DnsTracer() {
    }

    public void traceDns() {
        uSDKLogger.d("DNSTrace enable = %s", enabled);
        if (! enabled.get()) { return; }
        uSDKLogger.d("parseDNS-->");
        // Needs the SDK runtime context to be set already; the hostnames come from the app
        // resources, not from code.
        String[] urls = SDKRuntime.getInstance().getContext().getResources().getStringArray(R.array.hostname);
        HashMap<String, String> dnsNodeMap = new HashMap<>();
        for (String url : urls) {
            // A repeated hostname in the array keeps only its last lookup, because the map is
            // keyed by hostname.
            dnsNodeMap.put(url, NetUtil.resolveIpByName(url));
        }
        TraceManager.getInstance().addDnsNode(dnsNodeMap);
    }

}
