package com.galdarix.uhome.config.exception;

import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * A config parameter that a request setter rejects; it carries the error reported to the caller.
 */
public class ConfigParamException extends IllegalArgumentException {

    private final ErrorConst errorConst;

    public ConfigParamException(ErrorConst errorConst, String message) {
        super(message);
        this.errorConst = errorConst;
    }

    public uSDKError getError() {
        return errorConst.toError();
    }
}
