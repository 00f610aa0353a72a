// Stand-in for the Bigkoo Android-PickerView library 3.x (com.bigkoo.pickerview): a bottom dialog with cancel and submit over a row of wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout wheels;
    protected final Button btnSubmit;
    protected final Button btnCancel;
    protected final TextView tvTitle;
    private final Dialog dialog;
    protected int dividerColor = 0xffd5d5d5;
    protected int textColorCenter = 0xff2a2a2a;
    protected float contentTextSize = 18;
    protected Typeface typeface;

    protected BasePickerView(BaseBuilder<?> b) {
        context = b.context;
        dividerColor = b.dividerColor;
        textColorCenter = b.textColorCenter;
        contentTextSize = b.contentTextSize;
        typeface = b.typeface;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RelativeLayout bar = new RelativeLayout(context);
        btnCancel = new Button(context);
        btnCancel.setText(b.cancelText);
        btnCancel.setTextColor(b.cancelColor);
        btnCancel.setBackground(null); // a word on the bar, not on a grey button
        btnCancel.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(btnCancel, lp);
        tvTitle = new TextView(context);
        tvTitle.setText(b.titleText);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tvTitle, lp);
        btnSubmit = new Button(context);
        btnSubmit.setText(b.submitText);
        btnSubmit.setTextColor(b.submitColor);
        btnSubmit.setBackground(null);
        btnSubmit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(btnSubmit, lp);
        root.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels);
        // Every picker here is a Dialog that sits at the bottom of the screen, and tapping outside
        // it cancels it through the Dialog. The library's picker is not a Dialog by default:
        // show() adds its view to the activity's decor view with a slide-in animation.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setDividerColor(dividerColor);
        wheel.setTextColorCenter(textColorCenter);
        wheel.setTextSize(contentTextSize);
        wheel.setTypeface(typeface);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The user submitted: hand the selection to the listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The bar and wheels built here have no view ids, so looking up the library's own ids (such as
     * its submit or cancel button id) returns null here. In the library these views come from a
     * layout that gives them those ids.
     */
    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        String submitText = "确定";
        String cancelText = "取消";
        String titleText = "";
        int submitColor = 0xff057dff;
        int cancelColor = 0xff057dff;
        int dividerColor = 0xffd5d5d5;
        int textColorCenter = 0xff2a2a2a;
        float contentTextSize = 18;
        boolean outSideCancelable = true;
        Typeface typeface;

        BaseBuilder(Context context) {
            this.context = context;
        }

        public B setSubmitText(String text) {
            submitText = text;
            return (B) this;
        }

        public B setCancelText(String text) {
            cancelText = text;
            return (B) this;
        }

        public B setTitleText(String text) {
            titleText = text;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return (B) this;
        }

        public B setDividerColor(int color) {
            dividerColor = color;
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        public B setContentTextSize(int size) {
            contentTextSize = size;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return (B) this;
        }

        public B setTypeface(Typeface font) {
            typeface = font;
            return (B) this;
        }
    }
}
