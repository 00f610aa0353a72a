/*
 * Hosts a pickerview BasePicker in a dialog, wrapping the picker's view in a layout with a title
 * and cancel and confirm buttons. The picker is passed to onCreate, which builds the layout and
 * the Dialog. showDialog and the click handlers use that dialog, so onCreate must run before them.
 * Clicks on confirm and cancel go through an optional OnPickerChooseListener, which can block a
 * confirm.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.dialog.OnPickerChooseListener;
import org.jaaksi.pickerview.picker.BasePicker;

public class PickerDialog implements IPickerDialog, View.OnClickListener {
    /**
     * Read once in onCreate, so changing it only affects dialogs built afterwards.
     */
    public static boolean sDefaultCanceledOnTouchOutside = true;
    /**
     * Null until onCreate runs.
     */
    private Dialog dialog;
    private BasePicker picker;

    protected OnPickerChooseListener mOnPickerChooseListener;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mTvTitle;

    public void setOnPickerChooseListener(OnPickerChooseListener onPickerChooseListener) {
        mOnPickerChooseListener = onPickerChooseListener;
    }


    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 布局pickerView添加头布局
     *
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(BasePicker picker) {
        this.picker = picker;
        LinearLayout view = picker.view();
        Context c = view.getContext();

        // The inflated layout must be a LinearLayout with at least two children, because the
        // picker view is inserted at index 2 below.
        LinearLayout container = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.dialog_pickerview_custom, null);

        mBtnCancel = container.findViewById(R.id.btn_cancel);
        mBtnConfirm = container.findViewById(R.id.btn_confirm);
        mTvTitle = container.findViewById(R.id.tv_title);

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Index 2 puts the picker after the first two children of the custom layout.
        container.addView(view, 2);

        dialog = new Dialog(c, R.style.dialog_pickerview) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Refers to the outer field, which is already assigned by the time the dialog is
                // shown and this callback runs. The window is made full width and content height,
                // anchored to the bottom, and given the picker animation.
                Window win = dialog.getWindow();
                if (win != null) {
                    win.setWindowAnimations(R.style.picker_dialog_anim);
                    win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    win.setGravity(Gravity.BOTTOM);
                }
            }
        };
        dialog.setCanceledOnTouchOutside(sDefaultCanceledOnTouchOutside);
        dialog.setContentView(container);
    }

    @Override
    public void showDialog() {
        dialog.show();
    }

    /**
     * Subclasses that override this must call it so the button handling still runs.
     */
    @CallSuper
    @Override
    public void onClick(View v) {
        // While the picker reports it cannot select, clicks on both buttons are ignored.
        if (!picker.canSelected()) {
            return;
        }
        if (v == getBtnConfirm()) {
            // A listener returning false keeps the dialog open and skips the picker's confirm;
            // with no listener, confirm always goes ahead.
            if (null == mOnPickerChooseListener || mOnPickerChooseListener.onConfirm()) {
                dialog.dismiss();
                picker.onConfirm();
            }
        } else if (v == getBtnCancel()) {
            // The dialog is dismissed before the listener is told, and the listener cannot block a
            // cancel.
            onCancel();
            if (null != mOnPickerChooseListener) {
                mOnPickerChooseListener.onCancel();
            }
        }
    }

    public View getBtnCancel() {
        return mBtnCancel;
    }

    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public void onCancel() {
        dialog.dismiss();
    }
}
