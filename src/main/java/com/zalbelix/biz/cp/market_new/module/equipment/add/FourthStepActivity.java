/*
 * Lets the user join the device's hotspot and checks that connection before moving on to
 * FiveStepActivity. gotoNext passes the currently connected Wi-Fi name as the "name" extra, which
 * FiveStepActivity uses as the device hotspot SSID. If the connected network fails the
 * getConnectedIsHaiEr check, a dialog offers to open system Settings and the page stays where it
 * is.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.WifiUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;

/**
 * 跳转第五步页面
 */
public class FourthStepActivity extends BaseActivity {

    private WifiUtils wifiUtils;

    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
    }

    @Override
    protected int setLayoutId() {
        // The layout comes from the cloudplatformandroid R. The imported R, which supplies the
        // dialog text, is the selfservicesupermarket one.
        return com.zalbelix.biz.cp.cloudplatformandroid.R.layout.activity_fourth_step;
    }

    private void initView() {
        Log.e("添加设备流程：", "设备添加第四步开始");
        wifiUtils = new WifiUtils(this);
        setHeaderText("第四步");
    }

    public void gotoNext(View view) {
        Log.e("添加设备流程：", "点击按钮，连接的wifi：" + wifiUtils.getConnectWifiName());
        // Returns early so FiveStepActivity never starts with a network name that failed the
        // hotspot check.
        if (!wifiUtils.getConnectedIsHaiEr()) {
            Log.e("添加设备流程：", "点击按钮时，连接的wifi不是海尔设备的热点");
            showConnectHaiErTips();
            return;
        }

        //执行第五步
        ActivityUtils.startActivityData(this, FiveStepActivity.class, "name", wifiUtils.getConnectWifiName(), true);
    }

    private void showConnectHaiErTips() {
        final FourthStepActivity activity = this;
        new AlertDialog(this)
                .builder()
                .setTitle("提示")
                .setMsg(getResources().getString(R.string.connect_five_tips))
                .setNegativeButton("取消", v -> {
                })
                .setPositiveButton("去连接", v -> {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    activity.startActivity(intent);
                })
                .show();
    }

}
