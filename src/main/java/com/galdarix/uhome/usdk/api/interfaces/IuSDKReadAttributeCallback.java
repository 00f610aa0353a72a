package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKReadAttributeCallback {
    void onAttributeRead(uSDKErrorConst error, String value);
}
