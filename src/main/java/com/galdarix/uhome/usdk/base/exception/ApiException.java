/*
 * Unchecked exception carrying a uSDKError; its message is String.valueOf(error), so a null error
 * gives the message "null".
 */
package com.galdarix.uhome.usdk.base.exception;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public class ApiException extends RuntimeException {
    private final uSDKError error;

    public ApiException(uSDKError error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public uSDKError getError() {
        return error;
    }
}
