package com.galdarix.uhome.trace.util;

import java.util.UUID;

public final class TraceIdGenerator {

    private TraceIdGenerator() {
    }

    /** 32 lower-case hex digits. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateTraceId() {
        return generate();
    }
}
