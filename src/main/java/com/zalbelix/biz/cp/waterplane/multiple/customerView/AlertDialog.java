/*
 * Builds a dialog from a fixed layout with an optional title image, message image, message text
 * and up to two buttons. Chained setters fill the inflated views and record which parts to show.
 * show() then applies visibility and click handling and displays the dialog. The views exist from
 * construction, but the flags are read only inside show(), so all setters must run before it. The
 * dialog body is sized to 85% of the display width.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbelix.biz.cp.waterplane.R;

public class AlertDialog {
    Dialog dialog;
    ImageView image_title;
    ImageView image_msg;
    TextView txt_msg;
    TextView txt_neg;
    TextView txt_pos;
    View imageLine;

    boolean showTitleImage = false;
    boolean showMsgImage = false;
    boolean showMsgTxt = false;
    boolean showNeg = false;
    boolean showPos = false;
    private Context mContext;
    LinearLayout layoutContainer;
    private View.OnClickListener posListener;
    private View.OnClickListener negListener;
    Display display;

    /**
     * Reads the default display only to size the dialog, then builds the whole view tree at once
     * so every setter can write into the inflated views right after construction.
     */
    public AlertDialog(Context mContext) {
        this.mContext = mContext;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        build();
    }

    private void build() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_alertdialog, null);
        layoutContainer = (LinearLayout) view.findViewById(R.id.id_layout_container);
        image_title = (ImageView) view.findViewById(R.id.id_image_title);
        image_msg = (ImageView) view.findViewById(R.id.id_image_msg);
        txt_msg = (TextView) view.findViewById(R.id.id_txt_msg);
        txt_neg = (TextView) view.findViewById(R.id.id_neg);
        txt_pos = (TextView) view.findViewById(R.id.id_pos);
        imageLine=view.findViewById(R.id.image_line);
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        layoutContainer.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        // This call replaces the parameters set just above, so the container ends up 85% of the
        // display width with height following its content, e.g. 918 px on a 1080 px wide screen.
        layoutContainer.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public AlertDialog setTitleImage(int resId) {
        image_title.setImageResource(resId);
        showTitleImage = true;
        return this;
    }

    public AlertDialog setMsgImage(int resId) {
        image_msg.setImageResource(resId);
        showMsgImage = true;
        return this;
    }

    /**
     * Null or empty text is ignored and showMsgTxt is left as it was, so a fresh dialog keeps the
     * message view hidden.
     */
    public AlertDialog setMsgTxt(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return this;
        }
        txt_msg.setText(msg);
        showMsgTxt = true;
        return this;
    }

    /**
     * Uses the same empty-text rule as setMsgTxt; the listener is stored only when the label is
     * accepted and may be null, in which case the button just closes the dialog.
     */
    public AlertDialog setNegTxt(String str, View.OnClickListener listener) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        txt_neg.setText(str);
        showNeg = true;
        negListener = listener;
        return this;
    }

    public AlertDialog setPosTxt(String str, View.OnClickListener listener) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        txt_pos.setText(str);
        showPos = true;
        posListener = listener;
        return this;
    }

    /**
     * Wraps the stored listeners so a tap always dismisses the dialog first and then forwards the
     * click. The flags decide visibility at this point. The divider is hidden when either button
     * is missing, so it shows only between two buttons.
     */
    private void setLayout() {
        txt_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negListener != null) {
                    negListener.onClick(v);
                }

            }
        });
        txt_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(v);

                }
            }
        });
        image_title.setVisibility(showTitleImage ? View.VISIBLE : View.GONE);
        image_msg.setVisibility(showMsgImage ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsgTxt ? View.VISIBLE : View.GONE);
        if (!showNeg) {
            txt_neg.setVisibility(View.GONE);
            imageLine.setVisibility(View.GONE);
        }
        if (!showPos) {
            txt_pos.setVisibility(View.GONE);
            imageLine.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility and click wiring are applied just before display, from whatever the setters
     * recorded.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
