/*
 * Activity that shows an energy report notice as a centred card. The window is stretched to fill
 * the screen and the card is set to three quarters of the screen width; opening and closing use
 * the same pair of animations. Close dismisses the card. Detail opens the shop message centre when
 * the market module is shown, otherwise it shows a toast, and in both cases the dialog closes.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.market_new.module.user.ShopMsgCenterActivity;

/**
 * 能耗系统通知
 */
public class EnergyReportDialogActivity extends Activity {

    private final String TAG = "EnergyReportJPush";

    private View rootView;
    private View bt_close;
    private View bt_detail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_energt_report);
        //填满屏幕
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);

        // Applied right after the content is set, so this screen opens with anim_in/anim_out
        // instead of the default transition.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        initView();
        // Must follow initView, which assigns rootView.
        setDialogSize(rootView);

    }

    private void initView() {

        bt_close = findViewById(R.id.bt_close);
        bt_detail = findViewById(R.id.bt_detail);
        rootView = findViewById(R.id.energy_report_view);

        bt_close.setOnClickListener(v -> {
            finish();
        });
        bt_detail.setOnClickListener(v -> {
            // When the market module is not shown there is no screen to open, so the user only
            // gets a centred toast.
            if (FunctionModuleUtil.isShowMarket()) {
                startActivity(new Intent(EnergyReportDialogActivity.this, ShopMsgCenterActivity.class));
            } else {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请切换到对应设备查看消息详情");
            }
            // Runs after startActivity, so the message centre opens and this dialog closes on the
            // same click.
            finish();
        });

    }

    private void setDialogSize(View view) {
        //屏幕的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The cast requires energy_report_view's parent to be a FrameLayout; any other parent type
        // throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        //设置弹窗的宽度
        params.width = (int) (screenWidth * 0.75);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish, so closing uses the same animations as opening.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is only logged; the card's content is not refreshed.
        Log.d(TAG, "Energy report onNewIntent");
    }
}
