/*
 * Dialog-style activity for an update the user must confirm; it shows the push message's update
 * info and offers confirm and cancel. On confirm, when the market module is not shown, it sends
 * the task id with "0" through NetRequestUtil.getUpdateOrCancel. Based on the returned status it
 * opens OtaUndoDialogActivity or OtaInDialogActivity and then closes. When the market module is
 * shown it shows a toast and closes instead. It uses the same full-screen window, 75%-wide card
 * and refresh-on-new-intent handling as the automatic variant.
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

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.entity.OtaPushMessage;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.cloudservermodel.common.CommonBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;

/**
 * 手动更新被通知
 */
public class OtaHandDialogActivity extends Activity {

    private final String TAG = "OTAJPush";

    private LinearLayout rootView;
    private TextView bt_sure;
    private TextView bt_cancel;
    private TextView tv_update_info;

    /**
     * Push payload from the "ota" extra; it supplies both the text shown and the task id sent on
     * confirm.
     */
    private OtaPushMessage message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_ota_hand);
        //填满屏幕
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        initView();
        setDialogSize(rootView);
        // Runs after initView, since setData needs tv_update_info.
        refresh(getIntent());

    }

    private void refresh(Intent intent) {
        getDataFromIntent(intent);
        setData();
    }

    private void getDataFromIntent(Intent intent) {
        if (intent.getExtras() != null) {
            message = (OtaPushMessage) intent.getExtras().getSerializable("ota");
            Log.d(TAG, "push-->" + message.toString());
        }
    }

    private void initView() {
        tv_update_info = findViewById(R.id.tv_update_info);
        bt_sure = findViewById(R.id.bt_update);
        bt_cancel = findViewById(R.id.bt_cancel);
        rootView = findViewById(R.id.ota_upgrade_hand);

        bt_sure.setOnClickListener(v -> {
            // With the market module shown, no request is sent: a centred toast tells the user to
            // switch device and the dialog closes.
            if (FunctionModuleUtil.isShowMarket()) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请切换到对应设备查看消息详情");
                finish();
            } else {
                // A missing message sends an empty task id. "0" is the fixed second argument this
                // confirm path always passes.
                NetRequestUtil.getUpdateOrCancel(message == null ? "" : message.getTaskId(), "0", new CommonBaseObserver<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        // Any status other than "5", including null data, leads to the in-progress
                        // dialog.
                        String status = result.getData();
                        if ("5".equals(status)) {//已更新
                            OtaHandDialogActivity.this.startActivity(new Intent(OtaHandDialogActivity.this, OtaUndoDialogActivity.class));
                        } else {
                            OtaHandDialogActivity.this.startActivity(new Intent(OtaHandDialogActivity.this, OtaInDialogActivity.class));
                        }
                        // The next dialog is started before this one finishes, so the user moves
                        // straight from one card to the next.
                        OtaHandDialogActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String errCode, String errorMsg) {
                        // On failure the dialog just closes, with no follow-up screen or message.
                        OtaHandDialogActivity.this.finish();
                    }
                });
            }
        });
        bt_cancel.setOnClickListener(v -> {
            // Cancel closes locally without contacting the server.
            finish();
        });
    }

    private void setData() {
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
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        //设置弹窗的宽度
        params.width = (int) (screenWidth * 0.75);
        view.setLayoutParams(params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "OtaHandDialog onNewIntent");
        // Refreshes both message and text, so a confirm after a newer push sends the newer task
        // id.
        refresh(intent);
    }
}
