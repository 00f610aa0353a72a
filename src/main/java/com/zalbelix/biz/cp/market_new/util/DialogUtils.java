/*
 * Builds two styled dialogs from one AlertParams bag. Builder fills the params through chained
 * setters, and createCommonDialog or createCommonNoTitleDialog then passes them to a dialog
 * constructor. That constructor inflates its layout and copies text and listeners onto the views
 * at once, so every setter must be called before create. Each button first dismisses the dialog
 * and then runs its listener if one was set. CommonNoTitleDialog reads only titleText, posText and
 * posListener; the message and the negative button are ignored there.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

public class DialogUtils {

    /**
     * 只有肯定按钮
     */
    public static class CommonNoTitleDialog extends Dialog {

        AlertParams p;
        private TextView title, confirmBt;

        public CommonNoTitleDialog(AlertParams p) {
            // Delegates to the Context constructor for the theme, then stores p before initView,
            // because initView reads every value from it.
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public CommonNoTitleDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        private void initView() {
            View view = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_common_no_title_view, null);
            setContentView(view);
            title = view.findViewById(R.id.dialog_title);
            confirmBt = view.findViewById(R.id.dialog_right);

            title.setText(p.titleText);
            confirmBt.setText(p.posText);

            confirmBt.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed and can open another dialog without stacking them.
                dismiss();
                if (p.posListener != null) {
                    p.posListener.onClick(v);
                }
            });

        }
    }


    public static class CommonDialog extends Dialog {

        AlertParams p;
        private TextView title, message, cancelBt, confirmBt;

        public CommonDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public CommonDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        private void initView() {
            View view = LayoutInflater.from(p.mContext).inflate(R.layout.dialog_common_view, null);
            setContentView(view);
            title = view.findViewById(R.id.dialog_title);
            message = view.findViewById(R.id.dialog_message);
            cancelBt = view.findViewById(R.id.dialog_left);
            confirmBt = view.findViewById(R.id.dialog_right);

            title.setText(p.titleText);
            message.setText(p.message);
            cancelBt.setText(p.negText);
            confirmBt.setText(p.posText);
            // With singleButton set, the cancel button is GONE and only confirm remains. Its text
            // and listener are still assigned but cannot be clicked.
            cancelBt.setVisibility(p.singleButton ? View.GONE : View.VISIBLE);

            cancelBt.setOnClickListener(v -> {
                dismiss();
                if (p.negListener != null) {
                    p.negListener.onClick(v);
                }
            });

            confirmBt.setOnClickListener(v -> {
                dismiss();
                if (p.posListener != null) {
                    p.posListener.onClick(v);
                }
            });

        }
    }


    /**
     * A mutable holder passed by reference from a Builder to every dialog it creates. Each dialog
     * copies the values onto its views only once, in initView, so changing the builder after
     * create leaves existing dialogs unchanged.
     */
    static class AlertParams {

        Context mContext;
        int themeId;
        boolean singleButton = false;

        CharSequence titleText;
        CharSequence message;
        CharSequence negText;
        CharSequence posText;

        View.OnClickListener negListener;
        View.OnClickListener posListener;

    }


    public static class Builder {

        private final AlertParams p;

        /**
         * Holds the last dialog created. Each create call replaces it with a new dialog built from
         * the same params.
         */
        Dialog dialog;

        public Builder(Context mContext, int themeId) {
            p = new AlertParams();
            p.mContext = mContext;
            p.themeId = themeId;
        }


        public Builder(Context context) {
            // Uses R.style.dialog as the default theme.
            this(context, R.style.dialog);
        }


        public Builder setTitle(String title) {
            p.titleText = title;
            return this;
        }


        public Builder setMessage(String message) {
            p.message = message;
            return this;
        }

        public Builder isSingleBt(boolean isSingle) {
            p.singleButton = isSingle;
            return this;
        }


        public Builder setNegativeButton(@StringRes int textId, View.OnClickListener listener) {
            // Resolves the string resource immediately through the builder's context, so the id
            // must exist in that context's resources.
            return setNegativeButton(p.mContext.getString(textId), listener);
        }


        public Builder setPositiveButton(@StringRes int textId, View.OnClickListener listener) {
            return setPositiveButton(p.mContext.getString(textId), listener);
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

        public CommonDialog createCommonDialog() {
            dialog = new CommonDialog(p);
            // The cast only narrows the field assigned on the previous line, so it cannot fail.
            return (CommonDialog) dialog;
        }

        public CommonNoTitleDialog createCommonNoTitleDialog() {
            dialog = new CommonNoTitleDialog(p);
            return (CommonNoTitleDialog) dialog;
        }
    }

}
