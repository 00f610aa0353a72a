/*
 * Callback for a recording's start and its final path and error result.
 */
package com.galdarix.uhome.video;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public interface IRecordingCallback {

    void onStartRecord();

    void onResult(String path, uSDKError error);
}
