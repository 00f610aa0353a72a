package com.galdarix.uhome.config.exception;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * A failure of the native config layer, with its own code: CODE_INIT_FAIL when the soft AP module
 * does not start, 2 for a request of the wrong type, 3 when the native config call fails.
 */
public class ConfigException extends Exception {

    public static final int CODE_INIT_FAIL = 1;

    private final int errorCode;

    public ConfigException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The SDK error id reported for this failure: a failed start, or an internal error. */
    public int getErrorId() {
        return errorCode == CODE_INIT_FAIL ? ErrorConst.ERR_USDK_START_FAILED.getErrorId()
                : ErrorConst.ERR_INTERNAL.getErrorId();
    }

    public void logError() {
        uSDKLogger.e("CFG&BD", "CFG", "config error %d: %s", errorCode, getMessage());
    }

    public void report() {
        uSDKLogger.w("CFG&BD", "CFG", "config failed with code %d: %s", errorCode, getMessage());
    }
}
