/*
 * Shows the result page after device network setup fails, listing three likely causes and offering
 * two ways out. Building the page stops the SDK session that FirstStepActivity.gotoStep started.
 * "Again" goes back to FirstStepActivity. "Later", the back key and backPress() all return to
 * HomeActivity_ with FLAG_ACTIVITY_CLEAR_TOP. Every exit finishes this page.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.util.USdkUtil;

public class BindFailActivity extends BaseActivity implements View.OnClickListener{
    private TextView        mFailText;
    private AppCompatButton mBtnAgain;
    private AppCompatButton mBtnLater;

    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        initView();
        //添加取消显示
        setHeaderBackVisible(false);
        setHeaderText("添加结果");
        // Stops the SDK as soon as the page is built, so a retry that passes through
        // FirstStepActivity.gotoStep calls USdkUtil.start() again.
        USdkUtil.stop();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_bind_fail;
    }

    private void initView(){
        mFailText = findViewById(R.id.fail_text);
        mFailText.setText("1.网速太慢\n2.路由器设置不当\n3.Wi-Fi密码错误");

        mBtnAgain = findViewById(R.id.btn_again);
        mBtnAgain.setOnClickListener(this);
        mBtnLater = findViewById(R.id.btn_later);
        mBtnLater.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_again: //重新配置
                Intent intent = new Intent(BindFailActivity.this, FirstStepActivity.class);
                // SINGLE_TOP together with CLEAR_TOP removes the pages above an existing
                // FirstStepActivity and hands this intent to that instance through onNewIntent,
                // instead of creating a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_later: //稍后设置
                Intent intentLater = new Intent(BindFailActivity.this, HomeActivity_.class);
                intentLater.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLater);
                finish();
                break;
        }
    }

    @Override
    protected boolean backPress() {
        exit();
        return true;
    }

    private void exit() {
        HomeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returns false after exit() has already started HomeActivity_ and finished this page,
            // without calling super; backPress() leads to the same exit.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
