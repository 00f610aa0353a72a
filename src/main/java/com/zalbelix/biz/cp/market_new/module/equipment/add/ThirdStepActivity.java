/*
 * Shows the phone's current Wi-Fi network, takes its password and stores both before moving on to
 * FourthStepActivity. onResume refreshes the network name each time the screen comes back, so
 * returning from the system Wi-Fi settings updates it. doNext checks that Wi-Fi is on, that a
 * network name is shown, and that the password is present and at most 31 characters. Only then
 * does it write wifiName and wifiPsw through common. The checkbox switches the password field
 * between hidden and plain text.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.WifiUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;

//添加新设备第三步：WIFI连接
public class ThirdStepActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //wifi名称显示，wifi密码输入框，配网显示框
    private TextView mWifiName;
    private EditText mWifiPws;
    private CheckBox mWifiShow;

    private TextView txtWifiSetting;// 跳转到系统的WiFi设置界面
    private AppCompatButton mBtnThirdNext;

    /**
     * Created in initView and used by onResume and doNext.
     */
    private WifiUtils wifiUtils = null;//WiFi工具类

    @Override
    protected int setLayoutId() {
        return R.layout.activity_third_step;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When not connected the name is blanked, and doNext treats a blank name as no connection.
        if (wifiUtils.isWifiConnect()) {
            String connectWifiName = wifiUtils.getConnectWifiName();
            Log.e("添加设备流程：", "已连接到WIFI："+connectWifiName);
            mWifiName.setText(connectWifiName);
        } else {
            mWifiName.setText("");
        }

    }

    private void initView() {
        wifiUtils = new WifiUtils(this);

        mWifiName = findViewById(R.id.wifi_name);
        mWifiPws = findViewById(R.id.wifi_pws);
        mBtnThirdNext = findViewById(R.id.btn_third_next);
        mBtnThirdNext.setOnClickListener(this);

        txtWifiSetting = findViewById(R.id.txt_wifi_setting);
        txtWifiSetting.setOnClickListener(this);

        setHeaderText("第三步");

        mWifiShow = findViewById(R.id.wifi_show);
        mWifiShow.setOnCheckedChangeListener(this);

        Log.e("添加设备流程：", "设备配网第三步开始");

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_third_next) {
            //处理wifi连接出现的问题
            doNext();

        } else if (i == R.id.txt_wifi_setting) {
            Log.e("添加设备流程：", "打开系统的WIFI设置界面");
            // 跳转到系统的WiFi设置界面
            openWifi();

        }
    }


    private void doNext() {
        // This only checks that Wi-Fi is switched on; if it is on but not connected, the
        // empty-name check below catches that.
        if (!wifiUtils.wifiIsOpen()) {
            Log.e("添加设备流程：", "用户未打开Wifi或已打开未连接成功");
            //未打开Wifi或WiFi的连接没有连接成功，则提示用户连接并跳转
            showConnectWifiTips();

        } else {
            //获取当前连接的WIFI名称
            String wifiName = mWifiName.getText().toString().trim();
            if (TextUtils.isEmpty(wifiName)) {
                Log.e("添加设备流程：", "请确保WIFI连接成功");
                //判断wifi连接是否成功，若失败，提示用户连接
                ActivityUtils.toast(this, "请确保WIFI连接成功");

            } else {
                //获取用户填写的WIFI密码
                String wifiPws = mWifiPws.getText().toString().trim();
                if (TextUtils.isEmpty(wifiPws)) {
                    Log.e("添加设备流程：", "请输入WiFi密码");
                    //判断wifi密码是否为空，若是，提示用户填写密码
                    ActivityUtils.toast(this, "请输入WiFi密码");
                } else if (wifiPws.length() > 31) {
                    // The limit is inclusive: 31 characters pass and 32 are rejected.
                    Log.e("添加设备流程：", "WiFi密码不能超过31位");
                    //判断wifi密码是否超过31位，若是，提示用户填写密码
                    ActivityUtils.toast(this, "WiFi密码不能超过31位");

                } else {
                    //保存WIFI名称和密码
                    common.writeData("wifiName", wifiName);
                    // Saved under the keys wifiName and wifiPsw before the fourth step starts.
                    common.writeData("wifiPsw", wifiPws);
                    ActivityUtils.startActivityNoClean(this, FourthStepActivity.class);
                }
            }

        }
    }

    /**
     * Kept as a field so the positive button's listener can dismiss it.
     */
    AlertDialog alertDialog;

    private void showConnectWifiTips() {
        alertDialog = new AlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("是否打开并连接到WiFi?")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setPositiveButton("去连接", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        openWifi();
                    }
                });
        alertDialog.show();
    }

    private void openWifi() {
        // Opens the system Wi-Fi settings; onResume reads the connected network again when the
        // user comes back.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    //密码显示状态改变监听
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        /*
         * 密码处理
         */

        if (b) { // 选择状态 显示明文--设置为可见的密码
            mWifiPws.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else { // 默认状态 隐藏密码
            mWifiPws.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

}
