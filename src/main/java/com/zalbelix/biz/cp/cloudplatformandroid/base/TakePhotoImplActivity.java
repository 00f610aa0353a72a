/*
 * Base for screens that pick or shoot a photo with the TakePhoto library. Every lifecycle, result
 * and permission callback is passed on to the subclass's TakePhoto object. A permission check that
 * TakePhoto asks for through invoke is parked here until the user answers: invoke stores the
 * request when the check must wait, and onRequestPermissionsResult then resumes it. The three
 * result hooks do nothing unless a subclass overrides them.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;

/**
 * A screen with the shared header that picks or takes a photo: it hands the activity results and
 * permission answers to its TakePhoto (getTakePhoto, made by the subclass) and receives the result
 * in takeSuccess / takeFail / takeCancel.
 */
public abstract class TakePhotoImplActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * The call that is waiting for a permission answer. It is set only by invoke on WAIT and read
     * back in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    /**
     * Called again in each hook below, so saved state and activity results reach a single
     * TakePhoto only if this returns the same object every time.
     */
    public abstract TakePhoto getTakePhoto();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a pending request is kept; any other type goes straight back to the caller with
        // nothing stored.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
