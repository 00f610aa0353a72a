package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * What a bind task reports: its progress, the moment to switch networks, and its result.
 */
@Keep
public interface IBindCallback<R> extends ISoftApResultCallback<R> {
}
