/*
 * Adds a no-argument switchNetworkNotify notification to the bind result callback with its
 * progress reports.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface ISoftApResultCallback<R> extends IBindResultCallback<R> {
    void switchNetworkNotify();
}
