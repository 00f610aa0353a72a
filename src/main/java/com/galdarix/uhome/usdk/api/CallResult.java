package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.CommonResult;

/**
 * The result of a blocking call: an error, or the data.
 */
public class CallResult<T> extends CommonResult<T> {
}
