package com.galdarix.uhome.trace.impl;

/**
 * Client send, client receive, server send, server receive.
 */
public enum SpanType {
    CS,
    CR,
    SS,
    SR
}
