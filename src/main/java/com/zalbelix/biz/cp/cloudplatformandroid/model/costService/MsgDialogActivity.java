/*
 * Full-window popup activity that shows one message text passed in under the MsgContent extra. The
 * cancel button just closes it. The look button either shows a centered toast or opens
 * MsgCenterActivity, depending on FunctionModuleUtil.isShowMarket(), and then closes the popup.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;

public class MsgDialogActivity extends Activity implements View.OnClickListener{

    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_look;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_layout);
        // Stretches the window to match the parent in both directions, so the popup layout covers
        // the screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //设置窗口弹出动画
        getWindow().setGravity(Gravity.CENTER);
        overridePendingTransition(R.anim.anim_in,R.anim.anim_out);

        //从布局文件中获取按钮点击事件
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_look = findViewById(R.id.tv_look);
        tv_cancel.setOnClickListener(this);
        tv_look.setOnClickListener(this);

        //从Intent获取消息内容
        Intent intent = getIntent();
        // A missing MsgContent extra yields null here.
        content = intent.getStringExtra("MsgContent");
        tv_content.setText(content);

    }

    @Override
    public void finish() {
        // The transition is applied after super.finish(), so it covers closing as well as the
        // opening in onCreate; both use the same anim_in/anim_out pair.
        super.finish();
        //设置窗口弹出动画
        overridePendingTransition(R.anim.anim_in,R.anim.anim_out);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_look:
                if(FunctionModuleUtil.isShowMarket()) {
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show("请切换到对应设备查看消息详情");
                } else {
                    startActivity(new Intent(this, MsgCenterActivity.class));
                }
                // Runs on both branches, so the popup closes whether or not MsgCenterActivity was
                // started.
                finish();
                break;
            default:
                break;
        }
    }
}
