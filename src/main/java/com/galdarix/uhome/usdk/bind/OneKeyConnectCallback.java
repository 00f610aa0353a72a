/*
 * Receives progress for a one-key connect, each step paired with the ConfigurableDevice it
 * concerns, and a final uSDKError in completionHandler.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

@Keep
public interface OneKeyConnectCallback extends ICallback<Void> {
    void progressNotify(BindProgress progress, ConfigurableDevice device);

    void completionHandler(uSDKError error);
}
