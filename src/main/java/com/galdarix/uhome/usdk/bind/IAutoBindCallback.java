/*
 * Bind callback that also receives a switch-to-soft-AP request naming the SSID.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface IAutoBindCallback<R> extends IBindCallback<R> {
    @Keep
    void switchToSoftApRequest(String switchSSIDName);
}
