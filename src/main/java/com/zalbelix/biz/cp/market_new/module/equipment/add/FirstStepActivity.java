/*
 * Shows the first instruction page of device adding. Its button handler starts the SDK session and
 * opens SecondStepActivity without clearing this page, so BindFailActivity can later bring this
 * instance back through onNewIntent.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.util.USdkUtil;

public class FirstStepActivity extends BaseActivity {
    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        setHeaderText("第一步");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_first_step;
    }

    public void gotoStep(View view) {
        // Started here and stopped again in SecondStepActivity.onDestroy and
        // BindFailActivity.initUI.
        USdkUtil.start();
        ActivityUtils.startActivityNoClean(this, SecondStepActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("FirstStep", "onNewIntent");
    }
}
