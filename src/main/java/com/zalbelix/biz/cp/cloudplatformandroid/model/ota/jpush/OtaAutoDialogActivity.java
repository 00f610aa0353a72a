/*
 * Dialog-style activity announcing an automatic update. It reads an OtaPushMessage from the "ota"
 * extra and shows its update info, or a default text when there is none; its single button just
 * closes. The window fills the screen and the card is three quarters of the screen width. Because
 * refresh also runs from onNewIntent, a newer push that reuses this instance replaces the text
 * shown.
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
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.entity.OtaPushMessage;

/**
 * 自动更新被通知
 */
public class OtaAutoDialogActivity extends Activity {

    private final String TAG = "OTAJPush";

    private LinearLayout rootView;
    private TextView bt_sure;
    private TextView tv_update_info;

    /**
     * Latest push payload. It stays null when the first intent has no extras, and a later intent
     * without extras keeps the previous message.
     */
    private OtaPushMessage message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_ota_auto);
        //填满屏幕
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        initView();
        setDialogSize(rootView);
        // Runs after initView because setData writes to tv_update_info.
        refresh(getIntent());

    }

    /**
     * Reading and displaying are grouped so that onCreate and onNewIntent update the screen the
     * same way.
     */
    private void refresh(Intent intent) {
        getDataFromIntent(intent);
        setData();
    }

    private void getDataFromIntent(Intent intent) {
        if (intent.getExtras() != null) {
            // The extra under "ota" must be an OtaPushMessage; any other Serializable stored there
            // fails the cast.
            message = (OtaPushMessage) intent.getExtras().getSerializable("ota");
            Log.d(TAG, "push-->" + message.toString());
        }
    }

    private void initView() {
        tv_update_info = findViewById(R.id.tv_update_info);
        bt_sure = findViewById(R.id.bt_update);
        rootView = findViewById(R.id.ota_upgrade_auto);

        bt_sure.setOnClickListener(v -> {
            finish();
        });
    }

    private void setData() {
        // When message is null, the default literal is shown instead of the update info.
        tv_update_info.setText(message == null ? "系统有更新" : message.getUpdateInfo());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    private void setDialogSize(View view) {
        //屏幕的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The cast requires ota_upgrade_auto to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        //设置弹窗的宽度
        params.width = (int) (screenWidth * 0.75);
        view.setLayoutParams(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "OtaAutoDialog onNewIntent");
        // getIntent() is left unchanged; the new intent goes straight to refresh.
        refresh(intent);
    }
}
