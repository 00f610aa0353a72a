/*
 * Settings screen with four actions: show the app version, open the about page, open password
 * change for the stored user, and log out after a confirmation dialog. Logging out sends the
 * stored user id to the logout endpoint. Only on success does it clear the stored login and Wi-Fi
 * values and restart at the login screen in a fresh task. The loading dialog is shown before the
 * request and dismissed in each callback, so every outcome hides it.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    //设置title
    private AppCompatTextView mMainTitle;
    //版本信息
    private TextView mAppVersion;
    //关于我们
    private RelativeLayout mLayoutAbout;
    //修改密码
    private AppCompatTextView mMyChangePass;
    //退出登录
    private Button mBtnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_setting);
        initView();
    }


    private void initView() {
        setTitleBackVisibility(true);
        setTitleText(getResources().getString(R.string.my_setting));

        mMainTitle = findViewById(R.id.main_title);
        mAppVersion = findViewById(R.id.app_version);

        mLayoutAbout = findViewById(R.id.layout_about);
        mLayoutAbout.setOnClickListener(this);
        mMyChangePass = findViewById(R.id.my_change_pass);
        mMyChangePass.setOnClickListener(this);

        mBtnExit = findViewById(R.id.btn_exit);
        mBtnExit.setOnClickListener(this);

        // The same lookup runs again when the about page is opened, so the page gets the same text
        // shown here.
        mAppVersion.setText(getAppVersionName());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_about) {
            ActivityUtils.startActivityData(SettingActivity.this, MarketAboutActivity.class, "name", getAppVersionName(), false);
        } else if (id == R.id.my_change_pass) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.putExtra("title", "修改密码");
            // The user id comes from the shared local store that the logout success handler later
            // clears.
            intent.putExtra("uId", common.readData("userId"));
            // Type "1" and the title are what ChangePasswordActivity reads to set up its fragment
            // and title bar.
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (id == R.id.btn_exit) {
            // The request is sent only from the positive button. The negative button's empty
            // listener just lets the dialog close.
            new AlertDialog(this).builder().setTitle("提示").setMsg("是否确定退出登录?").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exit();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    //获取当前app的版本号
    private String getAppVersionName() {
        try {
            // Flag 0 asks for no extra package details, since only versionName is needed.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The package always looks itself up, so this fallback string covers only a failed
            // lookup.
            return "1.0.0";
        }
    }

    /**
     * 退出登录请求
     */
    private void exit() {
        LoadDialog.show(SettingActivity.this);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // The object created here is not kept. buildCommonHeader is called statically on the next
        // line.
        new CommonHttp();
        // The header is built from the stored access token and the JSON form of the request body,
        // which holds only the user id.
        RetrofitUtil.getNetData("selfsupermarket/user/logout", CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity),
                SettingActivity.this, "https://shop.example/selfsupermarket/user/logout"),
                registerEntity).subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String code, String msg) throws Exception {
                //退出成功后清除本地保存的数据
                ActivityUtils.toast(SettingActivity.this,msg);
                // The token and Wi-Fi values are removed along with the user id, so the next start
                // has no saved session or network details.
                common.cleanOneData("userId");
                common.cleanOneData("accessToken");
                common.cleanOneData("wifiName");
                common.cleanOneData("wifiPsw");

                Intent toMain = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the back stack, so Back from
                // the login screen cannot return to screens that need the old session.
                toMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toMain);
                SettingActivity.this.finish();
                // Dismissed after the navigation calls. If any earlier step throws, the dialog
                // stays up.
                LoadDialog.dismiss();
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                ActivityUtils.toast(getApplicationContext(),msg);
                LoadDialog.dismiss();
                // For these listed codes, a login timeout dialog follows the toast. Other codes
                // show only the toast.
                if (code.equals("D00003") || code.equals("D00004") || code.equals("D00016")|| code.equals("D00017")) {
                    Util.LoginTimeOutDialog(SettingActivity.this);
                }
            }

            @Override
            protected void onFailure(Throwable e, String errorMsg) throws Exception {
                LoadDialog.dismiss();
                // The failure codes map to toasts for network unavailable ("1"), request timeout
                // ("2") and server error ("3"). Any other value dismisses the loading dialog
                // without a message.
                if (errorMsg.equals("1")) {
                    ActivityUtils.toast(SettingActivity.this, "网络不可用，请检查网络");
                } else if (errorMsg.equals("2")) {
                    ActivityUtils.toast(SettingActivity.this, "网络请求超时，请稍后重试");
                } else if (errorMsg.equals("3")) {
                    ActivityUtils.toast(SettingActivity.this, "服务器异常，请稍后重试");
                }
            }
        });
    }
}
