/*
 * ICallback extension that adds progress and completion codes; FLAG_FIRST and FLAG_SECOND are the
 * bits 16 and 32.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.usdk.base.api.ICallback;

public interface TypedCallback<R> extends ICallback<R> {
    int FLAG_FIRST = 1 << 4;
    int FLAG_SECOND = 1 << 5;

    void onProgress(int code);

    void onComplete(int code);

}
