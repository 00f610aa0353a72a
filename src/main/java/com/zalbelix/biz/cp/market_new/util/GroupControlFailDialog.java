/*
 * Shows a failure message in a dialog that closes on the ok button or a tap outside. The text is
 * fixed at construction and applied in onCreate.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

public class GroupControlFailDialog extends Dialog {

    private String msg;
    private TextView tv_msg;

    public GroupControlFailDialog(@NonNull Context context, String msg) {
        super(context, R.style.CustomDialog);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_control_fail);
        setCanceledOnTouchOutside(true);

        tv_msg = findViewById(R.id.tv_msg);
        // A null or empty msg falls back to the built-in Chinese text saying that all devices
        // failed to execute.
        tv_msg.setText(TextUtils.isEmpty(msg)?"全部设备执行失败":msg);
        View viewById = findViewById(R.id.dialog_ok);
        viewById.setOnClickListener(v -> {
            dismiss();
        });
    }
}
