/*
 * Result callback: onSuccess with a value, or onFail with an ErrorConst.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface IResultCallback<T> {
    void onSuccess(T result);

    void onFail(ErrorConst error);
}
