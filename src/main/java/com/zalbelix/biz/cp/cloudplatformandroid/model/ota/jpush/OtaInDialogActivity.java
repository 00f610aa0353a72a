/*
 * Dialog-style activity saying the update is in progress; OtaHandDialogActivity opens it when the
 * server status is not "5". It shows its layout in a full-screen window with a card three quarters
 * of the screen wide. It closes when its button is pressed and uses the same enter and exit
 * animations as the other dialogs.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

/**
 * 更新中弹窗
 */
public class OtaInDialogActivity extends Activity {
    private final String TAG = "OTAJPush";

    private LinearLayout rootView;
    private TextView bt_sure;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_ota_in);
        //填满屏幕
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        initView();
        // Must run after initView, which assigns rootView.
        setDialogSize(rootView);
    }

    private void initView() {
        bt_sure = findViewById(R.id.bt_sure);
        rootView = findViewById(R.id.ota_upgrade_in);

        bt_sure.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish, so closing mirrors the opening animation.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    private void setDialogSize(View view) {
        //屏幕的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The cast requires ota_upgrade_in's parent to be a LinearLayout. Example: 720 pixels of
        // screen width gives a 540-pixel card.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        //设置弹窗的宽度
        params.width = (int) (screenWidth * 0.75);
        view.setLayoutParams(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // There is nothing to refresh, so a new intent is only logged.
        Log.d(TAG, "OtaInDialog onNewIntent");
    }
}
