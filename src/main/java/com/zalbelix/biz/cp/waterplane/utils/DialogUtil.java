/*
 * Builds the app's dialogs: the short overloads fill in an image id of -1 and, for one button, a
 * default button text, then pass everything down to the fullest overload, which feeds
 * DialogUtils.Builder. The camera dialog reuses the two-button path, while the kicked dialog is
 * built with the platform AlertDialog instead of the builder.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's confirm dialogs, built with DialogUtils.Builder.
 */
public class DialogUtil {

    public static Dialog createOneBtnConfirmDialog(Context context, CharSequence msg, View.OnClickListener listener) {
        return createOneBtnConfirmDialog(context, -1, msg, "确 定", listener);
    }

    public static Dialog createOneBtnConfirmDialog(Context context, CharSequence msg, String btnText, View.OnClickListener listener) {
        return createOneBtnConfirmDialog(context, -1, msg, btnText, listener);
    }

    /**
     * String.valueOf turns a null msg into the literal text null rather than throwing.
     */
    public static Dialog createOneBtnConfirmDialog(Context context, int imgResId, CharSequence msg, String btnText, View.OnClickListener listener) {
        return new DialogUtils.Builder(context)
                .setImgResId(imgResId)
                .setMessage(String.valueOf(msg))
                .setConfirmButton(btnText, listener)
                .createDialogWithOneBtn();
    }

    public static Dialog createTwoBtnConfirmDialog(Context context, CharSequence msg, String negText, String posText,
                                                   View.OnClickListener negListener, View.OnClickListener posListener) {
        return createTwoBtnConfirmDialog(context, -1, msg, negText, posText, negListener, posListener);
    }

    /**
     * The negative and positive listeners are handed to the builder in that order; which side each
     * button lands on is decided by DialogUtils.
     */
    public static Dialog createTwoBtnConfirmDialog(Context context, int imgResId, CharSequence msg, String negText, String posText,
                                                   View.OnClickListener negListener, View.OnClickListener posListener) {
        return new DialogUtils.Builder(context)
                .setImgResId(imgResId)
                .setMessage(String.valueOf(msg))
                .setNegativeButton(negText, negListener)
                .setPositiveButton(posText, posListener)
                .createDialogWithTwoBtn();
    }

    /** Take a photo or pick one from the gallery. */
    public static Dialog createCameraDialog(Context context, View.OnClickListener cameraListener, View.OnClickListener galleryListener) {
        // The camera listener goes to the negative button and the gallery listener to the positive
        // one, so swapping the arguments swaps the actions.
        return createTwoBtnConfirmDialog(context, "选择图片", "拍照", "相册", cameraListener, galleryListener);
    }

    /** The dialog shown when the account was signed in elsewhere; also shown from a service. */
    public static AlertDialog createKickedConfirmDialog(Context context, CharSequence msg, String btnText, DialogInterface.OnClickListener listener) {
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so its
        // one button is the only way out.
        return new AlertDialog.Builder(context)
                .setMessage(String.valueOf(msg))
                .setCancelable(false)
                .setPositiveButton(btnText, listener)
                .create();
    }
}
