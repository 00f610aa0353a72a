/*
 * Shows a pushed shop message as a full-window dialog-style screen. onCreate reads the message
 * text and title from the launching Intent and fills the views. Cancel just closes the screen.
 * Look opens the shop message center when FunctionModuleUtil.isShowMarket() allows it, and
 * otherwise shows a centered toast; the screen closes in both cases. The same animation pair runs
 * when the screen opens and again in finish, so every exit path is animated.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.market_new.module.user.ShopMsgCenterActivity;

public class ShopMsgDialogActivity extends Activity implements View.OnClickListener {


    private TextView tv_content;
    /**
     * Message body from the "MsgContent" extra; when the extra is absent it is null and the
     * content view stays empty.
     */
    private String content;

    private TextView tv_cancel;
    private TextView tv_look;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_dialog_layout);
        //让它填满
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗位置居中
        getWindow().setGravity(Gravity.CENTER);
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_look = findViewById(R.id.tv_look);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel.setOnClickListener(this);
        tv_look.setOnClickListener(this);

        content = getIntent().getStringExtra("MsgContent");
        String title = getIntent().getStringExtra("MsgTitle");
        tv_content.setText(content);
        // A missing or empty "MsgTitle" extra falls back to the fixed title meaning "new message".
        tv_title.setText(TextUtils.isEmpty(title)?"新消息":title);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this closing transition replaces the default one; both
        // the Cancel and Look paths reach it.
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //取消
                finish();
                break;
            case R.id.tv_look:
                if(FunctionModuleUtil.isShowMarket()) {
                    Intent intent = new Intent(this, ShopMsgCenterActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show("请切换到对应设备查看消息详情");
                }
                finish();
            default:
                break;
        }
    }
}
