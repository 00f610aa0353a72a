/*
 * Displays a fault code and a fault description in a dialog, showing Chinese placeholder labels
 * when either is empty. setMessage and setErrorInfo only store text. refreshView copies it to the
 * views in onCreate and again on every show, so values set before a show appear, including when
 * the dialog is shown again. The ok button only calls the registered listener and never dismisses
 * the dialog itself.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

public class PanelErrorDialog extends Dialog {

    private TextView tv_error_code; //error code
    private TextView tv_error_info; //error info

    /**
     * With no listener set, tapping ok does nothing and the dialog stays open until the user
     * touches outside it.
     */
    public OnClickBottomListener onClickBottomListener;

    private String message ;

    private String errorInfo;

    private View bt_ok;

    public PanelErrorDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_panel_error);
        setCanceledOnTouchOutside(true);
        initView();
        // Runs after initView because it writes to the views found there.
        refreshView();
        initEvent();
    }

    void initView() {
        tv_error_code = findViewById(R.id.dialog_panel_error_code);
        tv_error_info = findViewById(R.id.dialog_panel_error_info);
        bt_ok = findViewById(R.id.dialog_panel_ok);
    }

    private void initEvent() {
        bt_ok.setOnClickListener(v -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    // 更新 View 信息
    private void refreshView() {

        if (!TextUtils.isEmpty(message)) {
            tv_error_code.setText(message);
        } else {
            // Placeholder labels meaning "fault code" and "fault reminder" replace empty text.
            tv_error_code.setText("故障代码");
        }


        if (!TextUtils.isEmpty(errorInfo)) {
            tv_error_info.setText(errorInfo);
        }else {
            tv_error_info.setText("故障提醒");
        }
    }


    public PanelErrorDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PanelErrorDialog setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        return this;
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first show, which already refreshes. This second refresh
        // picks up text set between later shows of the same dialog.
        super.show();
        refreshView();
    }

    public PanelErrorDialog setOnClickBottomListener(
            OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {

        public void onPositiveClick();
    }

}
