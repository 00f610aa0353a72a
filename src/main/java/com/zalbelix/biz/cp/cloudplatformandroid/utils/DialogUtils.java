/*
 * Builds and configures the app's dialogs. A Builder collects texts, click listeners and input
 * limits into one AlertParams object. Each create method wraps that object in a Dialog subclass,
 * and the subclass constructor inflates a layout and wires its buttons straight away, so Builder
 * setters must run before the create call. Every dialog keeps a reference to the same AlertParams
 * instance, so its own setters such as setMessage or showWithTitle write back into that shared
 * object. The input dialogs trim the text and check it for emptiness and against p.length before
 * passing it to a callback.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FlowNoticeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogUtils {
    /**
     * Collects settings into one AlertParams. Each create method builds a new dialog over that
     * same params instance and stores it in the dialog field, so dialogs made from one Builder
     * share and can change each other's state.
     */
    public static class Builder {
        AlertParams p;
        Dialog dialog;

        /**
         * p stays null with this constructor, so the setters and create methods need one of the
         * Context constructors instead.
         */
        public Builder() {
        }

        public Builder(Context context) {
            // Falls back to the R.style.dialog theme when no theme is given.
            this(context, R.style.dialog);
        }

        public Builder(Context context, int themeResId) {
            p = new AlertParams();
            p.mContext = context;
            p.themeId = themeResId;
        }

        public Builder setTitle(String title) {
            p.titleText = title;
            return this;
        }

        public Builder setMessage(String message) {
            p.message = message;
            return this;
        }

        public Builder setSecondMessage(String secondMessage) {
            p.secondMessage = secondMessage;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            p.cancelText = cancelText;
            return this;
        }

        public Builder setSureText(String sureText) {
            p.sureText = sureText;
            return this;
        }

        public Builder setUpdateInfoText(String updateInfoText) {
            p.updateInfoText = updateInfoText;
            return this;
        }


        public Builder setNegativeButton(@StringRes int textId,
                                         View.OnClickListener listener) {
            // Resolves the resource through the stored context, so the Builder must have been made
            // with a Context before any of these int-id overloads run.
            return setNegativeButton(p.mContext.getString(textId), listener);
        }

        public Builder setPositiveButton(@StringRes int textId,
                                         final View.OnClickListener listener) {
            return setPositiveButton(p.mContext.getString(textId), listener);
        }

        public Builder setConfirmButton(@StringRes int textId,
                                        final View.OnClickListener listener) {
            return setConfirmButton(p.mContext.getString(textId), listener);
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is
         * pressed.
         *
         * @param text     The text to display in the negative button
         * @param listener The {@link View.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(CharSequence text,
                                         View.OnClickListener listener) {
            p.negText = text;
            p.negListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text,
                                         final View.OnClickListener listener) {
            p.posText = text;
            p.posListener = listener;
            return this;
        }

        public Builder setConfirmButton(CharSequence text,
                                        final View.OnClickListener listener) {
            p.cfmText = text;
            p.cfmListener = listener;
            return this;
        }

        /**
         * Stores the text prefilled into the input field, and also overwrites cfmListener,
         * replacing anything set earlier by setConfirmButton or setCfmListener.
         */
        public Builder setEditText(CharSequence text,
                                   final View.OnClickListener listener) {
            p.etText = text;
            p.cfmListener = listener;
            return this;
        }

        public Builder setNegListener(final View.OnClickListener listener) {
            p.negListener = listener;
            return this;
        }

        public Builder setCfmListener(final View.OnClickListener listener) {
            p.cfmListener = listener;
            return this;
        }

        public Builder setInputHint(String hint) {
            p.inputHint = hint;
            return this;
        }

        public Builder setEmptyToast(String emptyToast) {
            // A null or empty argument is ignored, so the default message in AlertParams stays in
            // effect.
            if (emptyToast != null && !emptyToast.isEmpty()) {
                p.inputEmptyError = emptyToast;
            }
            return this;
        }

        public Builder setInputLength(int length) {
            // Only values above 1 replace the default of 32; for example, setInputLength(1) or
            // setInputLength(0) leaves the limit at 32.
            if (length > 1)
                p.length = length;
            return this;
        }

        public Builder setOutsideToast(String outsideToast) {
            if (outsideToast != null && !outsideToast.isEmpty()) {
                p.inputOutsideError = outsideToast;
            }
            return this;
        }

        public Builder setNameLengthTip(String lengthTip) {
            // TextUtils.isEmpty treats null and "" alike. Both keep the empty default, which makes
            // InputDialog fall back to the formatted R.string.setting_name_length text.
            if (!TextUtils.isEmpty(lengthTip)) {
                p.nameLengthTip = lengthTip;
            }
            return this;
        }

        public AlertOneDialog createDialogWithOneBtn() {
            dialog = new AlertOneDialog(p);
            return (AlertOneDialog) dialog;
        }

        public AlertTwoDialog createDialogWithTwoBtn() {
            dialog = new AlertTwoDialog(p);
            return (AlertTwoDialog) dialog;
        }

        /**
         * Unlike the other create methods, this one returns the plain Dialog type, so callers must
         * cast it to reach AlertInputDialog members.
         */
        public Dialog createAlertInputDialog(DialogInputCallback callback) {
            dialog = new AlertInputDialog(p, callback);
            return dialog;
        }

        public InputDialog createInputDialog(InputCallback callback) {
            dialog = new InputDialog(p, callback);
            return (InputDialog) dialog;
        }

        public OTAUpgradeDialog createOTAUpdateDialog(boolean isAutoUpgrade) {
            dialog = new OTAUpgradeDialog(p, isAutoUpgrade);
            return (OTAUpgradeDialog) dialog;
        }

        public OTAInUpgradeDialog createOTAInUpdateDialog() {
            dialog = new OTAInUpgradeDialog(p);
            return (OTAInUpgradeDialog) dialog;
        }

        public OTAUpgradeCancelDialog createOTAUpdateCancelDialog() {
            dialog = new OTAUpgradeCancelDialog(p);
            return (OTAUpgradeCancelDialog) dialog;
        }

        public TwoContentDialog createTwoContentDialog() {
            dialog = new TwoContentDialog(p);
            return (TwoContentDialog) dialog;
        }

        public SystemComDialog createSystemComDialog() {
            dialog = new SystemComDialog(p);
            return (SystemComDialog) dialog;
        }

        public FlowDueNoticeDialog createFlowNoticeDialog() {
            dialog = new FlowDueNoticeDialog(p);
            // Only touches outside the window are blocked; the cancelable flag itself is left as
            // it is.
            dialog.setCanceledOnTouchOutside(false);
            return (FlowDueNoticeDialog) dialog;
        }
    }

    /**
     * Mutable bag shared by reference between a Builder and every dialog it creates. Text fields
     * left null show as empty text when passed to TextView.setText.
     */
    static class AlertParams {
        Context mContext;
        int themeId;
        CharSequence titleText;
        CharSequence updateInfoText;
        CharSequence message;
        CharSequence secondMessage;
        CharSequence negText;
        View.OnClickListener negListener;
        CharSequence posText;
        View.OnClickListener posListener;
        CharSequence cfmText;
        View.OnClickListener cfmListener;
        CharSequence sureText;
        CharSequence cancelText;
        CharSequence etText;
        String inputOutsideError = "用户名长度超限";
        String inputEmptyError = "名称不能为空";
        String inputHint;
        /**
         * Upper bound on the trimmed input length, checked when the confirm button is pressed. It
         * is also passed to setMaxEms, which limits the field's width in ems, not the number of
         * characters.
         */
        int length = 32;
        /**
         * Empty means InputDialog formats its own over-length message from a string resource.
         */
        String nameLengthTip = "";
    }


    /**
     * 单个按钮的dialog
     */
    public static class AlertOneDialog extends Dialog {
        AlertParams p;
        private TextView tvMsg;
        private TextView tvMsg1;

        /**
         * The other constructor only calls the Dialog superclass; p must be stored before
         * initView, which reads it.
         */
        public AlertOneDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }

        public AlertOneDialog(Context context, int themeId) {
            super(context, themeId);
        }

        /**
         * Inflates the one-button layout and fills in the title, the optional message and the
         * confirm text. With a cfmListener, the button runs it and then dismisses; without one, it
         * only dismisses.
         */
        void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_one_btn, null);
            setContentView(layout);
            tvMsg = layout.findViewById(R.id.dialog_message);
            tvMsg1 = layout.findViewById(R.id.tv_message);
            tvMsg.setText(p.titleText);
            // The second line is made visible only for a non-empty message; otherwise it keeps
            // whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(p.message)) {
                tvMsg1.setVisibility(View.VISIBLE);
                tvMsg1.setText(p.message);
            }
            TextView tvClose = layout.findViewById(R.id.dialog_confirm);
            tvClose.setText(p.cfmText);
            if (p.cfmListener != null) {
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.cfmListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }

        /**
         * Changes only the text, not the visibility, so it shows only if the message row was
         * already made visible at construction.
         */
        public void setTvMsg(String name) {
            tvMsg1.setText(name);
        }

        public void setTvTitle(String name) {
            tvMsg.setText(name);
        }
    }


    /**
     * 两个按钮的dialog
     */
    public static class AlertTwoDialog extends Dialog {
        AlertParams p;
        private TextView tvMsg;

        public AlertTwoDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
        }


        public AlertTwoDialog(Context context, int themeId) {
            super(context, themeId);
        }

        /**
         * tvMsg is assigned in initView, so these setters work right after construction and before
         * show().
         */
        public void setMessageColor(int color) {
            tvMsg.setTextColor(color);
        }

        /**
         * Updates only the shared params; the new text reaches the screen on the next show(),
         * which re-reads p.message.
         */
        public void setMessage(String message) {
            this.p.message = message;
        }

        public void setSize(float size) {
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        /**
         * Looks the views up again and re-applies message and title, so changes made through
         * setMessage or showWithTitle after construction appear. Empty values leave the previous
         * text; for example, a message built as "A" followed by setMessage("") still shows "A".
         */
        @Override
        public void show() {
            tvMsg = findViewById(R.id.dialog_message);
            TextView tvTitle = findViewById(R.id.dialog_title);
            if (!TextUtils.isEmpty(p.message)) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(p.message);
            }
            if (!TextUtils.isEmpty(p.titleText)) {
                tvTitle.setText(p.titleText);
            }
            super.show();
        }

        /**
         * Writes into the shared params, so the title persists for later show() calls and for
         * other dialogs built from the same Builder.
         */
        public void showWithTitle(String title) {
            p.titleText = title;
            show();
        }

        /**
         * Inflates the two-button layout. The left button is bound to negListener and the right to
         * posListener; each runs its listener (when set) and then dismisses.
         */
        void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_two_btn, null);
            setContentView(layout);
            tvMsg = layout.findViewById(R.id.dialog_message);
            TextView tvTitle = layout.findViewById(R.id.dialog_title);
            if (!TextUtils.isEmpty(p.message)) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(p.message);
            }
            if (!TextUtils.isEmpty(p.titleText)) {
                tvTitle.setText(p.titleText);
            }

            TextView tvLeft = layout.findViewById(R.id.dialog_left);
            tvLeft.setText(p.negText);
            if (p.negListener != null) {
                tvLeft.setOnClickListener(v -> {
                    p.negListener.onClick(v);
                    dismiss();
                });
            } else {
                tvLeft.setOnClickListener(v -> dismiss());
            }

            TextView tvRight = layout.findViewById(R.id.dialog_right);
            tvRight.setText(p.posText);
            if (p.posListener != null) {
                tvRight.setOnClickListener(v -> {
                    p.posListener.onClick(v);
                    dismiss();
                });
            } else {
                tvRight.setOnClickListener(v -> dismiss());
            }

        }

    }

    public interface DialogInputCallback {

        /**
         * 回调函数，用于在Dialog的监听事件中获取用户输入名称的回调
         *
         * @param name
         */
        public void dialogCallBackName(String name);
    }

    /**
     * Single-line input dialog. The right button validates the trimmed text and hands it to a
     * DialogInputCallback, while setCloseListener lets subclasses change how confirmation works.
     */
    public static class AlertInputDialog extends Dialog {
        AlertParams p;

        private DialogInputCallback callback;
        TextView tvError;
        EditText editText;
        String editTextStr;

        /**
         * Before initView has created editText, only the field is stored; afterwards the visible
         * text is replaced too.
         */
        public void setEditTextStr(String editTextStr) {

            if (editText != null) {
                editText.setText(editTextStr);
            }
            this.editTextStr = editTextStr;
        }

        public AlertInputDialog(AlertParams p, DialogInputCallback callback) {
            this(p.mContext, p.themeId);
            this.p = p;
            this.callback = callback;
            initView();
        }

        public AlertInputDialog(Context context, int themeId) {
            super(context, themeId);
        }


        void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_input, null);
            setContentView(layout);
            TextView tvTitle = layout.findViewById(R.id.dialog_message);
            // The title view shows p.message, not p.titleText.
            tvTitle.setText(p.message);
            TextView dialogLeft = layout.findViewById(R.id.dialog_left);
            tvError=layout.findViewById(R.id.tv_error_hint);

            dialogLeft.setText(p.negText);

            editText = layout.findViewById(R.id.et_content);
            editText.setText(p.etText);
            // This caps the width only; the character limit is enforced by the confirm check in
            // setCloseListener.
            editText.setMaxEms(p.length);
            // tapping the right compound drawable clears the input
            editText.setOnTouchListener((v, event) -> {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable; without one, touches pass through untouched.
                Drawable drawableRight = editText.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit area is the strip at the right edge that is as wide as the drawable.
                    // For example, with width 600, right padding 20 and a drawable width of 40, an
                    // ACTION_UP at x greater than 540 clears the text. Returning false lets the
                    // EditText still handle focus and the cursor.
                    if (event.getX() > editText.getWidth()
                            - editText.getPaddingRight()
                            - drawableRight.getIntrinsicWidth()) {
                        editText.setText("");
                    }
                }
                return false;
            });

            if (p.negListener != null) {
                dialogLeft.setOnClickListener(v -> {
                    p.negListener.onClick(v);
                    dismiss();
                });
            } else {
                dialogLeft.setOnClickListener(v -> dismiss());
            }

            TextView dialogRight = layout.findViewById(R.id.dialog_right);
            dialogRight.setText(p.posText);

            // Called last, so subclasses overriding setCloseListener see fully built views.
            // InputDialog replaces it with a version that lets its callback keep the dialog open.
            setCloseListener(editText, dialogRight);

        }

        /**
         * With a posListener set, the button only validates; the listener itself is not invoked
         * here. Empty trimmed text shows inputEmptyError. Text longer than p.length shows
         * inputOutsideError, and the dialog stays open in both cases. Otherwise the trimmed text
         * goes to the callback and the dialog dismisses; for example, with length 32, "  abc  " is
         * passed as "abc". Without a posListener, the button just dismisses and the callback never
         * fires.
         */
        protected void setCloseListener(EditText editText, TextView dialogRight) {
            if (p.posListener != null) {
                dialogRight.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        if (editText.getText().toString().trim().length() > p.length) {
                            ToastUtils.showShort(p.inputOutsideError);
                        } else {
                            callback.dialogCallBackName(editText.getText().toString().trim());
                            dismiss();
                        }
                    } else {
                        ToastUtils.showShort(p.inputEmptyError);
                    }
                });
            } else {
                dialogRight.setOnClickListener(v -> dismiss());
            }
        }
    }


    public interface InputCallback {

        /**
         * 回调函数，用于在Dialog的监听事件中获取用户输入名称的回调
         *
         * @param name
         * @return true-关闭dialog false-保留dialog
         */
        public boolean dialogCallBackName(String name);
    }

    /**
     * Variant of AlertInputDialog whose callback decides whether the dialog closes. It also adds a
     * hint and a live over-length warning shown under the field.
     */
    public static class InputDialog extends AlertInputDialog {

        public InputDialog(Context context, int theme) {
            super(context, theme);

        }

        /**
         * A separate field from the parent's private callback, which stays null in this subclass;
         * only the overridden setCloseListener reads this one.
         */
        private InputCallback callback;

        /**
         * Goes through the Context constructor, which does not call initView, so initView runs
         * exactly once here, after callback is set, because the overridden setCloseListener needs
         * it.
         */
        public InputDialog(AlertParams p, InputCallback callback) {
            this(p.mContext, p.themeId);
            this.p = p;
            this.callback = callback;
            initView();
        }

        @Override
        protected void initView() {
            // Builds the base views and the confirm handler first, so editText and tvError exist
            // for the extra setup below.
            super.initView();
            if (p.length != 0)
                editText.setMaxEms(p.length);
            if (!TextUtils.isEmpty(p.inputHint))
                editText.setHint(p.inputHint);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Compares the raw, untrimmed length after every edit, while the confirm check
                    // trims. With length 3, "abc " shows the warning here but is accepted on
                    // confirm as "abc".
                    if (s.toString()
                            .length() > p.length) {
                        tvError.setVisibility(View.VISIBLE);
                        // An empty tip formats R.string.setting_name_length with the current
                        // limit, for example 32.
                        if (TextUtils.isEmpty(p.nameLengthTip)){
                            tvError.setText(p.mContext.getString(R.string.setting_name_length,p.length));
                        }else {
                            tvError.setText(p.nameLengthTip);
                        }
                    } else {
                        // INVISIBLE keeps the warning's space in the layout, unlike GONE.
                        tvError.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        /**
         * Same empty and length checks as the parent, but the boolean result decides closing. On
         * true, the field is cleared and the dialog dismisses, so a reused instance reopens empty.
         * On false, the dialog stays open with the text kept.
         */
        @Override
        protected void setCloseListener(EditText editText, TextView dialogRight) {

            if (p.posListener != null) {
                dialogRight.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        if (editText.getText().toString().trim().length() > p.length) {
                            ToastUtils.showShort(p.inputOutsideError);
                        } else {
                            if (callback.dialogCallBackName(editText.getText().toString().trim())) {
                                editText.setText("");
                                dismiss();
                            }
                        }
                    } else {
                        ToastUtils.showShort(p.inputEmptyError);
                    }
                });
            } else {
                dialogRight.setOnClickListener(v -> dismiss());
            }
        }

        /**
         * Looks the field up by id on each call and ignores a null sequence, leaving the current
         * text.
         */
        public void setEditTxt(CharSequence sequence) {
            EditText et = findViewById(R.id.et_content);
            if (et != null && sequence != null) {
                et.setText(sequence);
            }
        }
    }

    /**
     * Upgrade prompt with a confirm button and an optional cancel button. Both buttons dismiss
     * first and then call cfmListener or negListener when it is set.
     */
    public static class OTAUpgradeDialog extends Dialog {
        AlertParams p;
        TextView tv_title, tv_update_info, tv_update_notice;
        boolean auto;
        TextView bt_sure, bt_cancel;

        public OTAUpgradeDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);

        }

        /**
         * initView must run before initListener, because initListener attaches handlers to the
         * buttons that initView finds.
         */
        public OTAUpgradeDialog(AlertParams p, boolean auto) {
            this(p.mContext, p.themeId);
            this.p = p;
            this.auto = auto;
            initView();
            initListener();
        }

        /**
         * 初始化视图
         */
        private void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_ota_update, null);
            setContentView(layout);
            tv_title = layout.findViewById(R.id.tv_title);
            tv_update_info = layout.findViewById(R.id.tv_update_info);
            tv_update_notice = layout.findViewById(R.id.tv_update_notice);
            bt_cancel = layout.findViewById(R.id.bt_cancel);
            bt_sure = layout.findViewById(R.id.bt_update);
            // In auto mode the cancel button is GONE and its text is never set.
            bt_cancel.setVisibility(auto ? View.GONE : View.VISIBLE);
            tv_update_info.setText(p.updateInfoText);
            bt_sure.setText(p.sureText);
            if (!auto) {
                bt_cancel.setText(p.cancelText);
            }
        }

        private void initListener() {
            // dismiss() runs before the listener, so the dialog is already dismissing when the
            // listener runs.
            bt_cancel.setOnClickListener(v -> {
                dismiss();
                if (p.negListener != null) {
                    p.negListener.onClick(v);
                }
            });
            bt_sure.setOnClickListener(v -> {
                dismiss();
                if (p.cfmListener != null) {
                    p.cfmListener.onClick(v);
                }
            });
        }


    }

    /**
     * One-button dialog whose text comes entirely from its layout. The button dismisses, then
     * calls cfmListener when it is set.
     */
    public static class OTAInUpgradeDialog extends Dialog {
        AlertParams p;


        TextView bt_sure;


        public OTAInUpgradeDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);

        }

        public OTAInUpgradeDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
            initListener();
        }

        /**
         * 初始化视图
         */
        private void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_ota_in_update, null);
            setContentView(layout);
            bt_sure = layout.findViewById(R.id.bt_sure);

        }

        private void initListener() {
            bt_sure.setOnClickListener(v -> {
                dismiss();
                if (p.cfmListener != null) {
                    p.cfmListener.onClick(v);
                }
            });

        }


    }

    /**
     * Same single-button behaviour as OTAInUpgradeDialog, over the dialog_ota_no_update layout.
     */
    public static class OTAUpgradeCancelDialog extends Dialog {
        AlertParams p;


        TextView bt_sure;


        public OTAUpgradeCancelDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);

        }

        public OTAUpgradeCancelDialog(AlertParams p) {
            this(p.mContext, p.themeId);
            this.p = p;
            initView();
            initListener();
        }

        /**
         * 初始化视图
         */
        private void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_ota_no_update, null);
            setContentView(layout);
            bt_sure = layout.findViewById(R.id.bt_sure);

        }

        private void initListener() {
            bt_sure.setOnClickListener(v -> {
                dismiss();
                if (p.cfmListener != null) {
                    p.cfmListener.onClick(v);
                }
            });

        }


    }

    /**
     * Two-button dialog with a title and two optional message lines. show() re-applies message,
     * secondMessage and title from the shared params each time.
     */
    public static class TwoContentDialog extends Dialog {

        AlertParams p;


        private TextView tvMsg;
        private TextView tvSecondMsg;
        TextView tvTitle;

        public TwoContentDialog(AlertParams params) {
            this(params.mContext, params.themeId);
            this.p = params;
            initView();
        }

        public TwoContentDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        public void setMessageColor(int color) {
            tvMsg.setTextColor(color);
        }

        public void setMessage(String message) {
            this.p.message = message;
        }

        public void setSize(float size) {
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        /**
         * Uses the views cached in initView. Each line is made visible only when its text is
         * non-empty, so clearing a value later leaves the old text on screen.
         */
        @Override
        public void show() {

            if (!TextUtils.isEmpty(p.message)) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(p.message);
            }

            if (!TextUtils.isEmpty(p.secondMessage)) {
                tvSecondMsg.setVisibility(View.VISIBLE);
                tvSecondMsg.setText(p.secondMessage);
            }

            if (!TextUtils.isEmpty(p.titleText)) {
                tvTitle.setText(p.titleText);
            }
            super.show();
        }

        public void showWithTitle(String title) {
            p.titleText = title;
            show();
        }

        /**
         * Fills the views once at construction, and binds left and right to negListener and
         * posListener, each followed by dismiss.
         */
        void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_account_cancel_btn, null);
            setContentView(layout);

            tvMsg = layout.findViewById(R.id.dialog_message);
            tvSecondMsg = layout.findViewById(R.id.dialog_second_message);
            tvTitle = layout.findViewById(R.id.dialog_title);
            if (!TextUtils.isEmpty(p.message)) {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(p.message);
            }

            if (!TextUtils.isEmpty(p.secondMessage)) {
                tvSecondMsg.setVisibility(View.VISIBLE);
                tvSecondMsg.setText(p.secondMessage);
            }

            if (!TextUtils.isEmpty(p.titleText)) {
                tvTitle.setText(p.titleText);
            }

            TextView tvLeft = layout.findViewById(R.id.dialog_left);
            tvLeft.setText(p.negText);
            if (p.negListener != null) {
                tvLeft.setOnClickListener(v -> {
                    p.negListener.onClick(v);
                    dismiss();
                });
            } else {
                tvLeft.setOnClickListener(v -> dismiss());
            }

            TextView tvRight = layout.findViewById(R.id.dialog_right);
            tvRight.setText(p.posText);
            if (p.posListener != null) {
                tvRight.setOnClickListener(v -> {
                    p.posListener.onClick(v);
                    dismiss();
                });
            } else {
                tvRight.setOnClickListener(v -> dismiss());
            }

        }

    }

    /**
     * One-button dialog with a title and content text taken from the params. The button label
     * comes from the layout, because cfmText is not applied here.
     */
    public static class SystemComDialog extends Dialog {

        AlertParams p;


        private TextView tvMsg;
        private TextView tvTitle;

        public SystemComDialog(AlertParams params) {
            this(params.mContext, params.themeId);
            this.p = params;
            initView();
        }

        public SystemComDialog(Context context, int themeResId) {
            super(context, themeResId);
        }


        void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_system_ctrl_com, null);
            setContentView(layout);

            tvTitle = layout.findViewById(R.id.tv_title);
            tvMsg = layout.findViewById(R.id.tv_content);

            // Set unconditionally, so a null title or message shows as empty.
            tvTitle.setText(p.titleText);
            tvMsg.setText(p.message);

            TextView tvRight = layout.findViewById(R.id.dialog_confirm);

            if (p.cfmListener != null) {
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p.cfmListener.onClick(v);
                        dismiss();
                    }
                });
            } else {
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

        }

        public void setTvMsg(String name) {
            tvMsg.setText(name);
        }

        public void setTvTitle(String name) {

            tvTitle.setText(name);
        }
    }

    /**
     * Notice dialog with a "don't notify" button and an acknowledge button. setInfo fills the
     * text, and showTwoButton controls whether the first button shows. Both buttons dismiss first
     * and then call their listener.
     */
    public static class FlowDueNoticeDialog extends Dialog {

        AlertParams p;

        private TextView tvContent;

        private TextView btNotNotice;

        public FlowDueNoticeDialog(AlertParams params) {
            this(params.mContext, params.themeId);
            this.p = params;
            initView();
        }

        public FlowDueNoticeDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        void initView() {
            LayoutInflater inflater = LayoutInflater.from(p.mContext);
            View layout = inflater.inflate(R.layout.dialog_flow_due_notice, null);
            setContentView(layout);
            // These lookups go through the dialog, which works only because setContentView has
            // already run.
            tvContent = findViewById(R.id.tv_content);
            btNotNotice = findViewById(R.id.bt_not_notice);
            TextView btIKnow = findViewById(R.id.bt_i_know);
            // The "don't notify" button calls cfmListener, and the acknowledge button calls
            // negListener.
            btNotNotice.setOnClickListener(v -> {
                dismiss();
                if (p.cfmListener != null) {
                    p.cfmListener.onClick(v);
                }
            });
            btIKnow.setOnClickListener(v -> {
                dismiss();
                if (p.negListener != null) {
                    p.negListener.onClick(v);
                }
            });

        }

        /**
         * Builds the sentence from the R.string.flow_notice_content template via String.format,
         * with the system name as the first argument and the date phrase as the second. The phrase
         * starts with one prefix when noticeType is 1 and with the other for any other value,
         * followed by getDueTime formatted as a year-month-day date in the default locale.
         * getDueTime is passed to Date(long), which reads it as milliseconds since the epoch. A
         * null info leaves the content unchanged.
         */
        public FlowDueNoticeDialog setInfo(FlowNoticeInfo info) {
            if (info != null) {
                StringBuilder expireStr = new StringBuilder().append(info.getNoticeType() == 1 ? "将于" : "已于");
                String content = getContext().getString(R.string.flow_notice_content);
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                String dateStr = format.format(new Date(info.getDueTime()));
                expireStr.append(dateStr);
                String str1 = String.format(content, info.getSystemName(), expireStr.toString());
                tvContent.setText(str1);

            }
            return this;
        }

        /**
         * false uses GONE, so the "don't notify" button also gives up its space in the layout.
         */
        public FlowDueNoticeDialog showTwoButton(boolean show) {
            btNotNotice.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }
    }


}
