/*
 * Callback for a screenshot's result: a path (or message) and an error.
 */
package com.galdarix.uhome.video;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public interface IScreenshotCallback {

    void onResult(String path, uSDKError error);
}
