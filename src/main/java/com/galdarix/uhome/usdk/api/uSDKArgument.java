package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * One name/value argument of a device operation.
 */
@Keep
public class uSDKArgument extends AttributeArgument {

    public uSDKArgument() {
    }

    public uSDKArgument(String name, String value) {
        super(name, value);
    }
}
