// Stand-in for the TakePhoto library (org.devio.takephoto): the camera permission a capture needs (picking from the gallery
// goes through the system picker and needs none): checked, requested, and the held call run once granted.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionManager {
    public static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        GRANTED("已授予"), DENIED("未授予"), WAIT("等待授予"), NOT_NEED("无需授予"),
        ONLY_CAMERA_DENIED("没有拍照权限"), ONLY_STORAGE_DENIED("没有读写SD卡权限");

        private final String stringValue;

        TPermissionType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String stringValue() {
            return stringValue;
        }
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // This stub checks only capture calls, and only for CAMERA, so it never returns
        // ONLY_STORAGE_DENIED; the library also asks for storage permission, for gallery picks as
        // well as captures.
        if (!method.getName().startsWith("onPickFromCapture")) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        String[] permissions = {Manifest.permission.CAMERA};
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(permissions, REQUEST_CODE);
        } else {
            activity.requestPermissions(permissions, REQUEST_CODE);
        }
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return Manifest.permission.CAMERA.equals(permissions[i]) ? TPermissionType.ONLY_CAMERA_DENIED : TPermissionType.DENIED;
            }
        }
        return permissions.length == 0 ? TPermissionType.DENIED : TPermissionType.GRANTED;
    }

    /** Runs the held call once granted; tells the listener of a refusal. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (invokeParam != null) {
                try {
                    invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    listener.takeFail(TResult.of(TImage.of("", null)), String.valueOf(e.getCause()));
                }
            }
        } else if (type == TPermissionType.DENIED || type == TPermissionType.ONLY_CAMERA_DENIED
                || type == TPermissionType.ONLY_STORAGE_DENIED) {
            listener.takeFail(TResult.of(TImage.of("", null)), type.stringValue());
        }
    }
}
