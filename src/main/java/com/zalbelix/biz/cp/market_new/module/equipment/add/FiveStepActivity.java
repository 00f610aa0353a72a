/*
 * Runs the network-configuration step: it hands the router SSID and password to the device over
 * its SoftAP hotspot, then moves to SixthStepActivity on success or to BindFailActivity on
 * failure. initView reads the hotspot SSID from the intent and the router settings from common. It
 * then starts the percentage counter on countHandler and posts runnable, which sends message 0 to
 * handler, which calls writeConfigInfo. The SDK callback stops both handlers through
 * stopConfigHandler before leaving the page. Back presses and the back key ask for confirmation
 * before returning to HomeActivity_.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.WifiUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKSoftApConfigInfo;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;

public class FiveStepActivity extends BaseActivity {
    private TextView mShowNum;
    private uSDKSoftApConfigInfo softApConfigInfo;
    /**
     * Holds the hotspot SSID passed as "name" by FourthStepActivity; the router settings come
     * from wifiOldName and wifiOldPsw.
     */
    private String wifiName;
    private WifiUtils wifiUtils;

    // 设备管理类
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();

    /**
     * Router SSID and password, read from common under the keys "wifiName" and "wifiPsw". They are
     * sent to the device and are also used to reconnect the phone afterwards.
     */
    private String wifiOldName;
    private String wifiOldPsw;

    private AlertDialog errorDialog =null;


    @Override
    protected void initUI() {
        setStatusBarStyle(false);//设置状态栏字体颜色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//配网时保持屏幕常亮
        initView();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_five_step;
    }

    private void initView() {
        Log.e("添加设备流程：", "设备添加第五步开始");
        wifiUtils = new WifiUtils(this);
        mShowNum = findViewById(R.id.show_num);
        setHeaderText("第五步");
        //获取选中的wifi名称
        wifiName = getIntent().getStringExtra("name");
        wifiOldName = common.readData("wifiName");
        wifiOldPsw = common.readData("wifiPsw");
        Log.e("添加设备流程：", "智能设备连接的网络信息：" + wifiOldName);
        //设置返回键取消显示
        getIvBack().setVisibility(View.GONE);

        //执行百分比进度条
        countHandler.sendEmptyMessage(1);
        //开始wifi设备配网
        handler.post(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed and the field cleared whenever the page pauses, so a later check
        // finds null.
        if (errorDialog != null && errorDialog.isShow()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending counter and configuration messages so none of them reach
        // handleMessage after destruction; the SDK callback guards itself with isFinishing().
        countHandler.removeMessages(1);
        countHandler.removeMessages(3);
        handler.removeMessages(0);
    }

    /**
     * 百分比进度条
     */
    Handler countHandler = new Handler() {
        // Percentage shared across messages. It starts at 1, so the first message, which is sent
        // immediately, shows 2%. Each later tick comes 1000 ms after the previous one, so the
        // label reaches 99% after 98 messages, roughly 97 seconds.
        int i = 1;
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (i < 99) {
                    i++;
                    mShowNum.setText(i + "%");
                    countHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (i == 99) {
                    Log.e("添加设备流程：", "配网进度缓慢，进度在99%等待结果回调");
                    mShowNum.setText(i + "%");

                }
            } else if (msg.what == 3) {
                // Message 3 is sent only by stopConfigHandler, right after it removes any pending
                // message 1.
                mShowNum.setText("100%");
            }
        }
    };

    /**
     * 调用wifi配置接口
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The no-argument Handler is bound to the looper of the thread that constructs the
                // activity, so writeConfigInfo starts on that thread.
                writeConfigInfo(wifiOldName, wifiOldPsw);
            }
        }
    };

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * @param ssid     :路由器名称，也就是WiFi名字
     * @param password :Wi-Fi密码
     *                 根据回调结果判断这一步是否成功。成功之后进入下一步添加设备的阶段
     */
    private void writeConfigInfo(String ssid, String password) {
        Log.e("添加设备流程：", "设备开始连接Wifi：" + ssid);
        // softApConfigInfo must be rebuilt first because configDeviceBySoftAp reads that field.
        setBaseSoftAPConfigInfo(ssid, password);
        uSDKDeviceMgr.configDeviceBySoftAp(softApConfigInfo, new IuSDKSoftApCallback() {
            @Override
            public void onSoftApConfigCallback(uSDKDevice uSDKDevice, uSDKErrorConst uSDKErrorConst) {
                Log.e("添加设备流程：", "设备联网配置结果回调：" + uSDKErrorConst.toString());
                // The SDK has no call that cancels a SoftAP configuration: once the user has left
                // the flow, its result opens no further page.
                if (isFinishing()) {
                    return;
                }
                // Every result other than RET_USDK_OK, including a wait that timed out, goes to
                // the failure page.
                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                    try {
                        Log.e("添加设备流程：", "设备连接网络入网成功");
                        errorDialog = null;
                        stopConfigHandler();
                        // Blocks the callback's thread for 1300 ms. An interrupt jumps to the
                        // catch below, which skips the toast and the navigation.
                        Thread.sleep(1300);
                        // Hardware and software SmartLink versions joined by a slash, for example
                        // "A/B".
                        String deviceVersion = uSDKDevice.getSmartLinkHardwareVersion() + "/" +
                                uSDKDevice.getSmartLinkSoftwareVersion();
                        ActivityUtils.toast(FiveStepActivity.this, uSDKDevice.getDeviceId() + "入网成功");
                        ActivityUtils.startActivityData3(FiveStepActivity.this, SixthStepActivity.class,
                                "selectedDeviceId", uSDKDevice.getDeviceId(),
                                "uPlusId", uSDKDevice.getUplusId(),
                                "deviceVersion", deviceVersion, true
                        );

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("添加设备流程：", "设备配网失败或手机等待配网结果超时，跳转失败页面");
                    stopConfigHandler();
                    Intent intent = new Intent(FiveStepActivity.this, BindFailActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void sendConfigInfoSuccess() {
                Log.e("添加设备流程：", "设备接收到配网信息");
                // Runs once the device has received the router settings. The phone then leaves the
                // device hotspot and joins the router named wifiOldName.
                ActivityUtils.toast(FiveStepActivity.this, "手机正在连接网络");
                Log.e("添加设备流程：", "手机开始连接的WiFi名称----》" + wifiOldName);
                try {
                    Log.e("添加设备流程：", "手机版本::" + Build.BRAND + Build.VERSION.SDK_INT);
                    // Only SDK levels above 26 use connect8, so level 26 itself still takes
                    // connect6; SDK_INT 29, for example, uses connect8.
                    if (getAndroidVersion() > 26) {
                        Log.e("连接方式8以上", wifiOldName);
                        wifiUtils.connect8(wifiOldName, wifiOldPsw);
                    } else {
                        Log.e("连接方式8以下", wifiOldName);
                        wifiUtils.connect6(wifiOldName, wifiOldPsw);
                    }
                } catch (Exception e) {
                    // A failed connect attempt is only logged, and the flow keeps waiting for
                    // onSoftApConfigCallback.
                    Log.e("添加设备流程：", "连接指定Wifi崩溃日志---》" + e.getMessage());
                }

            }
        });
    }

    /**
     * 出现异常移除百分比和定时任务
     */
    private void stopConfigHandler() {
        // Removes a pending start of writeConfigInfo and the pending counter tick, then shows 100%
        // through message 3.
        handler.removeMessages(0);
        countHandler.removeMessages(1);
        countHandler.sendEmptyMessage(3);
    }

    private int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    private void setBaseSoftAPConfigInfo(String ssid, String password) {
        // routerInfo carries the router credentials and iotDeviceSSID carries the hotspot name
        // from the intent; 90 is passed as the configuration timeout.
        softApConfigInfo = new uSDKSoftApConfigInfo.Builder()
                .routerInfo(ssid, password)
                .security(false)//是否加密
                .configTimeout(90)
                .timerValidInBackground(false)
                .iotDeviceSSID(wifiName)
                .builder();
    }

    @Override
    protected boolean backPress() {
        exit("确定退出绑定?");
        return true;
    }

    private void exit(String msg) {
        final FiveStepActivity activity = this;
        // Here "确定" is the negative button and leaves for HomeActivity_ with CLEAR_TOP. "取消" is
        // the positive button and only closes the dialog, so the configuration keeps running.
        new AlertDialog(this).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("确定", view -> {
                    Intent intent = new Intent(activity, HomeActivity_.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }).setPositiveButton("取消", view -> {
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit("确定退出绑定?");
            // Shows the same dialog as backPress() and returns false without calling super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
