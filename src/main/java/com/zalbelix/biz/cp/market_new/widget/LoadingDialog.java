package com.zalbelix.biz.cp.market_new.widget;

import android.content.Context;

import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;

/**
 * The shop screens' loading dialog: the app's one loading dialog, with an optional text.
 */
public class LoadingDialog {

    public static void show(Context context) {
        Loading.show(context);
    }

    public static void show(Context context, String text, boolean cancelable) {
        Loading.show(context, text);
    }

    public static void dismiss() {
        Loading.close();
    }
}
