package com.galdarix.uhome.trace.impl;

/**
 * The system a trace node comes from.
 */
public enum TraceSystem {
    USDK,
    APP,
    MODULE;

    /** Unknown or null names give USDK. */
    public static TraceSystem fromString(String name) {
        if (name != null) {
            for (TraceSystem sys : values()) {
                if (sys.name().equalsIgnoreCase(name)) {
                    return sys;
                }
            }
        }
        return USDK;
    }
}
