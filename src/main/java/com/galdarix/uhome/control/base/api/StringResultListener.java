package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * The interface for string result listener.
 */
public interface StringResultListener {
    /**
     * On string result.
     *
     * @param errorConst the {@link ErrorConst}
     * @param result     the result string
     */
    void onStringResult(ErrorConst errorConst, String result);
}
