/*
 * Splash screen that may show a service dialog, fetches an opening advert and the server host,
 * then sends the user to login or home. After the dialog has been accepted once (stored in SPUtils
 * as noFirstOpen), onCreate goes straight to goonNext. Otherwise the dialog's dismiss callback
 * saves that flag and continues, and its finish callback closes the screen. goonNext prepares a
 * three-second countdown and schedules loadBitmap 500 ms later on an executor. The ad response, or
 * its failure, sets the NetUtils host URLs and starts the countdown, whose end calls gotoNext.
 * onDestroy shuts the executor and cancels the countdown.
 */
package com.zalbelix.biz.cp.waterplane_new;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ServiceDialog;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.waterplane.MyApplication;
import com.zalbelix.biz.cp.waterplane.net.entity.usercenter.OpenAdUCResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivityBasic;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseActivityBasic implements View.OnClickListener {
    ImageView ivWelcome;

    RequestOptions requestOptions;
    TextView txtSkip;
    /**
     * Created in goonNext and shut down in onDestroy; it is null when onDestroy runs before
     * goonNext.
     */
    ScheduledExecutorService service;
    /**
     * Built in goonNext, started only from the ad request callbacks, and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    TimerTask task;
    Timer timer;
    /**
     * Set only on a first launch; onKeyDown null-checks it because later launches never create it.
     */
    private ServiceDialog mProgressDialog;
    /**
     * Whole seconds left, rewritten on each tick. For example, 2990 ms remaining gives 2 and the
     * label "2s".
     */
    private int duration = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is built with the splash style
        // before any content is inflated.
        setTheme(R.style.SplashTheme);

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        // Hides the navigation bar only on devices that have one.
        if (BarUtils.isSupportNavBar()) {
            BarUtils.setNavBarVisibility(this, false);
        }
        setContentView(R.layout.activity_welcome);
        UMPointUtil.addPoint(this, UMPointConstant.user_active);
        requestOptions = new RequestOptions()
                .placeholder(com.zalbelix.biz.cp.waterplane.R.drawable.loading_nine);

        LoggerUtils.setType(LoggerUtils.LOG_RELEASE);
        ivWelcome = findViewById(R.id.iv_welcome);
        txtSkip = findViewById(R.id.id_skip);
        txtSkip.setVisibility(View.GONE);
        txtSkip.setOnClickListener(this);
        // An unset key reads as false, so the dialog shows until a dismiss has stored true.
        if (SPUtils.getInstance().getBoolean("noFirstOpen")) {
            goonNext();
        } else {
            initDialog();
        }
    }

    private void initDialog() {
        mProgressDialog = new ServiceDialog(this);
        mProgressDialog.show();
        // Not cancelable, so only the dialog's own two callbacks can end it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnDismissListener(new ServiceDialog.OnDismissListener() {
            @Override
            public void dialogDismiss(View view) {
                // The flag is saved before goonNext, so the next launch skips the dialog.
                SPUtils.getInstance().put("noFirstOpen", true);
                goonNext();
            }

            @Override
            public void dialogFinish(View view) {
                // Closing through this path saves no flag, so the dialog appears again on the next
                // launch.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back while the dialog is showing closes the whole screen, but the key still goes
                // on to super below.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goonNext() {
        // Three-second countdown with one-second ticks. It is started only from the ad request
        // callbacks, on success or failure, and onFinish leaves the screen unless it was destroyed
        // first (the user backed out before the request returned).
        countDownTimer = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Integer division drops the fraction. A value under 1000 gives 0, which keeps the
                // previous label instead of showing "0s".
                duration = (int) (millisUntilFinished / 1000);
                if (duration > 0) {
                    txtSkip.setText(String.valueOf(duration) + "s");
                }
                // The skip label was hidden in onCreate and first appears on the first tick.
                txtSkip.setVisibility(View.VISIBLE);

            }

            public void onFinish() {
                if (!isDestroyed()) {
                    gotoNext();
                }
            }
        };

        // Resets pref_checkforupdate to false each time this path runs.
        PreferencesUtils.putBoolean(WelcomeActivity.this, "pref_checkforupdate", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor exists only from API 21, hence the version check.
            window.setStatusBarColor(0xffffffff);
        }
        service = Executors.newScheduledThreadPool(3);
        // loadBitmap runs on a pool thread after a 500 ms delay, not on the main thread.
        service.schedule(new Runnable() {
            @Override
            public void run() {
                loadBitmap();
            }
        }, 500, TimeUnit.MILLISECONDS);

        doActiveStatistics();
    }

    private void loadBitmap() {

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Height over width as an integer percentage. For example, 1080x2340 gives 234000/1080 =
        // 216, which is sent as "Android-216".
        int aspectRatio = screenHeight * 100 / screenWidth;
        Log.e("lz_test", "宽高比：" + aspectRatio);

        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("aspectRatio", "Android-" + aspectRatio);
        // Both callbacks end by starting the countdown, so navigation waits for this request to
        // return.
        NetUtils.requestFromUrl(
                NetUtils.URL_OPEN_AD, nameValuePairs, OpenAdUCResultBean.class, new RequestCallback<OpenAdUCResultBean>() {

                    @Override
                    public void onSuccess(OpenAdUCResultBean result) {
                        OpenAdUCResultBean.DataBean data = result.getData();
                        LogHelper.i(data);
                        if (data != null) {
                            String url = data.getAdvertisement().getImgUrl();
                            // Caches the case and product-news texts from the response for use
                            // elsewhere.
                            PreferencesUtils.putString(WelcomeActivity.this, "pref_case", data.getProductNews().getCaseNew());
                            PreferencesUtils.putString(WelcomeActivity.this, "pref_product_news", data.getProductNews().getProductNews());
                            // A non-empty reference replaces the stored host. Otherwise the
                            // NetUtils URLs keep whatever values they already had.
                            if (!TextUtils.isEmpty(data.getProductNews().getReference())) {
                                initUrls(data.getProductNews().getReference());
                            }
                            try {
                                // Loads the advert image with the loading placeholder. A thrown
                                // exception is only logged, so the countdown below still starts.
                                Glide.with(WelcomeActivity.this)
                                        .load(url)
                                        .apply(requestOptions)
                                        .into(ivWelcome);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The countdown starts in every outcome, so a screen still open always
                            // moves on once the request returns.
                            countDownTimer.start();
                        } else {
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // On failure the URLs are rebuilt from the host saved by an earlier
                        // successful response.
                        loadDefaultHost();
                        countDownTimer.start();
                    }
                });
    }

    /**
     * Saves the host for later launches and derives three endpoints from it. For example, host H
     * gives FaultUrl = H + webapps + "/gz" and URL_WP_LOGIN = H + "/centralac/api/comment/login".
     */
    private void initUrls(String host) {
        PreferencesUtils.putString(MyApplication.getContext(), "login_host", host);
        NetUtils.FaultUrl = host + NetUtils.webapps + "/gz";
        NetUtils.WeiBaoUrl = host + NetUtils.webapps + "/wb";
        NetUtils.URL_WP_LOGIN = host + "/centralac/api/comment/login";
    }

    /**
     * Same derivation as initUrls, but the host is read from preferences instead of from the
     * response.
     */
    private void loadDefaultHost() {
        String login_host = PreferencesUtils.getString(MyApplication.getContext(), "login_host", "");
        NetUtils.FaultUrl = login_host + NetUtils.webapps + "/gz";
        NetUtils.WeiBaoUrl = login_host + NetUtils.webapps + "/wb";
        NetUtils.URL_WP_LOGIN = login_host + "/centralac/api/comment/login";
    }

    /**
     * 跳转到主页或者登陆页面
     */
    private void gotoNext() {
        // Three routes. No token: set the cleared flag and go to login. Token with the flag: go
        // home. Token without the flag: wipe the token, set the flag and go to login. A token
        // saved without the flag therefore forces one fresh login, and after that the flag stays
        // true.
        if (TextUtils.isEmpty(PreferencesUtils.getString(WelcomeActivity.this, "pref_accessToken", ""))) {
            PreferencesUtils.putBoolean(WelcomeActivity.this, "pref_token_cleared_2.2", true);
            //没有登录就跳转登录
            LoginActivity_.intent(WelcomeActivity.this).start();
        } else {
            if (PreferencesUtils.getBoolean(WelcomeActivity.this, "pref_token_cleared_2.2")) {
                doLoginStatistics();
                HomeActivity_.intent(WelcomeActivity.this).isLogin(false).start();
            } else {
                // 需要登录用户清除完数据，跳转登陆页面
                PreferencesUtils.putString(WelcomeActivity.this, "pref_accessToken", "");
                PreferencesUtils.putBoolean(WelcomeActivity.this, "pref_token_cleared_2.2", true);
                LoginActivity_.intent(WelcomeActivity.this).start();
            }
        }
        // Finishing here removes the splash from the back stack whichever route was taken.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != service) {
            // shutdown stops the pool from accepting new tasks.
            service.shutdown();

        }
        if (null != countDownTimer) {
            // Cancelling stops further ticks and the onFinish navigation.
            countDownTimer.cancel();
        }

    }
}
