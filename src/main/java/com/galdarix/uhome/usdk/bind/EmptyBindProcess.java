/*
 * Bind task whose error, bind, cloud-bound and prepare hooks all do nothing, so running it
 * performs no bind.
 */
package com.galdarix.uhome.usdk.bind;

import androidx.annotation.NonNull;

import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * 虚拟Bind
 */
public class EmptyBindProcess extends BindTask {

    protected EmptyBindProcess(BaseBindInfo info) {
        super(info);
    }

    @Override
    protected void onBindError(uSDKError error) {

    }

    /**
     * Never calls the callback, so this step reports no success or failure.
     */
    @Override
    protected void doBind(@NonNull IBindCallback<DeviceRecord> callback) {

    }

    @Override
    protected void onCloudBound() {

    }

    @Override
    protected void prepareBind() {

    }
}
