/*
 * Builds custom-layout dialogs from a fluent Builder that collects message, colour, icon, button
 * text and click listeners into one AlertParams object. Each create method passes that object to
 * one of three Dialog subclasses, and the subclass constructor applies the theme, inflates its
 * layout and binds the views at once. Every button handler calls the caller's listener first, if
 * one was set, and then dismisses the dialog. The dialog comes back unshown, so the caller still
 * calls show().
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.waterplane.R;

/**
 * 工具类，创建AlertDialog
 */
public class DialogUtils {

    /**
     * Holds one AlertParams for its whole life, so each create call uses the values set so far,
     * and a second create call reuses the same values.
     */
    public static class Builder {
        private final AlertParams p;
        /**
         * Refers to the dialog most recently created by this builder; each create call replaces
         * it.
         */
        Dialog dialog;

        public Builder(Context context) {
            this(context, R.style.dialog);
        }

        public Builder(Context context, int themeResId) {
            p = new AlertParams();
            p.mContext = context;
            p.themeId = themeResId;
        }

        /**
         * The colour is compared with -1 to mean unset, so opaque white (0xFFFFFFFF, which is -1
         * as an int) keeps the layout's own text colour. Only the one-button dialog applies it.
         */
        public Builder setMsgColor(int color) {
            p.msgColor = color;
            return this;
        }

        public Builder setMessage(String msg) {
            p.message = msg;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            p.negText = text;
            p.negListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            p.posText = text;
            p.posListener = listener;
            return this;
        }

        /**
         * The one-button dialog and the close dialog use this; the two-button dialog shows no icon
         * from here.
         */
        public Builder setImgResId(int resId) {
            p.imgId = resId;
            return this;
        }

        /**
         * Feeds the single button of the one-button and close dialogs; the two-button dialog reads
         * the negative and positive values instead.
         */
        public Builder setConfirmButton(CharSequence text, View.OnClickListener listener) {
            p.cfmText = text;
            p.cfmListener = listener;
            return this;
        }

        /**
         * The returned dialog already has its views bound, so setters called later on this builder
         * do not change its text, colour or icon.
         */
        public Dialog createDialogWithOneBtn() {
            dialog = new AlertOneDialog(p);
            return dialog;
        }

        public Dialog createDialogWithTwoBtn() {
            dialog = new AlertTwoDialog(p);
            return dialog;
        }

        public Dialog createDialogWithClose() {
            dialog = new AlertOneDialogClose(p);
            return dialog;
        }
    }

    public static class AlertOneDialog extends Dialog {

        AlertParams p;

        /**
         * Calls the themed constructor first so the window exists, then stores p before initView
         * reads it.
         */
        public AlertOneDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        /**
         * Only applies the theme; a dialog built this way gets no content view.
         */
        public AlertOneDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView() {
            setContentView(LayoutInflater.from(p.mContext).inflate(R.layout.dialog_one_btn, null));
            TextView message = (TextView) findViewById(R.id.dialog_message);
            ImageView iv = (ImageView) findViewById(R.id.iv_dialog_icon);
            message.setText(p.message);
            // -1 is the unset marker from AlertParams; any other value, including 0 (transparent),
            // is applied.
            if (p.msgColor != -1) message.setTextColor(p.msgColor);
            // With no icon resource the image view is set to GONE, so it takes no space in the
            // layout.
            if (p.imgId != -1) {
                iv.setImageResource(p.imgId);
            } else {
                iv.setVisibility(View.GONE);
            }
            TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
            confirm.setText(p.cfmText);
            // The wrapping handler looks up p.cfmListener at click time, so it calls whatever
            // listener p holds at that moment and then dismisses.
            if (p.cfmListener != null) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.cfmListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

    }

    /**
     * Works like the one-button dialog plus a close icon, but it ignores the message colour.
     */
    public static class AlertOneDialogClose extends Dialog {

        AlertParams p;

        public AlertOneDialogClose(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertOneDialogClose(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView() {
            setContentView(LayoutInflater.from(p.mContext).inflate(R.layout.dialog_close, null));
            TextView message = (TextView) findViewById(R.id.dialog_message);
            message.setText(p.message);
            TextView confirm = (TextView) findViewById(R.id.dialog_confirm);
            ImageView iv = (ImageView) findViewById(R.id.iv_dialog_icon);
            // Unlike the one-button dialog, an unset icon leaves the image view as the layout
            // defines it instead of hiding it.
            if (p.imgId != -1) {
                iv.setImageResource(p.imgId);
            }
            // The close icon dismisses without calling cfmListener, so closing does not count as
            // confirming.
            ImageView close = (ImageView) findViewById(R.id.iv_dialog_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm.setText(p.cfmText);
            if (p.cfmListener != null) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.cfmListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

    }

    /**
     * Shows a message and two buttons: the left one takes the negative text and listener, the
     * right one the positive. The icon and the message colour are not used.
     */
    public static class AlertTwoDialog extends Dialog {

        AlertParams p;

        public AlertTwoDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertTwoDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView() {
            setContentView(LayoutInflater.from(p.mContext).inflate(R.layout.dialog_two_btn, null));
            TextView message = (TextView) findViewById(R.id.dialog_message);
            message.setText(p.message);
            TextView left = (TextView) findViewById(R.id.dialog_left);
            left.setText(p.negText);
            // Each button dismisses after its listener runs, so a listener cannot keep the dialog
            // open.
            if (p.negListener != null) {
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.negListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            TextView right = (TextView) findViewById(R.id.dialog_right);
            right.setText(p.posText);
            if (p.posListener != null) {
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.posListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

    }

    /**
     * Shared by reference between the builder and every dialog it creates. A value of -1 in
     * msgColor or imgId means not set, and null text leaves that view empty.
     */
    private static class AlertParams {
        public Context mContext;
        public int themeId;
        public int msgColor = -1;
        public CharSequence message;
        public CharSequence negText;
        public View.OnClickListener negListener;
        public CharSequence posText;
        public View.OnClickListener posListener;
        public CharSequence cfmText;
        public View.OnClickListener cfmListener;
        public int imgId = -1;
    }
}
