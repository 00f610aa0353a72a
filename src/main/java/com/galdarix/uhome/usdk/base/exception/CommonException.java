/*
 * Checked counterpart of ApiException that callers must catch or declare; the message is
 * String.valueOf(error), "null" for a null error.
 */
package com.galdarix.uhome.usdk.base.exception;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public class CommonException extends Exception {
    private final uSDKError error;

    public CommonException(uSDKError error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public uSDKError getError() {
        return error;
    }
}
