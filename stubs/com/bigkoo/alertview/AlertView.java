// Stand-in for the Bigkoo AlertView library (com.bigkoo.alertview): an alert or an action sheet
// over a system dialog. The destructive buttons come first (positions 0..), then the others; cancel is -1.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Builder builder;
    private AlertDialog dialog;
    private boolean cancelable = true;

    private AlertView(Builder builder) {
        this.builder = builder;
    }

    private List<String> buttons() {
        List<String> list = new ArrayList<>();
        if (builder.destructive != null) {
            list.addAll(Arrays.asList(builder.destructive));
        }
        if (builder.others != null) {
            list.addAll(Arrays.asList(builder.others));
        }
        return list;
    }

    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public void show() {
        final List<String> buttons = buttons();
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context).setTitle(builder.title).setCancelable(cancelable);
        if (builder.style == Style.ActionSheet || buttons.size() > 2) {
            // A system dialog can't show a message and a list at once. So, when there are buttons,
            // the message becomes the title only if there is no title, and is dropped otherwise.
            // The library's own sheet shows the title, the message and the buttons together.
            if (builder.message != null && buttons.isEmpty()) {
                b.setMessage(builder.message);
            } else if (builder.message != null && builder.title == null) {
                b.setTitle(builder.message);
            }
            b.setItems(buttons.toArray(new String[0]), (d, which) -> click(which));
        } else {
            b.setMessage(builder.message);
            if (buttons.size() > 0) {
                b.setPositiveButton(buttons.get(0), (d, which) -> click(0));
            }
            if (buttons.size() > 1) {
                b.setNeutralButton(buttons.get(1), (d, which) -> click(1));
            }
        }
        if (builder.cancel != null) {
            b.setNegativeButton(builder.cancel, (d, which) -> click(CANCELPOSITION));
        }
        dialog = b.show();
        // the buttons' words in a blue that reads on the sheet's white, not the theme's accent
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            dialog.getButton(which).setTextColor(0xff1565c0);
        }
    }

    private void click(int position) {
        dismiss();
        if (builder.onItemClickListener != null) {
            builder.onItemClickListener.onItemClick(this, position);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancel;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            if (style != null) {
                this.style = style;
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
