// Stand-in for the TakePhoto library under its older package (com.jph.takephoto): a fragment that picks or takes a photo (the work is org.devio.takephoto's
// TakePhotoImpl): it hands its results and permission answers on and receives the photo in takeSuccess,
// takeFail or takeCancel.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.model.TResult;

import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = TakePhotoFragment.class.getName();
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    private final org.devio.takephoto.app.TakePhoto.TakeResultListener results = new org.devio.takephoto.app.TakePhoto.TakeResultListener() {
        @Override
        public void takeSuccess(org.devio.takephoto.model.TResult result) {
            TakePhotoFragment.this.takeSuccess(TResult.from(result));
        }

        @Override
        public void takeFail(org.devio.takephoto.model.TResult result, String msg) {
            TakePhotoFragment.this.takeFail(TResult.from(result), msg);
        }

        @Override
        public void takeCancel() {
            TakePhotoFragment.this.takeCancel();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, results);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation reports to an adapter that converts each result to this package's
            // type; the library's fragment passes itself as the listener directly.
            final Object checked = TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, results));
            takePhoto = (TakePhoto) Proxy.newProxyInstance(TakePhoto.class.getClassLoader(), new Class<?>[]{TakePhoto.class},
                    (proxy, method, args) -> {
                        try {
                            return method.invoke(checked, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    });
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess：" + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "take cancel");
    }
}
