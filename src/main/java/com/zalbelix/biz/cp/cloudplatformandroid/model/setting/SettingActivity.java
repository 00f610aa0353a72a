/*
 * Settings screen that lets the user open the about and message-setting pages, change the
 * password, clear the image cache, cancel the account or log out. initUI creates an
 * IndexPresenter, schedules a cache-size readout and shows or hides rows based on two flags: the
 * stored isManager preference and FunctionModuleUtil.isShowMarket. Logging out and
 * unSubscribeSuccess both wipe stored tokens and preferences, close every tracked activity and
 * return to the login screen. Cache clearing shows a loading state, clears the image cache and
 * relies on delayed UI-thread calls to refresh the size and end the loading.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.setting;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgSettingActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.ChangePasswordActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.RemoveAccountActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.GlideCacheUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.IndexModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.IndexPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SubscribeView;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 设置界面
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements SubscribeView {

    @ViewById(R.id.tv_cache)
    TextView tvCache;
    @ViewById(R.id.lly_clear_cache)
    LinearLayout ll_clear_cache;
    @ViewById(R.id.lly_update_pass)
    LinearLayout ll_update_pwd;
    @ViewById(R.id.view_pwd_line)
    View view_pwd_line;
    @ViewById(R.id.btn_account_cancel)
    TextView tvCancel;
    @ViewById(R.id.ll_msgSet)
    LinearLayout ll_msgSet;

    private IndexPresenter mPresenter;

    @Override
    public String title() {
        return getString(R.string.setting_);
    }

    @Override
    public void initUI() {
        initPresenter();
        //显示出当前的缓存
        setCache();
        // The message settings row is visible only when the stored isManager flag is true.
        if (PreferencesUtils.getBoolean(this,"isManager")){
            ll_msgSet.setVisibility(View.VISIBLE);
        }else {
            ll_msgSet.setVisibility(View.GONE);
        }
        // When the market module is shown, the cache-clearing row is hidden. Otherwise cache
        // clearing is shown, but the password row and its divider line are hidden.
        if (FunctionModuleUtil.isShowMarket()) {
            ll_clear_cache.setVisibility(View.GONE);
        } else {
            ll_clear_cache.setVisibility(View.VISIBLE);
            ll_update_pwd.setVisibility(View.GONE);
            view_pwd_line.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        mPresenter = new IndexPresenter(this);
        mPresenter.setModel(IndexModel.getInstance());
    }

    /**
     * One handler serves two rows and dispatches on the clicked view's id; any other id does
     * nothing.
     */
    @Click({R.id.lly_about, R.id.ll_msgSet})
    void openAbout(View view) {
        switch (view.getId()) {
            case R.id.lly_about:
                AboutActivity_.intent(this).start();
                break;
            case R.id.ll_msgSet:
                MsgSettingActivity_.intent(this).start();
                break;
        }

    }

    @Click(R.id.btn_exit)
    void exitApp() {
        new DialogUtils.Builder(SettingActivity.this)
                .setTitle("确定要退出吗？")
                .setMessage("")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.exit, view -> {
                    // Resets login state in several stores: the prefBase token, the plain token
                    // preference, the mobile-user flag, the first-login flag and the saved system
                    // mode, then clears the whole prefBase and the market preferences. The ESDK
                    // connection is stopped before the activities close.
                    prefBase.accessToken().put("");
                    PreferencesUtils.putString(SettingActivity.this, "pref_accessToken", "");
                    PreferencesUtils.putBoolean(SettingActivity.this, "isMobileUser", false);
                    SPUtils.getInstance().put("is_first_login", false);
                    SPUtils.getInstance().remove("SYSTEM_MODE");
                    prefBase.clear();
                    MarketPref.clear();
                    ESDKManager.getInstance().stopConnect(null);
                    ActivityListManager.getInstance().closeAllActivity();
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing login activity at the
                    // top of the task instead of stacking a new one.
                    LoginActivity_.intent(SettingActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                }).createDialogWithTwoBtn().show();
    }

    @Click(R.id.lly_update_pass)
    void updatePassword() {
        ChangePasswordActivity_.intent(this).start();
    }

    @Click(R.id.lly_clear_cache)
    void clearCache() {
        new DialogUtils.Builder(this)
                .setTitle(getString(R.string.setting_clear_hint))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.clear, view -> clearCacheSet())
                .createDialogWithTwoBtn().show();
    }

    @Click(R.id.btn_account_cancel)
    void gotoAccountCancel() {
        // In this dialog the negative button goes on to account removal and the positive button
        // only dismisses, the reverse of the other dialogs here.
        new DialogUtils.Builder(this)
                .setTitle("你真的要走吗？")
                .setMessage(getString(R.string.user_account_cancel_msg))
                .setSecondMessage(getString(R.string.user_account_dialog_second_msg))
                .setNegativeButton("直接注销", view -> RemoveAccountActivity_.intent(this).start())
                .setPositiveButton("我再想想", null)
                .createTwoContentDialog().show();
    }

    /**
     * setCache and clearCacheSucc are delayed UI-thread calls, so they return at once. The size
     * readout comes about 500 ms later and the loading ends after about 1000 ms.
     */
    void clearCacheSet() {
        showLoading(getString(R.string.clearing));
        //执行清除缓存的方法
        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
        setCache();
        clearCacheSucc();
    }

    /**
     * Runs on the UI thread 500 ms after the call, since it writes to tvCache. From initUI this
     * means the size appears shortly after the screen opens.
     */
    @UiThread(delay = 500)
    void setCache() {
        //显示当前缓存大小
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
        tvCache.setText(cacheSize);
    }

    //清除成功
    @UiThread(delay = 1000)
    void clearCacheSucc() {
        // Runs on the UI thread 1000 ms after the call, which is after the 500 ms size refresh, so
        // the loading indicator stays up until the new size is shown.
        hideLoading();
        showWarnMsg("清除缓存成功！");
    }


    /**
     * Required by SubscribeView; the success and failure of subscribing are ignored here.
     */
    @Override
    public void subscribeSuccess(BaseResultBean bean) {

    }

    @Override
    public void subscribeFail(String code, String message) {

    }


    /**
     * Performs the same cleanup as logging out, except that it does not reset the mobile-user and
     * first-login flags, remove the system mode or stop the ESDK connection.
     */
    @Override
    public void unSubscribeSuccess(BaseResultBean bean) {
        prefBase.accessToken().put("");
        PreferencesUtils.putString(this, "pref_accessToken", "");
        prefBase.clear();
        MarketPref.clear();
        ActivityListManager.getInstance().closeAllActivity();
        LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }

    @Override
    public void unSubscribeFail(String code, String message) {
        // Shows the presenter's failure message as a short toast.
        ToastUtils.showShort(message);
    }
}
