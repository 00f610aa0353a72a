package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.zalbelix.biz.cp.waterplane.MyApplication;

public class ToastUtil {
    /**
     * Created from the application context, so holding it statically does not keep an activity
     * alive.
     */
    static Toast mToast;

    /**
     * Shows toast in the bottom of the screen by resource ID.
     *
     * @param resID Resource ID of the toast
     */
    public static void showToast(Context context, int resID) {
        // The string is resolved before the try block, so an unknown resource ID throws to the
        // caller.
        ToastUtil.showToast(context, context.getString(resID));
    }

    /**
     * Shows toast in the bottom of the screen.
     *
     * @param content String of toast
     */
    public static void showToast(Context context, String content) {
        ToastUtil.showToast(context, content, Gravity.BOTTOM);
    }

    /**
     * Shows toast in the center of the screen.
     *
     * @param content String of toast
     */
    public static void showToastCenter(Context context, String content) {
        ToastUtil.showToast(context, content, Gravity.CENTER);
    }

    /**
     * Shows toast by content and gravity.
     *
     * @param content Content (String) of toast
     * @param gravity Gravity (Create from Gravity) of toast
     */
    private static void showToast(Context context, String content, int gravity) {
        // Any failure is only logged, so callers never get an exception from showing the text.
        try {
            // A single toast is reused so its text can be changed after
            // it was created and toasts don't stack.
            if (ToastUtil.mToast == null) {
                // Creates toast
                ToastUtil.mToast = Toast.makeText(context.getApplicationContext(),
                        content, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.mToast.setText(content);
            }
            // Gravity is set on every call because the shared toast may last have been shown at
            // another position.
            ToastUtil.mToast.setGravity(gravity, 0, 0);
            ToastUtil.mToast.show();
        } catch (Exception e) {
            // Catches exception and show on LogCat
            Log.e("FileManager: ", "show toast error");
        }
    }

    /**
     * A new toast is made each time, separate from the shared one; id is a layout resource.
     */
    public static void showCustomToast(int id) {
        Toast toast = new Toast(MyApplication.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        // With a null root, the layout parameters of the inflated root element are ignored.
        toast.setView(LayoutInflater.from(MyApplication.getContext()).
                inflate(id, null));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
