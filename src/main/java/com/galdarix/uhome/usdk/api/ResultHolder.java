package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * A CommonResult whose value is set after it is made.
 */
public class ResultHolder<T> extends CommonResult<T> {

    public void setValue(T value) {
        setData(value);
    }

    public T getValue() {
        return getData();
    }
}
