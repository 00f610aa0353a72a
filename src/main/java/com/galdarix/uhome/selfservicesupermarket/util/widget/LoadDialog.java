package com.galdarix.uhome.selfservicesupermarket.util.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.R;

/**
 * 加载框: one loading dialog at a time for the whole app.
 */
public class LoadDialog {
    private static Dialog dialog;

    public static void show(Context context) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(context.getText(R.string.loading_text));
        layout.addView(tv);
        dialog = new Dialog(context, R.style.dialog_loading);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its window is gone with its activity
        }
        dialog = null;
    }
}
