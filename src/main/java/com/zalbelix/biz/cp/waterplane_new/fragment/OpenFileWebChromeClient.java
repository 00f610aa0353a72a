/*
 * Lets a page's file input pick an image. The page's callback is stored in one of two fields: the
 * single-Uri one for openFileChooser and the array one for onShowFileChooser. An image picker is
 * then opened through the fragment. The fields are public so the fragment can read and answer them
 * when the result arrives.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Lets a page's file input pick an image: opens the gallery from the fragment (request code 1);
 * the fragment's onActivityResult hands the choice to the waiting callback.
 */
public class OpenFileWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_PICKER = 1;
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    private final Fragment fragment;

    public OpenFileWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        mFilePathCallback = filePathCallback;
        pick();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        pick();
        // Returning true tells the WebView that this client will answer the callback.
        return true;
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever the page's accept type, capture value or chooser
        // params say.
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_PICKER);
    }
}
