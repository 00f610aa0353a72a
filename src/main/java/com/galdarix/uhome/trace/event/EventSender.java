/*
 * Forwards trace events to a static onTraceEvent method of a class found by name at runtime, so
 * this module works whether or not that class is present. sendEvent looks the method up through
 * getTraceMethod, which caches it. It then calls the method, and turns a missing method or any
 * invocation failure into false.
 */
package com.galdarix.uhome.trace.event;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报：假面类
 */
public class EventSender {
    private static final String MOB_EVENT_CLASS_NAME = "com.galdarix.uhome.uAnalytics.MobEvent";
    private static final String TRACE_EVENT_METHOD_NAME = "onTraceEvent";
    /**
     * The cached method stays null after a failed lookup, so the lookup is retried on the next
     * send.
     */
    private Method traceMethod = null;

    private static class Holder {
        private static EventSender INSTANCE = new EventSender();
    }

    public static EventSender getInstance() {
        return Holder.INSTANCE;
    }

    private Method getTraceMethod() {
        if (traceMethod != null) {
            return traceMethod;
        }
        Method method = null;
        try {
            Class mobEventClass = Class.forName(MOB_EVENT_CLASS_NAME);
            // The parameter types must match exactly: Context, String and HashMap, not Map.
            method = mobEventClass.getDeclaredMethod(TRACE_EVENT_METHOD_NAME, Context.class,
                String.class,
                HashMap.class);
        } catch (Exception ignore) {
        }
        this.traceMethod = method;
        return this.traceMethod;
    }

    public boolean sendEvent(Context context, String eventId, Map<String, String> tags) {
        Method sendTraceMethod = getTraceMethod();
        if (sendTraceMethod == null) {
            uSDKLogger.w("reflect " + "send function error");
            return false;
        }
        boolean res = true;
        try {
            if (!sendTraceMethod.isAccessible()) {
                sendTraceMethod.setAccessible(true);
            }
            // The null receiver means the method is invoked as static. Passing tags that are not a
            // HashMap fails the argument check, and that failure is reported as false.
            sendTraceMethod.invoke(null, context, eventId, tags);
        } catch (Exception e) {
            uSDKLogger.w("sendEvent excp -> %s", e);
            res = false;
        }
        return res;
    }
}
