/*
 * Result callback in which onSuccess receives a RESULT value and onFail receives only a
 * uSDKErrorConst.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * @param <RESULT> 泛型
 */
@Keep
public interface IuSDKResultCallback<RESULT> {

    @Keep
    void onSuccess(RESULT result);

    @Keep
    void onFail(uSDKErrorConst error);
}
