/*
 * Unchecked; the message is the given method name followed by " not implemented".
 */
package com.galdarix.uhome.usdk.base.exception;

public class MethodNotImplException extends RuntimeException {
    public MethodNotImplException(String method) {
        super(method + " not implemented");
    }
}
